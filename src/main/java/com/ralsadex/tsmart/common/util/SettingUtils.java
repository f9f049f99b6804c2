package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.os.Looper;

public class SettingUtils {

    private static final String SP_FIRST_ENTRY_H5 = "isFirstEntryH5";

    /**
     * Stores the first-entry flag that the H5 page of a device reads for this user, under the
     * key "userId-deviceId-isFirstEntryH5".
     */
    public static void updateFirstEnterH5(Context context, String userId, String deviceId, String value) {
        context.getSharedPreferences(SP_FIRST_ENTRY_H5, Context.MODE_PRIVATE)
                .edit()
                .putString(userId + "-" + deviceId + "-isFirstEntryH5", value)
                .apply();
    }

    public static boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isNetConnected(Context context) {
        return ConnectUtil.isNetworkAvailable(context);
    }
}
