/*
 * Integer codes shared by the hybrid screen: the 100xx values tag Message.what, as in the messages
 * the presenter builds, while small values are signal codes read by individual switch statements.
 * Values repeat across groups, so a code only has a meaning inside the switch or handler that
 * reads it.
 */
package com.ralsadex.tsmart.react.xmpph5.utils;

public class HybridConsts {

    public static final int UPDATE_TITLE_INFO = 10004;
    public static final int START_ACTIVITY = 10005;

    public static final int START_THIRDAPP_DOWNLOAD = 10008;
    public static final int HINT_VIBRATION = 10009;

    public static final int HIDE_TITLEBUTTON = 10010;
    public static final int UPDATE_TID_INFO = 10011;
    public static final int START_SET_ACTIVITY = 10013;
    public static final int SET_REFRESH_FLAG = 10014;
    public static final int SET_TITLE_BG = 10015;
    public static final int GOTO_SCENE = 10016;
    public static final int SET_RETURN = 10017;
    public static final int UPDATE_SUB_DIEVICE_TITLE = 10012;

    public static final int FIND_DEVICE_RESULT = 10003;
    public static final int MESSAGE_WHAT_FINISH_H5 = 10000;
    public static final int DEVICE_MESSAGE_TO_H5 = 10002;
    public static final int SEND_MSG_TO_H5 = 10018;
    public static final int ON_PRESENCE = 10019;
    public static final int ON_REMOTE_MESSAGE = 10020;
    public static final int OPERATE_TV_TCAST = 10021;
    /**
     * Read by controlProgressDialog; 1 and 2 are also WEBVIEW_RELOAD and WEBVIEW_STOP_FIND_DEV.
     */
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    /**
     * Signals for controlWebView, whose switch handles 1 to 3 and ignores WEBVIEW_UNBIND_SERVICE.
     */
    public static final int WEBVIEW_RELOAD = 1;
    public static final int WEBVIEW_STOP_FIND_DEV = 2;
    public static final int WEBVIEW_GOBACK = 3;
    public static final int WEBVIEW_UNBIND_SERVICE = 4;
    public static final int UDP_BROADCAST = 10006;
    public static final int UDP_BROADCAST_RESULT = 10007;
    public static final int LOAD_WINDOW = 10033;
    public static final int STOP_LOAD_WINDOW = 10035;
    public static final int RECEIVE_PUSHNOTICE = 10032;
    public static final int ON_MQTT_PUSHNOTICE = 10031;
    public static final int TITLE_BAR_TRANSPARENT = 10034;
    public static final int GET_SETTING_URL = 10030;

    public static final int FINISH_CUR_ACTIVITY = 10050;

    public static final int HA_TYPE_DF = 1;
    public static final int HA_TYPE_UNKNOW = 2;

    public static final int LOGIN_STATE_OFFLINE = 0;
    public static final int LOGIN_STATE_ONLINE = 1;

}
