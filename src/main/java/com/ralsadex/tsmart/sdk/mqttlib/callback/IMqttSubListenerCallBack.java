package com.ralsadex.tsmart.sdk.mqttlib.callback;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 订阅回调.
 */
public interface IMqttSubListenerCallBack extends IBaseCallBack {
    /**
     * 接收消息回调
     *
     * @param topic   topic.
     * @param message mqttMessage.
     */
    void onMessageArrived(String topic, MqttMessage message);
}
