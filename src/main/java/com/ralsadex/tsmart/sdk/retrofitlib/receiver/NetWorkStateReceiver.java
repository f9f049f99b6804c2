package com.ralsadex.tsmart.sdk.retrofitlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.video.biz.biz.NetWorkUtils;

/**
 * Tells the listener when the network goes away and when it comes back.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    private NetWorkStateListener listener;
    /**
     * Null until the first broadcast, so the first one always reports the current state.
     */
    private Boolean connected;

    public void setNetWorkStateListener(NetWorkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean now = NetWorkUtils.isNetworkAvailable(context);
        if (connected != null && connected == now) {
            return;
        }
        connected = now;
        if (listener == null) {
            return;
        }
        if (now) {
            listener.resumeConnect();
        } else {
            listener.disConnect();
        }
    }

    public interface NetWorkStateListener {
        void disConnect();

        void resumeConnect();
    }
}
