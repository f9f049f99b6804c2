/*
 * Subscribes to the user's notify event topic and delivers each arrived JSON notice through
 * onNotifyReceived. Recipients are the "all" listeners plus those registered under the notice's
 * content.cardType. The listener map is guarded by the instance lock. Dispatch copies the
 * catch-all set under the lock, parses outside it, adds the cardType listeners under the lock
 * again, and calls listeners outside it.
 */
package com.ralsadex.tsmart.sdk.push;

import android.content.ComponentName;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubListenerCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A notice reaches the catch-all listeners and those registered under its cardType.
 */
public class NotifyManager implements IMqttSubListenerCallBack, INotify {
    private static final String TYPE_ALL = "all";
    private static final String TAG = "NotifyManager";

    private NotifyManager() {
    }

    public static INotify get() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        static final NotifyManager INSTANCE = new NotifyManager();
    }

    @Override
    public void onMessageArrived(String topic, MqttMessage message) {
        String json = new String(message.getPayload());
        Log.d(TAG, "onMessageArrived: " + json);
        // 收到通知,去解析
        if (!TextUtils.isEmpty(json)) {
            dispatchMsg(json.trim());
        }
    }

    private void dispatchMsg(@NonNull String json) {
        Set<NotifyListener> listenersForAllTypes;
        synchronized (this) {
            // A fresh set is built even when no catch-all key exists, so dispatchReal can add to
            // it without touching the registered sets.
            listenersForAllTypes = mNotifyListeners.containsKey(TYPE_ALL)
                    ? new HashSet<>(mNotifyListeners.get(TYPE_ALL)) : new HashSet<NotifyListener>();
        }

        dispatchReal(listenersForAllTypes, json);

    }

    private void dispatchReal(Set<NotifyListener> listeners, String notice) {
        try {
            JSONObject data = new JSONObject(notice);
            // Example: {"content":{"cardType":"A"}} gives "A". Without content or cardType it
            // stays "", and listeners registered under "" then match.
            String cardType = "";
            if (data.has("content")) {
                JSONObject content = data.getJSONObject("content");
                if (content != null && content.has("cardType")) {
                    cardType = content.getString("cardType");
                }
            }
            synchronized (this) {
                if (mNotifyListeners.containsKey(cardType)) {
                    // Merging into one HashSet means a listener registered under both "all" and
                    // the cardType is called only once.
                    listeners.addAll(mNotifyListeners.get(cardType));
                }
            }
            for (NotifyListener listener : listeners) {
                listener.onNotifyReceived(cardType, notice);
            }
        } catch (JSONException e) {
            // On a parse failure only the catch-all copy is notified, since the cardType merge has
            // not happened yet, and cardType is passed as "".
            for (NotifyListener listener : listeners) {
                listener.onNotifyReceived("", notice);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        String topic = String.format("/sys/%s/thing/event/notify", TclSmartManager.getUserManger().getUserId());
        TclSmartManager.getIotManager().subscribe(1,topic, this);
        // When Global.isThingsos is set, the same topic is also registered for broadcast delivery
        // to a fixed receiver component.
        if (Global.isThingsos) {
            Log.d(TAG, "subscribe topic---> : " + topic);
            ComponentName componentName = new ComponentName("com.ralsadex.convergehome", "com.ralsadex.convergehome.devices.receiver.MonitorReceiver");
            List<String> topicList = new ArrayList<>();
            topicList.add(topic);
            TclSmartManager.getIotManager().iotSubByBroadcast(topicList,componentName);
        }


    }

    /**
     * Maps each type key to its listener set. Sets are created on first registration and kept
     * after they empty.
     */
    private final HashMap<String, Set<NotifyListener>> mNotifyListeners = new HashMap<>();

    @Override
    public void unRegisterListener(NotifyListener listener) {
        synchronized (this) {
            boolean unregister = false;
            for (Map.Entry<String, Set<NotifyListener>> entry : mNotifyListeners.entrySet()) {
                // The listener is removed from every type entry that held it.
                if (entry.getValue().remove(listener)) {
                    unregister = true;
                    Log.d(TAG, "unRegisterListener success");
                }
            }
            if (!unregister) {
                Log.w(TAG, "unRegisterListener FAIL");
            }
        }
    }

    @Override
    public void registerListener(String type, NotifyListener listener) {
        // Null arguments throw NullPointerException before locking.
        Objects.requireNonNull(type);
        Objects.requireNonNull(listener);
        synchronized (this) {
            Set<NotifyListener> listeners = mNotifyListeners.get(type);
            if (null == listeners) {
                listeners = new HashSet<>();
                mNotifyListeners.put(type, listeners);
            }

            if (listeners.add(listener)) {
                Log.d(TAG, "registerListener success");
            } else {
                Log.w(TAG, "has same listener !!!");
            }
        }
    }

    @Override
    public void registerListener(NotifyListener listener) {
        // Catch-all listeners receive every notice, whatever its cardType.
        registerListener(TYPE_ALL, listener);
    }

    /**
     * Subscription success and failure are both ignored.
     */
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFail(String msg, int code) {
    }
}
