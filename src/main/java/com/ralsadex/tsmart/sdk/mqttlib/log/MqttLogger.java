/*
 * Routes MQTT log messages to TLogUtils at info, error, debug or verbose level, under a caller's
 * tag or the default "mqtt" tag. One static switch, flipped by setDebug, gates the output for
 * every caller.
 */
package com.ralsadex.tsmart.sdk.mqttlib.log;

import android.util.Log;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class MqttLogger {

    private static final String TAG = "mqtt";
    /**
     * Static and shared by all callers; while false, log drops every message, though the Throwable
     * overloads still print stack traces.
     */
    private static boolean DEBUG = true;

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static void i(String msg) {
        log(Log.INFO, msg);
    }

    public static void i(String tag, String msg) {
        log(tag, Log.INFO, msg);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg);
    }

    public static void e(String tag, String msg) {
        log(tag, Log.ERROR, msg);
    }

    /**
     * A null throwable logs nothing; otherwise its message goes out at error level before the
     * stack trace.
     */
    public static void e(Throwable e) {
        if (e != null) {
            e(e.getMessage());
            e.printStackTrace();
        }
    }

    public static void e(Exception e) {
        if (e != null) {
            e(e.getMessage());
            e.printStackTrace();
        }
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg);
    }

    public static void d(String tag, String msg) {
        log(tag, Log.DEBUG, msg);
    }

    /**
     * The message is logged at error level through e, not at debug level.
     */
    public static void d(Throwable e) {
        if (e != null) {
            e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Messages without a tag go under TAG.
     */
    private static void log(int type, String msg) {
        log(TAG, type, msg);
    }

    private static void log(String tag, int type, String msg) {
        if (!DEBUG) {
            return;
        }
        switch (type) {
            case Log.INFO:
                TLogUtils.iTag(tag, msg);
                break;
            case Log.ERROR:
                TLogUtils.eTag(tag, msg);
                break;
            case Log.DEBUG:
                TLogUtils.dTag(tag, msg);
                break;
            // Any level other than the three above is written as verbose; the public methods here
            // only pass those three.
            default:
                TLogUtils.vTag(tag, msg);
                break;
        }
    }

}
