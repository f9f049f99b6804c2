// Stand-in for the JD smart-cloud SDK's characteristic wrapper, written from BleGattManager's calls:
// it carries the platform characteristic.
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.bluetooth.BluetoothGattCharacteristic;

public class BleCharacteristic {
    public final BluetoothGattCharacteristic gattCharacteristic;

    public BleCharacteristic(BluetoothGattCharacteristic gattCharacteristic) {
        this.gattCharacteristic = gattCharacteristic;
    }
}
