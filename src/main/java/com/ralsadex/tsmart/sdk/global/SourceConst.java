/*
 * Shared static constants for client resource names, client type codes, and key and unit strings
 * for delay settings. The resource names, XMPP_RESOURCE_NAME and the two boolean flags are mutable
 * statics, so any code in the process can reassign them and every reader then sees the new value;
 * every other constant here is final.
 */
package com.ralsadex.tsmart.sdk.global;

public class SourceConst {

    /**
     * The digit after the last hyphen in each resource name equals the CLIENTTYPE string of the
     * same kind, with PH paired to ANDROID and RF paired to DEVICE.
     */
    public static String PHONE_RESOURCE_NAME = "PH-android-zx01-2";
    public static String PC_RESOURCE_NAME = "PC-windows-zx01-3";
    public static String TV_RESOURCE_NAME = "TV-android-zx01-0";
    public static String RF_RESOURCE_NAME = "RF-linux-zx01-1";
    public static String GW_RESOURCE_NAME = "GW-linux-zx01-5";
    public static String ROBOT_RESOURCE_NAME = "RT-android-zx01-7";
    public static String MM_RESOURCE_NAME = "MM-android-zx01-8";
    public static String RESOURCE_NAME_END = "-linux-zx01-";
    /**
     * Copied from TV_RESOURCE_NAME once, at class load, so a later assignment to TV_RESOURCE_NAME
     * does not change this value.
     */
    public static String XMPP_RESOURCE_NAME = TV_RESOURCE_NAME;

    public static final String DEVICE_NAME_RF = "冰箱";

    public static boolean isTvResource = false;
    public static boolean OTHER_RESOURCE = false;

    public static final int TV_RESOURCE_TYPE = 0;

    public static final int PC_RESOURCE_TYPE = 3;

    public static final int ANDROID_RESOURCE_TYPE = 2;

    public static final int DEVICE_RESOURCE_TYPE = 1;

    public static final int DEVICE_RESOURCE_TYPE_RF = 8;

    public static final int IOS_RESOURCE_TYPE = 4;

    public static final int GW_RESOURCE_TYPE = 5;

    public static final int ROBOT_RESOURCE_TYPE = 7;

    public static final int WEBCHAT_RESOURCE_TYPE = 6;

    public static final int MM_RESOURCE_TYPE = 9;

    public static final String DELAY_SCENNAME = "scenName";
    public static final String DELAY_ACTION_VALUE = "delayValue";
    public static final String DELAY_ACTION_CONDITION = "delayCondition";
    public static final String DELAY_MINITUE = "1";
    public static final String DELAY_HOUR = "2";
    public static final String DELAY_SECOND = "0";
    public static final String DELAY_COMPANY = "company";

    /**
     * Defined separately from the int type constants above, so compare each one only with
     * constants of its own kind.
     */
    public static final String CLIENTTYPE_TV = "0";
    public static final String CLIENTTYPE_DEVICE = "1";
    public static final String CLIENTTYPE_ANDROID = "2";
    public static final String CLIENTTYPE_PC = "3";
    public static final String CLIENTTYPE_IOS = "4";
    public static final String CLIENTTYPE_GW = "5";
    public static final String CLIENTTYPE_MM = "8";
    public static final String CLIENTTYPE_RT = "7";

}
