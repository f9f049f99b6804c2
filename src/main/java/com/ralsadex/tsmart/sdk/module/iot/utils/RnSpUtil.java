/*
 * Persists small pieces of SDK and home state in one private SharedPreferences file. Per-device
 * values go under keys built as the device id followed by a fixed suffix, while app-info, debug
 * flags and the home-status list use fixed keys. Plain strings and booleans are stored directly.
 * Object graphs are turned into Base64 text first: Java serialization for the home-status list and
 * old-device info, and Parcel marshalling for a parent RnDevice. Every setter writes through one
 * shared Editor and commits at once, so a later getter in the same process sees the value.
 */
package com.ralsadex.tsmart.sdk.module.iot.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Log;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.module.iot.bean.HomeStatusBean;
import com.ralsadex.tsmart.sdk.module.iot.bean.OldDeviceInfo;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.List;

public class RnSpUtil {
    private static final String TAG = "RnSpUtil";

    private static String SP_NAME = "RN_SP_NAME";

    private static final String HOME_LATITUDE = "home_latitude";
    private static final String HOME_LONGTITUDE = "home_longtitude";
    private static final String HOME_ADDRESS = "home_address";
    private static final String HOME_PROTOCOL = "home_protocoal";
    private static final String HOME_STATUS = "device_status";
    private static final String DEVICE_PARENT = "device_parent";
    private static final String IS_DEBUG = "is_debug";
    private static final String WEBVIEW_DEBUG = "webview_debug";
    private static final String SHAKE_OPEN = "shake_open";
    private static final String APPINFO_NAME = "appInfo_name";
    private static final String APPINFO_APPTYPE = "appInfo_appType";
    private static final String APPINFO_PACKAGENAME= "appInfo_packageName";
    private static final String APPINFO_PARAMS = "appInfo_params";
    private static final String APPINFO_EVENTPARAMS= "appInfo_eventAppParams";
    private static final String APPINFO_LETAPPVERSION= "appInfo_letAppVersion";
    private static final String APPINFO_LETAPPURL= "appInfo_letAppUrl";
    /**
     * Resolved when the class loads, so TclSmartSdk must already hold a context before any method
     * here is first called; otherwise class initialization fails.
     */
    private static SharedPreferences spUtils = TclSmartSdk.getInstance().getContext().
            getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
    /**
     * One Editor shared by all setters; each setter puts its value and commits, so a value is
     * never left pending between calls.
     */
    private static SharedPreferences.Editor edit = spUtils.edit();

    /**
     * Key is the device id plus the suffix, e.g. device "abc" reads "abchome_latitude"; returns ""
     * when never stored.
     */
    public static String getHomeLatitude(String deviceId) {
        return spUtils.getString(deviceId + HOME_LATITUDE, "");
    }

    public static void setHomeLatitude(String deviceId, String latitude) {
        edit.putString(deviceId + HOME_LATITUDE, latitude);
        edit.commit();
    }

    public static String getHomeLongtitude(String deviceId) {
        return spUtils.getString(deviceId + HOME_LONGTITUDE, "");
    }

    public static void setHomeLongtitude(String deviceId, String longtitude) {
        edit.putString(deviceId + HOME_LONGTITUDE, longtitude);
        edit.commit();
    }


    public static String getHomeAddress(String deviceId) {
        return spUtils.getString(deviceId + HOME_ADDRESS, "");
    }

    public static void setHomeAddress(String deviceId, String address) {
        edit.putString(deviceId + HOME_ADDRESS, address);
        edit.commit();
    }

    /**
     * Unlike the other per-device getters, falls back to "0" rather than "" when no protocol was
     * saved for the device.
     */
    public static String getProtocolByDeviceId(String deviceId) {
        return spUtils.getString(deviceId + HOME_PROTOCOL, "0");
    }

    public static void setProtocol(String deviceId, String address) {
        Log.d(TAG,"setProtocol deviceId = " + deviceId + ", protocol = " + address);
        edit.putString(deviceId + HOME_PROTOCOL, address);
        edit.commit();
    }

    /**
     * If serializing the list throws, the exception is only printed and the previously stored
     * status stays unchanged.
     */
    public static void setHomeStatus(List<HomeStatusBean> homeStatusList) {
        try {
            edit.putString(HOME_STATUS, listToString(homeStatusList));
            edit.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing valid is stored or when the stored text cannot be decoded back
     * into a list, so callers must handle null.
     */
    public static List<HomeStatusBean> getHomeStatus() {
        try {
            String listString=spUtils.getString(HOME_STATUS,"");
            if(BaseUtil.isValidString(listString)){
                return stringToList(listString);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rejects a non-Serializable argument up front with a plain Exception. The caller-chosen key
     * lives in the same file as all other keys, so it must not collide with the fixed names or the
     * device-id keys.
     */
    public static void  saveOldDeviceInfo(String key,OldDeviceInfo oldDeviceInfo) throws Exception {
        if (!(oldDeviceInfo instanceof Serializable)){
            throw new Exception("User must implements Serializable");
        }
        ByteArrayOutputStream bao=new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            oos=new ObjectOutputStream(bao);
            oos.writeObject(oldDeviceInfo);
            //将对象放到OutputStream中
            //将对象转换成byte数组，并将其进行base64编码
            String objectStr=new String(Base64.encode(bao.toByteArray(),Base64.DEFAULT));
            edit.putString(key,objectStr);
            edit.commit();


        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * A missing key yields "", which decodes to an empty byte array; the ObjectInputStream
     * constructor then hits end of stream and the method returns null, just as it does for
     * unreadable data.
     */
    public static OldDeviceInfo getOldDeviceInfo(String key) {
        String oldDeveiceStr= spUtils.getString(key,"");
        ByteArrayInputStream bis = new ByteArrayInputStream(Base64.decode(oldDeveiceStr.getBytes(), Base64.DEFAULT));
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            return (OldDeviceInfo) ois.readObject();
        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        }
        return null;
    }

    /**
     * Writes only when the child passes BaseUtil.isValidString on its parent id and a parent is
     * given; otherwise any earlier stored parent for that child is kept.
     */
    public static void setParentDevice(RnDevice child, RnDevice parent) {
        Log.d(TAG, "setParentDevice");
        if(BaseUtil.isValidString(child.getParentId())){
            if(parent != null) {
                Log.d(TAG, "deviceId = " + child.getDeviceId() + ", parentId = " + parent.getDeviceId());
                byte[] b = marshall(parent);
                edit.putString(child.getDeviceId() + DEVICE_PARENT, Base64.encodeToString(b, Base64.DEFAULT));
                edit.commit();
            }
        }
    }

    /**
     * The contains check returns null for unknown children before decoding, because decoding an
     * empty string would give a Parcel with no data to build an RnDevice from.
     */
    public static RnDevice getParentDevice(String child) {
        if (!RnSpUtil.spUtils.contains(child + DEVICE_PARENT)){
            return null;
        }
        Log.d(TAG, "deviceId = " + child);
        byte[] b =  Base64.decode( spUtils.getString(child + DEVICE_PARENT, ""),Base64.DEFAULT);
        Parcel p = unmarshall(b);
        RnDevice rnDevice = RnDevice.CREATOR.createFromParcel(p);
        // The Parcel from unmarshall is owned here and recycled once the device has been read from
        // it.
        p.recycle();
        return rnDevice;
    }

    public static void setIsDebug(boolean debug) {
        edit.putBoolean(IS_DEBUG,debug);
        edit.commit();
    }

    /**
     * Returns false both when the flag was never set and when it was stored as false.
     */
    public static boolean getIsDebug() {
        if (!RnSpUtil.spUtils.contains(IS_DEBUG)) {
            return false;
        }
        return spUtils.getBoolean(IS_DEBUG, false);
    }

    public static void setWebViewDebug(boolean debug) {
        edit.putBoolean(WEBVIEW_DEBUG,debug);
        edit.commit();
    }

    public static boolean getWebViewDebug() {
        if (!RnSpUtil.spUtils.contains(WEBVIEW_DEBUG)) {
            return false;
        }
        return spUtils.getBoolean(WEBVIEW_DEBUG, false);
    }

    public static void setShakeOpen(boolean debug) {
        edit.putBoolean(SHAKE_OPEN,debug);
        edit.commit();
    }

    public static boolean getShake() {
        if (!RnSpUtil.spUtils.contains(SHAKE_OPEN)) {
            return false;
        }
        return spUtils.getBoolean(SHAKE_OPEN, false);
    }

    public static void setAppInfoName(String appInfoName) {
        edit.putString(APPINFO_NAME,appInfoName);
        edit.commit();
    }

    /**
     * Returns "" when no name was stored; the other app-info getters below follow the same rule
     * for their own keys.
     */
    public static String getAppInfoName() {
        if (!RnSpUtil.spUtils.contains(APPINFO_NAME)) {
            return "";
        }
        return spUtils.getString(APPINFO_NAME, "");
    }

    /**
     * Stores the app type despite the parameter name.
     */
    public static void setAppInfoType(String appInfoName) {
        edit.putString(APPINFO_APPTYPE,appInfoName);
        edit.commit();
    }

    public static String getAppInfoType() {
        if (!RnSpUtil.spUtils.contains(APPINFO_APPTYPE)) {
            return "";
        }
        return spUtils.getString(APPINFO_APPTYPE, "");
    }

    public static void setAppInfoPackageName(String appInfoName) {
        edit.putString(APPINFO_PACKAGENAME,appInfoName);
        edit.commit();
    }

    public static String getAppInfoPackageName() {
        if (!RnSpUtil.spUtils.contains(APPINFO_PACKAGENAME)) {
            return "";
        }
        return spUtils.getString(APPINFO_PACKAGENAME, "");
    }

    public static void setAppinfoParams(String params){
        edit.putString(APPINFO_PARAMS, params);
        edit.commit();
    }

    public static String getAppInfoParams(){
        if (!RnSpUtil.spUtils.contains(APPINFO_PARAMS)) {
            return "";
        }
        return spUtils.getString(APPINFO_PARAMS, "");
    }

    public static void setAppinfoEventParams(String params){
        edit.putString(APPINFO_EVENTPARAMS, params);
        edit.commit();
    }

    public static String getAppInfoEventParams(){
        if (!RnSpUtil.spUtils.contains(APPINFO_EVENTPARAMS)) {
            return "";
        }
        return spUtils.getString(APPINFO_EVENTPARAMS, "");
    }

    public static void setAppInfoLetAppVersion(String version){
        edit.putString(APPINFO_LETAPPVERSION, version);
        edit.commit();
    }

    public static String getAppInfoLetAppVersion(){
        if (!RnSpUtil.spUtils.contains(APPINFO_LETAPPVERSION)) {
            return "";
        }
        return spUtils.getString(APPINFO_LETAPPVERSION, "");
    }

    public static void setAppInfoLetAppUrl(String url){
        edit.putString(APPINFO_LETAPPURL, url);
        edit.commit();
    }

    public static String getAppInfoLetAppUrl(){
        if (!RnSpUtil.spUtils.contains(APPINFO_LETAPPURL)) {
            return "";
        }
        return spUtils.getString(APPINFO_LETAPPURL, "");
    }

    /**
     * Requires the list and its elements to be Serializable, or writeObject throws; the bytes are
     * Base64-encoded so they fit in a string preference.
     */
    public static String listToString(List<HomeStatusBean> lists) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();//存放实体对象，所以用byte流
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(lists);
        String listString = new String(Base64.encode(byteArrayOutputStream.toByteArray(),Base64.DEFAULT));
        objectOutputStream.close();
        return listString;
    }

    /**
     * Reverses listToString: Base64 decode, then Java deserialization; the unchecked cast trusts
     * that the key held a HomeStatusBean list.
     */
    public static List<HomeStatusBean> stringToList(String listString) throws StreamCorruptedException, IOException, ClassNotFoundException {
        byte[] mobileBytes = Base64.decode(listString.getBytes(),Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        List<HomeStatusBean> lists = (List<HomeStatusBean>) objectInputStream.readObject();
        objectInputStream.close();
        return lists;
    }

    /**
     * Flattens a Parcelable into raw Parcel bytes with flags 0; the Parcel is recycled once the
     * bytes are copied out.
     */
    private static byte[] marshall(Parcelable parceable) {
        Parcel parcel = Parcel.obtain();
        parcel.setDataPosition(0);
        parceable.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    private static Parcel unmarshall(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        // unmarshall leaves the read position at the end of the data, so it is reset to 0; without
        // that, createFromParcel would start reading past the content.
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    /**
     * Removes every key in this preferences file, including per-device, app-info and caller-keyed
     * entries. apply writes to disk asynchronously, unlike the commit used by the setters, but the
     * in-memory values are cleared at once.
     */
    public static void clearCache(){
        edit.clear();
        edit.apply();
    }
}
