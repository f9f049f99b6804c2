/*
 * Holds MQTT topic templates for talking to devices. Templates with %s are filled by
 * String.format, normally with productId then deviceId, to name one device. Templates with "+" use
 * MQTT's single-level wildcard and are meant for subscribing to many devices at once. The class
 * holds only constants and has no behavior.
 */
package com.ralsadex.tsmart.sdk.module.iot;

public class Topics {

    // app => 设备
    /** 发送到设备的服务属性下发主题 */
    public static final String TOPIC_DEVICE_DOWN = "/down/%s/%s";
    /** 服务属性订阅主题 后面%s:productId，deviceId */
    public static final String TOPIC_DEVICE_UP = "/up/%s/%s";

    /** mqtt 服务属性下发主题 */
    public static final String MQTT_SERVICE_PROPERTY_SET_TOPIC = "/down/%s/%s";

    /** 接收: 所有设备的服务属性订阅主题。 */
    public static final String SERVICE_PROPERTY_ALL_TOPIC = "/sys/+/+/thing/event/property/post";


    /** 单控(服务属性&事件)上报ITEM主题. */
    public static final String ITEM_NOTIFY_TOPIC = "/sys/%s/%s/thing/event/property/post";


    /** 发送：属性下发 ${productId}-直接填真实的值。${deviceId}-直接填真实值。 */
    public static final String SERVICE_PROPERTY_SET_TOPIC = "/sys/%s/%s/thing/service/property/set";

    /**
     * 获取：所有设备属性下发的回复,如果不订阅将导致无法判断服务是否执行成功
     */
    public static final String SERVICE_PROPERTY_SET_REPLY_ALL_TOPIC = "/sys/+/+/thing/service/property/set_reply";

    /**
     * Same string as ITEM_NOTIFY_TOPIC, so formatting either with the same ids gives an identical
     * topic.
     */
    public static final String SERVICE_PROPERTY_SINGLE_TOPIC = "/sys/%s/%s/thing/event/property/post";

    /**
     * Both device levels and the event name are wildcards, so one subscription receives every
     * event posted by every device.
     */
    public static final String SERVICE_EVENT_ALL_TOPIC = "/sys/+/+/thing/event/+/post";

    /**
     * Fixes the device but leaves the event name as "+", which matches any single event segment
     * for that device.
     */
    public static final String SERVICE_EVENT_SINGLE_TOPIC = "/sys/%s/%s/thing/event/+/post";

    /**
     * Takes three arguments, the third being the event name. For example,
     * format(SERVICE_EVENT_SINGLE_TOPIC_ACTION, "p", "d", "alarm") gives
     * "/sys/p/d/thing/event/alarm/post".
     */
    public static final String SERVICE_EVENT_SINGLE_TOPIC_ACTION = "/sys/%s/%s/thing/event/%s/post";

    /** 回复：设备属性下发的回复主题。 */
    public static final String SERVICE_PROPERTY_SET_REPLY_TOPIC = "/sys/%s/%s/thing/service/property/set_reply";

    /** 接收：事件的订阅主题 ${userId}-直接填真实值。${appId}-直接填真实值。 */
    public static final String TOPIC_EVENT_RECEIVE = "/down/{userId}/{appId}";

    /** 发送：service的下发topic。${productId}-直接填真实值。 ${deviceId}-直接填真实值。 最后一个%s为service名称。 */
    public static final String TOPIC_SERVICE = "/sys/%s/%s/thing/service/%s";

    /** 回复：service的回复topic。${productId}-直接填真实值。 ${deviceId}-直接填真实值。 最后一个%s为service名称。 */
    public static final String TOPIC_SERVICE_REPLY = "/sys/%s/%s/thing/service/%s_reply";

    /** 接收：事件通知的主题。 */
    public static final String TOPIC_EVENT_NOTIFY = "/sys/%s/thing/event/notify";

    /** 推送通知的主题. */
    public static final String PUSH_NOTICE_TOPIC = "/sys/%s/thing/event/pushnotice";

    /** XMPP_TO_MQTT 接收主题 */
    public static final String TOPIC_XMPPH5_RECEIVE = "/sys/%s/%s/thing/convertXmpp";

    /** XMPP_TO_MQTT 发送主题 */
    public static final String TOPIC_XMPPH5_SET = "/sys/%s/%s/thing/convertMqtt";

    /** 语音控制上报Topic */
    public static final String VOICE_CONTROL_REPLY_TOPIC    = "/sys/%s/thing/voice/control_reply";
    /**
     * Has no placeholders and is the same for all users, unlike VOICE_CONTROL_REPLY_TOPIC, which
     * needs one format argument.
     */
    public static final String VOICE_CONTROL_TOPIC          = "/sys/thing/voice/control";
}
