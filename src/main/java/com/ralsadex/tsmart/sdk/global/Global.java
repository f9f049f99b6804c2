package com.ralsadex.tsmart.sdk.global;

/**
 * Process-wide flags of the SDK. The application sets them once at start-up.
 */
public class Global {

    /**
     * Phone build: login tokens and the cached profile are stored encrypted.
     */
    public static final int APP_TYPE_PHONE = 1;

    /**
     * Build kind; compared with APP_TYPE_PHONE.
     */
    public static int APP_TYPE = APP_TYPE_PHONE;

    /**
     * MQTT keep-alive in seconds.
     */
    public static int MQTT_KEEPALIVE_INTERVAL = 60;

    /**
     * True on a ThingsOS (TV) build, where IoT traffic goes through the system IoT service.
     */
    public static boolean isThingsos = false;

    /**
     * True while the user browses without logging in.
     */
    public static boolean noLoin = false;

    /**
     * 0 release, 1 beta/test, 2 debug, 100 AWS.
     */
    private static int versionType = 0;

    public static void setVersionType(int type) {
        versionType = type;
    }

    public static int getAppType() {
        return versionType;
    }

    public static boolean isNoLoin() {
        return noLoin;
    }

    public static void setNoLoin(boolean noLoin) {
        Global.noLoin = noLoin;
    }
}
