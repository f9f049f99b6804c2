/*
 * Runs soft-AP Wi-Fi provisioning: start registers a receiver for connectivity and scan broadcasts
 * and, unless the target SSID is itself a device AP, begins scanning for one. When a scan shows an
 * SSID that isJdApSsid accepts, the receiver replaces any matching saved profile with an open one
 * and joins it. Once connectivity reports that AP, WifiConfigSender.startSession begins with this
 * task as callback. sendConfig sends the rule to the current DHCP gateway, and onSoftApResult
 * re-enables the saved home profile. Connectivity reporting the home SSID then marks the config as
 * sent, while the boolean fields keep these steps in order and silence everything after stop.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.util.Iterator;
import java.util.List;

/**
 * WIFI配网Task
 */
public final class WifiConnectTask extends BaseConfigTask implements WifiConfigSender.ConfigCallback {
    /**
     * Set when a device AP is chosen; connectivity events are ignored until then, and it is
     * cleared once the home network is reached.
     */
    boolean connectingToAp = false;//标志当前是否正在连接ap
    boolean scanningForAp = false;//标志当前是否在扫描ap
    private boolean receiverRegistered = false;//是否注册了receiver
    boolean stopped = false;//标志是否已经stop
    String apSsid;//当前连接的ap的ssid
    private Context context;
    WifiManager wifiManager;
    JDSmartConfig config;
    private WifiStateReceiver receiver;
    /**
     * Lets startSession run only once per AP connection; retryScan clears it.
     */
    boolean apConnected = false;//标志当前是否已经连接ap
    /**
     * Scans requested so far. retryScan starts a scan only while this stays below 11, and finding
     * an AP resets it to 0.
     */
    int scanCount = 0;//标志扫描次数

    /**
     * Uses the SDK's stored context; wifiManager is null when that context is null.
     */
    public WifiConnectTask() {
        context = JDSmartSDK.getInstance().getContext();
        wifiManager = getWifiManager(context);
        config = JDSmartConfig.getInstance();
    }

    /**
     * 搜索目标SSID的配置项
     */
    private static WifiConfiguration findConfiguration(Context context, String ssid) {
        // Saved configurations store SSIDs wrapped in double quotes, so the target is wrapped the
        // same way; for example, MyHome matches the entry "MyHome" with quotes. Returns null when
        // nothing matches.
        WifiConfiguration config;
        List<WifiConfiguration> list = getWifiManager(context).getConfiguredNetworks();
        for (Iterator it$ = list.iterator(); it$.hasNext(); ) {
            config = (WifiConfiguration) it$.next();
            if (config.SSID.equals("\"" + ssid + "\"")) {
                return config;
            }
        }
        return null;
    }

    /**
     * 获取Wifi连接管理
     *
     * @param context 当前上下文
     * @return WifiManager 返回一个Wifi连接manager，context为null时返回null
     */
    private static WifiManager getWifiManager(Context context) {
        if (null == context) return null;
        return (WifiManager) context.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
    }

    @Override
    protected final void start() {
        super.start();
        stopped = false;

        // Registration and the first scan happen only on the first start of this task; later
        // starts only clear stopped.
        if (receiverRegistered) {
            return;
        }
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("android.net.conn.STATE_CHANGE");
        filter.addAction("android.net.conn.WIFI_STATE_CHANGED");
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (receiver == null) {
            receiver = new WifiStateReceiver();
        }

        if (context != null) {
            context.registerReceiver(receiver, filter);
        }

        //目标SSID不是设备AP时，开始扫描设备AP
        if (!isJdApSsid(configInfo.getWifiSSID())) {
            // Opens the scan-results branch of the receiver.
            scanningForAp = true;
            retryScan();
        }
    }

    @Override
    public final void onSoftApResult(boolean success) {
        if (stopped) {
            return;
        }
        new StringBuilder("SoftAp配网").append(success ? "成功" : "失败");
        // Whatever the result, the home SSID's saved profile is enabled with disableOthers true,
        // so the phone leaves the device AP and can rejoin the home network.
        WifiConfiguration wc = findConfiguration(context, configInfo.getWifiSSID());
        if (wc != null && wifiManager != null)
            wifiManager.enableNetwork(wc.networkId, true);
    }

    @Override
    public final void sendConfig(byte[] rule) {
        if ((!stopped) && (null != wifiManager)) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            // DhcpInfo.gateway holds the IPv4 address with the first octet in the lowest byte, so
            // the octets are read from low to high. For example, 0x0101A8C0 gives 192.168.1.1.
            long hostAddress = dhcpInfo.gateway;
            String ipStr = new StringBuffer().append(String.valueOf((int) (hostAddress & 255))).append('.').append(String.valueOf((int) (hostAddress >> 8 & 255))).append('.').append(String.valueOf((int) (hostAddress >> 16 & 255))).append('.').append(String.valueOf((int) (hostAddress >> 24 & 255)))
                    .toString();
            // The home SSID and password go out together with the rule, and this task is passed as
            // the callback.
            WifiConfigSender.send(this, rule, ipStr, new String[]{configInfo.getWifiSSID(), configInfo.getWifiPwd()}, config);
        }
    }

    final boolean isJdApSsid(String ssid) {
        boolean flag = false;
        // Accepts the JYAP prefix followed by 8 bytes and then 6 bytes whose UTF-8 text equals the
        // product UUID; any bytes after those 14 are ignored. A shorter SSID makes arraycopy
        // throw, which is caught and yields false.
        if (ssid != null && ssid.startsWith("JYAP")) {
            try {
                byte[] bytes = ssid.substring(4, ssid.length()).getBytes();
                byte[] buffer = new byte[8];
                System.arraycopy(bytes, 0, buffer, 0, 8);
                byte[] uuid = new byte[6];
                System.arraycopy(bytes, 8, uuid, 0, 6);
                String dstUuid = new String(uuid, "UTF-8");
                flag = dstUuid.equals(configInfo.getProductUUID());
            } catch (Exception e) {
            }
        }
        return flag;
    }


    @Override
    protected final void stop() {
        super.stop();
        stopped = true;
        // The receiver is unregistered only when present and then nulled, so a second stop does
        // not unregister again.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        WiFiScanManager.getInstance().stopScan();
    }

    private final class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (null != info) {
                    // Connectivity changes matter only after an AP has been chosen and before
                    // stop.
                    if (!connectingToAp) {
                        return;
                    }
                    if (stopped) {/*如果task已经停止，无需处理*/
                        return;
                    }
                    // getExtraInfo reports the Wi-Fi SSID in quotes, so both names are wrapped
                    // before comparing.
                    if (('\"' + apSsid + '\"').equals(info.getExtraInfo())) {
                        new StringBuilder("成功连接到AP：").append(apSsid);
                        if (!apConnected) {
                            WifiConfigSender.startSession(WifiConnectTask.this, config);
                            apConnected = true;
                        }
                    } else if (('\"' + configInfo.getWifiSSID() + '\"').equals(info.getExtraInfo())) {
                        // Reaching the home network ends the AP step and reports the config as
                        // sent.
                        connectingToAp = false;
                        new StringBuilder("成功连接到家庭网络：").append(configInfo.getWifiSSID());
                        onConfigSent();
                    }
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                // Scan results are handled only while searching and before an AP has been chosen.
                if (!TextUtils.isEmpty(apSsid)) {
                    return;
                }
                if (!scanningForAp) {
                    return;
                }
                if (stopped) {
                    return;
                }

                boolean apFound = false;
                List<ScanResult> scanResultList = wifiManager.getScanResults();
                ScanResult sresult;
                for (Iterator it$ = scanResultList.iterator(); it$.hasNext(); ) {
                    sresult = (ScanResult) (it$).next();
                    // The first matching SSID in the result list is chosen.
                    if (isJdApSsid(sresult.SSID)) {
                        apSsid = sresult.SSID;
                        apFound = true;
                        break;
                    }
                }
                if (apFound) {
                    scanCount = 0;
                    connectingToAp = true;
                    scanningForAp = false;

                    new StringBuilder("找到目标AP ").append(apSsid);
                    WifiManager wifiManager = getWifiManager(context);
                    List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();

                    if (configs != null) {
                        for (WifiConfiguration config2 : configs) {
                            // The first saved profile whose SSID contains the AP name is removed
                            // before the open profile below is added.
                            if (config2 != null && config2.SSID.contains(apSsid)) {
                                new StringBuilder("removeWifiConfig：").append(config2.SSID);
                                wifiManager.removeNetwork(config2.networkId);
                                break;
                            }
                        }

                        wifiManager.saveConfiguration();
                    }

                    WifiConfiguration config2 = new WifiConfiguration();
                    config2.SSID = "\"" + apSsid + "\"";
                    // The device AP is joined as an open network with no key management.
                    config2.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    WifiManager wifiManager2 = getWifiManager(context);
                    wifiManager2.addNetwork(config2);
                    List<WifiConfiguration> configuredNetworks = wifiManager2.getConfiguredNetworks();
                    // The id returned by addNetwork is not used; the profile is found again by its
                    // quoted SSID and enabled with disableOthers true, between disconnect and
                    // reconnect.
                    for (WifiConfiguration conf : configuredNetworks) {
                        if (conf.SSID != null && conf.SSID.equals(
                                "\"" + apSsid + "\"")) {
                            wifiManager2.disconnect();
                            boolean enable = wifiManager2.enableNetwork(conf.networkId, true);
                            new StringBuilder("networkId ").append(conf.networkId).append("enableNetwork ").append(enable);
                            wifiManager2.reconnect();
                            break;
                        }
                    }
                    return;
                }

                // No device AP in these results, so another scan is requested, up to the limit in
                // retryScan.
                retryScan();
            }
        }
    }

    /**
     * 尝试scan
     */
    final void retryScan() {
        // Each call counts one attempt, and scans start only for attempts 1 through 10, so at most
        // 10 scans run between resets of scanCount.
        apConnected = false;
        scanCount++;
        if (scanCount < 11) {
            if (wifiManager != null) wifiManager.startScan();
        }
    }
}
