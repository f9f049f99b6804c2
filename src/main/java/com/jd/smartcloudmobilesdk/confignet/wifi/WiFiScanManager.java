/*
 * Exposes one shared WifiScanner through a lazily created singleton and offers a blocking one-shot
 * device scan and a repeating scan on a Timer. Both scan paths call prepare with the product uuid
 * and build a cache key from the uuid and the scanner's options before scanning. The timer and the
 * stopped flag live on the scanner, so startScan and stopScan coordinate through them.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;
import java.util.Timer;

/**
 * wifi扫描管理类
 */
public class WiFiScanManager {
    /**
     * 单例持有
     */
    private static final class InstanceHolder {
        /**
         * Created on the first call to getInstance, because the JVM initializes the holder class
         * only then and only once.
         */
        private static final WiFiScanManager instance = new WiFiScanManager();
    }

    private WifiScanner scanner;

    private WiFiScanManager() {
        scanner = new WifiScanner();
    }

    /**
     * 单例
     *
     * @return 单例的WiFiScanManager
     */
    public static WiFiScanManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 阻塞式扫描
     *
     * @param uuid 产品uuid
     * @return 扫描到的设备列表或null
     */
    public List<WiFiScanDevice> scanDevice(String uuid) {
        if (scanner != null) {
            scanner.prepare(uuid);
            String cacheKey = WifiScanner.buildCacheKey(uuid, scanner.options);
            return scanner.scanDevices(cacheKey,
                    scanner.options);
        }

        return null;
    }

    /**
     * 非阻塞式连续扫描，每3秒一次，结果通过callback回调
     *
     * @param uuid     产品uuid
     * @param callback 结果回调
     */
    public void startScan(String uuid, WiFiScanCallback callback) {
        if (scanner != null) {
            scanner.prepare(uuid);
            if (scanner.timer == null) {
                scanner.timer = new Timer();
            }
            scanner.stopped = false;
            String cacheKey = WifiScanner.buildCacheKey(uuid, scanner.options);
            // Each call schedules another task that runs immediately and then every 3000 ms, so
            // repeated calls without stopScan add tasks to the same timer.
            scanner.timer.schedule(scanner.new ScanDeviceTask(cacheKey,
                            callback),
                    0, 3000);
        }
    }

    /**
     * 停止持续的扫描
     */
    public void stopScan() {
        if (scanner != null) {
            scanner.stopped = true;
            if (scanner.timer != null) {
                // A cancelled Timer cannot schedule again, so it is dropped and the next startScan
                // creates a new one.
                scanner.timer.cancel();
                scanner.timer = null;
            }
        }
    }
}
