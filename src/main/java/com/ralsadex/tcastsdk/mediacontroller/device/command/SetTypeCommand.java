package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Sets the kind of media the TV's player plays next ("Video").
 */
public class SetTypeCommand implements DeviceConnection.Command {
    public String type = "";

    @Override
    public String getContent() {
        return "SETTYPE>>" + type;
    }
}
