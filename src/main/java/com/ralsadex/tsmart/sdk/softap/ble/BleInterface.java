/*
 * Contract for a BLE helper covering support checks, enabling Bluetooth, callback-driven LE
 * scanning and opening GATT connections to a device.
 */
package com.ralsadex.tsmart.sdk.softap.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.le.ScanCallback;

public interface BleInterface {
    boolean isSupportBle();

    void openBlueTooth();

    void startLeScan(ScanCallback mScanCallback);

    void stopLeScan();

    BluetoothGatt connectGatt(BluetoothDevice device, boolean autoConnect, BluetoothGattCallback gattCallback);
}
