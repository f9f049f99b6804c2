/*
 * Searches the local network over UDP for the provisioned device and records its id in MiddleWare,
 * failing the configuration if none matches within 90 s. When MiddleWare holds a device MAC, a
 * device matches by MAC, ignoring case. Otherwise it matches when its category occurs inside the
 * device AP SSID.
 */
package com.ralsadex.tsmart.sdk.softap.action;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.api.ConfigException;
import com.ralsadex.tsmart.sdk.softap.api.ConfigRequest;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;
import com.ralsadex.tsmart.sdk.softap.bean.MiddleWare;
import com.ralsadex.tsmart.sdk.softap.udp.UdpDeviceSearcher;

import java.util.List;

public class FindDeviceAction extends BaseAction {

    private UdpDeviceSearcher mSearcher;
    private String devSsid;
    private String devMac;
    private String deviceId;
    private boolean find = false;

    public FindDeviceAction() {
        super("发现设备", ConfigState.FIND_DEVICE);
    }

    @Override
    public void onAttach(ConfigRequest request, MiddleWare ware) {
        super.onAttach(request, ware);
        // The BLE action stores the parsed device MAC in MiddleWare.devMac; when it is empty,
        // matching falls back to the category check.
        devMac = ware.devMac;
        devSsid = request.apSSID;
    }

    @Override
    public void dispose() {
        super.dispose();
        mSearcher.stop();
    }

    @Override
    protected void doAction() throws Exception {
        mSearcher = UdpDeviceSearcher.createForWifiSearch(devMac);
        mSearcher.searchDevices(new UdpDeviceSearcher.SearchCallback() {
            @Override
            public void onSearchFinished(List<DeviceInfo> devices) {
                // Each matching entry calls onDeviceFind, which overwrites deviceId.
                for (DeviceInfo info : devices) {
                    String tid = info.getTid();
                    // This local devMac shadows the field, which is why the field is reached
                    // through FindDeviceAction.this.
                    String devMac = info.getDevMac();
                    String category = info.getCategory();
                    if (TextUtils.isEmpty(FindDeviceAction.this.devMac)) {
                        // Example: apSSID "AC-1234" with category "AC" matches. An empty category
                        // is rejected because every string contains it.
                        if (!TextUtils.isEmpty(category) && devSsid.contains(category)) {
                            onDeviceFind(tid);
                        }
                    } else if (devMac.equalsIgnoreCase(FindDeviceAction.this.devMac)) {
                        onDeviceFind(tid);
                    }
                }
            }
        });
        waitActionEnd();
    }

    private void onDeviceFind(String deviceId) {
        this.deviceId = deviceId;
        find = true;
        notifyActionEnd();
    }

    @Override
    protected void onActionEnd() throws ConfigException {
        super.onActionEnd();
        if (find) {
            mMiddleWare.deviceId = deviceId;
            TLogUtils.iTag("wj", "find device,id: " + deviceId);
        } else {
            // No match ends the flow with an error rather than setting skip.
            throw ConfigException.error("未搜素到设备");
        }
    }

    @Override
    public long timeout() {
        return 90 * 1000;
    }
}
