// Stand-in for the JD smart-cloud SDK's GATT service wrapper, written from BleGattManager.findService:
// it carries the platform service found on a device.
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothGattService;

public class BleGattService {
    public final BluetoothGattService gattService;

    public BleGattService(BluetoothGattService gattService) {
        this.gattService = gattService;
    }
}
