/*
 * Shared keys and codes: the preference file name, keys for share code, product key, version,
 * token and phone number, and a local broadcast key that sends the user back to login.
 */
package com.ralsadex.tsmart.common.constants;

import com.ralsadex.tsmart.common.util.LogUtil;

public class ComConst {

    private final static String TAG = LogUtil.makeLogTag(ComConst.class);

    public static final String SHARE_CODE = "shareCode";//分享信息码
    public static final String PRODUCT_KEY = "productKey";

    public static final String VERSION = "VERSION";

    public static final String SHARED_PREFERENCE_NAME = "client_preferences";//sp存放位置

    public static final String KEY_LOGIN_OFF = "login_off";//localBroad退回登录界面

    /**
     * Source codes 0 to 3 must stay distinct so that callers can tell H5, voice, scene and device
     * origins apart.
     */
    public final static int SOURCE_H5 = 0;

    public final static int SOURCE_VOICE = 1;

    public final static int SOURCE_SCENE = 2;

    public final static int SOURCE_DEVICE = 3;

    public static final String TOKEN ="token";
    public static final String PHONE_NUMBER ="phone_number";
}
