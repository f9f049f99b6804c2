package com.ralsadex.tsmart.sdk.module.login.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Digests for passwords and request ids, and the device facts sent with login.
 */
public class LoginUtil {

    private LoginUtil() {
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits; null is digested as "".
     */
    public static String md5(String text) {
        return digest("MD5", text);
    }

    /**
     * SHA-1 of the UTF-8 bytes as 40 lower-case hex digits; null is digested as "".
     */
    public static String hash(String text) {
        return digest("SHA-1", text);
    }

    private static String digest(String algorithm, String text) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] bytes = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16));
                sb.append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform has MD5 and SHA-1.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The "sysInfo" object of login, register and report_info: this device's id (the one the
     * server names in a login conflict), the platform, and the phone and app versions.
     */
    public static Map<String, String> getSystemInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("did", getUniquePsuedoID());
        info.put("platform", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("appVersion", getAppVersion());
        return info;
    }

    private static String getAppVersion() {
        Context context = TclSmartSdk.getInstance().getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * An id for this device that needs no permission: a name-based UUID of the build's hardware
     * fields. It is the same on every start and after a reinstall.
     */
    public static String getUniquePsuedoID() {
        String fields = Build.BOARD + "|" + Build.BRAND + "|" + Build.DEVICE + "|" + Build.HARDWARE
                + "|" + Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(fields.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * Turns an implicit service intent into an explicit one. Returns null unless exactly one
     * installed service answers it.
     */
    public static Intent getExplicitIntent(Context context, Intent implicitIntent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
        if (resolveInfo == null || resolveInfo.size() != 1) {
            return null;
        }
        ResolveInfo serviceInfo = resolveInfo.get(0);
        ComponentName component = new ComponentName(serviceInfo.serviceInfo.packageName, serviceInfo.serviceInfo.name);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(component);
        return explicitIntent;
    }
}
