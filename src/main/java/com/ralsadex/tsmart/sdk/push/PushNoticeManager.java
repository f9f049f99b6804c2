/*
 * Subscribes to the user's pushnotice event topic and routes each arrived JSON payload by its type
 * field, with "all" as the catch-all key. onMessageArrived decodes and trims the payload, and
 * dispatchMsg reads type and notice. It then copies the matching listener sets under the instance
 * lock and calls onPushNoticeReceived with the type, the notice text and the whole payload.
 * Registration, removal and copying share that one lock.
 */
package com.ralsadex.tsmart.sdk.push;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubListenerCallBack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONObject;

/**
 * 该类对IoT推送的MQTT消息进行二次分类
 */
public class PushNoticeManager implements IMqttSubListenerCallBack, IPushNotice {
    /**
     * 添加设备
     */
    public static final String ADDDEVICE = "addDevice";
    /**
     * 添加场景
     */
    public static final String ADDSCENE = "addScene";
    /**
     * 修改场景
     */
    public static final String ALTERSCENEINFO = "alterSceneInfo";
    /**
     * 绑定设备
     */
    public static final String BINDDEVICE = "bindDevice";
    /**
     * 删除设备
     */
    public static final String DELDEVICE = "delDevice";
    /**
     * 删除场景
     */
    public static final String DELSCENE = "delScene";
    /**
     * 执行场景
     */
    public static final String EXECUTESCENE = "executeScene";
    /**
     * 修改设备昵称
     */
    public static final String MODIFYDEVICENICK = "modifyDeviceNick";
    /**
     * 设备离线
     */
    public static final String OFFLINE = "offline";
    /**
     * 设备上线
     */
    public static final String ONLINE = "online";
    /**
     * 更新场景（包含添加、删除、编辑）
     */
    public static final String REFRESHSCENE = "refreshScene";
    /**
     * 重启设备
     */
    public static final String RESETDEVICE = "resetDevice";
    /**
     * 分享设备
     */
    public static final String SHAREDEVICE = "shareDevice";
    /**
     * 解绑设备
     */
    public static final String UNBINDDEVICE = "unbindDevice";
    /**
     * 取消设备分享
     */
    public static final String UNSHAREDEVICE = "unshareDevice";
    private static final String KEY_NOTICE = "notice";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MSGID = "msgId";
    private static final String TYPE_ALL = "all";
    private static final String TAG = "PushNoticeManager";

    private PushNoticeManager() {
    }

    /**
     * Holder idiom: the single instance is built on the first call, thread-safely by class
     * initialization.
     */
    public static IPushNotice get() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onMessageArrived(String topic, MqttMessage message) {
        // Uses the platform default charset, and empty payloads are dropped before parsing.
        String json = new String(message.getPayload());
        Log.d(TAG, "onMessageArrived: " + json);

        // 收到通知,去解析
        if (!TextUtils.isEmpty(json)) {
            dispatchMsg(json.trim());
        }
    }

    private static class InstanceHolder {
        static final PushNoticeManager INSTANCE = new PushNoticeManager();
    }

    /**
     * Function: 默认推送主题:/sys/$uid/thing/event/pushnotice
     *
     * <P>1.绑定设备</P>
     * <P>2.分享设备</P>
     * <P>3.更新场景（包含添加、删除、编辑）</P>
     * <P>4.修改设备昵称</P>
     * <P>5.重启设备</P>
     */
    @Override
    public void init() {
        // The topic embeds the user ID as read when init runs.
        String topic = String.format("/sys/%s/thing/event/pushnotice", TclSmartManager.getUserManger().getUserId());
        MqttManager.getInstance().subscribe(1,topic, this);
        Log.d(TAG, "subscribe topic : " + topic);
    }

    /**
     * Maps each type key to its listener set. Sets appear on first registration and remain after
     * they empty.
     */
    private final HashMap<String, Set<PushNoticeListener>> mNoticeListeners = new HashMap<>();

    @Override
    public void unRegisterListener(PushNoticeListener listener) {
        synchronized (this) {
            boolean unregister = false;
            for (Map.Entry<String, Set<PushNoticeListener>> entry : mNoticeListeners.entrySet()) {
                // The listener is removed from every set that held it.
                if (entry.getValue().remove(listener)) {
                    unregister = true;
                    Log.d(TAG, "unRegisterListener success");
                }
            }
            // Only logs, so removing an unknown listener changes nothing.
            if (!unregister) {
                Log.w(TAG, "unRegisterListener fail");
            }
        }
    }

    @Override
    public void registerListener(String type, PushNoticeListener listener) {
        // A null type or listener throws NullPointerException before the lock.
        Objects.requireNonNull(type);
        Objects.requireNonNull(listener);
        synchronized (this) {
            Set<PushNoticeListener> listeners = mNoticeListeners.get(type);
            if (null == listeners) {
                listeners = new HashSet<>();
                mNoticeListeners.put(type, listeners);
            }

            // A listener already in this type's set is kept once, while adding it under another
            // type gives it a separate entry there.
            if (listeners.add(listener)) {
                Log.d(TAG, "registerListener success");
            } else {
                Log.w(TAG, "has same listener !!!");
            }
        }
    }

    @Override
    public void registerListener(PushNoticeListener listener) {
        // Catch-all listeners receive every payload, whatever its type.
        registerListener(TYPE_ALL, listener);
    }



    private void dispatchMsg(@NonNull String json) {
        // The payload is parsed once per key. Example: {"type":"online","notice":"n"} gives type
        // "online" and notice "n". A missing key or unparseable JSON gives "", so only listeners
        // registered under "" match the type set.
        final String type = getString(json, KEY_TYPE);
        final String notice = getString(json, KEY_NOTICE);

        // 通知监听
        Set<PushNoticeListener> listenersForAllTypes;
        Set<PushNoticeListener> listenersForType;
        // Copies are taken under the lock and dispatched outside it, so a listener that
        // unregisters meanwhile (a configuration step ending on this push) does not break the loop.
        synchronized (this) {
            listenersForAllTypes = copyOf(mNoticeListeners.get(TYPE_ALL));
            listenersForType = copyOf(mNoticeListeners.get(type));
        }

        // Catch-all listeners run first, and a listener in both sets is called once per set.
        dispatchReal(listenersForAllTypes, type, notice, json);
        dispatchReal(listenersForType, type, notice, json);
    }

    private static Set<PushNoticeListener> copyOf(Set<PushNoticeListener> listeners) {
        // Returns a detached copy so dispatch can iterate outside the lock; null means there is no
        // set for that key.
        return listeners == null ? null : new HashSet<>(listeners);
    }

    private void dispatchReal(Set<PushNoticeListener> listeners, String type, String notice, String msg) {
        if (null == listeners || listeners.isEmpty()) {
            return;
        }

        for (PushNoticeListener listener : listeners) {
            // Each listener call is isolated: an exception is printed and the loop continues.
            try {
                listener.onPushNoticeReceived(type, notice, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSuccess() {
        // Subscription results are only logged.
        Log.d(TAG, "onSuccess: 订阅成功");
    }

    @Override
    public void onFail(String msg, int code) {
        Log.d(TAG, "onFail: " + code + " : " + msg);
    }

    private String getString(String json, String key) {
        String ret = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns "" for an absent key and the string form of a non-string value,
            // such as "5" for a number.
            ret = jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
