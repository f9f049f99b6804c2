/*
 * Finds nearby devices in three ways and reports them to one listener: a repeating Wi-Fi pass on a
 * background thread, an untimed BLE scan, and a UDP search. Wi-Fi and BLE hits whose SSID or name
 * contains the match tag become unconfigured DeviceInfo entries, and notifyChanged merges them
 * into two shared sets. UDP replies are reported as networked devices. startDiscovery sets up the
 * context, listener, thread and Bluetooth client. stopDiscovery tears them down and clears both
 * sets. One instance is shared through get.
 */
package com.ralsadex.tsmart.sdk.softap.search;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;
import com.ralsadex.tsmart.sdk.softap.ble.BleClient;
import com.ralsadex.tsmart.sdk.softap.udp.LocalUdpSearcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalDeviceMgr implements ILocalDeviceMgr {
    private static final String TAG = "LocalDeviceMgr";
    private static final String THREAD_NAME = "discovery";

    /**
     * Milliseconds between Wi-Fi passes; it is also the delay before the first pass.
     */
    private static final int FIND_INTERVAL = 5_000;
    /**
     * Compared with String.contains against Wi-Fi SSIDs and BLE names, so it is plain text, not a
     * pattern.
     */
    private static final String SSID_MATCH_TAG = "t*ap";
    /**
     * Holds every device reported so far, networked or not, and getLanDevices copies it. It is
     * synchronized because the Wi-Fi pass, BLE results and UDP replies add to it from separate
     * callbacks.
     */
    private final Set<DeviceInfo> mDevices = Collections.synchronizedSet(new HashSet<>());
    private final Set<DeviceInfo> mUnConfigDevices = Collections.synchronizedSet(new HashSet<>());
    private Context mContext;
    private IDiscoveryListener mDiscoveryListener;
    private BleClient mBleClient;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private WifiManager mWifiManager;
    /**
     * Runs on the discovery thread and reposts itself, so it repeats every five seconds until the
     * thread quits. The Wi-Fi scan finishes asynchronously, so handleScanResult reads results the
     * system already holds.
     */
    private final Runnable mFindRunnable = new Runnable() {
        @Override
        public void run() {
            mWifiManager.startScan();
            handleScanResult();
            mHandler.postDelayed(this, FIND_INTERVAL);
        }
    };

    /**
     * The holder class delays creating the instance until get is first called, and class
     * initialization creates it only once.
     */
    private static class InstanceHolder {
        private static final ILocalDeviceMgr INSTANCE = new LocalDeviceMgr();
    }

    private LocalDeviceMgr() {
    }

    public static ILocalDeviceMgr get() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void startDiscovery(Context context, IDiscoveryListener discoveryListener) {
        mContext = context;
        mDiscoveryListener = discoveryListener;
        initWifiScan();
        initBleScan();
        //默认UDP发现设备
        LocalUdpSearcher.start(new LocalUdpSearcher.SearchListener() {
            @Override
            public void onSearched(DeviceInfo device) {
                // Set.add returns false for a device already held under DeviceInfo equality, so
                // each networked device is reported once until the sets are cleared.
                if (mDevices.add(device)) {
                    mDiscoveryListener.onConnectDeviceFound(device);
                }
            }
        });
    }

    private void initBleScan() {
        mBleClient = new BleClient(mContext);
        // Restarts the BLE scan whenever Bluetooth turns on.
        mBleClient.setBleStatusCallback(new BleClient.BleStatusCallback() {
            @Override
            public void onStatusChange(boolean enabled) {
                if (enabled) {
                    startBleScan();
                }
            }
        });

        if (mBleClient.blueToothEnabled()) {
            startBleScan();
        }

    }

    private void startBleScan() {
        TLogUtils.iTag(TAG, ">>> 开启蓝牙设备搜索 。。。");
        mBleClient.startScanFree(new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final BluetoothDevice device = result.getDevice();
                final String bleDevName = device.getName();
                if (TextUtils.isEmpty(bleDevName)) {
                    return;
                }
                if (bleDevName.contains(SSID_MATCH_TAG)) {
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setSsid(bleDevName);
                    deviceInfo.setDevMac(device.getAddress());
                    // 2: found over BLE
                    deviceInfo.setConfigType(2);
                    // An advertiser seen many times in one scan goes through notifyChanged only
                    // while it is not yet known.
                    if (!mUnConfigDevices.contains(deviceInfo)) {
                        TLogUtils.dTag(TAG, ">>> find ble dev: " + bleDevName);
                        notifyChanged(Collections.singletonList(deviceInfo));
                    }
                }
            }
        });
    }

    private void initWifiScan() {
        TLogUtils.iTag(TAG, ">>> 开启wifi设备搜索。。。");
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        mHandlerThread = new HandlerThread(THREAD_NAME);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mHandler.postDelayed(mFindRunnable, FIND_INTERVAL);
    }

    @Override
    public void stopDiscovery() {
        // Quitting the thread drops the pending find runnable, which ends the Wi-Fi passes.
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        if (mBleClient != null) {
            mBleClient.release();
        }
        LocalUdpSearcher.stop();
        // Clearing both sets lets a later discovery report the same devices again.
        mDevices.clear();
        mUnConfigDevices.clear();
        mDiscoveryListener = null;
    }

    @Override
    public List<DeviceInfo> getLanDevices() {
        return new ArrayList<>(mDevices);
    }

    private void handleScanResult() {
        List<android.net.wifi.ScanResult> scanResults = mWifiManager.getScanResults();
        if (scanResults == null || scanResults.isEmpty()) {
            return;
        }
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        for (android.net.wifi.ScanResult result : scanResults) {
            final String ssid = result.SSID;
            if (ssid.contains(SSID_MATCH_TAG)) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setSsid(ssid.replace("\"", ""));
                deviceInfo.setDid(result.BSSID);
                // 1: found over Wi-Fi
                deviceInfo.setConfigType(1);
                deviceInfos.add(deviceInfo);
            }
        }
        // The whole pass goes out as one batch, so the listener is called at most once per pass.
        notifyChanged(deviceInfos);
    }

    private void notifyChanged(List<DeviceInfo> unConfDevices) {
        if (unConfDevices.isEmpty()) {
            return;
        }
        mDevices.addAll(unConfDevices);
        // addAll returns true when at least one device is new. The listener then gets a copy of
        // every known unconfigured device, not only the new ones. For example, if A was known and
        // a pass finds A and B, the listener receives [A, B].
        if (mUnConfigDevices.addAll(unConfDevices) && mDiscoveryListener != null) {
            mDiscoveryListener.onUnConnectedDeviceFound(new ArrayList<>(mUnConfigDevices));
        }

    }
}
