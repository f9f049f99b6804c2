package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Asks the TV's player where it is (answers 146 and 147).
 */
public class ProgressQuery implements DeviceConnection.Command {

    @Override
    public String getContent() {
        return "PROGRESS";
    }
}
