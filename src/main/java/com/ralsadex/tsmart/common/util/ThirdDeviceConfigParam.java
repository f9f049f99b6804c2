/*
 * Holds shared constants for third-party device integration: cloud and local error codes, SDK and
 * web response states, jump labels, platform labels, a validity flag, SDK app key fields and an
 * enum of authorization types. Most are final strings or ints compared against values from
 * elsewhere, with each code's number kept in its own field.
 */
package com.ralsadex.tsmart.common.util;

public class ThirdDeviceConfigParam {
    public static final String CLOUD_ERROE_EMPTY_LIST = "1000";
    public static final String CLOUD_ERROE_MSG_NULL = "1001";
    public static final String CLOUD_ERROE_MSG_TIMEOUT = "1002";
    public static final String LOCAL_ERROE_MSG_NOTSENT = "1003";
    public static final String CLOUD_ERROE_EMPTY_DEVICESLIST = "1004";
    public static final String CLOUD_MSG_SUCCESS = "1004";
    public static final String JD_SDK_RESPONSE_EMPTY = "2000";
    public static final String JD_SDK_RESPONSE_STATE_FAIL = "2001";
    public static final String JD_SDK_RESPONSE_STATE_SUCCESS = "1";

    public static final String HW_WEB_RESPONSE_STATE_FAIL = "2002";

    public static final int JUMP_LABEL_ACTIVITY = 1;
    public static final int JUMP_LABEL_RESULT_UNBIND = 9;

    public static final String LABEL_TCLIOT = "zx01";
    public static final String LABEL_ALL = "all";
    public static final String LABEL_JDIOT = "jdiot";
    public static final String LABEL_XMIOT = "xmiot";
    public static final String LABEL_HWIOT = "hwiot";

    public static final String VALID_YES = "1";

    //JD SDK appKey
    public static final String JD_SDK_RELEASE_APPKEY = "YOUR_JD_RELEASE_APPKEY";
    public static final String JD_SDK_TEST_APPKEY = "YOUR_JD_TEST_APPKEY";
    /**
     * Not final, unlike the neighbouring key fields, so it can be reassigned while the app runs to
     * hold the key in use.
     */
    public static String JD_SDK_APPKEY = "";
    public static final String JD_SDK_REDIRECT_URL = "https://smartopentest.jd.com/oauth/code";

    /**
     * Each authorization type carries the lowercase string that getValue returns.
     */
    public enum AuthType {
        OAUTH2("oauth2"),
        SDK("sdk");
        private String value;

        AuthType(String msg) {
            value = msg;
        }

        public String getValue() {
            return value;
        }
    };

}
