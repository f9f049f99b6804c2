package com.ralsadex.tsmart.sdk.mqttlib.callback;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * 连接状态监听.
 */
public interface IConnectStatusListener {
    /**
     * 丢失连接
     *
     * @param cause cause.
     */
    void connectionLost(Throwable cause);

    /**
     * 订阅消息到来
     *
     * @param topic   topic.
     * @param message message.
     */
    void onMessageArrived(String topic, MqttMessage message);

    /**
     * 消息被丢弃
     */
    void onNotifyDropped();

    /**
     * 连接完成
     *
     * @param reconnect true:重连，false:直接连接。.
     * @param serverUri 服务器的地址。.
     */
    void connectComplete(boolean reconnect, String serverUri);
}
