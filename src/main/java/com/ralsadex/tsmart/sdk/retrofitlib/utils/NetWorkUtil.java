package com.ralsadex.tsmart.sdk.retrofitlib.utils;

import android.content.Context;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.video.biz.biz.NetWorkUtils;

/**
 * Network checks against the SDK's context.
 */
public class NetWorkUtil {

    /**
     * False also before TclSmartSdk.initSdk has given a context.
     */
    public static boolean isNetworkAvailable() {
        Context context = TclSmartSdk.getInstance().getContext();
        return context != null && NetWorkUtils.isNetworkAvailable(context);
    }
}
