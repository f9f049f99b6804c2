package com.ralsadex.tsmart.sdk.softap.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi steps of device configuration: joining the device's hotspot and the router, forgetting the
 * hotspot afterwards, and reading the current state.
 */
public class WifiSupport {

    private static final String TAG = "WifiSupport";

    private WifiSupport() {
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String quoted(String text) {
        return "\"" + text + "\"";
    }

    /**
     * Forgets every saved network named ssid, so the next connect uses fresh credentials.
     */
    public static void clearSSID(Context context, String ssid) {
        WifiManager manager = wifiManager(context);
        if (manager == null || TextUtils.isEmpty(ssid)) {
            return;
        }
        List<WifiConfiguration> configs;
        try {
            configs = manager.getConfiguredNetworks();
        } catch (SecurityException e) {
            TLogUtils.wTag(TAG, "clearSSID: " + e.getMessage());
            return;
        }
        if (configs == null) {
            return;
        }
        for (WifiConfiguration config : configs) {
            if (quoted(ssid).equals(config.SSID) || ssid.equals(config.SSID)) {
                manager.removeNetwork(config.networkId);
            }
        }
        manager.saveConfiguration();
    }

    /**
     * Adds ssid (WPA/WPA2 with pwd, open when pwd is empty) and switches to it. Returns whether
     * the switch was started; the connection itself comes later.
     */
    public static boolean connectWifi(Context context, String ssid, String pwd) {
        WifiManager manager = wifiManager(context);
        if (manager == null || TextUtils.isEmpty(ssid)) {
            return false;
        }
        if (!manager.isWifiEnabled()) {
            manager.setWifiEnabled(true);
        }
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(ssid);
        if (TextUtils.isEmpty(pwd)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = quoted(pwd);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        int netId = manager.addNetwork(config);
        TLogUtils.dTag(TAG, "connectWifi " + ssid + " netId=" + netId);
        if (netId == -1) {
            return false;
        }
        boolean enabled = manager.enableNetwork(netId, true);
        manager.reconnect();
        return enabled;
    }

    /**
     * The current Wi-Fi connection; its SSID is quoted, or "&lt;unknown ssid&gt;" when not connected.
     */
    public static WifiInfo getConnectedWifiInfo(Context context) {
        WifiManager manager = wifiManager(context);
        return manager == null ? null : manager.getConnectionInfo();
    }

    public static boolean isWifiEnable(Context context) {
        WifiManager manager = wifiManager(context);
        return manager != null && manager.isWifiEnabled();
    }

    /**
     * Results of the last Wi-Fi scan; empty without the location permission.
     */
    public static List<ScanResult> getWifiScanResult(Context context) {
        WifiManager manager = wifiManager(context);
        if (manager == null) {
            return new ArrayList<>();
        }
        try {
            List<ScanResult> results = manager.getScanResults();
            return results != null ? results : new ArrayList<ScanResult>();
        } catch (SecurityException e) {
            TLogUtils.wTag(TAG, "getWifiScanResult: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
