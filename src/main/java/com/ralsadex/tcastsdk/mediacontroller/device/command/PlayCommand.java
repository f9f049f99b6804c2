package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Plays on the TV what param describes; an empty param plays on from a pause.
 */
public class PlayCommand implements DeviceConnection.Command {
    public String param = "";

    @Override
    public String getContent() {
        return "PLAY>>" + (param == null ? "" : param);
    }
}
