package com.ralsadex.tcastsdk.util;

/**
 * Told once whether the app id given to TCLDeviceManager.init was accepted for this package.
 */
public interface CheckPkgListener {
    void onCallBackComplete(boolean passed);
}
