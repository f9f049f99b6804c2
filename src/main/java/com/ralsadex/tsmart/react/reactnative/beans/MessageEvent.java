/*
 * Holds one WritableMap payload for the JavaScript side, labelled with its topic and, optionally,
 * the id and product key of the device it concerns. Each field has a plain getter and setter.
 */
package com.ralsadex.tsmart.react.reactnative.beans;

import com.facebook.react.bridge.WritableMap;

public class MessageEvent {
    /**
     * device id
     */
    private String deviceId;

    /**
     * device product key
     */
    private String productKey;

    /**
     * mqtt topic
     */
    private String topic;

    /**
     * send to js data
     */
    private WritableMap writableMap;

    public MessageEvent(String deviceId, String productKey, String topic, WritableMap writableMap) {
        this.deviceId = deviceId;
        this.productKey = productKey;
        this.topic = topic;
        this.writableMap = writableMap;
    }

    /**
     * This topic-only form leaves deviceId and productKey null until their setters run, so callers
     * of getDeviceId or getProductKey must allow for null.
     */
    public MessageEvent(String topic, WritableMap writableMap) {
        this.topic = topic;
        this.writableMap = writableMap;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    /**
     * Returns the stored reference itself, so changes made to the returned map show up in this
     * event.
     */
    public WritableMap getWritableMap() {
        return writableMap;
    }

    public void setWritableMap(WritableMap writableMap) {
        this.writableMap = writableMap;
    }
}
