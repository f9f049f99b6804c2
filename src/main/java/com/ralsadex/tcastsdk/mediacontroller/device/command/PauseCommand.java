/*
 * Supplies the fixed text PAUSE as a DeviceConnection command; unlike PlayCommand or SeekCommand,
 * it takes no parameter.
 */
package com.ralsadex.tcastsdk.mediacontroller.device.command;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * Pauses the TV's player.
 */
public class PauseCommand implements DeviceConnection.Command {

    @Override
    public String getContent() {
        return "PAUSE";
    }
}
