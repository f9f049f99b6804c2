// Stand-in for the JD smart-cloud SDK's BLE service, written from BleGattManager's calls: an Android
// Service (the context the GATT connections run in) that owns a BleGattManager, runs the queued
// requests one at a time (each ends in requestProcessed or in the callback it waits for) and tells
// its listener what devices and data it hears.
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.IBinder;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.UUID;

public class BleService extends Service {
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public interface BleListener {
        void onBluetoothUnavailable();

        void onDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord);

        void onCharacteristicChanged(BluetoothDevice device, byte[] value);
    }

    public BleListener bleListener;
    public BleRequest currentRequest;
    private final Queue<BleRequest> requests = new ArrayDeque<>();
    private BleGattManager gattManager;
    private boolean bleSupported = true;

    @Override
    public void onCreate() {
        super.onCreate();
        gattManager = new BleGattManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public synchronized void addRequest(BleRequest request) {
        requests.add(request);
        if (currentRequest == null) {
            processNext();
        }
    }

    private synchronized void processNext() {
        currentRequest = requests.poll();
        if (currentRequest == null) {
            return;
        }
        BleRequest request = currentRequest;
        boolean started = bleSupported && gattManager != null && run(request);
        if (!started) {
            requestProcessed(request.address, request.type, false);
        }
    }

    private boolean run(BleRequest request) {
        switch (request.type) {
            case CONNECT_GATT:
                return gattManager.connect(request.address);
            case DISCOVER_SERVICE:
                return gattManager.discoverServices(request.address);
            case READ_CHARACTERISTIC:
                return gattManager.readCharacteristic(request.address, request.characteristic);
            case WRITE_CHARACTERISTIC:
                if (request.characteristic == null) {
                    return false;
                }
                request.characteristic.gattCharacteristic.setValue(request.value == null
                        ? new byte[0] : request.value.getBytes(Charset.forName("UTF-8")));
                return gattManager.writeCharacteristic(request.address, request.characteristic);
            default:
                return gattManager.setNotification(request.address, request.characteristic);
        }
    }

    /**
     * Ends the current request when it is the one named, and starts the next. The three
     * notification types count as one, as the manager reports their failures under one of them.
     */
    public synchronized void requestProcessed(String address, BleRequest.RequestType type, boolean success) {
        if (currentRequest != null && sameKind(currentRequest.type, type)
                && (address == null || address.equals(currentRequest.address))) {
            currentRequest = null;
            processNext();
        }
    }

    private static boolean sameKind(BleRequest.RequestType a, BleRequest.RequestType b) {
        return a == b || (isNotification(a) && isNotification(b));
    }

    private static boolean isNotification(BleRequest.RequestType type) {
        return type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION
                || type == BleRequest.RequestType.CHARACTERISTIC_INDICATION
                || type == BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION;
    }

    public void onBleNotSupported() {
        bleSupported = false;
        if (bleListener != null) {
            bleListener.onBluetoothUnavailable();
        }
    }

    public void onConnected(BluetoothDevice device) {
        requestProcessed(device.getAddress(), BleRequest.RequestType.CONNECT_GATT, true);
    }

    public synchronized void onDisconnected(BluetoothDevice device) {
        if (currentRequest != null && device.getAddress().equals(currentRequest.address)) {
            requestProcessed(device.getAddress(), currentRequest.type, false);
        }
    }

    public void onServicesDiscovered(BluetoothDevice device) {
        requestProcessed(device.getAddress(), BleRequest.RequestType.DISCOVER_SERVICE, true);
    }

    public void onCharacteristicRead(BluetoothDevice device) {
        requestProcessed(device.getAddress(), BleRequest.RequestType.READ_CHARACTERISTIC, true);
    }

    public void onCharacteristicWrite(BluetoothDevice device, byte[] value) {
        requestProcessed(device.getAddress(), BleRequest.RequestType.WRITE_CHARACTERISTIC, true);
    }

    public void onNotificationSet(String address, boolean enabled) {
        requestProcessed(address, BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION, true);
    }

    public void onIndicationSet(String address) {
        requestProcessed(address, BleRequest.RequestType.CHARACTERISTIC_INDICATION, true);
    }
}
