// Stand-in for the JD smart-cloud SDK's BLE lifecycle contract, written from what BleGattManager
// implements: scanning and connecting.
package com.jd.smartcloudmobilesdk.confignet.ble.core;

public interface BleLifecycle {
    void startScan();

    void stopScan();

    boolean connect(String deviceAddress);

    boolean queueConnect(String deviceAddress);

    void disconnect(String deviceAddress);
}
