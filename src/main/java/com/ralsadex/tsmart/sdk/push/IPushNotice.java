package com.ralsadex.tsmart.sdk.push;

/**
 * 该类对IoT推送的MQTT消息进行二次分类
 */
public interface IPushNotice {

    /**
     * 初始化
     */
    void init();

    /**
     * 注册监听
     * @param listener listener
     */
    void registerListener(PushNoticeListener listener);

    /**
     * 注册监听
     * @param type type
     * @param listener listener
     */
    void registerListener(String type, PushNoticeListener listener);

    /**
     * 反注册监听
     * @param listener listener
     */
    void unRegisterListener(PushNoticeListener listener);
}
