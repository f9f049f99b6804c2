package com.ralsadex.tsmart.sdk.mqttlib.callback;

/**
 * 连接回调.
 */
public interface IMqttConnectCallback extends IBaseCallBack {
    /**
     * 连接超时
     */
    void onConnectTimeOut();
}
