// Stand-in for the JD smart-cloud SDK's GATT operations contract, written from what BleGattManager
// implements: the work done on a connected device.
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import java.util.UUID;

public interface BleOperations {
    BleGattService findService(String deviceAddress, UUID filter);

    boolean discoverServices(String deviceAddress);

    boolean readCharacteristic(String deviceAddress, BleCharacteristic bleChar);

    boolean writeCharacteristic(String deviceAddress, BleCharacteristic bleChar);

    boolean enqueueWrite(String deviceAddress, BleCharacteristic bleChar, String str);

    boolean setNotification(String deviceAddress, BleCharacteristic ch);

    boolean requestIndication(String deviceAddress, BleCharacteristic bleChar);
}
