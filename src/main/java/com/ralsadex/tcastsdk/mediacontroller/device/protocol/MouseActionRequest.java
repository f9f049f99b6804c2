package com.ralsadex.tcastsdk.mediacontroller.device.protocol;

import com.ralsadex.tcastsdk.util.Message2;

/**
 * Moves the TV's pointer by x and y (message 112>>x>>y).
 */
public class MouseActionRequest extends Message2 {
    public int x;
    public int y;

    @Override
    public String getData() {
        return "112>>" + x + ">>" + y;
    }
}
