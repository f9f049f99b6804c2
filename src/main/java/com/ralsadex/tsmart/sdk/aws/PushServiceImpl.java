/*
 * Subscribes one push topic through AwsServiceManager and passes each arriving payload on to every
 * registered callback. A payload is forwarded only when it parses as a JSON object with a
 * non-empty identifier. The callbacks then receive that identifier in place of the topic, together
 * with the raw payload. Callbacks are kept in a copy-on-write set, so each one is held only once.
 * Adding or removing a callback during a dispatch does not affect the iteration in progress.
 */
package com.ralsadex.tsmart.sdk.aws;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.aws.api.AwsNewMessageCallback;
import com.ralsadex.tsmart.sdk.aws.api.AwsTopicFactory;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens on the user's push topic of the AWS session and hands each push to the registered
 * callbacks as (identifier, whole message).
 */
class PushServiceImpl {

    private static final String TAG = "PushServiceImpl";
    private static final String KEY_IDENTIFIER = "identifier";

    private final Set<AwsNewMessageCallback> mCallbacks = new CopyOnWriteArraySet<>();

    /**
     * Subscribes the push topic of userName; called once per connected session.
     */
    void initialize(String userName) {
        String topic = AwsTopicFactory.pushNotice(userName);
        TLogUtils.dTag(TAG, "initialize: " + topic);
        AwsServiceManager.getInstance().subscribe(topic, new AwsNewMessageCallback() {
            @Override
            public void onMessageArrived(String topic, String payload) {
                // The subscribed topic is dropped; only the payload is used.
                dispatch(payload);
            }
        });
    }

    private void dispatch(String payload) {
        String identifier;
        try {
            // optString gives "" when the key is absent, and the isEmpty check below catches that.
            identifier = new JSONObject(payload).optString(KEY_IDENTIFIER);
        } catch (JSONException e) {
            TLogUtils.wTag(TAG, "push is not json: " + payload);
            return;
        }
        if (TextUtils.isEmpty(identifier)) {
            TLogUtils.wTag(TAG, "push without identifier: " + payload);
            return;
        }
        for (AwsNewMessageCallback callback : mCallbacks) {
            callback.onMessageArrived(identifier, payload);
        }
    }

    void addPushCallback(AwsNewMessageCallback callback) {
        // Null callbacks are ignored, so dispatch never calls a null.
        if (callback != null) {
            mCallbacks.add(callback);
        }
    }

    void removePushCallback(AwsNewMessageCallback callback) {
        mCallbacks.remove(callback);
    }
}
