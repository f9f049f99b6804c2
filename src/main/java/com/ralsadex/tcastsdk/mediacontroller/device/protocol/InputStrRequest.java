package com.ralsadex.tcastsdk.mediacontroller.device.protocol;

import com.ralsadex.tcastsdk.util.Message2;

/**
 * Text typed into the TV's focused input (message 113>>text).
 */
public class InputStrRequest extends Message2 {
    public String text;

    @Override
    public String getData() {
        return "113>>" + text;
    }
}
