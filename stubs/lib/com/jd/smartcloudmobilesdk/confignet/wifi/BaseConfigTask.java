// Stand-in for the JD smart-cloud SDK's base of Wi-Fi config tasks, written from the calls of the
// vendored WifiConnectTask and JsonConfigTask: it holds the network to configure (configInfo), keeps
// whether the task runs, and logs the outcome the tasks report (sent, or an error JSON).
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.util.Log;

public abstract class BaseConfigTask {
    private static final String TAG = "JDConfigTask";

    protected ConfigInfo configInfo;
    private volatile boolean running;

    protected void start() {
        running = true;
    }

    protected void stop() {
        running = false;
    }

    protected void onConfigSent() {
        if (running) {
            Log.i(TAG, "config sent for " + configInfo.getWifiSSID());
        }
    }

    protected void reportError(String errorJson) {
        Log.w(TAG, errorJson);
    }

    /**
     * The home network and the device it is given to.
     */
    public static class ConfigInfo {
        private String wifiSSID;
        private String wifiPwd;
        private String productUUID;
        private int configType;
        private String deviceMac;

        public String getWifiSSID() {
            return wifiSSID;
        }

        public String getWifiPwd() {
            return wifiPwd;
        }

        public String getProductUUID() {
            return productUUID;
        }

        public int getConfigType() {
            return configType;
        }

        public String getDeviceMac() {
            return deviceMac;
        }
    }
}
