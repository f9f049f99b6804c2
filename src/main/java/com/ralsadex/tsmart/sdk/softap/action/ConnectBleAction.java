/*
 * Provisions a device over Bluetooth LE: it finds the device by MAC or by a name scan, connects
 * GATT, raises the MTU, discovers the config service, enables indications, then writes the router
 * SSID, password and bind code and waits for the device's reply. Each GATT step is started from
 * the main-looper handler. The GATT callbacks arrive on another thread and mostly post the next
 * step back to that handler. Calls the stack refuses at once are retried every DELAY_TIME ms. The
 * indicated reply carries the device MAC, which onActionEnd passes on through MiddleWare; with no
 * reply, MiddleWare.skip is set instead.
 */
package com.ralsadex.tsmart.sdk.softap.action;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.ConfigReqFactory;
import com.ralsadex.tsmart.sdk.softap.UdpResponseParser;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.bean.MiddleWare;
import com.ralsadex.tsmart.sdk.softap.ble.BleClient;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class ConnectBleAction extends BaseAction {

    /**
     * Message codes for the handler below, one per GATT step or watchdog; they are used only
     * inside this class, so only their being distinct matters.
     */
    private static final int WHAT_CHECK_CONNECT = 300;
    private static final int WHAT_SET_INDICATE = 124;
    private static final int WHAT_SEND_DATA = 281;
    private static final int WHAT_CHECK_DISCOVER = 285;
    private static final int WHAT_REQ_MTU = 602;
    private static final int WHAT_DISCOVER_SERVICE = 820;
    /**
     * The standard client characteristic configuration descriptor, written to switch indications
     * on.
     */
    private static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Compared as a string with UUID.toString(), which yields lowercase hex, so this constant must
     * stay lowercase to match.
     */
    private static final String CONFIG_UUID = "0000f100-0000-1000-8000-00805f9b34fb";
    /**
     * Retry interval in ms for any GATT call that returns false.
     */
    private static final int DELAY_TIME = 200;

    private String macAddress;
    private String bleDevName;

    private Context mContext;
    private String routeSsid;
    private String routePwd;
    private String bindCode;

    /**
     * Counts discovery checks that found no services; on the third the connection is rebuilt and
     * the count starts again.
     */
    private int mServiceDiscoverCount;
    /**
     * Scan start time, used only to log how long finding the device took.
     */
    private long start;
    private volatile BluetoothDevice mBluetoothDevice;
    private BluetoothGatt mGatt;
    private BleClient mClient;
    private String mMac;

    /**
     * Set on the callback thread when the device replies and read in onActionEnd, hence volatile.
     */
    private volatile boolean exeSuccess = false;
    private volatile boolean mServiceDiscovered = false;
    private volatile BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Lets handleCharacteristics walk the services only once per connection; it is cleared on each
     * new connection.
     */
    private final AtomicBoolean handing = new AtomicBoolean(false);
    /**
     * Cleared by connectDevice and set by any connection state callback; the 5 s check reconnects
     * while it is still false.
     */
    private volatile boolean hasConnectResult = false;

    /**
     * Runs each GATT step on the main thread; each case either retries itself after DELAY_TIME or,
     * for the watchdogs, decides whether to start over.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CHECK_CONNECT:
                    if (!hasConnectResult) {
                        connectDevice();
                    }
                    break;
                case WHAT_SET_INDICATE:
                    BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) msg.obj;
                    // Indications need both the local flag and the descriptor write; if either
                    // call returns false, the same characteristic is tried again 200 ms later.
                    if (!performSetIndicate(mGatt, characteristic)) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_SET_INDICATE, characteristic), DELAY_TIME);
                    } else {
                        mHandler.removeMessages(WHAT_SET_INDICATE);
                    }
                    break;
                case WHAT_SEND_DATA:
                    // performSendData also returns false while no write characteristic has been
                    // found, so this loop keeps polling until one is.
                    if (!performSendData()) {
                        mHandler.sendEmptyMessageDelayed(WHAT_SEND_DATA, DELAY_TIME);
                    } else {
                        mHandler.removeMessages(WHAT_SEND_DATA);
                    }
                    break;
                // Runs 10 s after each accepted discoverServices call. Trace with no answer:
                // discover at 0 s, check at 10 s (count 1), discover again at 20 s, check at 30 s
                // (count 2), discover at 40 s, check at 50 s (count 3). The count then resets and
                // a fresh connection is made, just inside the 60 s timeout.
                case WHAT_CHECK_DISCOVER:
                    if (mServiceDiscovered) {
                        mHandler.removeMessages(WHAT_DISCOVER_SERVICE);
                    } else {
                        mServiceDiscoverCount++;
                        if (mServiceDiscoverCount == 3) {
                            mServiceDiscoverCount = 0;
                            mHandler.removeMessages(WHAT_DISCOVER_SERVICE);
                            connectDevice();
                        } else {
                            mHandler.sendEmptyMessageDelayed(WHAT_DISCOVER_SERVICE, 10000);
                        }
                    }
                    break;
                case WHAT_REQ_MTU:
                    // The result comes back in onMtuChanged, which starts service discovery only
                    // on success; a false return means the request was not queued, so it is
                    // retried.
                    boolean requestMtu = mGatt.requestMtu(512);
                    TLogUtils.dTag("wj", "requestMtu start ...");
                    if (!requestMtu) {
                        mHandler.sendEmptyMessageDelayed(WHAT_REQ_MTU, DELAY_TIME);
                    }
                    break;
                case WHAT_DISCOVER_SERVICE:
                    boolean discoverServices = mGatt.discoverServices();
                    TLogUtils.dTag("wj", "discoverServices start ...");
                    if (discoverServices) {
                        mHandler.sendEmptyMessageDelayed(WHAT_CHECK_DISCOVER, 10000);
                    } else {
                        mHandler.sendEmptyMessageDelayed(WHAT_DISCOVER_SERVICE, DELAY_TIME);
                    }
                    break;
            }
        }
    };

    public ConnectBleAction() {
        super("连接设备蓝牙并发送路由信息", ConfigState.CONNECT_BLE);
    }

    @Override
    public void onAttach(ConfigRequest request, MiddleWare ware) {
        // The scan name is the device AP SSID and the direct-connect address is bleMac; the bind
        // code comes from MiddleWare and may be empty.
        super.onAttach(request, ware);
        routeSsid = request.routeSSID;
        routePwd = request.routePwd;
        bindCode = ware.bindCode;
        mContext = ware.context;
        bleDevName = request.apSSID;
        macAddress = request.bleMac;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Pending retries and watchdogs are dropped before the gatt is closed, so none fires
        // afterwards.
        mHandler.removeCallbacksAndMessages(null);
        if (mClient != null) {
            mClient.release();
        }
        close();
    }

    @Override
    protected void onActionEnd() throws ConfigException {
        super.onActionEnd();
        // On success the MAC parsed from the reply goes to MiddleWare.devMac; otherwise
        // MiddleWare.skip is set for the steps that follow.
        if (exeSuccess) {
            TLogUtils.iTag("wj", "receive devmac:" + mMac);
            mMiddleWare.devMac = mMac;
        } else {
            mMiddleWare.skip = true;
        }
    }

    @Override
    protected void doAction() throws Exception {
        // When Bluetooth is off, the flow starts only from the status callback once it reports
        // enabled; either way doAction then waits in waitActionEnd for a callback to end it.
        mClient = new BleClient(mContext);
        if (mClient.blueToothEnabled()) {
            startConfigFlow();
        } else {
            mClient.setBleStatusCallback(new BleClient.BleStatusCallback() {
                @Override
                public void onStatusChange(boolean enabled) {
                    if (enabled) {
                        startConfigFlow();
                    }
                }
            });
            mClient.openBlueTooth();
        }
        waitActionEnd();
    }

    private void startConfigFlow() {
        // With no MAC, the device is found by scanning for a name equal to the device AP SSID.
        if (TextUtils.isEmpty(macAddress)) {
            scanBleDevice();
        } else {
            connectWithMac(macAddress);
        }
    }

    private void connectWithMac(String mac) {
        TLogUtils.dTag("wj", "connect dev with mac: " + mac);
        mBluetoothDevice = mClient.findDevice(mac);
        connectDevice();
    }

    private void scanBleDevice() {
        TLogUtils.dTag("wj", "开始蓝牙搜索");
        start = System.currentTimeMillis();
        mClient.startScan(new ScanFilter.Builder()
                        .setDeviceName(bleDevName)
                        .build(),
                new ScanCallback() {
                    @Override
                    public void onScanResult(int callbackType, ScanResult result) {
                        TLogUtils.dTag("wj", "onScanResult: " + result.getDevice().getName());
                        handleScanResults(result);
                    }

                    @Override
                    public void onScanFailed(int errorCode) {
                        TLogUtils.dTag("wj", "onScanFailed: ");
                        // 10010: the scan timed out without finding the device
                        if (errorCode == 10010) {
                            // In the AWS app a scan timeout does not end the action here, so it
                            // stays waiting until timeout().
                            if (!TclSmartSdk.getInstance().isAwsApp()) {
                                TLogUtils.iTag("wj", "搜索设备超时，进行wifi配网 ");
                                notifyActionEnd();
                            }
                        }
                    }
                });
    }

    private void handleScanResults(ScanResult result) {
        BluetoothDevice bleDev = result.getDevice();
        // Results without a name are skipped; the first named result is connected to and the scan
        // is stopped.
        if (TextUtils.isEmpty(bleDev.getName())) {
            return;
        }
        TLogUtils.dTag("wj", "搜索到设备耗时：" + (System.currentTimeMillis() - start) + " ms");
        mBluetoothDevice = bleDev;
        connectDevice();
        mClient.stopScan();
    }

    private void connectDevice() {
        TLogUtils.dTag("wj", "connectDevice: ");
        hasConnectResult = false;
        // hasConnectResult is already cleared when this returns early with no device known.
        if (mBluetoothDevice == null) {
            return;
        }
        // Any earlier gatt is closed, so a reconnect never leaves two clients open to the device.
        close();
        // The TRANSPORT_LE overload exists from API 23 and forces an LE link to dual-mode devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mGatt = mBluetoothDevice.connectGatt(mContext, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            mGatt = mBluetoothDevice.connectGatt(mContext, false, mGattCallback);
        }
        // Only this attempt's check stays queued, so an earlier one cannot end it early.
        mHandler.removeMessages(WHAT_CHECK_CONNECT);
        mHandler.sendEmptyMessageDelayed(WHAT_CHECK_CONNECT, 5000);
    }

    private void handleCharacteristics() {
        TLogUtils.dTag("wj", "handleCharacteristics: ");
        // Only the first walk per connection queues indicate requests, even if services are
        // reported again.
        if (handing.compareAndSet(false, true)) {
            for (BluetoothGattService service : mGatt.getServices()) {
                String serviceUUid = service.getUuid().toString();
                TLogUtils.dTag("wj", "service uuid: " + serviceUUid);
                if (!serviceUUid.equals(CONFIG_UUID)) {
                    continue;
                }
                List<BluetoothGattCharacteristic> chars = service.getCharacteristics();
                for (BluetoothGattCharacteristic ch : chars) {
                    // A characteristic with indicate is only subscribed, never used for writing,
                    // even if it is also writable; the last writable one found becomes the write
                    // target.
                    if (hasIndicateProperty(ch)) {
                        mHandler.obtainMessage(WHAT_SET_INDICATE, ch).sendToTarget();
                    } else if (hasWriteProperty(ch)) {
                        mWriteCharacteristic = ch;
                    }
                }
            }
        }
    }

    private boolean performSetIndicate(BluetoothGatt gatt, BluetoothGattCharacteristic ch) {
        TLogUtils.dTag("wj", "performSetIndicate start : " + ch.getUuid().toString());
        // Both calls always run because & does not short-circuit; true only means both were
        // accepted, and onDescriptorWrite reports the outcome.
        boolean notifySet = gatt.setCharacteristicNotification(ch, true);
        BluetoothGattDescriptor descriptor = ch.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        boolean writeSet = gatt.writeDescriptor(descriptor);
        return notifySet & writeSet;
    }

    private boolean hasIndicateProperty(BluetoothGattCharacteristic ch) {
        return (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
    }

    private boolean hasWriteProperty(BluetoothGattCharacteristic ch) {
        return (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0;
    }

    private boolean sendData(String data) {
        // Returning false here feeds the WHAT_SEND_DATA retry loop; how the write went is only
        // logged in onCharacteristicWrite.
        if (mWriteCharacteristic == null) {
            TLogUtils.dTag("wj", "mWriteCharacteristic == null !");
            return false;
        }
        mWriteCharacteristic.setValue(data);
        TLogUtils.dTag("wj", "sendData: " + data);
        return mGatt.writeCharacteristic(mWriteCharacteristic);
    }

    /**
     * Stack callbacks arrive off the main thread, so most of them post the next GATT step to
     * mHandler rather than calling it.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            TLogUtils.dTag("wj", "onCharacteristicRead: ");
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            TLogUtils.dTag("wj", "onConnectionStateChange: " + newState);
            // Any state report counts as a result, which stops the 5 s connect check from
            // reconnecting.
            hasConnectResult = true;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                TLogUtils.dTag("wj", "连接成功: ");
                // The new connection must be allowed to walk the services again.
                handing.set(false);
                mHandler.obtainMessage(WHAT_REQ_MTU).sendToTarget();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                TLogUtils.dTag("wj", "连接断开: ");
                // This callback runs on a binder thread; the reconnect replaces mGatt, so it runs
                // on the main thread with the other GATT steps.
                mHandler.post(ConnectBleAction.this::connectDevice);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                TLogUtils.dTag("wj", "发送成功 ");
            } else {
                TLogUtils.dTag("wj", "发送失败 ");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            TLogUtils.dTag("wj", "onCharacteristicChanged: ");
            // The reply is decoded with the default charset and parsed for the device MAC; any
            // indication ends the action as a success, whatever the parsed value.
            String string = new String(characteristic.getValue());
            TLogUtils.dTag("wj", "receive data: " + string);
            mMac = UdpResponseParser.parseConfigJson(string);
            TLogUtils.dTag("wj", "parse mac: " + mMac);
            exeSuccess = true;
            notifyActionEnd();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            TLogUtils.dTag("wj", "onServicesDiscovered: ");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The next discovery check then cancels the pending rediscovery.
                mServiceDiscovered = true;
                handleCharacteristics();
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            TLogUtils.dTag("wj", "onMtuChanged: " + mtu);
            // Discovery starts only after a successful MTU change; a failed status leaves the
            // action waiting for its overall timeout.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mHandler.obtainMessage(WHAT_DISCOVER_SERVICE).sendToTarget();
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            TLogUtils.dTag("wj", "onDescriptorWrite: " + status);
            // Data is sent only after the indication subscription is confirmed, so the device's
            // reply comes back as an indication.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                TLogUtils.dTag("wj", "订阅成功: ");
                mHandler.obtainMessage(WHAT_SEND_DATA).sendToTarget();
            }
        }
    };

    private boolean performSendData() {
        // A null or empty bind code is sent as an empty string.
        return sendData(ConfigReqFactory.buildUdpConfigReq(routeSsid, routePwd, TextUtils.isEmpty(bindCode) ? "" : bindCode));
    }

    private void close() {
        if (mGatt != null) {
            TLogUtils.dTag("wj", "close: ");
            // Setting mGatt to null makes a second close do nothing, and connectDevice assigns a
            // fresh gatt.
            mGatt.close();
            mGatt = null;
        }
    }

    @Override
    public long timeout() {
        // 60 s overall; the discovery watchdog alone can take about 50 s before it reconnects.
        return 60 * 1000;
    }
}
