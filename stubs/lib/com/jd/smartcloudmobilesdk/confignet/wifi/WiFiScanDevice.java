// Stand-in for the JD smart-cloud SDK's scanned-device record, written for WifiScanner: a device AP
// seen in a Wi-Fi scan, by its SSID and BSSID.
package com.jd.smartcloudmobilesdk.confignet.wifi;

public class WiFiScanDevice {
    public final String ssid;
    public final String bssid;

    public WiFiScanDevice(String ssid, String bssid) {
        this.ssid = ssid;
        this.bssid = bssid;
    }
}
