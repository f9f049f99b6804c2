/*
 * Publishes one of four fixed JSON messages over MQTT through the shared MqttManager, chosen by an
 * integer selector. Selectors 0 and 1 build their topics from the current user id, and 2 and 3
 * from fixed literal segments. Any other selector publishes nothing. The first three report their
 * result to a callback that only logs it.
 */
package com.ralsadex.tsmart.device.mqttmodule;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttPublishCallback;

import java.util.Random;

/**
 * mqtt消息处理者
 */
public class DeviceMsgPublish {
    private final String TAG = DeviceMsgPublish.class.getSimpleName();
    private Random random = new Random();

    private DeviceMsgPublish() {
    }


    /**
     * Holder class, so the single instance is created on the first getInstance call, with JVM
     * class initialization guarding it.
     */
    private static class PublishInstance {
        private static final DeviceMsgPublish INSTANCE = new DeviceMsgPublish();
    }

    public static DeviceMsgPublish getInstance() {
        return PublishInstance.INSTANCE;
    }

    /**
     * 发布消息，供测试用
     */
    public void publishMsg(int i) {
        // Each branch formats its topic, then publishes with the same numeric and boolean
        // arguments 10000, 1 and true; only the topic, payload and callback differ.
        if (i == 0) {
            // The current user id fills the single placeholder of the topic.
            String topic = String.format("/sys/%s/thing/voice/control_reply", TclSmartManager.getUserManger().getUserId());
            MqttManager.getInstance().publish(topic, 10000, "{\"code\":0,\"msgId\":\"全局语音\",\"data\":{\"displayType\":\"weather\",\"displayCards\":{\"deviceName\":\"deviceName\",\"deviceIcon\":\"deviceIcon\",\"msgTime\":\"msgTime\",\"cards\":{\"cardType\":\"cardType\",\"pictureUrl\":\"pictureUrl\",\"embedText\":\"embedText\",\"detailsUrl\":\"detailsUrl\",\"rightIcon\":\"rightIcon\",\"mainPicture\":\"mainPicture\",\"title\":\"title\",\"briefContent\":\"briefContent\"}},\"liteApps\":{\"packageName\":\"packageName\",\"version\":\"version\",\"url\":\"url\",\"appType\":\"appType\",\"appParams\":\"appParams\"},\"weather\":{\"city\":\"深圳\",\"temperature\":26,\"weather\":\"小雨\",\"weatherIcon\":\"http://bai.com\",\"TRange\":\"17~30\",\"UVIndex\":15,\"wind\":\"小\",\"date\":\"2019-07-04\"}}}", 1, true, mqttPublishCallback);
        } else if (i == 1) {
            String pushTopic = String.format("/sys/%s/thing/event/pushnotice", TclSmartManager.getUserManger().getUserId());
            MqttManager.getInstance().publish(pushTopic, 10000, "{\"type\":\"resetDevice\",\"notice\":{\"deviceId\":2124091}}", 1, true, mqttPublishCallback);
        } else if (i == 2) {
            // Both placeholders come from literals, so this topic does not depend on the signed-in
            // user; the log line below records it.
            String settingTopic = String.format("/sys/%s/%s/thing/service/property/set_reply", "hbRqOkoXPsQGinKQ", "2124091");
            TLogUtils.d("publishMsg 属性设置主题： " + settingTopic);
            MqttManager.getInstance().publish(settingTopic, 10000, "{\"msgId\": 10230,\"code\": 0,\"message\": \"ok\"}", 1, true, mqttPublishCallback);
        } else if (i == 3) {
            String settingTopic = String.format("/sys/%s/%s/thing/event/property/post", "hbRqOkoXPsQGinKQ", "2123974");
            TLogUtils.d("publishMsg 属性上报： " + settingTopic);
            // Passes null instead of mqttPublishCallback, so the result of this publish is not
            // logged here.
            MqttManager.getInstance().publish(settingTopic, 10000, "{\"msgId\":10000,\"version\":1,\"params\":{\"powerSwitch\":{\"value\":0,\"time\":20190702}}}", 1, true, null);
        }

    }

    /**
     * Shared by selectors 0 to 2; onFail logs the message and drops the code.
     */
    private IMqttPublishCallback mqttPublishCallback = new IMqttPublishCallback() {
        @Override
        public void onSuccess() {
            TLogUtils.d("mqttPublishCallback topic publish onSuccess()");
        }

        @Override
        public void onFail(String s, int code) {
            TLogUtils.d("mqttPublishCallback topic publish onFail() " + s);
        }
    };
}
