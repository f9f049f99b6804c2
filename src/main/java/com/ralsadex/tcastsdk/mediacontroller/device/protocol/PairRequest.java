package com.ralsadex.tcastsdk.mediacontroller.device.protocol;

import com.ralsadex.tcastsdk.util.Message2;

/**
 * Asks the TV to pair with the Bluetooth remote control of the given MAC (message 249>>mac). The
 * TV answers with the same code and the result: 249>>state.
 */
public class PairRequest extends Message2 {
    private static final int REQUEST_ID = 249;

    private String mac;

    public void setMac(String mac) {
        this.mac = mac;
    }

    /** The code of the request, which its answer starts with. */
    public int getRequestId() {
        return REQUEST_ID;
    }

    @Override
    public String getData() {
        return REQUEST_ID + ">>" + mac;
    }
}
