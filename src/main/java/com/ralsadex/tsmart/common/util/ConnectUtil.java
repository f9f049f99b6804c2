/*
 * Answers network questions in two ways. The availability checks defer to NetWorkUtils, while
 * getNetworkType reads the active network from ConnectivityManager itself. It returns "NONE" when
 * the service is missing, there is no active network, or that network is not connected.
 */
package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsadex.video.biz.biz.NetWorkUtils;

public class ConnectUtil {

    public static final String NETWORK_NONE = "NONE";

    /**
     * True while the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        return NetWorkUtils.isNetworkAvailable(context);
    }

    /**
     * Has the same result as isNetworkAvailable under another name.
     */
    public static boolean isConnectionAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Type name of the connected network ("WIFI", "MOBILE", ...), or "NONE".
     */
    public static String getNetworkType(Context context) {
        // Uses the application context, so the service lookup does not hold on to an activity.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getTypeName();
    }
}
