package com.ralsadex.tcastsdk.mediacontroller;

import com.ralsadex.tcastsdk.mediacontroller.bean.TCLDeviceInfo;

/**
 * Told, on the main thread, of the TVs found on the network and of the connection to one.
 */
public interface ITCLDeviceObserver {
    /** A TV answered the search, or its details changed. */
    void onFindDevice(TCLDeviceInfo device);

    /** A TV stopped answering the search. */
    void onLostDevice(TCLDeviceInfo device);

    void onDeviceConnected(TCLDeviceInfo device);

    /** The connection to the TV ended, or could not be made. */
    void onDeviceDisConnect(TCLDeviceInfo device);
}
