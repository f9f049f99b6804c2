package com.ralsadex.tsmart.sdk.mqttlib.mqtt;

import com.ralsadex.tsmart.sdk.mqttlib.callback.IConnectStatusListener;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttConnectCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttDisConnectCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttMessageListener;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttPublishCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubListenerCallBack;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubscriberCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttUnSubscribeCallBack;
import com.ralsadex.tsmart.sdk.mqttlib.config.MqttConfig;

/**
 * mqtt 客户端接口
 */


public interface IMqttClient {

    /**
     * 初始化mqtt配置
     *
     * @param mqttConfig      信令mqtt服务配置
     * @param connectCallback 连接回调，连接结果回调
     */
    public void initMqtt(MqttConfig mqttConfig, IMqttConnectCallback connectCallback);

    /**
     * 连接mqtt服务
     *
     * @param connectCallback 连接回调，连接结果回调
     */
    void connect(IMqttConnectCallback connectCallback);

    /**
     * 断开mqtt服务
     *
     * @param disConnectCallback 断开回调 断开连接结果回调
     */
    void disConnect(IMqttDisConnectCallback disConnectCallback);

    /**
     * 监听连接事件
     *
     * @param listener 连接事件监听对象
     */
    void addConnectListener(IConnectStatusListener listener);

    /**
     * 注销监听连接事件
     */
    void unRegisterListener();

    /**
     * 订阅topic 推荐使用 {@link IMqttClient#subscribeSingle}
     *
     * @param topic              订阅主题
     * @param qos                Quality of Service 服务质量级别
     * @param subscribeLinstener 订阅监听回调
     */

    void subscribe(String topic, int qos, IMqttSubscriberCallback subscribeLinstener);

    /**
     * 订阅多个topic 推荐使用 {@link IMqttClient#subscribeSingle}
     *
     * @param topic              需要订阅的topic数组
     * @param qos                Quality of Service 服务质量级别
     * @param subscribeLinstener 订阅监听回调
     */
    void subscribe(String[] topic, int[] qos, IMqttSubscriberCallback subscribeLinstener);

    /**
     * 订阅host层topic
     *
     * @param msgId           执行操作主键
     * @param topic           需要订阅的topic
     * @param subscribeSuccess 订阅监听回调
     */
    void subscribe(int msgId, String topic, IMqttSubListenerCallBack subscribeSuccess);

    /**
     * 取消订阅指定topic 推荐使用 {@link IMqttClient#unSubscribeSingle}
     *
     * @param topic                需要取消订阅的topic数组
     * @param unSubscribeListener 取消订阅回调
     */
    void unSubscribe(String[] topic, IMqttUnSubscribeCallBack unSubscribeListener);

    /**
     * 取消订阅指定topic 推荐使用 {@link IMqttClient#unSubscribeSingle}
     *
     * @param topic              需要取消订阅的topic
     * @param unSubscribeListener 取消订阅回调
     */
    void unSubscribe(String topic, IMqttUnSubscribeCallBack unSubscribeListener);

    /**
     * 推送方法 非绝对推送，通过MQTT QOS 服务等级保证推送
     *
     * @param msgId            需要推送的消息ID
     * @param topic          需要推送的topic
     * @param message        推送消息内容
     * @param qos            Quality of Service 服务质量级别
     * @param resend         是否需要重发
     * @param publishListener 推送结果回调
     */
    void publish(String topic, int qos, String message, int msgId, boolean resend, IMqttPublishCallback publishListener);

    /**
     * 关闭并释放MQtt 连接
     */
    void close();

    /**
     * 检查当前连接状态
     */
    boolean isConnected();

    /**
     * 设置mqtt 秘钥
     *
     * @param mqttPassword  mqtt 密钥
     */
    void setPassword(String mqttPassword);

    /**
     * 自动订阅方法
     *
     * @param topic           需要订阅的topic
     * @param listener        mqtt消息回调
     */
    void subscribeSingle(String topic, IMqttMessageListener listener);


    /**
     * 自动取消订阅
     *
     * @param topic    取消订阅topic
     * @param listener mqtt消息回调
     */
    void unSubscribeSingle(String topic, IMqttMessageListener listener);

    /**
     * 清除消息ID缓存
     */
    void clearMsgIdCache();
}
