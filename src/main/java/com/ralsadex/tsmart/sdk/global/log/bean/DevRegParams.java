/*
 * Holds the fields for a device registration request and computes a signature over them. Each
 * public setter except setSecurityKey and setSign stores its value in a field and, when the value
 * is non-empty, also in a key-sorted map under the matching KEY_ constant. getSign walks that map
 * in key order to build the source string and hashes it with LoginUtil.md5. The security key only
 * wraps the source string, so it can be set at any time before getSign is called. A value that
 * arrives empty or null updates its field but leaves any earlier map entry in place, so the
 * signature still covers the older value.
 */
package com.ralsadex.tsmart.sdk.global.log.bean;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.module.login.utils.LoginUtil;

import java.util.Comparator;
import java.util.Set;
import java.util.TreeMap;

/**
 * Field values and map entries are written together by the setters, but only the map decides what
 * getSign covers.
 */
public class DevRegParams {
    /**
     * These strings are both the map keys and the names concatenated into the sign source, so
     * renaming one changes every signature and its position in the sorted order.
     */
    public static final String KEY_APP_ID = "app_id";
    public static final String KEY_DNUM = "dnum";
    public static final String KEY_CLIENT_TYPE = "client_type";
    public static final String KEY_PROJECT_ID = "project_id";
    public static final String KEY_MODE = "mode";
    public static final String KEY_SOFT_VERSION = "soft_version";
    public static final String KEY_DID = "did";
    public static final String KEY_SN = "sn";
    public static final String KEY_WIRED_MAC = "wired_mac";
    public static final String KEY_WIRELESS_MAC = "wireless_mac";
    public static final String KEY_LAST_TOKEN = "last_token";
    public static final String KEY_TIMESTAMP = "timestamp";
    public static final String KEY_TM_VERSION = "tm_version";
    public static final String KEY_REGION = "region";
    public static final String KEY_LANGUAGE = "language";
    public static final String KEY_ANDROID_VERSION = "android_version";
    public static final String KEY_TMAPK_VERSION = "tmapk_version";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_OS_TYPE = "os_type";
    public static final String KEY_SIGN = "sign";

    private String dnum;
    private String clientType;
    private String projectId;
    private String mode;
    private String softVersion;
    private String did;
    private String sn;
    private String wiredMac;
    private String wirelessMac;
    private String lastToken;
    private String timeStamp;
    private String tmVersion;
    private String region;
    private String language;
    private String androidVersion;
    private String tmapkVersion;
    private String deviceType;
    private String osType;
    private String sign;

    private String appId;

    /**
     * Appended before and after the key/value pairs in getEncryptSign; it is never put in the map
     * and never printed by toString.
     */
    private String securityKey = "";

    /**
     * The comparator gives plain String.compareTo order, so iteration is lexicographic by key, for
     * example "android_version" before "app_id" before "dnum". Putting the same key twice replaces
     * the value, so each key appears at most once in the sign source.
     */
    private TreeMap<String, String> map = new TreeMap<>(new Comparator<String>() {
        @Override
        public int compare(String o1, String o2) {
            return o1.compareTo(o2);
        }
    });

    public String getSecurityKey() {
        return securityKey;
    }

    public void setSecurityKey(String key) {
        this.securityKey = key;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Every setter below follows this pattern: the field is always overwritten, but the map is
     * only written for a non-empty value. For example, setAppId("a") followed by setAppId("")
     * leaves appId empty while the map still holds app_id=a.
     */
    public void setAppId(String appId) {
        this.appId = appId;
        // 添加到字段map中
        if (!TextUtils.isEmpty(appId)) {
            map.put(KEY_APP_ID, appId);
        }
    }

    public String getDnum() {
        return dnum;
    }

    public void setDnum(String dnum) {
        this.dnum = dnum;
        // 添加到字段map中
        if (!TextUtils.isEmpty(dnum)) {
            map.put(KEY_DNUM, dnum);
        }
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
        // 添加到字段map中
        if (!TextUtils.isEmpty(clientType)) {
            map.put(KEY_CLIENT_TYPE, clientType);
        }
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
        // 添加到字段map中
        if (!TextUtils.isEmpty(projectId)) {
            map.put(KEY_PROJECT_ID, projectId);
        }
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
        // 添加到字段map中
        if (!TextUtils.isEmpty(mode)) {
            map.put(KEY_MODE, mode);
        }
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
        // 添加到字段map中
        if (!TextUtils.isEmpty(softVersion)) {
            map.put(KEY_SOFT_VERSION, softVersion);
        }
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
        // 添加到字段map中
        if (!TextUtils.isEmpty(did)) {
            map.put(KEY_DID, did);
        }
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
        // 添加到字段map中
        if (!TextUtils.isEmpty(sn)) {
            map.put(KEY_SN, sn);
        }
    }

    public String getWiredMac() {
        return wiredMac;
    }

    public void setWiredMac(String wiredMac) {
        this.wiredMac = wiredMac;
        // 添加到字段map中
        if (!TextUtils.isEmpty(wiredMac)) {
            map.put(KEY_WIRED_MAC, wiredMac);
        }
    }

    public String getWirelessMac() {
        return wirelessMac;
    }

    public void setWirelessMac(String wirelessMac) {
        this.wirelessMac = wirelessMac;
        // 添加到字段map中
        if (!TextUtils.isEmpty(wirelessMac)) {
            map.put(KEY_WIRELESS_MAC, wirelessMac);
        }
    }

    public String getLastToken() {
        return lastToken;
    }

    public void setLastToken(String lastToken) {
        this.lastToken = lastToken;
        // 添加到字段map中
        if (!TextUtils.isEmpty(lastToken)) {
            map.put(KEY_LAST_TOKEN, lastToken);
        }
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
        // 添加到字段map中
        if (!TextUtils.isEmpty(timeStamp)) {
            map.put(KEY_TIMESTAMP, timeStamp);
        }
    }

    public String getTmVersion() {
        return tmVersion;
    }

    public void setTmVersion(String tmVersion) {
        this.tmVersion = tmVersion;
        // 添加到字段map中
        if (!TextUtils.isEmpty(tmVersion)) {
            map.put(KEY_TM_VERSION, tmVersion);
        }
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
        // 添加到字段map中
        if (!TextUtils.isEmpty(region)) {
            map.put(KEY_REGION, region);
        }
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
        // 添加到字段map中
        if (!TextUtils.isEmpty(language)) {
            map.put(KEY_LANGUAGE, language);
        }
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
        // 添加到字段map中
        if (!TextUtils.isEmpty(androidVersion)) {
            map.put(KEY_ANDROID_VERSION, androidVersion);
        }
    }

    public String getTmapkVersion() {
        return tmapkVersion;
    }

    public void setTmapkVersion(String tmapkVersion) {
        this.tmapkVersion = tmapkVersion;
        // 添加到字段map中
        if (!TextUtils.isEmpty(tmapkVersion)) {
            map.put(KEY_TMAPK_VERSION, tmapkVersion);
        }
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        // 添加到字段map中
        if (!TextUtils.isEmpty(deviceType)) {
            map.put(KEY_DEVICE_TYPE, deviceType);
        }
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
        // 添加到字段map中
        if (!TextUtils.isEmpty(osType)) {
            map.put(KEY_OS_TYPE, osType);
        }
    }

    /**
     * Returns "" when no setter has put a non-empty value into the map. Otherwise it recomputes
     * the signature on each call from the map's current contents, so later setter calls change the
     * result. The value stored by setSign is not read here.
     */
    public String getSign() {
        if (map == null || map.isEmpty()) {
            return "";
        }
        return getEncryptSign();
    }

    /**
     * Builds securityKey + key1 + value1 + key2 + value2 + ... + securityKey in sorted key order,
     * hashes it with LoginUtil.md5, and uppercases the result. Example: with securityKey "K" and
     * only dnum=1 and sn=2 set, the source is "Kdnum1sn2K".
     */
    private String getEncryptSign() {
        StringBuilder sb = new StringBuilder();
        sb.append(securityKey);
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            sb.append(key);
            sb.append(map.get(key));
        }

        sb.append(securityKey);
        String strSource = sb.toString();
        String signMd5 = LoginUtil.md5(strSource);
        // Each character of the digest string is checked on its own: letters are uppercased and
        // digits or other characters are copied unchanged, so the length is preserved.
        char[] chars = signMd5.toCharArray();
        StringBuilder input = new StringBuilder();
        for (int i = 0; i< chars.length; i++) {
            if (Character.isLetter(chars[i])) {
                input.append(String.valueOf(chars[i]).toUpperCase());
            } else {
                input.append(chars[i]);
            }
        }
        return input.toString();
    }

    /**
     * Only fills the field that toString prints; it does not touch the map, so it has no effect on
     * getSign.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * Prints the stored fields, including appId. It leaves out securityKey and the map.
     */
    @Override
    public String toString() {
        return "DevRegParams{" +
                "dnum='" + dnum + '\'' +
                ", clientType='" + clientType + '\'' +
                ", projectId='" + projectId + '\'' +
                ", mode='" + mode + '\'' +
                ", softVersion='" + softVersion + '\'' +
                ", did='" + did + '\'' +
                ", sn='" + sn + '\'' +
                ", wiredMac='" + wiredMac + '\'' +
                ", wirelessMac='" + wirelessMac + '\'' +
                ", lastToken='" + lastToken + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", tmVersion='" + tmVersion + '\'' +
                ", region='" + region + '\'' +
                ", language='" + language + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", tmapkVersion='" + tmapkVersion + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", osType='" + osType + '\'' +
                ", sign='" + sign + '\'' +
                ", appId='" + appId + '\'' +
                '}';
    }
}
