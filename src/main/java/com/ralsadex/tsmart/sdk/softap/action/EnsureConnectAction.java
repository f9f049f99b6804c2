/*
 * Forgets the saved network for the device AP SSID and disconnects Wi-Fi. It then finishes once a
 * connectivity broadcast reports an active network that is connected. The receiver registered in
 * doAction is unregistered in dispose.
 */
package com.ralsadex.tsmart.sdk.softap.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.softap.api.ConfigState;
import com.ralsadex.tsmart.sdk.softap.wifi.WifiSupport;

public class EnsureConnectAction extends BaseAction {

    private NetworkChangeReceiver networkChangeReceiver;

    public EnsureConnectAction() {
        super("确保网络连接正常", ConfigState.FIND_DEVICE);
    }

    @Override
    protected void doAction() throws Exception {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // The receiver is registered before the disconnect, so the broadcasts that follow it are
        // not missed.
        mMiddleWare.context.registerReceiver(networkChangeReceiver, intentFilter);
        WifiSupport.clearSSID(mMiddleWare.context, mRequest.apSSID);
        WifiManager wifiManager = (WifiManager) mMiddleWare.context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.disconnect();
        waitActionEnd();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (networkChangeReceiver != null) {
            // The receiver is only unregistered if doAction got as far as creating it.
            mMiddleWare.context.unregisterReceiver(networkChangeReceiver);
        }
    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky broadcast given on registering tells of the network before the disconnect.
            if (isInitialStickyBroadcast()) {
                return;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // A null active network means nothing is connected yet; the receiver keeps waiting for
            // the next broadcast.
            if (activeNetworkInfo != null) {
                TLogUtils.dTag("wj", "当前网络状态：" + activeNetworkInfo.getState());
                if (activeNetworkInfo.isConnected()) {
                    notifyActionEnd();
                }
            }
        }
    }
}
