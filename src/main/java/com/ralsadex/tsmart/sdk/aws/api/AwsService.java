package com.ralsadex.tsmart.sdk.aws.api;

/**
 * The AWS IoT session of an AWS build (appType 100): MQTT connection, topic subscriptions,
 * publishing, thing shadows and the SaaS token.
 */
public interface AwsService {

    void addConnectCallback(MqttConnectStatusCallback callback);

    void removeConnectCallback(MqttConnectStatusCallback callback);

    boolean isConnected();

    /**
     * Stores the session values and fetches the MQTT endpoint; it does not connect.
     */
    void init(String refreshToken, String userName, String lang, AwsInitCallback callback);

    /**
     * Connects unless a connection is up or being made.
     */
    void connectIfNeed();

    void subscribe(String topic, AwsNewMessageCallback callback);

    void subscribeWithState(String topic, AwsSubscribeCallback callback);

    /**
     * Subscribes on behalf of owner; several owners may listen on one topic.
     */
    void subscribe(String topic, Object owner, AwsNewMessageCallback callback);

    void unSubscribe(String topic);

    void unSubscribe(String topic, Object owner);

    /**
     * Disconnects and forgets the session, its listeners and credentials.
     */
    void disconnect();

    /**
     * Blocking read of the named thing's shadow document; "" on failure.
     */
    String getThingShadow(String uid);

    void publish(byte[] data, String topic, int qos, AwsMsgPublishCallback callback);

    void publishString(String data, String topic);

    /**
     * Blocking token refresh; null when it failed.
     */
    RefreshTokenResult refreshToken();

    String getSaasToken();

    /**
     * Publishes msg as an update of the named thing's shadow.
     */
    void sendAwsMessageToTopic(String topic, String msg, AwsMsgPublishCallback callback);

    void setEventCallback(AwsEventCallback callback);

    void addPushCallback(AwsNewMessageCallback callback);

    void removePushCallback(AwsNewMessageCallback callback);
}
