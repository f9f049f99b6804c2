/*
 * Screen callbacks for showing the current network and scanned list, and moving on.
 */
package com.ralsadex.tsmart.confignet.presenter;

import com.ralsadex.tsmart.common.bean.WifiBean;

import java.util.List;

public interface IWifiView {
    void showCurWifi(WifiBean wifiBean);

    void showSsid(List<WifiBean> wifiList);

    void jumpActivity();

    void jumpBleActivity();
}
