package com.ralsadex.tcastsdk.mediacontroller;

import com.ralsadex.tcastsdk.mediacontroller.device.DeviceConnection;

/**
 * A feature that works through the connected TV. TCLDeviceManager tells each added proxy when a
 * TV connects and disconnects, on the main thread. The connection is held under the names the
 * proxies use: deviceConnection and tvProxy are kept here; device is left to the proxies that
 * use it, which set it themselves.
 */
public abstract class BaseProxy {

    protected DeviceConnection deviceConnection;
    protected DeviceConnection tvProxy;
    protected DeviceConnection device;

    public void onDeviceConnected(DeviceConnection deviceConnection) {
        this.deviceConnection = deviceConnection;
        this.tvProxy = deviceConnection;
    }

    public void onDeviceDisconnected(DeviceConnection deviceConnection) {
        if (this.deviceConnection == deviceConnection) {
            this.deviceConnection = null;
        }
        if (this.tvProxy == deviceConnection) {
            this.tvProxy = null;
        }
    }
}
