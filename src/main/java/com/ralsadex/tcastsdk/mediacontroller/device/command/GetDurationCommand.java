package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Asks the TV's player for the media's length (answer 146>>ms).
 */
public class GetDurationCommand implements DeviceConnection.Command {

    @Override
    public String getContent() {
        return "GETDURATION";
    }
}
