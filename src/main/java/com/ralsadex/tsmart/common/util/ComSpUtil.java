/*
 * Reads and writes two SharedPreferences files through SPUtils. One file holds only the
 * environment index. The other holds the saved wifi list as JSON, a fixed set of config
 * parameters, an upgrade-tip counter, a start-up count and any string or int entry a caller names
 * by key. Both SPUtils instances are static fields created when the class loads, so every method
 * shares them. clearAll empties only the main file, so the environment index outlives it.
 */
package com.ralsadex.tsmart.common.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.common.bean.ConfigParamsInfo;
import com.ralsadex.tsmart.common.bean.WifiBean;

import java.util.ArrayList;
import java.util.List;

public class ComSpUtil {
    private static String SP_NAME = "smart_sp";
    private static String SP_ENVIRONMENT = "environment_sp";
    private static final String ENV_INDEX = "env_index";
    /**
     * Main store for everything except the environment index; it is created once, when the class
     * is first used.
     */
    private static SPUtils spUtils = SPUtils.getInstance(SP_NAME);
    /** 存储环境的sp */
    private static SPUtils spEnvironmentUtils = SPUtils.getInstance(SP_ENVIRONMENT);
    private static final String WIFI_LIST = "wifi_list";//wifi信息

    /**
     * 获取保存的environment，默认0
     */
    public static int getCurEnvIndex() {
        return spEnvironmentUtils.getInt(ENV_INDEX, 0);
    }

    public static void setCurEnvIndex(int environment) {
        spEnvironmentUtils.put(ENV_INDEX, environment);
    }

    /**
     * Returns an empty list both when nothing was ever saved and when the stored JSON fails to
     * parse, so in those cases callers get a list instead of null.
     */
    public static List<WifiBean> getSaveWifi() {
        List<WifiBean> wifiBeans = null;
        String wifiStr = spUtils.getString(WIFI_LIST, null);
        if (wifiStr == null) {
            wifiBeans = new ArrayList<>();
            return wifiBeans;
        }
        try {
            // The anonymous TypeToken subclass keeps the generic type List<WifiBean>, so Gson
            // builds WifiBean objects rather than generic maps.
            wifiBeans = GsonUtils.fromJson(wifiStr, new TypeToken<List<WifiBean>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            wifiBeans = new ArrayList<>();
        }
        return wifiBeans;
    }

    /**
     * Each field goes under its own key; getConfigParams reads the same seven keys, so any rename
     * must be made in both methods.
     */
    public static void saveConfigParams(ConfigParamsInfo info) {
        spUtils.put("configVersion", info.getConfigVersion());
        spUtils.put("heartBeatTime", info.getHeartBeatTime());
        spUtils.put("QRPreUrl", info.getQRPreUrl());
        spUtils.put("helpPageUrl", info.getHelpPageUrl());
        spUtils.put("sceneConditionVersion", info.getSceneConditionVersion());
        spUtils.put("sceneActionVersion", info.getSceneActionVersion());
        spUtils.put("sceneAbilityVersion", info.getSceneAbilityVersion());
    }

    public static ConfigParamsInfo getConfigParams() {
        ConfigParamsInfo info = new ConfigParamsInfo();
        // Reads without a caller default, so before the first saveConfigParams each field gets
        // whatever SPUtils returns for a missing key.
        info.setConfigVersion(spUtils.getString("configVersion"));
        info.setHeartBeatTime(spUtils.getString("heartBeatTime"));
        info.setQRPreUrl(spUtils.getString("QRPreUrl"));
        info.setHelpPageUrl(spUtils.getString("helpPageUrl"));
        info.setSceneConditionVersion(spUtils.getString("sceneConditionVersion"));
        info.setSceneActionVersion(spUtils.getString("sceneActionVersion"));
        info.setSceneAbilityVersion(spUtils.getString("sceneAbilityVersion"));
        return info;
    }

    /**
     * Read, add one, write back: a missing counter becomes 1 and a stored 2 becomes 3.
     */
    public static void recordUpgradePopwinCount() {
        int count = spUtils.getInt("upgrade_tip_count", 0);
        spUtils.put("upgrade_tip_count", count + 1);
    }

    /**
     * Serializes the whole list and replaces the previous one; getSaveWifi parses it back with the
     * same element type.
     */
    public static void saveWifi(List<WifiBean> list) {
        Gson gson = new Gson();
        spUtils.put(WIFI_LIST, gson.toJson(list));
    }

    //存储字符串
    public static void setStringValueFromSp(String strTitle, String strValue) {
        // An empty or null key is ignored and nothing is written.
        if (TextUtils.isEmpty(strTitle)) {
            return;
        }
        spUtils.put(strTitle, strValue);
    }

    public static String getStringValueFromSp(String strTitle, String strValue) {
        // An empty key returns null, not the caller's default strValue.
        if (TextUtils.isEmpty(strTitle)) {
            return null;
        }
        return spUtils.getString(strTitle, strValue);
    }

    public static int getIntValueFromSp(String strTitle, int intValue) {
        // An empty key returns 0 rather than intValue, so getIntValueFromSp("", 5) gives 0.
        if (TextUtils.isEmpty(strTitle)) {
            return 0;
        }
        return spUtils.getInt(strTitle, intValue);
    }

    public static void setIntValueFromSp(String strTitle, int intValue) {
        if (TextUtils.isEmpty(strTitle)) {
            return;
        }
        spUtils.put(strTitle, intValue);
    }

    public static void saveStartUpInfo(int count) {
        // Stored as text, not as an int, so it must be read back through getStartUpInfo, which
        // parses it.
        spUtils.put("startUpCnt", String.valueOf(count));
    }

    public static int getStartUpInfo() {
        int count = 0;
        String info = spUtils.getString("startUpCnt");
        // A missing or invalid entry leaves count at 0; a stored text that is not a decimal
        // integer makes Integer.valueOf throw NumberFormatException.
        if (BaseUtil.isValidString(info)) {
            count = Integer.valueOf(info);
        }
        return count;
    }

    public static void clearAll(){
        // Clears only the smart_sp file; the environment index in environment_sp is kept.
        spUtils.clear();
    }
}
