/*
 * Wraps the system Bluetooth adapter for one caller: it checks whether Bluetooth is on, asks the
 * user to enable it, looks up devices by address and runs a low-latency LE scan. The startScan
 * variants store the callback, filter and timeout in fields, and scanLeDevice then reads them. A
 * main-thread timer ends a timed scan and reports SCAN_TIMEOUT. A broadcast receiver passes
 * adapter on and off changes to the status callback and stops the scan when Bluetooth turns off.
 * release undoes both.
 */
package com.ralsadex.tsmart.sdk.softap.ble;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BleClient {

    /**
     * Error code passed to the scan callback's onScanFailed when a timed scan runs out. For
     * example, startScan(cb, f, 10000) stops after ten seconds and then calls onScanFailed(10010).
     */
    public static final int SCAN_TIMEOUT = 10010;
    private static final long DEF_SCAN_TIME = 10_000L;
    /**
     * Bound to the main looper, so the timeout runnable runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context mContext;
    private final BluetoothAdapter mBluetoothAdapter;
    private BleStatusCallback mStatusCallback;
    private ScanCallback mLeScanCallback;
    private boolean mScanning;
    private ScanFilter mScanFilter;
    /**
     * Scan duration in milliseconds; -1 means no timeout is posted and the scan runs until it is
     * stopped.
     */
    private long mScanTime;

    public BleClient(Context context) {
        mContext = context;
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    /**
     * Only the final on and off states are acted on. The turning-on and turning-off states, and a
     * missing extra (read as 0), fall through to default.
     */
    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    // This also resets mScanning, so a startScan after Bluetooth comes back is not
                    // refused as already running.
                    stopScan();
                    if (mStatusCallback != null) {
                        mStatusCallback.onStatusChange(false);
                    }
                    break;
                case BluetoothAdapter.STATE_ON:
                    if (mStatusCallback != null) {
                        mStatusCallback.onStatusChange(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setBleStatusCallback(BleStatusCallback callback) {
        mStatusCallback = callback;
        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(mStatusReceiver, intentFilter);
    }

    public void release() {
        stopScan();
        // Unregisters only when a status callback is set, because the receiver is registered only
        // through setBleStatusCallback.
        if (mStatusCallback != null) {
            mContext.unregisterReceiver(mStatusReceiver);
            mStatusCallback = null;
        }
    }

    public boolean blueToothEnabled() {
        return mBluetoothAdapter.isEnabled();
    }

    /**
     * 打开蓝牙
     */
    public void openBlueTooth(int requestCode) {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Only an Activity gets the user's answer in onActivityResult under requestCode. Other
        // contexts need FLAG_ACTIVITY_NEW_TASK to start the prompt at all.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(enableBtIntent, requestCode);
        } else {
            enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(enableBtIntent);
        }
    }


    public void openBlueTooth() {
        openBlueTooth(100);
    }

    public BluetoothDevice findDevice(String address) {
        return mBluetoothAdapter.getRemoteDevice(address);
    }

    private void scanLeDevice(final boolean enable) {
        if (enable) {
            // The timer is posted before the scan starts. When it fires, it stops the scan and
            // then reports SCAN_TIMEOUT through the same callback that receives results.
            if (mScanTime != -1) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        stopScanInternal();
                        mLeScanCallback.onScanFailed(SCAN_TIMEOUT);
                    }
                }, mScanTime);
            }

            mScanning = true;
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            // startScanFree passes an empty filter, which matches every advertiser.
            scanner.startScan(Collections.singletonList(mScanFilter), settings, mLeScanCallback);
        } else {
            stopScanInternal();
        }
    }

    private void stopScanInternal() {
        mScanning = false;
        // The scanner can be null while Bluetooth is off, for example when stopScan runs from the
        // off broadcast.
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mLeScanCallback);
        }
        // Cancels the pending timeout, so a scan stopped early does not later report SCAN_TIMEOUT.
        mHandler.removeCallbacksAndMessages(null);
    }

    public void startScan(ScanCallback callback, ScanFilter filter, long timeout) {
        // Returns silently when Bluetooth is off or a scan is already running; in both cases the
        // new callback, filter and timeout are not stored.
        if (!blueToothEnabled()) {
            return;
        }

        if (mScanning) {
            return;
        }
        mLeScanCallback = callback;
        mScanTime = timeout;
        mScanFilter = filter;
        scanLeDevice(true);
    }

    public void startScan(ScanFilter filter, ScanCallback callback) {
        startScan(callback, filter, DEF_SCAN_TIME);
    }

    public void startScanFree(ScanCallback callback) {
        startScan(callback, new ScanFilter.Builder().build(), -1);
    }

    public void stopScan() {
        if (mScanning) {
            scanLeDevice(false);
        }
    }

    public interface BleStatusCallback {
        void onStatusChange(boolean enabled);
    }
}
