/*
 * Wraps a list of DevExpandInfoBean under one devices field; the list is null until setDevices is
 * called.
 */
package com.ralsadex.tsmart.react.xmpph5.bean;

import java.util.ArrayList;

public class DevExpandInfoList {
    private ArrayList<DevExpandInfoBean> devices;

    public ArrayList<DevExpandInfoBean> getDevices() {
        return devices;
    }

    public void setDevices(ArrayList<DevExpandInfoBean> devices) {
        this.devices = devices;
    }
}
