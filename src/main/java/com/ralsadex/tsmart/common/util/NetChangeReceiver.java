/*
 * Turns each connectivity broadcast into a fresh ConnectUtil.isNetworkAvailable check and posts
 * the answer on the default EventBus. The broadcast's own extras are never read.
 */
package com.ralsadex.tsmart.common.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Turns CONNECTIVITY_ACTION broadcasts into NetChangeEvents.
 */
public class NetChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action is ignored.
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        EventBus.getDefault().post(new NetChangeEvent(ConnectUtil.isNetworkAvailable(context)));
    }
}
