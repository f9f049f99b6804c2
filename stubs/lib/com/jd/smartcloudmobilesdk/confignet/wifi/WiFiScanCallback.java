// Stand-in for the JD smart-cloud SDK's scan callback, written from WiFiScanManager.startScan: it hears
// the devices of each periodic scan.
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;

public interface WiFiScanCallback {
    void onScanResult(List<WiFiScanDevice> devices);
}
