package com.ralsadex.tsmart.sdk.mqttlib.callback;

/**
 * 发布信息回调.
 */
public interface IMqttPublishCallback extends IBaseCallBack {

}
