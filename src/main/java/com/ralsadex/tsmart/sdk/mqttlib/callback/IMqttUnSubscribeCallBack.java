package com.ralsadex.tsmart.sdk.mqttlib.callback;

/**
 * 取消订阅回调.
 */
public interface IMqttUnSubscribeCallBack extends IBaseCallBack {
   
}
