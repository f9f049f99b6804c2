/*
 * Contract for a presenter that reads, scans and saves Wi-Fi networks for a view.
 */
package com.ralsadex.tsmart.confignet.presenter;

import com.ralsadex.tsmart.common.bean.WifiBean;

public interface IWifiPresenter {
    void getCurWifi();

    void onStop();

    void detachView();

    void searchWifi();

    boolean isWifiEnabled();

    void saveWifi(WifiBean wifiBean);
}
