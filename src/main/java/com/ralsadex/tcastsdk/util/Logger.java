/*
 * Writes a tagged message to Android's log at debug level, and keeps no state.
 */
package com.ralsadex.tcastsdk.util;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
