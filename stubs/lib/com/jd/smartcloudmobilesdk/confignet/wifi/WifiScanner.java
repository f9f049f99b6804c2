// Stand-in for the JD smart-cloud SDK's Wi-Fi scanner, written from WiFiScanManager's calls: it looks
// in the phone's Wi-Fi scan results for device APs named "JYAP" + 8 bytes + the 6-byte product UUID,
// once or periodically as a TimerTask. The cache key only names a scan; nothing is cached.
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

final class WifiScanner {
    private static final String AP_PREFIX = "JYAP";

    /** The product UUID the scan looks for. */
    String options;
    Timer timer;
    volatile boolean stopped;

    void prepare(String uuid) {
        options = uuid == null ? "" : uuid;
    }

    static String buildCacheKey(String uuid, String options) {
        return AP_PREFIX + ':' + uuid + ':' + options;
    }

    List<WiFiScanDevice> scanDevices(String cacheKey, String options) {
        List<WiFiScanDevice> found = new ArrayList<>();
        Context context = JDSmartSDK.getInstance().getContext();
        if (context != null) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                wifiManager.startScan();
                List<ScanResult> results = wifiManager.getScanResults();
                if (results != null) {
                    for (ScanResult result : results) {
                        if (matches(result.SSID, options)) {
                            found.add(new WiFiScanDevice(result.SSID, result.BSSID));
                        }
                    }
                }
            }
        }
        return found;
    }

    private static boolean matches(String ssid, String uuid) {
        if (ssid == null || !ssid.startsWith(AP_PREFIX)) {
            return false;
        }
        String rest = ssid.substring(AP_PREFIX.length());
        return rest.length() >= 14 && rest.substring(8, 14).equals(uuid);
    }

    final class ScanDeviceTask extends TimerTask {
        private final String cacheKey;
        private final WiFiScanCallback callback;

        ScanDeviceTask(String cacheKey, WiFiScanCallback callback) {
            this.cacheKey = cacheKey;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (stopped) {
                cancel();
                return;
            }
            List<WiFiScanDevice> devices = scanDevices(cacheKey, options);
            if (!stopped && callback != null) {
                callback.onScanResult(devices);
            }
        }
    }
}
