package com.ralsadex.tcastsdk.mediacontroller.device.protocol;

import com.ralsadex.tcastsdk.util.Message2;

/**
 * Recorded voice for the TV (message 114>>data).
 */
public class ControlCommand extends Message2 {
    public String data;

    @Override
    public String getData() {
        return "114>>" + data;
    }
}
