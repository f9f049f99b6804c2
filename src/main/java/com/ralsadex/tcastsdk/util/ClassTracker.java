package com.ralsadex.tcastsdk.util;

import android.util.Log;

/**
 * Log tags by class, and the log itself.
 */
public final class ClassTracker {

    private ClassTracker() {
    }

    public static String getTag(Class<?> cls) {
        return "TCast." + cls.getSimpleName();
    }

    /** Notes that a class is in use (loaded). */
    public static void track(Class<?> cls) {
        Log.v(getTag(ClassTracker.class), "loaded " + cls.getName());
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
