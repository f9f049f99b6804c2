/*
 * Searches for a device's setup hotspot over Wi-Fi and reports the first hit as a ConfigNetParam.
 * When the list holds a config whose protocol params equal "bt_fast", it also searches over
 * Bluetooth LE at the same time. A CountDownTimer polls Wi-Fi scan results about once a second and
 * matches each SSID against the config list, first exactly and then by its first three
 * underscore-separated parts, ignoring case. A BLE hit pairs the Bluetooth config with the device
 * address. Whichever search matches first reports through the callback and calls stopScan, which
 * cancels both searches, while a timeout from either side reaches the callback at most once per
 * instance.
 */
package com.ralsadex.tsmart.confignet.presenter;

import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;

import com.ralsadex.tsmart.confignet.bean.ConfigAp;
import com.ralsadex.tsmart.confignet.bean.ConfigNetParam;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.api.ConfigUtil;
import com.ralsadex.tsmart.sdk.softap.ble.BleClient;

import java.util.List;

/*
         匹配规则如下：
        1. 优先完全匹配。
        2. 模糊匹配（前三段忽略大小写相同即可）
             比如热点名称为：aaa_bbb_ccc_760，那么以下都可以匹配
              aaa_bbb_ccc_666
              aaa_bbb_ccc_000
              等符合 aaa_bbb_ccc_xxx 格式的SSID(xxx任意)
 */
public class ConfigScanPresenter {

    /**
     * Used by the one-argument startScan; the value is in milliseconds.
     */
    private static final long DEF_SCAN_TIME = 10 * 1000;  //默认搜索10s结束
    private static final String TAG = "ConfigScanPresenter";
    private static final String KEY_BT_FAST = "bt_fast";

    public interface ConfigScanCallback {
        void onScanResult(ConfigNetParam param);

        void onTimeout();
    }

    private CountDownTimer mTimer;
    private Context mContext;

    private List<ConfigAp> mConfigApList;
    /**
     * First config whose protocol params equal "bt_fast"; while it stays null the BLE search is
     * never started.
     */
    private ConfigAp mBtConfigAp;
    private BleClient mClient;
    private ConfigScanCallback mScanCallback;
    /**
     * Set once a timeout has been reported and never cleared, so an instance calls onTimeout at
     * most once even when both searches time out.
     */
    private boolean reportTimeout = false;
    private final WifiManager mWifiManager;

    public ConfigScanPresenter(Context context, List<ConfigAp> configApList) {
        mConfigApList = configApList;
        mContext = context;
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        init();
    }

    private void init() {
        // Only the first matching entry is kept, because the loop breaks on it.
        for (ConfigAp ca : mConfigApList) {
            if (KEY_BT_FAST.equals(ca.getProtocolParams())) {
                mBtConfigAp = ca;
                break;
            }
        }
    }

    /**
     * 多任务。 wifi 和 bluetooth 同时搜索
     */
    public void startScan(ConfigScanCallback callback) {
        startScan(callback, DEF_SCAN_TIME);
    }

    /**
     * The callback is stored before either search starts, since both report through mScanCallback.
     * Each call creates a new timer and BLE client without stopping any earlier ones, so call
     * stopScan first when restarting.
     */
    public void startScan(ConfigScanCallback callback, long timeout) {
        mScanCallback = callback;
        if (mBtConfigAp != null) {
            startBleScan(timeout);
        }
        startWifiScan(timeout);
    }

    private void startWifiScan(long timeout) {
        TLogUtils.dTag(TAG, "\u5f00\u542fwifi\u641c\u7d22");
        // CountDownTimer calls onTick right after start and then about every second, so a 10 s
        // timeout gives roughly ten Wi-Fi checks before onFinish.
        mTimer = new CountDownTimer(timeout, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                findMatchSsid();
            }

            @Override
            public void onFinish() {
                notifyTimeout();
            }
        };
        mTimer.start();
    }

    private void startBleScan(long timeout) {
        TLogUtils.dTag(TAG, "\u5f00\u542f\u84dd\u7259\u641c\u7d22");
        mClient = new BleClient(mContext);
        mClient.startScan(new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // 蓝牙设备地址作为后续网络配置的 AP mac
                String btMac = result.getDevice().getAddress();
                TLogUtils.dTag(TAG, "\u84dd\u7259\u641c\u7d22\u7ed3\u679c\uff1a " + btMac);
                // configType 2 marks Bluetooth, and the address is used as the MAC as is, not
                // computed the way it is for soft AP.
                ConfigNetParam param = createParam(mBtConfigAp.getSsid(), btMac, mBtConfigAp, 2);
                mScanCallback.onScanResult(param);
                // Stopping here also cancels the Wi-Fi timer, so its onFinish will not report a
                // timeout afterwards.
                stopScan();
            }

            @Override
            public void onScanFailed(int errorCode) {
                // 10010：扫描超时
                if (errorCode == 10010) {
                    notifyTimeout();
                }
            }
        }, new ScanFilter.Builder().setDeviceName(mBtConfigAp.getSsid()).build(), timeout);
    }

    private void notifyTimeout() {
        if (!reportTimeout) {
            TLogUtils.dTag(TAG, "\u641c\u7d22\u8d85\u65f6");
            mScanCallback.onTimeout();
            reportTimeout = true;
        }
    }

    public void stopScan() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mClient != null) {
            mClient.stopScan();
            mClient = null;
        }
    }

    // wifi 在 onTick 中搜索
    private void findMatchSsid() {
        // getScanResults returns what the system last collected, so the scan requested here may
        // only show up on a later tick.
        mWifiManager.startScan();
        List<android.net.wifi.ScanResult> scanResults = mWifiManager.getScanResults();
        for (android.net.wifi.ScanResult result : scanResults) {
            // Quotes are stripped so the SSID compares directly against the plain config names.
            String ssid = result.SSID.replace("\"", "");
            // The first scan result with any match wins, in scan-result order.
            ConfigNetParam param = findMatchConfigAp(ssid, result.BSSID);
            if (param != null) {
                mScanCallback.onScanResult(param);
                stopScan();
                return;
            }
        }
    }

    /**
     * An exact match over the whole list is tried before any fuzzy match, so an exact entry later
     * in the list beats an earlier fuzzy one.
     */
    private ConfigNetParam findMatchConfigAp(String ssid, String bssid) {
        ConfigAp matchConfig = matchExactly(ssid);
        if (matchConfig == null) {  // 完全匹配不成功，使用模糊匹配
            matchConfig = matchLikely(ssid);
        }
        if (matchConfig != null) {
            TLogUtils.dTag(TAG, "wifi \u5339\u914d\u7ed3\u679c\uff1a" + matchConfig);
            return createParam(ssid, bssid, matchConfig, 1);
        }
        return null;
    }

    // configType: 1 为 soft ap，2 为蓝牙
    private ConfigNetParam createParam(String ssid, String mac, ConfigAp configAp, int configType) {
        ConfigNetParam param = new ConfigNetParam();
        param.setProtocolType(configAp.getProtocolType());
        param.setProtocolParams(configAp.getProtocolParams());
        param.setApSSID(ssid);
        param.setApPwd(configAp.getPwd());
        // Only soft AP derives the MAC from SSID and BSSID through ConfigUtil.computeMac;
        // Bluetooth keeps the address it was given.
        if (configType == 1) {   // soft ap 需要由 ssid 和 bssid 计算 config mac
            mac = ConfigUtil.computeMac(ssid, mac);
        }
        param.setApMac(mac);
        param.setConfigType(configType);
        return param;
    }

    private ConfigAp matchLikely(String ssid) {
        // Example: "aaa_bbb_ccc_760" splits into four parts and matches a config
        // "AAA_bbb_ccc_000", because only the first three parts are compared. An SSID with fewer
        // than three parts never matches.
        String[] src = ssid.split("_");
        for (ConfigAp ca : mConfigApList) {
            String[] tar = ca.getSsid().split("_");
            if (arrayEquals(tar, src, 3)) {
                return ca;
            }
        }
        return null;
    }

    private boolean arrayEquals(String[] src, String[] tar, int fromStart) {
        // Both arrays need at least fromStart parts, and only the first fromStart parts are
        // compared, case-insensitively.
        if (src == null || src.length < fromStart) {
            return false;
        }
        if (tar == null || tar.length < fromStart) {
            return false;
        }
        for (int i = 0; i < fromStart; i++) {
            if (!src[i].equalsIgnoreCase(tar[i])) {
                return false;
            }
        }
        return true;
    }

    private ConfigAp matchExactly(String ssid) {
        // Uses case-sensitive equality and returns the first equal entry in list order.
        for (ConfigAp ca : mConfigApList) {
            if (ca.getSsid().equals(ssid)) {
                return ca;
            }
        }
        return null;
    }
}
