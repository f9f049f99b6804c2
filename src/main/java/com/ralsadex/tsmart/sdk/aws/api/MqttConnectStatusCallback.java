/*
 * Listener told of MQTT connection state changes; it is registered through
 * AwsService.addConnectCallback.
 */
package com.ralsadex.tsmart.sdk.aws.api;

public interface MqttConnectStatusCallback {

    enum MqttConnectStatus {
        Connecting,
        Connected,
        Reconnecting,
        ConnectionLost
    }

    void onStatusChanged(MqttConnectStatus status);
}
