package com.ralsadex.tcastsdk.mediacontroller.protocol.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Starts or stops the TV's voice control ("start", "stop"): the phone streams the voice to the
 * TV while it is started.
 */
public class ControlCommand implements DeviceConnection.Command {
    public String command;

    @Override
    public String getContent() {
        return "VOICE>>" + command;
    }
}
