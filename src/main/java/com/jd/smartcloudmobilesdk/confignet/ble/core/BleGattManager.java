/*
 * Wraps the Android BLE stack for a BleService: it scans for devices, opens one BluetoothGatt per
 * device address, and turns GATT callbacks into calls on the service or its listener. Both scan
 * paths feed leScanCallback, which reports each device to bleListener.onDeviceFound: ScanCallback
 * on API 21 and above, and LeScanCallback below. Write, indication, connect and service-discovery
 * steps are queued as BleRequest objects through service.addRequest. connect, readCharacteristic,
 * writeCharacteristic, setNotification and discoverServices act on the platform at once, and
 * completion comes back through requestProcessed or the service's on* methods. The gatts map is
 * the shared state: each per-device method looks up the address and returns false or null when no
 * entry exists.
 */
package com.jd.smartcloudmobilesdk.confignet.ble.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Handles BLE scanning and keeps one BluetoothGatt connection per remote
 * device address, forwarding GATT events to the BleService.
 */
@SuppressLint("NewApi")
public final class BleGattManager implements BleOperations, BleLifecycle {
    /**
     * The owner of the request queue, the Context passed to connectGatt, and the receiver of
     * connection and data events.
     */
    BleService service;
    BluetoothAdapter adapter;
    /**
     * Set only by the pre-21 scan task's onPostExecute; stopScan does not clear it.
     */
    boolean scanning;
    /**
     * Open connections keyed by device address, at most one per address; connect replaces entries
     * and disconnect removes them. It is left null when the constructor returns early because BLE
     * is not supported.
     */
    private Map<String, BluetoothGatt> gatts;
    private ScanResultCallback scanCallback;
    private AsyncTask<Void, Void, Boolean> scanTask;
    /**
     * Counts consecutive non-success connection callbacks; any success resets it to 0, and
     * onConnectionStateChange compares it against 5.
     */
    int connectionRetries;

    /**
     * BLE support is checked first; without it the service is notified and construction returns
     * before adapter and gatts are set. A null adapter only triggers onBluetoothUnavailable, and
     * construction then continues to create gatts.
     */
    public BleGattManager(final BleService context) {
        this.service = context;
        // Check whether BLE is supported on the device.
        if (!context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            context.onBleNotSupported();
            return;
        }

        // Get the BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();

        // Checks if Bluetooth is supported on the device.
        if (adapter == null) {
            if (context.bleListener != null) {
                context.bleListener.onBluetoothUnavailable();
            }
        }

        gatts = new HashMap<>();
    }

    @Override
    public final BleGattService findService(final String deviceAddress, final UUID filter) {
        // Returns null when the device has no connection or its GATT has no service with that
        // UUID; otherwise the platform service is wrapped. getService only sees services from a
        // completed discovery.
        final BluetoothGatt bleServer = gatts.get(deviceAddress);
        if (bleServer == null) {
            return null;
        }

        final BluetoothGattService service1 = bleServer.getService(filter);
        if (service1 == null) {
            return null;
        }
        return new BleGattService(service1);
    }

    @Override
    public final void startScan() {
        // API 21 and above uses BluetoothLeScanner with one reused ScanResultCallback, so stopScan
        // can pass the same instance. Older versions call adapter.startLeScan from a background
        // task.
        if (Build.VERSION.SDK_INT >= 21) {
            if (scanCallback == null) {
                scanCallback = new ScanResultCallback();
            }
            if (adapter != null) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null) {
                    scanner.startScan(scanCallback);
                }
            }
        } else {
            // Only one scan task exists at a time; a call while the previous task is pending or
            // running is ignored.
            if (scanTask == null || scanTask.getStatus() == AsyncTask.Status.FINISHED) {
                scanTask = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void[] params) {
                        // If a scan is already running, it is stopped and the worker waits 500 ms
                        // before starting a new one.
                        if (scanning) {
                            stopScan();

                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // The result of startLeScan becomes the scanning flag in onPostExecute,
                        // which runs on the main thread.
                        return adapter != null && adapter.startLeScan(leScanCallback);
                    }

                    @Override
                    protected void onPostExecute(Boolean res) {
                        scanning = res;
                    }
                };
                scanTask.execute();
            }
        }
    }

    @Override
    public final boolean connect(final String deviceAddress) {
        // autoConnect is false, so the platform makes a direct connection attempt. getRemoteDevice
        // throws IllegalArgumentException for a malformed address.
        if (adapter == null) {
            return false;
        }

        final BluetoothGatt gatt = adapter.getRemoteDevice(deviceAddress).
                connectGatt(service, false, gattCallback);
        if (gatt == null) {
            // A failed connectGatt also drops any earlier entry for the address.
            gatts.remove(deviceAddress);
            return false;
        } else {
            // The new gatt replaces any earlier one for the address, and the earlier one is
            // disconnected and closed, so only one connection per address stays open.
            final BluetoothGatt previous = gatts.put(deviceAddress, gatt);
            if (previous != null && previous != gatt) {
                previous.disconnect();
                previous.close();
            }
            return true;
        }
    }

    @Override
    public final boolean readCharacteristic(final String deviceAddress,
                                            final BleCharacteristic bleChar) {
        final BluetoothGatt server = gatts.get(deviceAddress);
        // Returns only whether the read was started; the value arrives later in
        // onCharacteristicRead.
        return server != null && server.readCharacteristic(bleChar.gattCharacteristic);
    }

    @Override
    public final boolean enqueueWrite(final String deviceAddress, final BleCharacteristic bleChar, final String str) {
        final BluetoothGatt server = gatts.get(deviceAddress);
        if (server != null && bleChar != null) {
            // Only queues the write. The return value true means queued, not written.
            service.addRequest(new BleRequest(
                    BleRequest.RequestType.WRITE_CHARACTERISTIC, server.getDevice().getAddress(), bleChar, str));
            return true;
        }
        return false;
    }

    @Override
    public final void stopScan() {
        // Mirrors startScan's version split. On API 21 and above it does nothing until startScan
        // has created scanCallback.
        if (Build.VERSION.SDK_INT >= 21) {
            if (adapter != null) {
                BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
                if (scanner != null && scanCallback != null) {
                    scanner.stopScan(scanCallback);
                }
            }
        } else {
            if (adapter != null && leScanCallback != null) {
                adapter.stopLeScan(leScanCallback);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private final class ScanResultCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (leScanCallback != null) {
                leScanCallback.onLeScan(result.getDevice(), result.getRssi(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
            }
        }
    }

    /**
     * The shared sink for scan results from both API paths; it forwards each result only when the
     * service has a listener.
     */
    BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (service != null) {
                BleService bleService = service;
                if (bleService.bleListener != null) {
                    bleService.bleListener.onDeviceFound(device, rssi, scanRecord);
                }
            }
        }
    };

    /**
     * Disconnects and closes the GATT connection of the given device, if any.
     */
    @Override
    public final void disconnect(final String deviceAddress) {
        // The entry is removed before disconnect and close, so later lookups for this address find
        // nothing.
        if (gatts.containsKey(deviceAddress)) {
            final BluetoothGatt gatt = gatts.remove(deviceAddress);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }
    }

    /**
     * Applies the notification state requested by the current BLE request.
     */
    @Override
    public final boolean setNotification(final String deviceAddress,
                                          final BleCharacteristic ch) {
        // The mode comes from the service's current request, not from a parameter.
        // STOP_NOTIFICATION turns local notifications off, and any other type turns them on.
        final BleRequest bleRequest = service.currentRequest;
        final BluetoothGatt gatt = gatts.get(deviceAddress);
        if (gatt == null || ch == null) {
            return false;
        }
        final BluetoothGattCharacteristic bluetoothGattCharacteristic =
                ch.gattCharacteristic;

        // Enabling locally only routes incoming updates to onCharacteristicChanged; the remote
        // side also needs the client configuration descriptor written below.
        if (!gatt.setCharacteristicNotification(bluetoothGattCharacteristic,
                bleRequest.type != BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION)) {
            return false;
        }

        final BluetoothGattDescriptor clientConfig = bluetoothGattCharacteristic
                .getDescriptor(BleService.CLIENT_CHARACTERISTIC_CONFIG);

        if (clientConfig == null) {
            return false;
        }

        // Enable notification or indication, or disable both, on the config descriptor
        byte[] b = bleRequest.type ==
                BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : bleRequest.type ==
                BleRequest.RequestType.CHARACTERISTIC_INDICATION ?
                BluetoothGattDescriptor.ENABLE_INDICATION_VALUE :
                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        // For example, a CHARACTERISTIC_STOP_NOTIFICATION request falls through the chain to
        // DISABLE_NOTIFICATION_VALUE. setValue only stores the bytes locally; the write to the
        // device follows.
        if (!clientConfig.setValue(b)) {
            return false;
        }

        // Returns whether the descriptor write started; onDescriptorWrite reports its outcome.
        return gatt.writeDescriptor(clientConfig);
    }

    @Override
    public final boolean discoverServices(final String deviceAddress) {
        final BluetoothGatt gatt = gatts.get(deviceAddress);
        if (gatt == null) {
            return false;
        }

        // Discovery runs asynchronously and finishes in onServicesDiscovered. If it cannot even
        // start, the connection is closed and removed from the map.
        boolean discovery = gatt.discoverServices();
        if (!discovery) {
            disconnect(deviceAddress);
        }
        return discovery;
    }

    @Override
    public final boolean writeCharacteristic(final String deviceAddress,
                                              final BleCharacteristic bleChar) {
        final BluetoothGatt server = gatts.get(deviceAddress);
        // Returns only whether the write was started; onCharacteristicWrite reports the outcome.
        return server != null && server.writeCharacteristic(bleChar.gattCharacteristic);
    }

    @Override
    public final boolean queueConnect(final String deviceAddress) {
        BluetoothGatt server = gatts.get(deviceAddress);
        // Returns false without queuing when a connection exists but has no discovered services.
        // With no entry, or with services already discovered, it queues a CONNECT_GATT request.
        if (server != null && server.getServices().size() == 0) {
            return false;
        }
        service.addRequest(new BleRequest(
                BleRequest.RequestType.CONNECT_GATT, deviceAddress));
        return true;
    }

    @Override
    public final boolean requestIndication(final String deviceAddress,
                                            final BleCharacteristic bleChar) {
        final BluetoothGatt server = gatts.get(deviceAddress);
        // Queues an indication request. While that request is the service's current request,
        // setNotification writes ENABLE_INDICATION_VALUE.
        if (server != null && bleChar != null) {
            service.addRequest(new BleRequest(
                    BleRequest.RequestType.CHARACTERISTIC_INDICATION,
                    server.getDevice().getAddress(), bleChar));
            return true;
        }
        return false;
    }

    /**
     * BluetoothGatt callbacks for connection/disconnection, service discovery, receiving indication, etc
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status,
                                            final int newState) {
            BluetoothDevice device = gatt.getDevice();
            String deviceAddress = device.getAddress();
            new StringBuilder().append("onConnectionStateChange ").append(deviceAddress)
                    .append(" status ").append(status).append(" newState ").append(newState);
            // Any non-success status counts as failure, whatever newState says. For example, with
            // connectionRetries at 4, the test 4 < 5 queues a retry and leaves the counter at 5;
            // the next failure tests 5 < 5 and queues nothing.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                disconnect(deviceAddress);
                service.onDisconnected(device);
                if (connectionRetries++ < 5) {
                    // disconnect above has just removed the entry, so queueConnect finds none and
                    // always queues here.
                    queueConnect(deviceAddress);
                    new StringBuilder().append("onConnectionStateChange connect retry count = ").
                            append(connectionRetries);
                }
                return;
            }

            // A successful status resets the retry budget, including for a clean disconnect.
            connectionRetries = 0;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                service.onConnected(gatt.getDevice());
                // Attempts to discover services after successful connection.
                service.addRequest(new BleRequest(
                        BleRequest.RequestType.DISCOVER_SERVICE, deviceAddress));

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A clean disconnect is cleaned up the same way as a failure, but without a retry.
                disconnect(deviceAddress);
                service.onDisconnected(gatt.getDevice());
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            String deviceAddress = gatt.getDevice().getAddress();
            new StringBuilder().append("onServicesDiscovered ").
                    append(deviceAddress).append(" status ").append(status);
            // A failure completes the pending DISCOVER_SERVICE request with false; success goes
            // through onServicesDiscovered instead of requestProcessed.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                service.requestProcessed(deviceAddress, BleRequest.RequestType.DISCOVER_SERVICE,
                            false);
                return;
            }
            service.onServicesDiscovered(gatt.getDevice());
        }

        @Override
        public final void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                         final int status) {
            final String addr = gatt.getDevice().getAddress();
            new StringBuilder().append("onCharacteristicRead ").append(addr)
                    .append(" status ").append(status);

            // A failed read completes the READ_CHARACTERISTIC request with false; success goes to
            // onCharacteristicRead.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                service.requestProcessed(addr, BleRequest.RequestType.READ_CHARACTERISTIC,
                            false);
                return;
            }
            characteristic.getValue();
            service.onCharacteristicRead(gatt.getDevice());
        }

        @Override
        public final void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic,
                                        final int status) {
            final String addr = gatt.getDevice().getAddress();
            new StringBuilder().append("onCharacteristicWrite ").append(addr)
                    .append(" status ").append(status);

            if (status != BluetoothGatt.GATT_SUCCESS) {
                service.requestProcessed(addr,
                        BleRequest.RequestType.WRITE_CHARACTERISTIC,
                        false);
                return;
            }
            // On success the device and the characteristic's current value are passed to the
            // service.
            service.onCharacteristicWrite(gatt.getDevice(), characteristic.getValue());
        }

        @Override
        public final void onDescriptorWrite(BluetoothGatt gatt,
                                        BluetoothGattDescriptor descriptor, int status) {
            final String addr = gatt.getDevice().getAddress();
            new StringBuilder().append("onDescriptorWrite ").append(addr).
                    append(" status ").append(status);

            // Descriptor writes are matched to the service's current request, not to the
            // descriptor itself, and other request types are ignored. A failure is always reported
            // under CHARACTERISTIC_NOTIFICATION, whichever of the three types was current.
            final BleRequest request = service.currentRequest;
            if (request.type == BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION ||
                    request.type == BleRequest.RequestType.CHARACTERISTIC_INDICATION ||
                    request.type == BleRequest.RequestType.CHARACTERISTIC_STOP_NOTIFICATION) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    service.requestProcessed(addr, BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION,
                                false);
                    return;
                }
                // On success, NOTIFICATION maps to onNotificationSet(true), INDICATION to
                // onIndicationSet, and STOP_NOTIFICATION to onNotificationSet(false).
                if (request.type ==
                        BleRequest.RequestType.CHARACTERISTIC_NOTIFICATION) {
                    descriptor.getCharacteristic().getUuid().toString();
                    service.onNotificationSet(addr, true);
                } else if (request.type ==
                        BleRequest.RequestType.CHARACTERISTIC_INDICATION) {
                    descriptor.getCharacteristic().getUuid().toString();
                    service.onIndicationSet(addr);
                } else {
                    descriptor.getCharacteristic().getUuid().toString();
                    service.onNotificationSet(addr, false);
                }
            }
        }

        @Override
        public final void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            gatt.getDevice().getAddress();
            BleService bleService = service;
            BluetoothDevice device = gatt.getDevice();
            // Incoming notification or indication data goes straight to the listener without
            // passing through the request queue.
            final byte[] b = characteristic.getValue();
            if (bleService.bleListener != null) {
                bleService.bleListener.onCharacteristicChanged(device, b);
            }
        }
    };
}
