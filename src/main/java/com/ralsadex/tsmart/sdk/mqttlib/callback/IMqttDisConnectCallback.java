package com.ralsadex.tsmart.sdk.mqttlib.callback;

/**
 * 断开连接回调.
 */
public interface IMqttDisConnectCallback extends IBaseCallBack {

}
