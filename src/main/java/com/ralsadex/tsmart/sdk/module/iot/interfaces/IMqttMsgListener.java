package com.ralsadex.tsmart.sdk.module.iot.interfaces;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;

/**
 * iot消息监听接口及消息类型枚举
 */

public interface IMqttMsgListener {
    /**
     * Constants take their ordinal from declaration order, so any stored or compared ordinal()
     * value changes if a constant is inserted or reordered. A nested enum is implicitly static, so
     * the static modifier changes nothing.
     */
    public static enum NoticeType {
        /**
         * 设备上线
         */
        ONLINE,
        /**
         * 设备下线
         */
        OFFLINE,
        /**
         * 绑定设备
         */
        BINDDEVICE,
        /**
         * 解绑设备
         */
        UNBINDDEVICE,
        /**
         * 重置设备
         */
        RESETDEVICE,
        /**
         * 分享设备
         */
        SHAREDEVICE,
        /**
         *  取消分享设备
         */
        UNSHAREDEVICE,
        /**
         * 添加场景
         */
        ADDSCENE,
        /**
         * 删除场景
         */
        DELSCENE,
        /**
         * 修改场景
         */
        ALTERSCENEINFO,
        /**
         * 执行场景
         */
        EXECUTESCENE,
        /**
         * 场景更新
         */
        REFRESHSCENE,
        /**
         * 添加设备
         */
        ADDDEVICE,
        /**
         * 删除设备
         */
        DELDEVICE,
        /**
         * 修改设备nick
         */
        MODIFYDEVICENICK,
        /**
         * 未知类型
         */
        UNKNOWN;
    }


    /**
     * 设备属性上报
     *
     * @param mqttMessage   iot消息
     * @param identity 设备唯一识别码
     */
    void deviceStateReportMessage(MqttMessage mqttMessage, String identity) throws JSONException;

    /**
     * 设备属性设置请求 上报消息接口
     * @param mqttMessage  iot消息
     * @param productKey 产品key
     */
    void devicePropertySetMessage(MqttMessage mqttMessage, String productKey )  throws JSONException;


    /***
     *  监听到语音事件回调
     * @param mqttMessage
     */
    void receiveVoiceMessage(MqttMessage mqttMessage);


    /***
     *  监听iot推送回调
     */
    void receivePushNotice(MqttMessage mqttMessage);


    /***
     *  监听到的pushnotice下的payload部分
     * @param source
     * @param payLoad
     */
    void receivePushNoticePayload(String source,String payLoad);


}
