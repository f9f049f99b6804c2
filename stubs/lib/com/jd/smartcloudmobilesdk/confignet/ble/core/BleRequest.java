// Stand-in for the JD smart-cloud SDK's queued BLE request, written from BleGattManager's calls: what
// to do (type), on which device, with which characteristic and value.
package com.jd.smartcloudmobilesdk.confignet.ble.core;

public class BleRequest {
    public enum RequestType {
        CONNECT_GATT,
        DISCOVER_SERVICE,
        READ_CHARACTERISTIC,
        WRITE_CHARACTERISTIC,
        CHARACTERISTIC_NOTIFICATION,
        CHARACTERISTIC_INDICATION,
        CHARACTERISTIC_STOP_NOTIFICATION
    }

    public final RequestType type;
    public final String address;
    public final BleCharacteristic characteristic;
    public final String value;

    public BleRequest(RequestType type, String address) {
        this(type, address, null, null);
    }

    public BleRequest(RequestType type, String address, BleCharacteristic characteristic) {
        this(type, address, characteristic, null);
    }

    public BleRequest(RequestType type, String address, BleCharacteristic characteristic, String value) {
        this.type = type;
        this.address = address;
        this.characteristic = characteristic;
        this.value = value;
    }
}
