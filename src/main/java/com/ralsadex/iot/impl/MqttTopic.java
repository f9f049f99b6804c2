package com.ralsadex.iot.impl;

/**
 * MQTT topic-filter matching for the topic handlers of IIotCoreApi, done by the Paho client
 * library the app already uses.
 */
public final class MqttTopic {

    private MqttTopic() {
    }

    /**
     * True when topic matches filter, "+" standing for one level and a trailing "#" for any
     * number of levels; e.g. "/sys/+/+/thing/event/+/post" matches "/sys/pk/d1/thing/event/alarm/post".
     *
     * @throws IllegalArgumentException when the filter or the topic is not a valid MQTT topic
     */
    public static boolean isMatched(String filter, String topic) {
        return org.eclipse.paho.client.mqttv3.MqttTopic.isMatched(filter, topic);
    }
}
