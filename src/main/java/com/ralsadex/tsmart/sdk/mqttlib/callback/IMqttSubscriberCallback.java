package com.ralsadex.tsmart.sdk.mqttlib.callback;

/**
 * 订阅回调.
 */

public interface IMqttSubscriberCallback extends IBaseCallBack {

}
