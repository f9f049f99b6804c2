/*
 * Route path strings, each made of a slash, a first segment and a name, grouped by feature:
 * message, device, main, React Native, network config, scene, user, door, mall and app update.
 */
package com.ralsadex.tsmart.common.constants;

/**
 * 项目中所有路由常量集中存放
 */
public class RouteConst {
    /****************消息主页面*****************/
    public static final String MSG_MAIN_ACTIVITY = "/message/main";
    /**
     * The chat page path sits in the same /message segment as the message main page.
     */
    public static final String MSGTALKING_ACTIVITY = "/message/msgtalk";//立即对话界面页面路径

    /**
     * devicefragment界面页面路径
     */
    public static final String DEVICEFRAGMENT1 = "/device/main1";
    /**
     * Device routes share the /device segment; the RN fragment adds an rn level.
     */
    public static final String RNDEVICEFRAGMENT = "/device/rn/main";
    public static final String DEVMAINACTIVITY = "/device/main";

    /****************主页面主界面*****************/
    public static final String MAINACTIVITY = "/main/main";


    /***************使用RN显示的界面****************/
    public final static String REACT_NATIVE_ACTIVITY = "/react/main";
    /**
     * Screens shown through RN use /react, except the hybrid page, which sits under /xmpph5.
     */
    public final static String MAP_COORDINATE = "/react/coordinate";
    public final static String HOME_STATUS_SERVICE = "/react/homeservice";
    public final static String HYBIRD_ACTIVITY = "/xmpph5/main";
    public final static String RN_MSG_BOX = "/react/msg_box";

    /***************配网界面****************/
    public final static String SCAN_ACTIVITY = "/confignet/scanactivity";
    /**
     * Scan uses /confignet, while the other two config routes use /config.
     */
    public final static String ACT_CONFIG_NET = "/config/config_net";
    public final static String ZIGBEE_CONFIG_ACT = "/config/zigbee_config";

    /*****************scene****************/
    public final static String SCENEFRAGMENT = "/scene/main";
    /**
     * Scene add uses the /scenes segment, unlike the /scene used by SCENEFRAGMENT.
     */
    public final static String SCENE_ADD = "/scenes/add";

    /*****************开始界面****************/
    public static final String STARTACTIVITY = "/main/start";


    /****************用户界面******************/
    public final static String USERFRAGMENT = "/user/main";

    /*****************智能门锁页面****************/
    public final static String DOORMAINACTIVITY = "/door/main";

    /*****************MALL界面****************/
    public final static String MALLFRAGMENT = "/mall/main";

    /**
     * Several user-facing screens sit in other segments: user center and user info under /device,
     * share pages under /dev.
     */
    public final static String USERCENTERACTIVITY = "/device/usercenter";
    public final static String ABOUTUSACTIVITY = "/user/aboutus";

    public final static String LOCATIONSET = "/user/roomSetting";
    public final static String ADDROOMACTIVITY = "/user/addcustomroom";
    public final static String DEVSHAREACTIVITY = "/dev/share";

    /**
     * Names and paths cross here: DEVSETTALKACTIVITY points to /dev/generalset and
     * GENERALDEVSETACTIVITY to /dev/settalk, so pick the constant by its path.
     */
    public final static String DEVSETTALKACTIVITY = "/dev/generalset";
    public final static String GENERALDEVSETACTIVITY = "/dev/settalk";

    public final static String USERINFOACTIVITY = "/device/userinfo";

    public final static String SETTINGLOCATIONACTIVITY = "/user/settinglocation";
    /**
     * The safe code check and set pages, plus the safe tip page, are all under /user.
     */
    public final static String SC_CHECK_ACTIVITY = "/user/sc_check";
    public static final String SET_SAFE_CODE = "/user/set_safecode";

    public static final String SAFE_TIP_ACTIVITY = "/user/safe_tip";

    public final static String VOICEMAINACTIVITY = "/device/voice";

    public final static String WEBVIEW_ACTIVITY = "/user/web";

    public final static String VIRTUALDEVICEFRAGMENT = "/device/virtual/main";

    public final static String LOGINACTIVITY = "/user/login";
    public final static String LOGIN_CONFLICT_ACTIVITY = "/user/login_conflict";
    public final static String MOBILESHAREACTIVITY = "/dev/mobileshare";

    public final static String QR_CODE_SHARE = "/dev/qrcode_share";

    /**
     * Device reset lives under /config with network setup, not under /dev.
     */
    public static final String RESET_DEV = "/config/reset_dev";
    public static final String USERTHRIDDEVICE = "/user/thirdDevice";

    public static final String UPDATE_APP_ACTIVITY = "/app/update";

}
