/*
 * Describes one application installed on the TV and turns the TV's text reply into a list of these
 * records. parseInfoList splits the reply into records on ">", and parseInfo splits each record on
 * "::". parseInfo fills the fields according to how many fields the record has: three required
 * ones, five optional version and size fields, and an optional system flag. Identity is the
 * package name alone, which equals and hashCode both use. copy and getAppItem move the data into
 * another instance or into a key/value item.
 */
package com.ralsadex.tcastsdk.mediacontroller.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralsadex.tcastsdk.mediacontroller.TVAppsProxy;
import com.ralsadex.tcastsdk.util.ClassTracker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class TVAppsInfo implements Serializable {
    private String pkgName; /**<  Application package name. */
    private String appName; /**< Application name. */
    private String iconPath; /**< Application icon. */
    private int versionCode; /**< Application version code. */
    private String versionName; /**< Application version name. */
    private long cacheSize; /**< Application cache size. */
    private long dataSize; /**< Application data size. */
    private long codeSize; /**< Application code size. */
    private boolean systemApp; /**< Whether the application is a system application. */

    static {
        // Runs once when the class is initialized and passes the class to ClassTracker before any
        // instance is created.
        ClassTracker.track(TVAppsInfo.class);
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public long getCodeSize() {
        return codeSize;
    }

    public void setCodeSize(long codeSize) {
        this.codeSize = codeSize;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Total size is code + data + cache. For example, sizes 30, 20 and 10 give 60. Sizes that a
     * short record never set stay 0 and add nothing.
     */
    public long getSize(){
        return codeSize + dataSize + cacheSize;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (this == o)
            return true;
        // Two entries are equal when both are TVAppsInfo objects with the same package name. App
        // name, version and sizes are ignored, so a refreshed record for the same app matches the
        // old one.
        return (o instanceof TVAppsInfo) && (pkgName.equals(((TVAppsInfo) o).getPkgName()));
    }

    @Override
    public int hashCode() {
        // Hashes only pkgName, which keeps it consistent with equals. A null package name hashes
        // to 0.
        return pkgName == null ? 0 : pkgName.hashCode();
    }

    @Override
    public String toString() {
        return "packageName:" + pkgName + "-appName:" + appName + "-iconPath:"
                + iconPath + "-versionCode:" + versionCode + "-versionName:" +
                versionName + "-cacheSize:" + cacheSize + "-dataSize:" + dataSize + "-codeSize:"
                + codeSize + "-isSystem:" + systemApp;
    }

    /**
     * For example, "a::A::i>b::B::j" yields two entries. An empty string splits into a single
     * empty record that parseInfo rejects, so the result is an empty list.
     */
    public static List<TVAppsInfo> parseInfoList(String result){
        List<TVAppsInfo> infos = new ArrayList<>();
        String[] strs = result.split(">");
        for (String str : strs){
            String[] infoStr = str.split("::");
            TVAppsInfo info = parseInfo(infoStr);
            // Records that parseInfo rejects are skipped without any error, so the list can be
            // shorter than the number of ">"-separated parts.
            if(info!=null){
                infos.add(info);
            }
        }
        return infos;
    }

    public static TVAppsInfo parseInfo(String[] infoStr){
        // A record needs at least package name, app name and icon path. "pkg::name" has two fields
        // and is dropped.
        if(infoStr.length < 3){
            return null;
        }
        // Package and app name must be non-empty. The icon path may be empty.
        if(TextUtils.isEmpty(infoStr[0]) || TextUtils.isEmpty(infoStr[1])){
            return null;
        }
        TVAppsInfo info = new TVAppsInfo();
        info.setPkgName(infoStr[0]);
        info.setAppName(infoStr[1]);
        info.setIconPath(infoStr[2]);

        // The version and size fields are read only as a group of five. A record with 4 to 7
        // fields keeps just the first three values, and the numbers stay 0. Numeric fields pass 0
        // as the default to the ProxyUtils parsers.
        if(infoStr.length>=8){
            info.setVersionCode(TVAppsProxy.ProxyUtils.parseIntOrDefault(infoStr[3],0));
            info.setVersionName(infoStr[4]);
            info.setCacheSize(TVAppsProxy.ProxyUtils.parseLongOrDefault(infoStr[5],0L));
            info.setDataSize(TVAppsProxy.ProxyUtils.parseLongOrDefault(infoStr[6],0L));
            info.setCodeSize(TVAppsProxy.ProxyUtils.parseLongOrDefault(infoStr[7],0L));
        }
        if(infoStr.length>=9){
            // Only a parsed 0 marks a system app. The default passed is 1, so a field that yields
            // the default gives false. In "p::n::i::5::1.0::10::20::30::0", systemApp becomes true
            // and getSize returns 60.
            info.setSystemApp(TVAppsProxy.ProxyUtils.parseIntOrDefault(infoStr[8],1)==0);
        }
        return info;
    }

    /**
     * Overwrites every field of newInfo with the values from old, including pkgName, so newInfo
     * then equals old and has the same hash code.
     */
    public static void copy(TVAppsInfo old, TVAppsInfo newInfo){
        newInfo.setPkgName(old.pkgName);
        newInfo.setAppName(old.appName);
        newInfo.setIconPath(old.iconPath);
        newInfo.setVersionCode(old.versionCode);
        newInfo.setVersionName(old.versionName);
        newInfo.setCacheSize(old.cacheSize);
        newInfo.setDataSize(old.dataSize);
        newInfo.setCodeSize(old.codeSize);
        newInfo.setSystemApp(old.systemApp);
    }

    /**
     * Packs the package name as key and the app name as value into a new ProxyUtils item. No other
     * fields are carried over.
     */
    public TVAppsProxy.ProxyUtils getAppItem(){
        TVAppsProxy.ProxyUtils appItem = new TVAppsProxy.ProxyUtils();
        appItem.key = this.pkgName;
        appItem.value = this.appName;
        return appItem;
    }
}
