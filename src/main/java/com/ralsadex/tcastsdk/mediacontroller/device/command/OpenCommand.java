package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Asks the TV for the state of its apps (answers 223 and 239).
 */
public class OpenCommand implements DeviceConnection.Command {

    @Override
    public String getContent() {
        return "OPEN";
    }
}
