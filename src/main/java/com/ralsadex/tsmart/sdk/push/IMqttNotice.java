package com.ralsadex.tsmart.sdk.push;

/**
 * 该类对IoT推送的MQTT消息进行二次分类
 */
public interface IMqttNotice {

    /**
     * 初始化
     */
    void init();

    /**
     * 注册监听
     *
     * @param listener listener
     */
    void registerListener(MqttNoticeListener listener);

    /**
     * 注册监听
     * @param type type
     * @param listener listener
     */
    void registerListener(String type, MqttNoticeListener listener);

    /**
     * 反注册监听
     * @param listener listener
     */
    void unRegisterListener(MqttNoticeListener listener);
}
