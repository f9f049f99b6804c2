/*
 * Carries the values needed for a device control message: a topic, the target device and product,
 * and optionally a message id, the property identifier and its old and new values.
 */
package com.ralsadex.tsmart.device.bean;

/**
 * 设备控制消息所需信息数据类
 */

public class PropertySetTopicInfo {
    /**
     * Fields are public and not final, so callers may read or change them directly after
     * construction.
     */
    public int msgId;
    public String topic;
    public String deviceId;
    public String productKey;
    public String identifier;
    public String oldValue;
    public String newValue;

    /**
     * 成员变量构造器
     *
     * @param topic      topic
     * @param deviceId      设备ID
     * @param productKey    产品KEY
     */
    public PropertySetTopicInfo(String topic, String deviceId, String productKey) {
        this.topic = topic;
        this.deviceId = deviceId;
        this.productKey = productKey;
    }
    /**
     * Fills every field at once; the old and new values are kept as strings whatever the
     * property's type.
     */
    public PropertySetTopicInfo(int msgId, String topic, String deviceId, String productKey, String identifier, String oldValue, String newValue) {
        this.msgId = msgId;
        this.topic = topic;
        this.deviceId = deviceId;
        this.productKey = productKey;
        this.identifier = identifier;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }
}
