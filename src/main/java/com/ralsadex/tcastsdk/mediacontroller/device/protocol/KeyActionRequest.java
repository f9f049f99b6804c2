package com.ralsadex.tcastsdk.mediacontroller.device.protocol;

import com.ralsadex.tcastsdk.util.Message2;

/**
 * A remote-control key pressed on the TV (message 111>>keyCode).
 */
public class KeyActionRequest extends Message2 {
    public String keyCode;

    @Override
    public String getData() {
        return "111>>" + keyCode;
    }
}
