/*
 * Defines string constants used as message keys, trigger names, type codes and file names, plus a
 * download directory path built from the SDK context when the class first loads. One static helper
 * scans the running services for one location service class. Reading any member of the class first
 * runs the static initializer, which needs a context from TclSmartSdk at that moment.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;

import java.util.List;

/**
 * 说明:常量
 */
public class RnConst {
    //开发者常量
    public static final String[] DEVELOPER_NAME_LIST = new String[]{
            "9000001","9000002","9000003","9000004","9000005","9000006","9000007","9000008","9000009","9000010","9000011","9000012","9000013","9000014","9000015","9000016","9000017","9000018","9000019","9000020","9000021","9000022","9000023","9000024","9000025","9000026","9000027","9000028","9000029","9000030"
            ,"9000022","9000032","9000033","9000034","9000035","9000036","9000037","9000038","9000039"
    };

    //RN回包key
    public static final String KEY_GETSTATE_USERID = "userId";
    /**
     * The getState response keys are exact wire strings, so a change here must match the receiving
     * side spelling, including case.
     */
    public static final String KEY_GETSTATE_PRODUCTKEY = "productKey";
    public static final String KEY_GETSTATE_DEVICEID = "deviceId";
    public static final String KEY_GETSTATE_DEVICENAME = "deviceName";
    public static final String KEY_GETSTATE_ONLINE_STATUS = "deviceOnlineStatus";
    public static final String KEY_GETSTATE_LANGUAGE = "appLanguage";
    public static final String KEY_GETSTATE_SERVERHOST = "serverHost";
    public static final String KEY_GETSTATE_TOKEN = "accessToken";
    public static final String KEY_GETSTATE_LOCATION = "deviceLocation";
    public static final String KEY_GETSTATE_MASTERID = "masterId";
    public static final String KEY_MQTT_STATUS = "mqttStatus";


    //区域数据回包
    public static final String KEY_GET_STATE_ROOMNAME="curDevRoomName";
    public static final String KEY_GET_STATE_ROOMLIST="getBaseRoomList";

    //ReactNative常量
    public static final String REACT_NATIVE_NAME= "ac_new_rn";
    /**
     * The bundle, manifest and zip names are bare file names, which are meant to be joined to a
     * directory such as RN_DOWNLOAD_FILE_PATH.
     */
    public static final String RN_BUNDLE_NAME="main.jsbundle";
    public static final String RN_MANIFEST_NAME = "manifest.json";
    public static final String RN_DOWNLOAD_ZIP_NAME = "release_android.zip";


    public static final String RN_ON_REMOTE_MESSAGE = "onRemoteMessage";

    //RN发给原生数据的key
    public static final String RN_KEY_DEVICE="key_device";
    public static final String RN_KEY_APPINFO="key_appinfo";
    public static final String RN_KEY_TOPIC="topic";
    public static final String RN_KEY_MSGBODY="msgBody";

    public static final String RN_DEVICE_LIST_PACKAGE = "com.ralsadex.panel_device_list";

    /**
     * Evaluated once during class initialization, so the directory is fixed for the life of the
     * process. If getExternalCacheDir() returns null, string concatenation yields
     * "null/tSmart_RN/". The trailing slash lets callers append a file name directly.
     */
    public static final String RN_DOWNLOAD_FILE_PATH = TclSmartSdk.getInstance().getContext().
            getExternalCacheDir() + "/tSmart_RN/";

    //String常量
    public static final String KEY_VERSION = "version";
    public static final String KEY_SHOW_MODAL = "showModal";
    public static final String KEY_CLOSE_MODAL = "closeModal";
    public static final String KEY_PARAMS = "params";
    public static final String KEY_FROM_DIALOG = "fromDialog";
    public static final String KEY_ROUTENAME = "routeName";
    public static final String KEY_CHECK_SC = "checkSafetyCode";
    public static final String KEY_CHECK_SAFE_CODE = "requestCheckSafetyCode";
    public static final String KEY_START_LOCATION = "startLocation";
    public static final String KEY_CLOSE_ACTIVITY = "closeActivity";
    public static final String KEY_MSGID = "msgId";
    public static final String KEY_H5_URL="H5";
    public static final String KEY_PLAY_RING_TONE = "playRingTone";
    public static final String KEY_STATE_INFO_CHANGE="stateInfoChange";

    public static final String KEY_RN_FINISH_INFLATE = "RNInitRenderEnd";
    public static final String KEY_OPEN_DISTURB = "openDisturb";

    /**
     * Type codes are strings rather than ints, so they must be compared with equals, for example
     * "1" for MQTT.
     */
    public static final String TYPE_RN_MQTT = "1";
    public static final String TYPE_RN_XMPP = "2";
    public static final String TYPE_H5 = "0";


    public static final String KEY_TRIGGER_START_PANEL       = "startPanel";
    public static final String KEY_TRIGGER_START_THIRD_APP   = "startApp";
    public static final String KEY_TRIGGER_START_ACTIVITY    = "startActivity";
    public static final String KEY_TRIGGER_CLOSE_RN_ACTIVITY = "closeRNActivity";
    public static final String KEY_TRIGGER_REFRESH_TOKEN     = "refreshToken";
    public static final String KEY_TRIGGER_SEARCH_DEVICE = "searchDevice";

    /**
     * Home state uses the strings "-1" for not yet known, "0" for out and "1" for in, and these
     * must be compared as text.
     */
    public static final String KEY_HOME_INIT = "-1";
    public static final String KEY_OUT_HOME = "0";
    public static final String KEY_IN_HOME = "1";
    public static final String KEY_TIME_ZONE="timeZone";
    public static final String KEY_SET_STATE_TITLE_BAR_TRANSPARENT = "titleBarTransparent";
    /**
     * KEY_GET_STATE_TITLE and KEY_SET_STATE_TITLE share the value "title", so a map keyed by
     * either name reads and writes the same entry.
     */
    public final static String KEY_GET_STATE_TITLE = "title";
    public static final String KEY_SET_STATE_TITLE = "title";
    public static final String KEY_SET_STATE_SETTING_URL = "settingUrl";
    public static final String KEY_SET_STATE_HIDETITLEBUTTON = "HideTitleButton";
    public static final String KEY_SET_STATE_SUBDEVICESETTITLE = "subDeviceSetTitle";
    public static final String KEY_STOP_LOADING = "stopLoadingAnimation";
    public static final String KEY_SET_STATE_ISREFRESH = "isRefresh";
    public static final String KEY_SET_STATE_UDP_BROADCAST = "UDPBroadcast";
    public static final String KEY_SET_STATE_HINTVIBRATION = "HintVibration";
    public static final String KEY_SET_STATE_DEVTID = "devTid";
    public static final String KEY_GET_STATE_NETSTATE = "NetState";
    public static final String KEY_GET_STATE_NETTYPE = "NetType";
    public static final String KEY_SET_STATE_FINISHH5 = "finishH5";
    public static final String KEY_SET_STATE_SETRETURN = "setReturn";
    public static final String KEY_GET_STATE_SCREEN_RESOLUTION = "screenResolution";
    public static final String KEY_GETSTATE_NET_STATUS = "netStatus";
    public static final String KEY_GET_STATE_NICKNAME = "masterNickName";
    public static final String KEY_SET_STATE_LOAD_WINDOW="loadWindow";
    public static final String KEY_SET_STATE_STOP_WINDOW="stopLoadWindow";
    public static final String KEY_SET_STATE_PUSH_NOTICE_REC="isReciveMqttPushNotice";
    public static final String KEY_GET_STATE_IS_FIRST_ENTRY_H5="isFirstEntryH5";


    //LiteApp打开类型
    public static final String LITEAPP_TYPE_H5 = "h5";
    public static final String LITEAPP_TYPE_H5_1 = "H5";
    public static final String LITEAPP_TYPE_RN = "RN";

    public static final String DEV_ID="DEV_ID";

    /**
     * 定位服务(LocationService)是否正在运行
     * @return 是否正在运行
     */
    public static boolean isServiceRunning() {
        // The system service is fetched from the SDK singleton context on each call, so the SDK
        // must be initialized before this runs.
        ActivityManager manager = (ActivityManager) TclSmartSdk.getInstance().getContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        // Stays false when the list is empty or when no entry matches, so an empty result reads as
        // not running.
        boolean isRunning = false;
        // Integer.MAX_VALUE sets no practical limit on how many entries come back.
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(Integer.MAX_VALUE);
        // The loop has no break, so it keeps going after a match and logs every service class
        // name.
        for (ActivityManager.RunningServiceInfo service : serviceList) {
            Log.d("JsIm", "service.service.getClassName() = " + service.service.getClassName());
            // TextUtils.equals gives a null-safe exact match on the fully qualified class name. A
            // partial or differently cased name does not count.
            if (TextUtils.equals("com.ralsadex.tsmart.react.xmpph5.LocationService",
                    service.service.getClassName())) {
                isRunning = true;
            }
        }
        // The final result is logged once, after the scan has finished.
        Log.d("isServiceRunning", "isRunning = " + isRunning);
        return isRunning;
    }
}
