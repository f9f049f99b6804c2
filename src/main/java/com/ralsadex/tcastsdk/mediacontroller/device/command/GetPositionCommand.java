package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Asks the TV's player for its position (answer 147>>ms).
 */
public class GetPositionCommand implements DeviceConnection.Command {

    @Override
    public String getContent() {
        return "GETPOSITION";
    }
}
