/*
 * Subscribes to the user's down topic and routes each arrived payload to listeners keyed by a type
 * string, with "all" as the catch-all key. onMessageArrived decodes and trims the payload, then
 * dispatchMsg parses it with Gson and acts only when method is "notify". Identifier "message" goes
 * through onNotifyReceive to catch-all listeners, with a cardType read from content. Any other
 * identifier goes through onPushNoticeReceived to catch-all listeners and then to those registered
 * under it. Registration and lookups share the instance lock, and listener calls run on copies
 * taken under it.
 */
package com.ralsadex.tsmart.sdk.push;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.bean.MqttNoticeBean;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubListenerCallBack;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 该类对IoT推送的MQTT消息进行二次分类
 */
public class MqttNoticeManager implements IMqttSubListenerCallBack, IMqttNotice {
    
    /**
     * 更新设备
     */
    public static final String UPDATEDEVICE = "updateDevice";
    /**
     * 更新场景
     */
    public static final String UPDATESCENE = "updateScene";
    /**
     * 绑定设备
     */
    public static final String BIND = "bind";
    /**
     * 设备上线
     */
    public static final String ONLINE = "online";
    /**
     * 分享设备
     */
    public static final String SHAREDEVICE = "shareDevice";
    /**
     * 修改场景
     */
    public static final String ALTERSCENEINFO = "alterSceneInfo";
    /**
     * 执行场景
     */
    public static final String EXECUTESCENE = "executeScene";
    /**
     * 修改设备昵称
     */
    public static final String MODIFYDEVICENICK = "modifyDeviceNick";
    /**
     * 重启设备
     */
    public static final String RESET = "reset";
    private static final String KEY_NOTICE = "notice";
    private static final String KEY_TYPE = "type";
    private static final String KEY_MSGID = "msgId";
    private static final String TYPE_ALL = "all";
    private static final String TAG = "MqttNoticeManager";

    private MqttNoticeManager() {
    }

    /**
     * Holder idiom: the instance is created on the first call, thread-safely by class
     * initialization.
     */
    public static IMqttNotice get() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final MqttNoticeManager INSTANCE = new MqttNoticeManager();
    }

    /**
     * Function: 默认推送主题:/down/userId/appId
     *
     * <P>1.绑定设备</P>
     * <P>2.分享设备</P>
     * <P>3.更新场景（包含添加、删除、编辑）</P>
     * <P>4.修改设备昵称</P>
     * <P>5.重启设备</P>
     */
    @Override
    public void init() {
        // The topic is "/down/", the user ID as read when init runs, "/" and the fixed app ID
        // string.
        String topic = String.format("/down/%s/%s", TclSmartManager.getUserManger().getUserId(), "YOUR_WX_APP_ID");
        MqttManager.getInstance().subscribe(1, topic, this);
        Log.d(TAG, "subscribe topic : " + topic);
    }

    /**
     * Maps each type key to its listeners. A key's set is created on first registration and stays,
     * possibly empty, after unregistering. It is guarded by this.
     */
    private final HashMap<String, Set<MqttNoticeListener>> mNoticeListeners = new HashMap<>();

    @Override
    public void unRegisterListener(MqttNoticeListener listener) {
        synchronized (this) {
            boolean unregister = false;
            // The loop removes the listener from every set that held it.
            for (Map.Entry<String, Set<MqttNoticeListener>> entry : mNoticeListeners.entrySet()) {
                if (entry.getValue().remove(listener)) {
                    unregister = true;
                    Log.d(TAG, "unRegisterListener success");
                }
            }
            // Only logs, so removing a listener held by no set changes nothing.
            if (!unregister) {
                Log.w(TAG, "unRegisterListener fail");
            }
        }
    }

    @Override
    public void registerListener(String type, MqttNoticeListener listener) {
        // A null type or listener throws NullPointerException before the lock is taken.
        Objects.requireNonNull(type);
        Objects.requireNonNull(listener);
        synchronized (this) {
            Set<MqttNoticeListener> listeners = mNoticeListeners.get(type);
            if (null == listeners) {
                listeners = new HashSet<>();
                mNoticeListeners.put(type, listeners);
            }

            // Set semantics: re-registering the same listener under the same type keeps one entry,
            // while registering it under a different type adds it there too.
            if (listeners.add(listener)) {
                Log.d(TAG, "registerListener success");
            } else {
                Log.w(TAG, "has same listener !!!");
            }
        }
    }

    @Override
    public void registerListener(MqttNoticeListener listener) {
        // "all" listeners receive every dispatched notice, whatever its type.
        registerListener(TYPE_ALL, listener);
    }

    @Override
    public void onMessageArrived(String topic, MqttMessage message) {
        // Decodes with the platform default charset. An empty payload is dropped; otherwise
        // surrounding whitespace is trimmed before parsing.
        String json = new String(message.getPayload());
        Log.d(TAG, "onMessageArrived: " + json);

        // 收到通知,去解析
        if (!TextUtils.isEmpty(json)) {
            dispatchMsg(json.trim());
        }
    }

    private void dispatchMsg(@NonNull String json) {

        TypeToken<MqttNoticeBean> typeToken = new TypeToken<MqttNoticeBean>() {
        };
        Gson gson = new Gson();
        // Messages whose method is anything other than notify, compared ignoring case, end here
        // with no dispatch.
        MqttNoticeBean mqttNoticeBean = gson.fromJson(json, typeToken.getType());

        //onNotify
        if (BaseUtil.isValidString(mqttNoticeBean.getMethod()) && mqttNoticeBean.getMethod().equalsIgnoreCase("notify")) {
            //message的时候按之前的逻辑分发
            if (BaseUtil.isValidString(mqttNoticeBean.getIdentifier()) && mqttNoticeBean.getIdentifier().equalsIgnoreCase("message")) {
                Set<MqttNoticeListener> listenersForAllTypes;
                synchronized (this) {
                    // "message" notices go only to catch-all listeners; listeners registered under
                    // the key "message" itself are not consulted.
                    listenersForAllTypes = copyListeners(TYPE_ALL);
                }
                dispatchRealNotify(listenersForAllTypes, json);
                return;
            }else {
                // Example: identifier "online" reaches the "all" set and then the "online" set, so
                // a listener in both sets is called once per set, twice in all.
                final String type = mqttNoticeBean.getIdentifier();
                // 通知监听
                Set<MqttNoticeListener> listenersForAllTypes;
                Set<MqttNoticeListener> listenersForType;
                // Only the lookups and copies run under the lock. Dispatch runs outside it so
                // listeners can register without deadlock.
                synchronized (this) {
                    listenersForAllTypes = copyListeners(TYPE_ALL);
                    listenersForType = copyListeners(type);
                }

                dispatchRealPushNotice(listenersForAllTypes, type, json);
                dispatchRealPushNotice(listenersForType, type, json);

            }
        }
    }

    /**
     * The caller must hold the lock. Returns null when no set exists for the type, including a
     * null type, and the dispatchers treat null as nothing to do.
     */
    private Set<MqttNoticeListener> copyListeners(String type) {
        Set<MqttNoticeListener> listeners = mNoticeListeners.get(type);
        return null == listeners ? null : new HashSet<MqttNoticeListener>(listeners);
    }

    private void dispatchRealPushNotice(Set<MqttNoticeListener> listeners, String type, String notice) {
        if (null == listeners || listeners.isEmpty()) {
            return;
        }

        for (MqttNoticeListener listener : listeners) {
            try {
                // Each call is wrapped, so an exception in one listener is printed and the rest
                // still run.
                listener.onPushNoticeReceived(type, notice);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void dispatchRealNotify(Set<MqttNoticeListener> listeners, String notice) {
        if (null == listeners || listeners.isEmpty()) {
            return;
        }

        try {
            JSONObject data = new JSONObject(notice);
            String cardType = "";
            // Example: {"content":{"cardType":"A"}} gives cardType "A"; with no content or no
            // cardType it stays "".
            if (data.has("content")) {
                JSONObject content = data.getJSONObject("content");
                if (content != null && content.has("cardType")) {
                    cardType = content.getString("cardType");
                }
            }
            for (MqttNoticeListener listener : listeners) {
                listener.onNotifyReceive(cardType, notice);
            }
        } catch (JSONException e) {
            for (MqttNoticeListener listener : listeners) {
                listener.onNotifyReceive("", notice);
            }
            e.printStackTrace();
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

    /**
     * Returns the key's value as a string, or "" when the key is absent or the JSON does not
     * parse.
     */
    private String getString(String json, String key) {
        String ret = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            ret = jsonObject.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
