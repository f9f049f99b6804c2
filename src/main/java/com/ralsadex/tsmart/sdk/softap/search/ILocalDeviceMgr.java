/*
 * Contract for local device discovery: start it with a context and listener, stop it, and read
 * found devices.
 */
package com.ralsadex.tsmart.sdk.softap.search;

import android.content.Context;

import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;

import java.util.List;

public interface ILocalDeviceMgr {
    void startDiscovery(Context context, IDiscoveryListener discoveryListener);

    void stopDiscovery();

    List<DeviceInfo> getLanDevices();
}
