package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Stops the TV's player (it answers 145>>STOPPED).
 */
public class StopCommand implements DeviceConnection.Command {

    @Override
    public String getContent() {
        return "STOP";
    }
}
