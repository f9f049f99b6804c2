/*
 * Callback contract delivering TV casting events to its implementer: device discovery, connection,
 * disconnection, loss and initialization.
 */
package com.ralsadex.tsmart.react.xmpph5.utils;

import com.ralsadex.tcastsdk.mediacontroller.bean.TCLDeviceInfo;

/**
 * 项目中关于Tv Tcast的回调
 */

public interface ITclTvCallBack {

    void onFindDeviceCallBack(TCLDeviceInfo device);

    void onDeviceConnectedCallBack(TCLDeviceInfo device);

    void onDeviceDisConnectCallBack(TCLDeviceInfo deviceInfo);

    void onNeedFinish();

    /**
     * A boxed Boolean, so an implementation may receive null as well as true or false.
     */
    void onInitComplete(Boolean isInit);

    void onLostDeviceCallBack(TCLDeviceInfo deviceInfo);

    void onNoFindDeviceCallBack();

}
