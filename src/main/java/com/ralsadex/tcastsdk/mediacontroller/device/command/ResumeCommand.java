package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Tells the TV's player that the phone follows its playing again.
 */
public class ResumeCommand implements DeviceConnection.Command {

    @Override
    public String getContent() {
        return "RESUME";
    }
}
