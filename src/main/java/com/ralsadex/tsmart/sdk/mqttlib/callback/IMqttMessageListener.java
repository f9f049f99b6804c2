package com.ralsadex.tsmart.sdk.mqttlib.callback;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Mqtt消息监听.
 */
public interface IMqttMessageListener {

    /**
     * on message arrived
     *
     * @param topic   topic.
     * @param message mqttMessage.
     */
    void onMessageArrived(String topic, MqttMessage message);
}
