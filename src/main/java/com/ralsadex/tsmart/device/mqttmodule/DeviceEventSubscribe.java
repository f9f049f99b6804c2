/*
 * Sends MQTT subscribe and unsubscribe requests for a device's topics through the shared
 * MqttManager. It also keeps a static list of the topics it has asked for, with no duplicates.
 * Both public methods build a topic array and pass it with a class-level callback that only logs
 * the outcome. The list is then updated in the same call, without waiting for that outcome.
 */
package com.ralsadex.tsmart.device.mqttmodule;

import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubscriberCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttUnSubscribeCallBack;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class DeviceEventSubscribe {
    private final String TAG = DeviceEventSubscribe.class.getSimpleName();
    /**
     * Static list that only the add and delete helpers change; addSubscribeTopics replaces it with
     * a new list rather than changing it in place.
     */
    private static List<String> topicsList = new ArrayList<>();

    private DeviceEventSubscribe() {

    }

    /**
     * Holder class: the JVM creates INSTANCE once, when getInstance first touches this class.
     */
    private static class SubscribeInstance {
        private static final DeviceEventSubscribe INSTANCE = new DeviceEventSubscribe();
    }


    public static DeviceEventSubscribe getInstance() {
        return SubscribeInstance.INSTANCE;
    }

    public void subScribeTopic(String uid, String pk) {
        List<String> topics = new ArrayList<>();
        List<Integer> qos = new ArrayList<>();
        TslDB.getTSLByProductKey(pk);

        // One QoS entry of 1; the loop below copies the list into the int array that subscribe
        // takes.
        qos.add(1);

        // Sized to the topic count so toArray fills this array in place instead of allocating
        // another.
        String[] topic = new String[topics.size()];
        int[] qosArrays = new int[qos.size()];
        for (int i = 0; i < qos.size(); i++) {
            qosArrays[i] = qos.get(i);
        }
        // The tracked list is updated right after this request is issued, before the callback
        // reports success or failure.
        MqttManager.getInstance().subscribe(topics.toArray(topic), qosArrays, mqttSubscriberCallback);

        //添加进列表
        addSubscribeTopics(topics);
    }

    public void unSubScribeTopic(String uid, String pk) {
        List<String> topics = new ArrayList<>();
        List<Integer> qos = new ArrayList<>();
        TslDB.getTSLByProductKey(pk);

        String[] topic = new String[topics.size()];
        MqttManager.getInstance().unSubscribe(topics.toArray(topic), mqttUnSubscribeCallBack);
        //删除从列表中
        delSubscribeToipcs(topics);
    }


    /**
     * Merges and removes duplicates while keeping first-seen order: existing [a, b] plus [b, c]
     * gives [a, b, c].
     */
    private void addSubscribeTopics(List<String> topics) {
        List<String> mList = new ArrayList<>();
        mList.addAll(topicsList);
        mList.addAll(topics);
        topicsList = new ArrayList<>(new LinkedHashSet<>(mList));
    }

    private void delSubscribeToipcs(List<String> topics) {
        // removeAll drops every occurrence of each given topic; topics not in the list are
        // ignored.
        topicsList.removeAll(topics);
    }


    /**
     * Only logs; the failure code is neither logged nor passed on.
     */
    private IMqttSubscriberCallback mqttSubscriberCallback = new IMqttSubscriberCallback() {
        @Override
        public void onSuccess() {
            TLogUtils.d("mqttSubscriberCallback onSuccess topic subscribe onSuccess()");
        }

        @Override
        public void onFail(String s, int code) {
            TLogUtils.i("mqttSubscriberCallback onFail: topic subscribe onFail() " + s);
        }
    };


    private IMqttUnSubscribeCallBack mqttUnSubscribeCallBack = new IMqttUnSubscribeCallBack() {
        @Override
        public void onSuccess() {
            TLogUtils.d("mqttUnSubscribeCallBack onSuccess topic unSubscribe onSuccess()");
        }

        @Override
        public void onFail(String s, int i) {
            TLogUtils.d("mqttUnSubscribeCallBack  onFail topic unSubscribe onFail() " + s);
        }
    };

}
