/*
 * Derives a device MAC fragment from an access point's SSID, trying two SSID layouts before
 * falling back to the BSSID.
 */
package com.ralsadex.tsmart.sdk.softap.api;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigUtil {

    /**
     * Both patterns use *, so they match the empty string; computeMac checks for emptiness first.
     */
    private static final String PATTERN_NORMAL_CHAR = "[0-9a-zA-Z]*";
    private static final String PATTERN_HEX_CHAR = "[0-9a-fA-F]*";

    /**
     * wifiName must be non-null, and later steps override earlier ones. For example, in
     * "dev_ac_x_A1B2C3_01" the last six chars "2C3_01" fail the hex check, but the fourth
     * underscore part "A1B2C3" passes and is returned.
     */
    public static String computeMac(String wifiName, String wifiBssid) {
        String macDeviceId = "";
        // 1 先从ssid中第一种方式解析，是否可以获取到mac地址。
        String macFromSsidHide = getMacFromSsidHide(wifiName);
        if (!TextUtils.isEmpty(macFromSsidHide) && isStringOrNum(macFromSsidHide) && isMac(macFromSsidHide)) {
            macDeviceId = getMacFromSsidHide(wifiName);
        }

        // 2 ssid包含至少5段数据时，取第4段作为mac
        String[] split = wifiName.split("_");
        // Any hex fourth part is accepted whatever its length, and it replaces a step-1 match.
        if (split.length >= 5) {
            String macFromSsidTwo = getMacFromSsidTwo(wifiName);
            if (!TextUtils.isEmpty(macFromSsidTwo) && isStringOrNum(macFromSsidTwo) && isMac(macFromSsidTwo)) {
                macDeviceId = getMacFromSsidTwo(wifiName);
            }
        }

        // 3 兜底
        if (TextUtils.isEmpty(macDeviceId)) {
            // ssid中无法获取mac 地址，则通过bssid获取mac
            macDeviceId = parseBssid(wifiBssid);
        }

        return macDeviceId;
    }

    /**
     * bssid后6位转大写
     */
    private static String parseBssid(String bssid) {
        if (!TextUtils.isEmpty(bssid)) {
            String tmp = bssid.replace(":", "");
            if (tmp.length() >= 6) {
                return tmp.substring(tmp.length() - 6).toUpperCase();
            }
        }
        return "";
    }

    /**
     * 获取SSID的后六位来当做mac地址
     *
     * @return 后6位
     */
    private static String getMacFromSsidHide(String wifiName) {
        // A name of six characters or fewer is returned whole, so a short SSID can pass step 1 as
        // it is.
        if (wifiName.length() > 6) {
            return wifiName.substring(wifiName.length() - 6);
        }
        return wifiName;
    }

    private static boolean isStringOrNum(String input) {
        Pattern pattern = Pattern.compile(PATTERN_NORMAL_CHAR);
        Matcher matcher = pattern.matcher(input);
        return matcher.matches();
    }

    private static boolean isMac(String wifiSSIDFooter6) {
        Pattern pattern2 = Pattern.compile(PATTERN_HEX_CHAR);
        Matcher matcher2 = pattern2.matcher(wifiSSIDFooter6);
        return matcher2.matches();
    }

    private static String getMacFromSsidTwo(String wifiName) {
        String[] split = wifiName.split("_");
        return split.length >= 4 ? split[3] : "";
    }


}
