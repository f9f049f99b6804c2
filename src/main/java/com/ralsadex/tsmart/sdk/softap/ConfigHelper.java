/*
 * Static helpers for the configuration flow. The request builder reads the SDK's AWS flag and host
 * to choose the port, server host and CA type, then serialises a UdpConfigReq to JSON. The only
 * shared state is a per-thread date formatter and one static event callback that any caller can
 * replace or clear.
 */
package com.ralsadex.tsmart.sdk.softap;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.softap.api.ConfigClient;
import com.ralsadex.tsmart.sdk.softap.bean.UdpConfigReq;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ConfigHelper {

    /**
     * Holds one SimpleDateFormat per thread because SimpleDateFormat is not thread-safe;
     * getDefaultFormat creates it on first use in each thread.
     */
    private static final ThreadLocal<SimpleDateFormat> SDF_THREAD_LOCAL = new ThreadLocal<>();

    /**
     * Throws IllegalArgumentException when reference is null or has length zero, and otherwise
     * returns it unchanged so it can be used inline; a null errorMessage becomes the text "null".
     */
    @NonNull
    public static <T extends CharSequence> T checkStringNotEmpty(T reference,
            Object errorMessage) {
        if (TextUtils.isEmpty(reference)) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return reference;
    }

    /**
     * Same pattern for any reference: null throws NullPointerException with
     * String.valueOf(errorMessage) as its message.
     */
    @NonNull
    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    private static final String TAG = "ConfigHelper";

    /**
     * One static slot for the whole process: a later setEventCallback replaces the earlier
     * callback, and getCallback returns null before any set or after destroyCallback.
     */
    private static ConfigClient.ConfigEventCallback sCallback;

    /**
     * Builds the setReq JSON from a fixed msgId and version, the router credentials, the bind
     * code, the default time zone ID and the current Unix time in seconds cast to int.
     */
    public static String genUdpConfigReq(String ssid, String password, String bindCode) {
        UdpConfigReq req = new UdpConfigReq();
        req.setMsgId("123");
        req.setMethod("setReq");
        req.setVersion("1");
        UdpConfigReq.ParamsBean paramsBean = new UdpConfigReq.ParamsBean();
        // 封装要发送的 bind code
        paramsBean.setBindCode(bindCode);
        paramsBean.setSsid(ssid);
        paramsBean.setPassword(password);
        paramsBean.setTimezone(TimeZone.getDefault().getID());
        int timeStamp = (int) (System.currentTimeMillis() / 1000);
        paramsBean.setTimestamp(timeStamp);
        final boolean awsApp = TclSmartSdk.getInstance().isAwsApp();
        paramsBean.setServerPort(awsApp ? 443 : 1884);
        // getHost() must be non-null because contains is called on it. "dev" is tested before
        // "test", so a host containing both gets caType dev, and any other host falls through to
        // release.
        String host = TclSmartSdk.getInstance().getHost();
        if (host.contains("dev")) {
            setServerAndCaType(paramsBean, host, "dev");
        } else if (host.contains("test")) {
            setServerAndCaType(paramsBean, host, "test");
        } else {
            // In the release case an AWS app keeps its own host, while other apps get the fixed CN
            // release host.
            setServerAndCaType(paramsBean, awsApp ? host : "cn.release.example", "release");
        }
        req.setParams(paramsBean);
        return req.toJson();
    }

    private static void setServerAndCaType(UdpConfigReq.ParamsBean paramsBean, String host,
            String caType) {
        paramsBean.setCaType(caType);
        if (!TextUtils.isEmpty(host)) {
            paramsBean.setServerHost(host.replace("https://", "").replace("io", "device"));
        } else {
            paramsBean.setServerHost(host);
        }
    }

    /**
     * 返回DID去掉冒号后的后6位
     */
    public static String convertDid2Mac(String did) {
        // Example: "AA:BB:CC:DD:EE:FF" loses its colons to become "AABBCCDDEEFF" and returns
        // "DDEEFF". A null or empty did, or one with fewer than six characters once the colons are
        // removed, returns null.
        if (!TextUtils.isEmpty(did)) {
            did = did.replace(":", "");
            if (did.length() >= 6) {
                return  did.substring(did.length() - 6);
            }
        }
        return null;
    }

    private static SimpleDateFormat getDefaultFormat() {
        SimpleDateFormat myFormatter = SDF_THREAD_LOCAL.get();
        if (myFormatter == null) {
            myFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SDF_THREAD_LOCAL.set(myFormatter);
        }
        return myFormatter;
    }

    /**
     * Formats as yyyy-MM-dd HH:mm:ss in the default locale and default time zone, using the
     * calling thread's cached formatter.
     */
    public static String date2String(Date date) {
        SimpleDateFormat dateFormatter = getDefaultFormat();
        return date2String(date, dateFormatter);
    }

    private static String date2String(Date date, @NonNull DateFormat dateFormatter) {
        return dateFormatter.format(date);
    }

    //region 关闭简化工具
    public static void closeIoQuietly(Closeable closeable) {
        // A null closeable is ignored and any IOException from close is swallowed, so callers can
        // use this in finally blocks with no extra handling.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignore) {

        }
    }
    //endregion

    //region 三星兼容

    /**
     * 获取系统是否开启移动数据。
     */
    public static boolean getMobileDataEnabled(Context context) {
        // Any failure, such as the hidden method being absent, is logged and yields false.
        boolean mobileDataEnabled = false;
        try {
            TelephonyManager telephonyService = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyService == null) {
                return false;
            }
            // API 26 and later expose isDataEnabled publicly; earlier releases reach the hidden
            // getMobileDataEnabled through reflection.
            if (Build.VERSION.SDK_INT >= 26) {
                mobileDataEnabled = telephonyService.isDataEnabled();
            } else {
                Method getMobileDataEnabledMethod = telephonyService.getClass()
                        .getDeclaredMethod("getMobileDataEnabled");
                getMobileDataEnabledMethod.setAccessible(true);
                mobileDataEnabled = (boolean) getMobileDataEnabledMethod.invoke(telephonyService);
            }
        } catch (Exception e) {
            Log.e(TAG, "getMobileDataEnabled: ", e);
        }
        return mobileDataEnabled;
    }

    private static boolean isSamSung() {
        return "samsung".equals(Build.MANUFACTURER);
    }

    /**
     * 三星手机且移动数据开启时返回true。
     */
    public static boolean samSungCompat(Context context) {
        // The data check runs only on Samsung devices, because && short-circuits.
        return isSamSung() && getMobileDataEnabled(context);
    }

    //endregion

    //region 设置回调

    public static void setEventCallback(ConfigClient.ConfigEventCallback callback) {
        sCallback = callback;
    }

    public static void destroyCallback() {
        sCallback = null;
    }

    public static ConfigClient.ConfigEventCallback getCallback() {
        return sCallback;
    }

    //endregion

}
