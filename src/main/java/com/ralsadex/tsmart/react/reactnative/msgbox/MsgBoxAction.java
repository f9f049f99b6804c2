/*
 * Contract for the message-box controller: it takes MQTT messages, queues them as MsgBoxBean
 * entries, preloads a React Native page for each, binds that page to an Activity, then shows or
 * closes it.
 */
package com.ralsadex.tsmart.react.reactnative.msgbox;

import android.app.Activity;
import android.content.Context;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface MsgBoxAction {

    /**
     * 初始化
     *
     * @param context Context
     */
    void init(Context context);

    /**
     * 处理消息
     *
     * @param msg MsgBoxBean
     */
    void handleMsg(MsgBoxBean msg);

    void videoContinuePlay();

    void setIsCloseK3(boolean isCloseK3);

    boolean getIsCloseK3();

    /**
     * 关联窗口
     *
     * @param activity Activity
     */
    void attach(Activity activity);

    /**
     * 显示窗口
     */
    void showModal();

    /**
     * 隐藏窗口
     */
    void closeModal();

    void dispatchMsg(String topic, MqttMessage message);

    void noticeLogout();
}
