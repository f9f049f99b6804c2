/*
 * Helpers for React Native: pulling a key out of a slash-separated topic, and emitting named
 * events with a map payload to JavaScript listeners.
 */
package com.ralsadex.tsmart.react.reactnative.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class ReactUtil {


    private static final String KEY_PROPERTY = "property";

    public static String getProductKeyFromTopic(String topic, String keyword) {
        try {
            if (topic.contains(keyword) && !topic.contains(KEY_PROPERTY)) {
                // The key is the third piece after splitting on "/", so "/a/b/c/event" splits into
                // "", "a", "b", ... and gives "b". Topics without the keyword, topics containing
                // "property" and topics with fewer than three pieces all give null.
                String[] split = topic.split("/");
                return split[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getProductKeyFromEventTopic(String topic) {
        return getProductKeyFromTopic(topic, "event");
    }

    public static void sendMsg(ReactContext reactContext, String eventName, WritableMap params){
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    public static void sendRemoteMsg(ReactContext reactContext, WritableMap params){
        sendMsg(reactContext, "onRemoteMessage", params);
    }
}
