/*
 * Drives local discovery of smart devices and turns the results into one list, posted on EventBus
 * as UpdateSoftApEvent. LocalDeviceMgr reports already-configured devices one at a time and
 * unconfigured ones as a whole list. Both kinds are converted to SoftApDevice and stored on the
 * handler's thread. Display data is fetched by HTTP in the background and cached: show info by
 * product key, or by category and company, for configured devices, and auto-config info by SSID
 * for unconfigured ones. A repeating handler task, first after 2 s and then every 3 s, copies the
 * cached info onto the devices, drops unnamed ones, flags duplicate names and posts the list.
 */
package com.ralsadex.tsmart.confignet.presenter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.confignet.bean.AutoConfigInfo;
import com.ralsadex.tsmart.confignet.bean.ConfigShowBean;
import com.ralsadex.tsmart.confignet.bean.SoftApDevice;
import com.ralsadex.tsmart.confignet.bean.UpdateSoftApEvent;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;
import com.ralsadex.tsmart.sdk.softap.search.IDiscoveryListener;
import com.ralsadex.tsmart.sdk.softap.search.LocalDeviceMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryPresenterImpl implements IDiscoveryPresenter, IDiscoveryListener {

    private static final String TAG = "dev-search";
    /**
     * Configured devices found this session, kept in insertion order; the set's equality decides
     * what counts as a duplicate.
     */
    private final Set<SoftApDevice> mConnectDevices = new LinkedHashSet<>();
    /**
     * Auto-config info keyed by soft AP SSID; filled by loadNetworkInfo and kept across
     * stopDiscovery.
     */
    private final Map<String, AutoConfigInfo> mAutoConfigCache = new HashMap<>();
    /**
     * Show info returned by the server for configured devices; also kept across stopDiscovery.
     */
    private final Set<ConfigShowBean> mShowBeanSet = new HashSet<>();
    /**
     * Replaced wholesale on each unconfigured-device report, and null until the first one arrives.
     */
    private List<SoftApDevice> mUnConnectedDevices;
    /**
     * Bound to the looper of the thread that creates the presenter, which is where the device
     * collections are changed and the refresh runs.
     */
    private final Handler mHandler = new Handler();
    private final Runnable mRefreshTask = new Runnable() {
        @Override
        public void run() {
            refreshUi();
            // The task reposts itself, so the refresh keeps running until stopDiscovery removes
            // it.
            mHandler.postDelayed(this, 3000);
        }
    };

    @Override
    public void startDiscovery(Context context) {
        LocalDeviceMgr.get().startDiscovery(context, this);
        mHandler.postDelayed(mRefreshTask, 2000);
    }

    @Override
    public void stopDiscovery() {
        // Clears only the found devices; cached server info stays for the next discovery.
        mConnectDevices.clear();
        if (mUnConnectedDevices != null) {
            mUnConnectedDevices.clear();
        }
        LocalDeviceMgr.get().stopDiscovery();
        mHandler.removeCallbacks(mRefreshTask);
    }

    // 搜索到已添加设备
    @Override
    public void onConnectDeviceFound(final DeviceInfo deviceInfo) {
        TLogUtils.dTag(TAG, ">>> find configured device: " + deviceInfo);
        String tid = deviceInfo.getTid();
        // Devices already in the local device database are skipped and never shown.
        if (hasThisDevice(tid)) return;
        final SoftApDevice device = new SoftApDevice();
        device.device_name = deviceInfo.getDevName();
        device.mac = deviceInfo.getDevMac();
        device.produckey = deviceInfo.getProductKey();
        device.type = 1;
        device.tid = tid;
        device.catagory = deviceInfo.getCategory();
        device.company = deviceInfo.getCompany();

        // The set is changed on the handler thread, the same thread that reads it during refresh.
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // add returns false for a device already held, so show info is requested
                        // once per distinct device.
                        if (mConnectDevices.add(device)) {
                            loadConfigInfo(deviceInfo.getProductKey(), deviceInfo.getCategory(), deviceInfo.getCompany());
                        }
                    }
                });
    }

    private boolean hasThisDevice(String tid) {
        // Checked against each stored device id, a linear scan on every callback.
        List<Device> devices = DeviceDB.getAllDevice();
        for (Device dev : devices) {
            if (tid.equals(dev.getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    private void injectShowInfoForConDev() {
        for (SoftApDevice device : mConnectDevices) {
            String productKey = device.produckey;
            String company = device.company;
            String category = device.catagory;

            // A product key, when present, is the only match criterion; otherwise category and
            // company must both be equal. If several beans match, the last one in the set's
            // iteration order sets the name and icon.
            for (ConfigShowBean showBean : mShowBeanSet) {
                if (!TextUtils.isEmpty(productKey)) {
                    if (TextUtils.equals(productKey, showBean.getProductKey())) {
                        device.device_name = showBean.getDeviceName();
                        device.headUrl = showBean.getHeadUrl();
                    }
                } else {
                    if (TextUtils.equals(category, showBean.getCategory())
                            && TextUtils.equals(company, showBean.getCompany())) {
                        device.device_name = showBean.getDeviceName();
                        device.headUrl = showBean.getHeadUrl();
                    }
                }
            }
        }
    }


    private void refreshUi() {
        postResult2Ui();
    }


    private void notifyUpdate() {
        // Unconfigured devices come first, then configured ones in the order they were found.
        ArrayList<SoftApDevice> total = new ArrayList<>();
        filterNamedDevices(total, mUnConnectedDevices);
        filterNamedDevices(total, mConnectDevices);
        addSameProductFlag(total);
        EventBus.getDefault().post(new UpdateSoftApEvent(total));
    }

    // 仅留下有device_name 的设备
    private void filterNamedDevices(ArrayList<SoftApDevice> total, Collection<SoftApDevice> devices) {
        // A null list, as before the first unconfigured report, adds nothing.
        if (devices == null) return;
        for (SoftApDevice device : devices) {
            // Unconfigured devices stay hidden until their auto-config info arrives and a refresh
            // gives them a name.
            if (!TextUtils.isEmpty(device.device_name)) {
                total.add(device);
            }
        }
    }

    /**
     * 将同名设备加上一个标识
     * 规则：只要有两个及以上同名的设备，就作处理
     */
    private void addSameProductFlag(List<SoftApDevice> devices) {
        // Groups devices by name. For example, three devices named "Air Conditioner" and one named
        // "Fan" give groups of 3 and 1, and only the three get hasSampleCatagory set.
        Map<String, List<SoftApDevice>> twoMap = new HashMap<>();
        for (SoftApDevice device : devices) {
            List<SoftApDevice> sameNameList = twoMap.get(device.device_name);
            if (sameNameList == null) {
                sameNameList = new ArrayList<>();
                twoMap.put(device.device_name, sameNameList);
            }
            sameNameList.add(device);
        }
        for (List<SoftApDevice> sameNameList : twoMap.values()) {
            if (sameNameList.size() > 1) {
                for (SoftApDevice device : sameNameList) {
                    device.hasSampleCatagory = true;
                }
            }
        }
    }

    // 搜索到未添加设备
    @Override
    public void onUnConnectedDeviceFound(List<DeviceInfo> unSearchDevices) {
        logSearchResult(unSearchDevices);
        TLogUtils.dTag(TAG, "\u641c\u7d22\u5230\u672a\u5165\u7f51\u8bbe\u5907: " + unSearchDevices.size());
        final List<SoftApDevice> total = new ArrayList<>();
        Set<String> ssidSet = new HashSet<>();
        for (DeviceInfo devInfo : unSearchDevices) {
            SoftApDevice softApDevice = new SoftApDevice();
            int configType = devInfo.getConfigType();
            softApDevice.softap_ssid = devInfo.getSsid();
            // Config type 1 is soft AP and becomes type 0. Any other type, counted as BLE in the
            // log, becomes type 2 with the reported MAC.
            if (configType == 1) {
                softApDevice.type = 0;
                softApDevice.computeDeviceName();
                // The reported MAC is used only when computeDeviceName leaves mac empty.
                if (TextUtils.isEmpty(softApDevice.mac)) {
                    softApDevice.mac = devInfo.getDevMac();
                }
            } else {
                softApDevice.type = 2;
                softApDevice.mac = devInfo.getDevMac();
            }
            // Duplicate SSIDs collapse here, so each is requested at most once per report.
            ssidSet.add(devInfo.getSsid());
            total.add(softApDevice);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Swapped in on the handler thread, so a refresh never iterates a list while it is
                // being replaced.
                mUnConnectedDevices = total;
            }
        });
        loadNetworkInfo(ssidSet);
    }

    private void logSearchResult(List<DeviceInfo> allSearchDevices) {
        int ble = 0;
        for (DeviceInfo devInfo : allSearchDevices) {
            int configType = devInfo.getConfigType();
            if (configType == 2) {
                ble++;
            }
        }
        // Every device not of config type 2 is counted as Wi-Fi; for example, 5 devices with 2 BLE
        // log counts of 3 and 2.
        TLogUtils.dTag(TAG, ">>> find unConfigured device [" + "wifi dev count " + (allSearchDevices.size() - ble) + "," + "ble dev count " + ble + "]");
    }

    private void loadConfigInfo(String productKey, String category, String company) {
        // An empty product key, or an incomplete category and company pair, is sent as an empty
        // list rather than a blank value.
        List<String> productKeys = !TextUtils.isEmpty(productKey)
                ? Collections.singletonList(productKey) : new ArrayList<String>();
        List<Pair<String, String>> catagoryList = !TextUtils.isEmpty(category) && !TextUtils.isEmpty(company)
                ? Collections.singletonList(Pair.create(category, company)) : new ArrayList<Pair<String, String>>();
        TclSmartManager.getConfigNetManager().getDevice(productKeys, catagoryList, new IHttpBaseResponse<List<ConfigShowBean>>() {
            @Override
            public void onSuccess(List<ConfigShowBean> configShowBeans) {
                TLogUtils.dTag(TAG, "onSuccess: " + configShowBeans);
                if (configShowBeans != null) {
                    // Results only enter the cache; the next refresh applies them to the devices.
                    mShowBeanSet.addAll(configShowBeans);
                }
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                TLogUtils.dTag(TAG, "onFail: " + msg);
            }
        });
    }

    private void loadNetworkInfo(Set<String> ssidSet) {
        List<String> needLoadSsids = new ArrayList<>();
        for (String ssid : ssidSet) {
            // Only SSIDs not yet cached are requested. If a request fails, or the server omits an
            // SSID, it stays uncached and is requested again on the next report.
            if (!mAutoConfigCache.containsKey(ssid)) {
                needLoadSsids.add(ssid);
            }
        }
        // With nothing new to fetch, the request is skipped entirely.
        if (needLoadSsids.isEmpty()) {
            return;
        }
        TclSmartManager.getIotManager().getNetworkInfo(needLoadSsids, new IHttpBaseResponse<List<AutoConfigInfo>>() {
            @Override
            public void onSuccess(List<AutoConfigInfo> response) {
                TLogUtils.dTag(TAG, "loadNetworkInfo success: " + response);
                if (response == null || response.isEmpty()) {
                    return;
                }
                for (AutoConfigInfo ai : response) {
                    // Entries without an SSID cannot be keyed and are dropped.
                    if (ai != null && !TextUtils.isEmpty(ai.getSsid())) {
                        mAutoConfigCache.put(ai.getSsid(), ai);
                    }
                }

            }

            @Override
            public void onFail(String msg, int code) {
                TLogUtils.dTag(TAG, "loadNetworkInfo fail: " + msg);
            }
        });
    }

    private void postResult2Ui() {
        // Both injections run before notifyUpdate, because its name filter depends on the names
        // they set.
        injectShowInfoForUnConDev();
        injectShowInfoForConDev();
        // 通知ui 刷新
        notifyUpdate();
    }

    // 按 softap ssid 填充未入网设备的配网信息和名称
    private void injectShowInfoForUnConDev() {
        if (mUnConnectedDevices == null) {
            return;
        }
        for (SoftApDevice device : mUnConnectedDevices) {
            // Devices whose SSID has no cached info keep their current name.
            AutoConfigInfo configInfo = mAutoConfigCache.get(device.softap_ssid);
            if (configInfo != null) {
                device.setAutoConfigInfo(configInfo);
                device.device_name = configInfo.getProductName();
            }
        }
    }
}
