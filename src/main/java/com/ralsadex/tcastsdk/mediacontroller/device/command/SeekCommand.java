package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Moves the TV's player to param, in milliseconds.
 */
public class SeekCommand implements DeviceConnection.Command {
    public String param = "";

    @Override
    public String getContent() {
        return "SEEK>>" + param;
    }
}
