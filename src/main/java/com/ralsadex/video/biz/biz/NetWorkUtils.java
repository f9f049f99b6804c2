/*
 * Answers connectivity questions through Android system services: whether the active network is
 * connected, whether Wi-Fi is on or connected, and the current SSID. getInstance returns one
 * lazily created object whose fields cache the last WifiManager, ConnectivityManager and WifiInfo.
 * getSSID relies on getWifiState having just set mWifiManager. isNetworkAvailable is static and
 * needs no instance.
 */
package com.ralsadex.video.biz.biz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

@SuppressLint("MissingPermission")
public class NetWorkUtils {

    private WifiInfo mWifiInfo;
    private WifiManager mWifiManager;
    private ConnectivityManager connectivityManager;

    private NetWorkUtils() {
    }

    public static NetWorkUtils getInstance() {
        return SingletonLoader.INSTANCE;
    }

    /**
     * Returns true only when an active network exists, reports connected and is in state
     * CONNECTED; a missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null) {
                if (ni.isConnected()) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // wifi 是否连接网络
    public boolean isWifiConnected(Context context) {
        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (networkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    //wifi是否打开
    public boolean getWifiState(Context context) {
        //获取wifi管理器
        mWifiManager = (WifiManager) context
                .getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            //wifi是否打开
            return mWifiManager.isWifiEnabled();
        }
        return false;
    }

    // 获取当前连接的 ssid
    public String getSSID(Context context) {
        if (getWifiState(context)) {
            if (isWifiConnected(context)) {
                if (mWifiManager != null) {
                    mWifiInfo = mWifiManager.getConnectionInfo();
                }
                // WifiInfo.getSSID usually wraps the name in double quotes. Callers get the text
                // "NULL" here when no WifiInfo is available, but null when Wi-Fi is off or not
                // connected.
                return mWifiInfo == null ? "NULL" : mWifiInfo.getSSID();
            }
        }
        return null;
    }

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first touches SingletonLoader,
     * and class initialization runs once even across threads.
     */
    private static class SingletonLoader {
        private static final NetWorkUtils INSTANCE = new NetWorkUtils();
    }
}
