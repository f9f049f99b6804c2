package com.ralsadex.tsmart.sdk.softap.search;

import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;

import java.util.List;

/**
 * 发现设备监听
 */
public interface IDiscoveryListener {
    /**
     * 发现未联网设备
     *
     * @param deviceList:未配网设备
     */
    void onUnConnectedDeviceFound(List<DeviceInfo> deviceList);

    /**
     * @param deviceInfo:已联网设备(同一局域网设备)
     */
    void onConnectDeviceFound(DeviceInfo deviceInfo);

}
