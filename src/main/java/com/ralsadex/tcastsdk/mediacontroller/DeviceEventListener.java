/*
 * Declares the callbacks a subclass implements to learn that a DeviceConnection connected,
 * delivered a typed message, dropped, changed or was removed. It also declares the hooks for
 * adding and removing ITCLDeviceObserver instances.
 */
package com.ralsadex.tcastsdk.mediacontroller;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

public abstract class DeviceEventListener {
    protected abstract void onConnected(DeviceConnection d);

    protected abstract void onMessage(DeviceConnection d, int type, String msg);

    protected abstract void onDisconnected(DeviceConnection d);

    protected abstract void onDeviceChanged(DeviceConnection d);

    protected abstract void onDeviceRemoved(DeviceConnection d);

    public abstract void register(ITCLDeviceObserver o);

    public abstract void unRegister(ITCLDeviceObserver o);
}
