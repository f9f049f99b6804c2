package com.ralsadex.tsmart.sdk.aws.api;

public interface AwsNewMessageCallback {

    /**
     * For a topic subscription topic is the MQTT topic; for a push callback it is the push's
     * "identifier" (e.g. "online", "reset").
     */
    void onMessageArrived(String topic, String payload);
}
