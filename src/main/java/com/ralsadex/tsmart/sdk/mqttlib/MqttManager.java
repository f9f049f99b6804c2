/*
 * Provides one process-wide MQTT entry point that implements IMqttClient by handing most calls to
 * a MqttClient built in the private constructor. It also adds per-topic fan-out on top of that
 * client. subscribeSingle keeps a list of listeners per topic and makes one real broker
 * subscription, at QoS 1, only when a topic gets its first listener. unSubscribeSingle removes a
 * listener and unsubscribes from the broker once that topic has no listeners left. The listener
 * map is shared with each MessageReceiver, and it is locked both when it is changed and when
 * incoming messages read it.
 */
package com.ralsadex.tsmart.sdk.mqttlib;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.mqttlib.callback.IConnectStatusListener;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttConnectCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttDisConnectCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttMessageListener;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttPublishCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubListenerCallBack;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubscriberCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttUnSubscribeCallBack;
import com.ralsadex.tsmart.sdk.mqttlib.config.MqttConfig;
import com.ralsadex.tsmart.sdk.mqttlib.log.MqttLogger;
import com.ralsadex.tsmart.sdk.mqttlib.mqtt.IMqttClient;
import com.ralsadex.tsmart.sdk.mqttlib.mqtt.MqttClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT管理类.
 */
public class MqttManager implements IMqttClient {
    private static final String TAG = "MqttManager";
    /**
     * Most overridden methods just forward to this delegate. subscribeSingle and unSubscribeSingle
     * are handled in this class instead.
     */
    private IMqttClient mqttClient;
    /**
     * Maps each topic to its listeners and doubles as the lock for every access to them. An
     * ArrayList allows duplicates, so a listener added twice is called twice per message, and each
     * unSubscribeSingle call removes only one copy.
     */
    private final Map<String, List<IMqttMessageListener>> mCache = new HashMap<>();

    private MqttManager() {
        mqttClient = new MqttClient();
    }

    /**
     * 单例返回实例对象
     * @return MQTTManager 对象
     */
    public static MqttManager getInstance() {
        // Uses the holder idiom, so the JVM creates the instance lazily and thread-safely the
        // first time MqttManagerInstance is loaded.
        return MqttManagerInstance.INSTANCE;
    }

    @Override
    public void initMqtt(MqttConfig config, IMqttConnectCallback callback) {
        mqttClient.initMqtt(config, callback);
    }

    @Override
    public void unRegisterListener() {
        mqttClient.unRegisterListener();
    }

    @Override
    public void setPassword(String password) {
        mqttClient.setPassword(password);
    }

    @Override
    public void clearMsgIdCache() {
        mqttClient.clearMsgIdCache();
    }

    @Override
    public void addConnectListener(IConnectStatusListener listener) {
        mqttClient.addConnectListener(listener);
    }

    @Override
    public void connect(IMqttConnectCallback callback) {
        mqttClient.connect(callback);
    }

    @Override
    public void publish(String topic, int qos, String msg, int tag, boolean retained, IMqttPublishCallback callback) {
        mqttClient.publish(topic, qos, msg, tag, retained, callback);
    }

    @Override
    public void subscribe(String topic, int qos, IMqttSubscriberCallback callback) {
        mqttClient.subscribe(topic, qos, callback);
    }

    @Override
    public void subscribe(int qos, String topic, IMqttSubListenerCallBack callBack) {
        mqttClient.subscribe(qos, topic, callBack);
    }

    @Override
    public void subscribe(String[] topics, int[] qos, IMqttSubscriberCallback callback) {
        mqttClient.subscribe(topics, qos, callback);
    }

    @Override
    public void subscribeSingle(String topic, IMqttMessageListener listener) {
        // An empty topic or a null listener is ignored without any error being reported.
        if (TextUtils.isEmpty(topic) || listener == null) {
            return;
        }

        synchronized (mCache) {
            List<IMqttMessageListener> listeners = mCache.get(topic);
            // Only the first listener for a topic triggers a broker subscription, and that call
            // runs while the lock is held. For example, two listeners on "a/b" give one
            // subscribeReal call and a list of size 2.
            if (listeners == null) {
                listeners = new ArrayList<>();
                mCache.put(topic, listeners);
                subscribeReal(topic);
            }
            listeners.add(listener);
        }
    }

    @Override
    public void unSubscribeSingle(String topic, IMqttMessageListener listener) {
        if (TextUtils.isEmpty(topic) || listener == null) {
            return;
        }

        synchronized (mCache) {
            List<IMqttMessageListener> listeners = mCache.get(topic);
            if (listeners == null) {
                return;
            }

            // Removes the first matching entry. If the listener was never added, the list keeps
            // its size and the topic stays subscribed.
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                Log.d(TAG, "unSubscribeReal: " + topic);
                // Unsubscribes with a null callback and then drops the map entry at once, whatever
                // the broker's outcome. A later subscribeSingle on the same topic therefore
                // subscribes again from scratch.
                unSubscribe(topic, null);
                mCache.remove(topic);
            }
        }
    }

    private void subscribeReal(String topic) {
        Log.d(TAG, "subscribeReal: " + topic);
        // QoS is fixed at 1. Each topic gets its own MessageReceiver, but all of them hold the
        // same map and look up listeners by the exact topic string a message arrives on.
        subscribe(1, topic, new MessageReceiver(mCache));
    }

    private static class MessageReceiver implements IMqttSubListenerCallBack {

        /**
         * This is the same map as MqttManager.mCache, so its monitor is the shared lock.
         */
        private Map<String, List<IMqttMessageListener>> mListeners;

        public MessageReceiver(Map<String, List<IMqttMessageListener>> mListeners) {
            this.mListeners = mListeners;
        }

        @Override
        public void onMessageArrived(String s, MqttMessage mqttMessage) {
            List<IMqttMessageListener> messageListeners;
            synchronized (mListeners) {
                List<IMqttMessageListener> current = mListeners.get(s);
                // Copies the listeners under the lock and calls them after releasing it. That way,
                // callbacks that subscribe or unsubscribe during dispatch neither modify the list
                // being iterated nor run while holding the lock.
                messageListeners = current == null ? null : new ArrayList<>(current);
            }
            if (messageListeners != null && !messageListeners.isEmpty()) {
                for (IMqttMessageListener listener : messageListeners) {
                    listener.onMessageArrived(s, mqttMessage);
                }
            }
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFail(String s, int i) {

        }
    }

    @Override
    public void unSubscribe(String topic, IMqttUnSubscribeCallBack callback) {
        mqttClient.unSubscribe(topic, callback);
    }

    @Override
    public void unSubscribe(String[] topic, IMqttUnSubscribeCallBack callback) {
        mqttClient.unSubscribe(topic, callback);
    }

    @Override
    public void disConnect(IMqttDisConnectCallback callback) {
        mqttClient.disConnect(callback);
    }

    @Override
    public void close() {
        mqttClient.close();
    }

    @Override
    public boolean isConnected() {
        return mqttClient.isConnected();
    }

    /**
     * 是否打印MQTT日志(true:打印，false:不打印)
     * @param isDebug true:打印，false:不打印.
     */
    public void openMqttLog(boolean isDebug) {
        // Sets a static flag on MqttLogger, so it affects MQTT logging process-wide.
        // MqttConfig.setDebug does the same thing.
        MqttLogger.setDebug(isDebug);
    }

    private static class MqttManagerInstance {
        private static final MqttManager INSTANCE = new MqttManager();
    }
}
