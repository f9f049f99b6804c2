/*
 * Every one of ITCLDeviceObserver's four callbacks gets an empty body here, so a subclass
 * overrides only the events it cares about and may ignore the rest.
 */
package com.ralsadex.tcastsdk.mediacontroller;

import com.ralsadex.tcastsdk.mediacontroller.bean.TCLDeviceInfo;

/**
 * An observer that ignores every event; override the ones wanted.
 */
public class BaseDeviceObserver implements ITCLDeviceObserver {

    @Override
    public void onFindDevice(TCLDeviceInfo device) {
    }

    @Override
    public void onLostDevice(TCLDeviceInfo device) {
    }

    @Override
    public void onDeviceConnected(TCLDeviceInfo device) {
    }

    @Override
    public void onDeviceDisConnect(TCLDeviceInfo device) {
    }
}
