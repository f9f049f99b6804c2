package com.ralsadex.tsmart.sdk.push;

/**
 * onNotifyReceive handles the "message" identifier. onPushNoticeReceived receives every other
 * identifier as its type.
 */
public interface MqttNoticeListener {

    /**
     * push消息的处理
     * @param type type. 处理type类型的消息
     * @param msg msg
     */
    void onPushNoticeReceived(String type, String msg);

    /**
     * notify消息的处理
     * @param cardType cardType
     * @param msg msg
     */
    void onNotifyReceive(String cardType, String msg);
}
