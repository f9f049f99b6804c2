/*
 * Wraps a Paho MqttAndroidClient so the SDK can connect to a broker, subscribe, unsubscribe and
 * publish through its own callback interfaces. initMqtt validates the config, builds the client
 * once and connects, and generateConnectOptions turns the stored config into connect options,
 * adding a TLS socket factory when the broker URI mentions ssl. Subscribe, unsubscribe and publish
 * first check for a client and a live connection, then pass the library's results to the caller's
 * callbacks with the exception's message and reason code. Incoming messages, whether from the
 * general callback or from per-topic listeners, go through one duplicate filter keyed on msgId and
 * topic before dispatch. A listener may be added before or after initMqtt, while disConnect and
 * close drop the client so initMqtt must run again.
 */
package com.ralsadex.tsmart.sdk.mqttlib.mqtt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IConnectStatusListener;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttConnectCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttDisConnectCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttPublishCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubListenerCallBack;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubscriberCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttUnSubscribeCallBack;
import com.ralsadex.tsmart.sdk.mqttlib.config.MqttConfig;
import com.ralsadex.tsmart.sdk.mqttlib.log.MqttLogger;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: Mqtt连接器实现类
 */
public class MqttClient implements IMqttClient {
    private static final String TAG = "MqttClient";
    /**
     * Created by initMqtt and reused by later inits; only disConnect and close set it back to
     * null, after which connect, subscribe and publish log and return until initMqtt runs again.
     */
    private MqttAndroidClient mqttClient;
    /**
     * Rebuilt on each connect attempt by generateConnectOptions; disConnect edits this object to
     * turn automatic reconnect off, so it holds the options of the latest attempt.
     */
    private MqttConnectOptions options;
    /**
     * Set by initMqtt only after validation and read by generateConnectOptions; disConnect clears
     * it, which also makes setPassword do nothing until the next init.
     */
    private MqttConfig mqttConfig;
    /**
     * Server URI of the live client; generateConnectOptions searches it for ssl to decide whether
     * to install a TLS socket factory.
     */
    private String broker;
    /**
     * Built by addConnectListener and set on the client at once, or later when initMqtt replays
     * the stored listener.
     */
    private MqttCallbackExtended mqttCallbackExtended;
    /**
     * Holds a listener passed to addConnectListener while no client existed, so initMqtt can
     * register it once the client is built.
     */
    private IConnectStatusListener iConnectStatusListener;
    /**
     * Duplicate cache of msgId_topic keys, newest at index 0; msgIdIsRepeat is the only code that
     * adds to it and clearMsgIdCache empties it.
     */
    private List<String> msgIdList = new ArrayList<>();
    private int capacity = 20; // 缓存容量，用于满足一定条件时移去队列尾部的元素


    public MqttClient() {
        iConnectStatusListener = null;
    }

    @Override
    public void addConnectListener(IConnectStatusListener connectListener) {
        // Each call builds a new callback that closes over this listener and replaces the stored
        // callback object, so only the most recent listener is reached.
        mqttCallbackExtended = new MqttCallbackExtended() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                if (connectListener != null) {
                    connectListener.connectComplete(reconnect, serverURI);
                }
                if (reconnect) {
                    MqttLogger.i(TAG, "Reconnected to : " + serverURI);
                } else {
                    MqttLogger.i(TAG, "Connected to : " + serverURI);
                }
            }

            @Override
            public void connectionLost(Throwable cause) {
                if (cause == null) {
                    return;
                }
                // The listener is told about a lost connection whether or not the throwable wraps
                // an underlying cause. A null cause is dropped silently.
                if (cause.getCause() == null) {
                    MqttLogger.i(TAG, "connectionLost without nested cause");
                }
                if (connectListener != null) {
                    connectListener.connectionLost(cause);
                }
                MqttLogger.i(TAG, "connectionLost cause = " + cause);
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                if (message == null) {
                    return;
                }
                // The payload is decoded with the default charset; duplicate filtering needs it to
                // be a JSON object with a msgId, and anything else is dispatched.
                String payload = new String(message.getPayload());
                MqttLogger.i(TAG, "lis messageArrived topic = " + topic + ", payload = " + payload);
                if (msgIdIsRepeat(topic, payload)) { //若返回true，则是重复消息，不进行分发
                    return;
                }
                MqttLogger.i(TAG, "dispatch message");
                if (connectListener != null) {
                    connectListener.onMessageArrived(topic, message);
                }
            }


            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
                try {
                    // getMessage on the token can throw MqttException, which is only printed;
                    // delivery completion is logged and never passed to the listener.
                    MqttLogger.i(TAG, "deliveryComplete msg = " + new String(token.getMessage().getPayload()));
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }
        };
        // When the client exists, the new callback replaces whatever callback it had, including
        // one set by an earlier call to this method.
        if (mqttClient != null) {
            mqttClient.setCallback(mqttCallbackExtended);
        } else { //当mqttClient==null的时候先用iConnectStatusListener把监听的回调方法暂存，待mqttClient实例化后再注册。
            iConnectStatusListener = connectListener;
        }
    }

    @Override
    public void initMqtt(final MqttConfig mqttConfig, final IMqttConnectCallback connectCallback) {
        Log.e(TAG, "mqttConfig = " + mqttConfig);
        // Validation fails fast: a null config reports -1001 and an empty user name or password
        // reports -1000, and neither case touches the client or the stored config.
        if (mqttConfig==null){
            if (connectCallback!=null){
                connectCallback.onFail("参数异常，请重新登陆",-1001);
            }
            return;
        }
        if (!BaseUtil.isValidString(mqttConfig.getUserName()) || !BaseUtil.isValidString(mqttConfig.getPassword())) {
            if (connectCallback!=null){
                connectCallback.onFail("参数异常，请重新登陆",-1000);
            }
            return;
        }
        // Stored only after validation, so a rejected config leaves the previous one in place for
        // generateConnectOptions and setPassword.
        this.mqttConfig = mqttConfig;

        MqttLogger.i(TAG, "clientId = " + mqttConfig.getClientId());
        MqttLogger.i(TAG, "userName = " + mqttConfig.getUserName());
        MqttLogger.i(TAG, "broker = " + mqttConfig.getBaseUrl());
        broker = mqttConfig.getBaseUrl();
        // The Android client is created only once and keeps the broker URL and clientId it was
        // built with. broker follows the URL of that client, which decides TLS in
        // generateConnectOptions.
        if (mqttClient == null) {
            mqttClient = new MqttAndroidClient(TclSmartSdk.getInstance().getContext(),
                    mqttConfig.getBaseUrl(), mqttConfig.getClientId());
            // Replaying a listener kept by addConnectListener here is what lets callers register
            // before init; the callback object itself is built during this replay.
            if (iConnectStatusListener != null) {
                addConnectListener(iConnectStatusListener);
            }
        }
        broker = mqttClient.getServerURI();
        MqttLogger.i(TAG, "current ClientId = " + mqttClient.getClientId());
        // Every initMqtt call ends in a connect attempt, even when the existing client was reused,
        // and the outcome reaches connectCallback.
        this.connect(connectCallback);
    }

    @Override
    public void setPassword(String password) {
        if (mqttConfig != null) {
            // The new password is used only when generateConnectOptions next runs, that is on the
            // next explicit connect; a session already open is not changed.
            mqttConfig.setPassword(password); //刷新新获取到的密码
        }
    }

    @Override
    public void clearMsgIdCache() {
        if (msgIdList != null) {
            // Emptying the cache lets a message whose msgId and topic were seen before be
            // dispatched again.
            msgIdList.clear();
        }
    }

    @Override
    public boolean isConnected() {
        if (mqttClient == null) {
            return false;
        }
        // Any exception from the client's state check is printed and treated as not connected, so
        // callers see false rather than an error.
        try {
            return mqttClient.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void unRegisterListener() {
        // This clears the stored fields and the callback set on the client.
        mqttCallbackExtended = null;
        iConnectStatusListener = null;
        if (mqttClient != null) {
            // After this, messages on topics without a per-topic listener have no general callback
            // to reach, and a later initMqtt has no stored listener to replay.
            mqttClient.setCallback(null);
        }
    }

    /**
     * 当手机网络状态不可用时,不进行mqtt的连接和订阅操作
     *
     * @return 当前网络状态
     */
    private boolean isConnectIsNormal() {
        ConnectivityManager connectivityManager = null;

        // The system service is read through the application context held by the SDK singleton;
        // only the active network is examined.
        connectivityManager = (ConnectivityManager) TclSmartSdk.getInstance().getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // A missing active network and one that exists but reports itself unavailable both yield
        // false.
        if (networkInfo != null && networkInfo.isAvailable()) {
            String name = networkInfo.getTypeName();
            MqttLogger.i(TAG, "---->MQTT当前网络名称：" + name);
            return true;
        } else {
            MqttLogger.i(TAG, "---->MQTT 没有可用网络");
            return false;
        }
    }

    @Override
    public void connect(final IMqttConnectCallback iMqttConnectCallback) {
        // Without a client the attempt is only logged and the callback is never called; initMqtt
        // must run first because it builds both the client and the mqttConfig that
        // generateConnectOptions reads.
        if (mqttClient == null) {
            MqttLogger.i(TAG, "----> mqtt connect failed, please init mqtt first.");
            return;
        }
        try {
            // Options are rebuilt from mqttConfig on every attempt, so a password given through
            // setPassword takes effect here.
            mqttClient.connect(generateConnectOptions(), null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken iMqttToken) {
                    MqttLogger.i(TAG, "----> mqtt connect success ");
                    // Once connected, the client buffers up to 100 publishes made while offline,
                    // keeps them only in memory, and does not discard the oldest ones when the
                    // buffer is full.
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(100);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    mqttClient.setBufferOpts(disconnectedBufferOptions);
                    if (iMqttConnectCallback != null) {
                        iMqttConnectCallback.onSuccess();
                    }
                }

                @Override
                public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                    MqttLogger.i(TAG, "----> mqtt connect failed");
                    // No callback is made when the token or its exception is null, so in that case
                    // the caller is never told the attempt ended.
                    if (iMqttConnectCallback != null && iMqttToken != null && iMqttToken.getException() != null) {
                        if (iMqttToken.getException().getReasonCode() == 32100) { //客户端已为连接状态
                            iMqttConnectCallback.onSuccess();
                            return;
                        }

                        if (iMqttToken.getException().getReasonCode() == 32000) {//等待服务器响应超时
                            iMqttConnectCallback.onConnectTimeOut();
                            return;
                        }

                        // Every reason code other than the two above goes to onFail with the
                        // exception's own message and code.
                        iMqttConnectCallback.onFail(iMqttToken.getException().getMessage(), iMqttToken.getException().getReasonCode());
                        MqttLogger.i(TAG, "----> mqtt connect failed, exception = " + throwable.toString());
                    }
                }
            });
        } catch (MqttException e) {
            // An MqttException thrown by connect itself is only printed, and no callback is made.
            e.printStackTrace();
        }
    }

    @Override
    public void subscribe(final String topic, final int qos, final IMqttSubscriberCallback mqttSubscriberCallback) {
        // With no client or no usable network this returns with no callback at all; only the
        // disconnected branch below reports failure, with the fixed code 32109.
        if (mqttClient == null) {
            MqttLogger.i(TAG, "----> mqtt subscribe failed, please init mqtt first. topic = " + topic);
            return;
        }
        if (!isConnectIsNormal()) { //当手机网络状态不可用时,不进行mqtt的连接和订阅操作
            return;
        }
        if (isConnected()) {
            try {
                // No message listener is attached here, so messages on this topic go to the
                // general callback set through addConnectListener.
                mqttClient.subscribe(topic, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        if (mqttSubscriberCallback != null) {
                            mqttSubscriberCallback.onSuccess();
                        }
                        MqttLogger.i(TAG, "----> mqtt subscribe success, topic = " + topic);
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        if (mqttSubscriberCallback != null) {
                            mqttSubscriberCallback.onFail(iMqttToken.getException().getMessage(), iMqttToken.getException().getReasonCode());
                        }
                        MqttLogger.i(TAG, "----> mqtt subscribe fail, exception = " + throwable + ",  topic = " + topic);
                    }
                });
            } catch (MqttException e) {
                MqttLogger.i(TAG, "------> " + e.getMessage());
                e.printStackTrace();
            }
        } else { //如果连接已经断开，直接回调请求失败
            MqttLogger.i(TAG, "mqtt is disConnect");
            if (mqttSubscriberCallback != null) {
                mqttSubscriberCallback.onFail("连接已断开", 32109);
            }
        }
    }

    @Override
    public void subscribeSingle(final String topic, com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttMessageListener messageListener) {
    }

    @Override
    public void unSubscribeSingle(String topic, com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttMessageListener messageListener) {
    }

    @Override
    public void subscribe(final int qos, final String topic, final IMqttSubListenerCallBack mqttSubListenerCallBack) {
        // Differs from the other single-topic subscribe by its argument order and by attaching a
        // per-topic message listener once the first subscribe succeeds.
        if (mqttClient == null) {
            MqttLogger.i(TAG, "----> mqtt subscribe failed, please init mqtt first.");
            return;
        }
        if (!isConnectIsNormal()) { //当手机网络状态不可用时,不进行mqtt的连接和订阅操作
            return;
        }
        if (isConnected()) {
            try {
                mqttClient.subscribe(topic, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        if (mqttSubListenerCallBack != null) {
                            mqttSubListenerCallBack.onSuccess();
                        }
                        MqttLogger.i(TAG, "----> mqtt subscribe success, topic = " + topic);

                        try {
                            //在订阅成功时要同时注册监听(监听底层解析后的消息)
                            mqttClient.subscribe(topic, qos, new IMqttMessageListener() {
                                @Override
                                public void messageArrived(String topic, final MqttMessage message) {
                                    // Delivery moves to the UI thread through RxUtils, so the
                                    // duplicate check and the callback run there; this topic
                                    // parameter is the concrete topic of the message and shadows
                                    // the subscribed one.
                                    RxUtils.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (message == null) {
                                                return;
                                            }
                                            String payload = new String(message.getPayload());
                                            MqttLogger.i(TAG, "sub messageArrived topic = " + topic + ", payload = " + payload);
                                            if (msgIdIsRepeat(topic, payload)) { //若返回true，则是重复消息，不进行分发
                                                return;
                                            }
                                            MqttLogger.i(TAG, "dispatch message");
                                            if (mqttSubListenerCallBack != null) {
                                                mqttSubListenerCallBack.onMessageArrived(topic, message);
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (MqttException e) {
                            // A failure here is only printed, after onSuccess has already been
                            // sent to the caller.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        if (mqttSubListenerCallBack != null) {
                            mqttSubListenerCallBack.onFail(iMqttToken.getException().getMessage(), iMqttToken.getException().getReasonCode());
                        }
                        MqttLogger.i(TAG, "----> mqtt subscribe fail, exception = " + throwable + ", topic = " + topic);
                    }
                });
            } catch (MqttException e) {
                MqttLogger.i(TAG, "------> " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            MqttLogger.i(TAG, "mqtt is disConnect");
            if (mqttSubListenerCallBack != null) {
                mqttSubListenerCallBack.onFail("连接已断开", 32109);
            }
        }
    }

    @Override
    public void subscribe(final String[] topic, final int[] qos, final IMqttSubscriberCallback mqttSubscriberCallback) {
        if (mqttClient == null) {
            MqttLogger.i(TAG, "----> mqtt subscribe failed, please init mqtt first.");
            return;
        }
        // A null or empty topic array returns after logging, before the network check and without
        // any callback.
        if (topic == null || topic.length == 0) {
            MqttLogger.i(TAG, "----> mqtt subscribe failed, topic.length = 0");
            return;
        }
        if (!isConnectIsNormal()) { //当手机网络状态不可用时,不进行mqtt的连接和订阅操作
            return;
        }
        if (isConnected()) {
            try {
                // Each topic is paired by index with the qos value at the same position, and the
                // whole set completes through one action listener.
                mqttClient.subscribe(topic, qos, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        if (mqttSubscriberCallback != null) {
                            mqttSubscriberCallback.onSuccess();
                        }
                        MqttLogger.i(TAG, "----> mqtt subscribe success, topic = " + Arrays.toString(topic));
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        if (mqttSubscriberCallback != null) {
                            mqttSubscriberCallback.onFail(iMqttToken.getException().getMessage(), iMqttToken.getException().getReasonCode());
                        }
                        MqttLogger.i(TAG, "----> mqtt subscribe fail, exception = " + throwable + ", topic = " + Arrays.toString(topic) + ", qos = " + Arrays.toString(qos));
                    }
                });
            } catch (MqttException e) {
                MqttLogger.i(TAG, "------> " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            if (mqttSubscriberCallback != null) {
                mqttSubscriberCallback.onFail("连接已断开", 32109);
            }
        }
    }

    @Override
    public void unSubscribe(final String mTopic, final IMqttUnSubscribeCallBack iMqttUnSubscribeCallBack) {
        // Gated like subscribe: no client or no network returns silently, and a dropped connection
        // reports the fixed code 32109.
        if (mqttClient == null) {
            MqttLogger.i(TAG, "----> mqtt unsubscribe failed, please init mqtt first.");
            return;
        }
        if (!isConnectIsNormal()) { //当手机网络状态不可用时,不进行mqtt的连接和订阅操作
            return;
        }
        if (isConnected()) {
            try {
                mqttClient.unsubscribe(mTopic, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        MqttLogger.i(TAG, "----> mqtt unsubscribe success" + mTopic);
                        if (iMqttUnSubscribeCallBack != null) {
                            iMqttUnSubscribeCallBack.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        MqttLogger.i(TAG, "----> mqtt unsubscribe fail");
                        if (iMqttUnSubscribeCallBack != null) {
                            iMqttUnSubscribeCallBack.onFail(iMqttToken.getException().getMessage(), iMqttToken.getException().getReasonCode());
                        }
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } else {
            if (iMqttUnSubscribeCallBack != null) {
                iMqttUnSubscribeCallBack.onFail("连接已断开", 32109);
            }
        }
    }

    @Override
    public void unSubscribe(String[] topics, final IMqttUnSubscribeCallBack iMqttUnSubscribeCallBack) {
        if (mqttClient == null) {
            MqttLogger.i(TAG, "----> mqtt unsubscribe failed, please init mqtt first.");
            return;
        }
        if (!isConnectIsNormal()) { //当手机网络状态不可用时,不进行mqtt的连接和订阅操作
            return;
        }
        if (isConnected()) {
            try {
                // All topics go out in one request and succeed or fail together through a single
                // callback.
                mqttClient.unsubscribe(topics, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken iMqttToken) {
                        if (iMqttUnSubscribeCallBack != null) {
                            iMqttUnSubscribeCallBack.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                        if (iMqttUnSubscribeCallBack != null) {
                            iMqttUnSubscribeCallBack.onFail(iMqttToken.getException().getMessage(), iMqttToken.getException().getReasonCode());
                        }
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } else {
            if (iMqttUnSubscribeCallBack != null) {
                iMqttUnSubscribeCallBack.onFail("连接已断开", 32109);
            }
        }
    }

    @Override
    public void publish(final String topic, int messageId, final String content, int qos, boolean retained, final IMqttPublishCallback mqttPublishCallback) {
        if (mqttClient == null) {
            MqttLogger.i(TAG, "----> mqtt publish message failed, please init mqtt first.");
            return;
        }
        // Unlike subscribe and unsubscribe, publish skips the network check and decides only on
        // isConnected.
        if (isConnected()) {
            try {
                if (mqttClient != null) {

                    MqttMessage mqttMessage = new MqttMessage();
                    mqttMessage.setId(messageId);
                    // The content string is encoded with the default charset.
                    mqttMessage.setPayload(content.getBytes());
                    mqttMessage.setQos(1);
                    mqttMessage.setRetained(retained); //是否保留消息
                    // Completion also triggers deliveryComplete in the callback built by
                    // addConnectListener, which only logs the payload.
                    mqttClient.publish(topic, mqttMessage, null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken iMqttToken) {
                            if (mqttPublishCallback != null) {
                                mqttPublishCallback.onSuccess();
                            }
                            MqttLogger.i(TAG, "----> mqtt publish success payload = " + content + ",topic = " + topic);
                        }

                        @Override
                        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
                            if (mqttPublishCallback != null) {
                                mqttPublishCallback.onFail(iMqttToken.getException().getMessage(), iMqttToken.getException().getReasonCode());
                            }
                            MqttLogger.i(TAG, "----> mqtt publish fail, exception = " + throwable);

                        }
                    });
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        } else { //如果连接已经断开，直接回调请求失败
            MqttLogger.i(TAG, "mqtt is not connect");
            if (mqttPublishCallback != null) {
                mqttPublishCallback.onFail("连接已断开", 32109);
            }
        }
    }


    @Override
    public void disConnect(final IMqttDisConnectCallback iMqttDisConnectCallback) {
        MqttLogger.i(TAG, "Mqtt disConnect");
        if (mqttClient == null) {
            return;
        }
        try {
            // Automatic reconnect is switched off first so the client does not reconnect after
            // this deliberate disconnect; this relies on options having been built by an earlier
            // connect.
            options.setAutomaticReconnect(false);
            //释放资源
            mqttClient.unregisterResources();
            MqttLogger.i(TAG, "Mqtt disConnect  APP_TYPE = " + Global.APP_TYPE);
            //不再连接服务器
            MqttLogger.i(TAG, "Mqtt   disconnect（true） ");
            // A quiesce timeout of 0 gives in-flight work no time to finish before the disconnect
            // starts.
            mqttClient.disconnect(0);
            //释放所有的回调方法
            mqttClient.setCallback(null);
            //重置配置文件
            mqttConfig = null;
            //重置client
            mqttClient = null;
            // Success is reported as soon as the disconnect is requested, without waiting on its
            // token; with the client and config cleared, connect, subscribe and publish need a new
            // initMqtt.
            if (iMqttDisConnectCallback != null) {
                iMqttDisConnectCallback.onSuccess();
            }
        } catch (MqttException e) {
            // On failure the client and config are kept, though automatic reconnect has already
            // been turned off.
            if (iMqttDisConnectCallback != null) {
                iMqttDisConnectCallback.onFail(e.getMessage(), e.getReasonCode());
            }
            e.printStackTrace();
        }
    }


    @Override
    public void close() {
        // Unlike disConnect, close leaves mqttConfig, options and the stored callback fields
        // untouched.
        if (mqttClient == null) {
            return;
        }
        // The field is cleared, so a later initMqtt builds a new client.
        mqttClient.close();
        mqttClient = null;
    }

    private MqttConnectOptions generateConnectOptions() {
        // Reads mqttConfig and broker, both set by initMqtt, so this runs only after a successful
        // init.
        MqttLogger.i(TAG, "connect broker = " + mqttConfig.getBaseUrl());
        MqttLogger.i(TAG, "connect userName = " + mqttConfig.getUserName());
        MqttLogger.i(TAG, "connect ClientId = " + mqttConfig.getClientId());
        // A fresh options object replaces the field each time, and that object is the one
        // disConnect later edits.
        options = new MqttConnectOptions();
        // With a clean session the broker keeps no subscriptions or queued messages between
        // sessions, so after a reconnect the caller must subscribe again; the reconnect flag in
        // connectComplete tells it when.
        options.setCleanSession(true);
        options.setUserName(mqttConfig.getUserName());
        options.setPassword(mqttConfig.getPassword().toCharArray());
        // The connect timeout comes from the config while keep-alive comes from a global constant;
        // at most 10 QoS 1 or 2 messages may be in flight at once.
        options.setConnectionTimeout(mqttConfig.getConnectionTimeOut());
        options.setKeepAliveInterval(Global.MQTT_KEEPALIVE_INTERVAL);
        // Automatic reconnect lets the client restore the connection on its own after
        // connectionLost, until disConnect turns it off.
        options.setAutomaticReconnect(true);
        options.setMaxInflight(10);


        if (broker.contains("ssl") || broker.contains("SSL")) {
            try {
                // 设置SSL，使用系统默认的证书校验
                SSLContext sslContext = SSLContext.getInstance("SSL");
                // Null key managers, trust managers and random source make the context fall back
                // to the platform defaults.
                sslContext.init(null, null, null);
                SSLSocketFactory factory = sslContext.getSocketFactory();
                // 设置ssl相关
                options.setSocketFactory(factory);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                // If the context cannot be built, the error is printed and the options are
                // returned without a socket factory.
                e.printStackTrace();
            }
        }
        return options;
    }

    /**
     * Synchronized because it is reached both from the general callback and from the UI-thread
     * runnable of the listener subscribe, and both paths change msgIdList.
     */
    private synchronized boolean msgIdIsRepeat(String topic, String jsonString) {
        if (msgIdList == null) {
            return false;
        }
        try {
            if (topic.contains("convertXmpp")) { //convertXmpp 主题的消息不过滤
                return false;
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            // The key joins msgId and topic, so the same msgId on two topics counts as two
            // messages: msgId a1 on topic t/x gives a1_t/x.
            String msgId = jsonObject.optString("msgId") + "_" + topic;

            MqttLogger.i(TAG, "msgId = " + msgId);
            // A payload without a msgId field is never treated as a repeat and is never cached.
            if ("".equals(jsonObject.optString("msgId"))) {
                return false;
            }
            if (!msgIdList.contains(msgId)) {
                // The list works as a fixed-size queue, newest first: with 20 keys held, a new key
                // drops the one at index 19 and goes in at index 0, so the size stays 20 and the
                // oldest key is forgotten.
                if (msgIdList.size() == capacity) {
                    msgIdList.remove(capacity - 1);
                }
                msgIdList.add(0, msgId);
                return false;
            } else {
                // A repeat does not move its key to the front, so keys still age out in the order
                // they first arrived.
                TLogUtils.w("重复消息，不进行分发");
                return true;
            }
        } catch (JSONException e) {
            // A payload that is not a JSON object is treated as new and dispatched, since
            // filtering needs a msgId.
            e.printStackTrace();
            return false;
        }
    }
}
