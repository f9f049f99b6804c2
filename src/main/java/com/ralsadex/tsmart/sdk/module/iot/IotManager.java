/*
 * Implements the SDK's device API over three transports: an HTTP client that posts small maps or
 * JSON strings to fixed server paths, an MQTT client for subscribing and publishing, and the
 * TIotManager core used when Global.isThingsos is set. Most HTTP methods build a body, wrap it
 * with RequestEntity and pass the caller's callback through HttpResponseHelper.create, so results
 * arrive only through that callback. Messages received after subscribePushNotice go to a static
 * copy-on-write listener list and are sorted by topic into push, voice, set-reply and report
 * calls. Property-set methods build a msgId/version/params body, publish it to a per-device topic
 * and return the numeric message id. Only three methods check Global.isThingsos: the
 * listener-callback subscribe and two devicePropertySet overloads.
 */
package com.ralsadex.tsmart.sdk.module.iot;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralsadex.iot.TIotManager;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.json2.JSONObject;
import com.ralsadex.tsmart.sdk.module.iot.bean.Users;
import com.ralsadex.tsmart.sdk.module.iot.interfaces.IIotManager;
import com.ralsadex.tsmart.sdk.module.iot.interfaces.IMqttMsgListener;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttPublishCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubListenerCallBack;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttSubscriberCallback;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttUnSubscribeCallBack;
import com.ralsadex.tsmart.sdk.mqttlib.utils.MqttUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The only per-instance state is the captured context. The listener list is static, so a listener
 * added through any instance receives the messages routed by subscribePushNotice on any instance.
 */
public class IotManager implements IIotManager {
    private final String TAG = IotManager.class.getSimpleName();
    private Context mContext = null;

    public IotManager() {
        // The context is read once, here; every later TIotManager.getInstance call reuses this
        // value, so a context set on the SDK after construction is not seen by this instance.
        mContext = TclSmartSdk.getInstance().getContext();
    }

    @Override
    public void getOldDeviceInfo(String[] productKeys, IHttpBaseResponse<?> callback) {
        // Unlike the map-based requests, the body is the toString of the SDK's own JSONObject, so
        // how the productKeys array is written is decided by that class.
        JSONObject jo = new JSONObject();
        jo.put("productKeys", productKeys);
        Log.e("getOldDeviceInfo", "jsonObject = " + jo.toString());
        HttpManager.getInstance().request(HttpMethod.POST,
                RequestEntity.post("/v1/auth/get_old_info", jo.toString()), HttpResponseHelper.create(callback));
    }

    @Override
    public void getDeviceList(String roomId, int pageNum, int pageSize, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        // roomId is added only when it is non-null and non-empty; otherwise the body is an empty
        // map.
        if (!TextUtils.isEmpty(roomId)) {
            map.put("roomId", roomId);
        }
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/user/get_things", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getTvDeviceList(IHttpBaseResponse<?> callback) {
        // The body is an empty map, so the path alone selects which list the server returns;
        // getUniversalDeviceList below works the same way.
        HashMap<String, Object> map = new HashMap<>(1);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/get_things", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getUniversalDeviceList(IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/get_control_things", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getWeatherData(String cityId, String area, IHttpBaseResponse iHttpResponseCallback) {
        HashMap<String, Object> map = new HashMap<>();
        // cityId is sent under the key city.
        map.put("city", cityId);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/common/getweather", map), HttpResponseHelper.create(iHttpResponseCallback));
    }

    @Override
    public void getUsersOfDevice(String id, IHttpBaseResponse iHttpResponseCallback) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("deviceId", id);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/user/get_users", map), HttpResponseHelper.create(iHttpResponseCallback));
    }

    @Override
    public void setDeviceInfo(String deviceId, String locationId, String sign, boolean openDisturb,
                              String nickName, boolean supportDeleteNickName, IHttpBaseResponse iHttpResponseCallback) {
        // deviceId and openDisturb are always present; the other fields are added only under the
        // conditions below.
        HashMap<String, Object> map = new HashMap<>(5);
        map.put("deviceId", deviceId);
        // locationId and sign travel as a pair: both are sent when locationId is non-empty, and
        // sign is left out with it otherwise, even when sign itself is set.
        if (!TextUtils.isEmpty(locationId)) {
            map.put("locationId", locationId);
            map.put("sign", sign);
        }
        map.put("openDisturb", openDisturb);
        // nickName is sent when non-empty, or whenever supportDeleteNickName is true; in that
        // second case an empty or null nickName is still put, e.g. null with true stores a null
        // value under nickName.
        if (!TextUtils.isEmpty(nickName) || supportDeleteNickName) {
            map.put("nickName", nickName);
        }
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/set_device_info", map), HttpResponseHelper.create(iHttpResponseCallback));
    }

    @Override
    public void bindDevice(String deviceId, String ssid, String longitude, String latitude, String timezoneTime,
                           String parentId, IHttpBaseResponse callback) {
        // All six fields are put unconditionally, so null arguments are stored as null values
        // rather than left out.
        HashMap<String, Object> map = new HashMap<>(6);
        map.put("deviceId", deviceId);
        map.put("ssid", ssid);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        map.put("timezoneTime", timezoneTime);
        map.put("parentId", parentId);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/bind", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void unbindDevice(String deviceId, IHttpBaseResponse callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("deviceId", deviceId);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/unbind", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void unShareDevice(String deviceId, List<String> userIds, IHttpBaseResponse callback) {
        // The users key is always present: null or empty userIds give an empty list, otherwise one
        // Users object per id in the given order, duplicates kept.
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        List<Users> usersList = new ArrayList<>();
        if(userIds != null && userIds.size() > 0) {
            for(String userId : userIds) {
                usersList.add(new Users(userId));
            }
        }
        map.put("users", usersList);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/share/unshare", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getDeviceQrCode(String deviceId, IHttpBaseResponse callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceId", deviceId);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/share/get_code", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getTslTemplate(String productKey, String version, IHttpBaseResponse callback) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("productKey", productKey);
        map.put("version", version);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/dsltemplate/get", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getConfigParams(String version, IHttpBaseResponse callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The argument is sent under configVersion, not version.
        map.put("configVersion", version);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/config/get", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getThirdAccountList(IHttpBaseResponse<?> iHttpResponseCallback) {
        HashMap<String, Object> map = new HashMap<>(1);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/third/account_list", map), HttpResponseHelper.create(iHttpResponseCallback));
    }

    @Override
    public void bindThirdAccount(String thirdCode, String thirdState, String thirdUserId, String thirdLabel, IHttpBaseResponse<?> iHttpResponseCallback) {
        // The capacity of 1 is only a sizing hint; the map grows to hold the four fields.
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("thirdCode", thirdCode);
        map.put("thirdState", thirdState);
        map.put("thirdUserId", thirdUserId);
        map.put("thirdLabel", thirdLabel);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/third/bind", map), HttpResponseHelper.create(iHttpResponseCallback));
    }

    @Override
    public void unBindThirdAccount(String thirdLabel, IHttpBaseResponse<?> iHttpResponseCallback) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("thirdLabel", thirdLabel);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/third/unbind", map), HttpResponseHelper.create(iHttpResponseCallback));
    }

    @Override
    public void getThirdAccountParams(String thirdLabel, IHttpBaseResponse<?> iHttpResponseCallback) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("thirdLabel", thirdLabel);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/third/bind_params", map), HttpResponseHelper.create(iHttpResponseCallback));
    }

    @Override
    public void bindDeviceByQrcode(String qrCode, IHttpBaseResponse<?> callback) {
        JSONObject jo = new JSONObject();
        // The scanned code is sent under shareCode, as a JSONObject string like getOldDeviceInfo.
        jo.put("shareCode", qrCode);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/share/check_code", jo.toString()), HttpResponseHelper.create(callback));
    }

    @Override
    public void bindOldDeviceQrcode(String qrCode, IHttpBaseResponse<?> callback) {
        JSONObject jo = new JSONObject();
        // Here the code goes under token and to a different path, so the two QR methods are not
        // interchangeable.
        jo.put("token", qrCode);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/device_bind", jo.toString()), HttpResponseHelper.create(callback));
    }

    @Override
    public void getBindCode(IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/get_bind_code", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getUniversalBindCode(String huanId, String huanToken, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // Both values are sent as given; getBindCode above sends an empty body to a different
        // path.
        map.put("huanId", huanId);
        map.put("huanToken", huanToken);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/get_bind_code", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getNetworkInfo(List<String> ssids, IHttpBaseResponse<?> callback) {
        // For ssids [a, b] this builds {"ssidArray":[{"ssid":"a"},{"ssid":"b"}]}, one object per
        // ssid in list order; an empty list gives an empty array.
        org.json.JSONObject ssidJson = new org.json.JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // ssids must not be null: the for-each would throw a NullPointerException, which the
            // JSONException catch does not handle.
            for (String ssid : ssids) {
                org.json.JSONObject singleSsid = new org.json.JSONObject();
                singleSsid.put("ssid", ssid);
                jsonArray.put(singleSsid);
            }
            ssidJson.put("ssidArray", jsonArray);
        } catch (JSONException e) {
            // If a put fails, the exception is printed and whatever was built so far is still
            // sent.
            e.printStackTrace();
        }
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/get_network_info", ssidJson.toString()), HttpResponseHelper.create(callback));
    }

    @Override
    public void subscribePushNotice() {
        // The topic embeds the user id read now, e.g. user 42 gives
        // /sys/42/thing/event/pushnotice, and stays fixed for this subscription.
        String topic = String.format("/sys/%s/thing/event/pushnotice", TclSmartManager.getUserManger().getUserId());
        // Always goes straight to MqttManager with QoS 1, whatever Global.isThingsos holds.
        MqttManager.getInstance().subscribe(1, topic, new IMqttSubListenerCallBack() {
            @Override
            public void onSuccess() {
                Log.d(TAG, topic + " subscribe success");
            }

            @Override
            public void onFail(String error, int code) {
                Log.d(TAG, topic + " subscribe fail: " + error);
            }

            @Override
            public void onMessageArrived(String s, MqttMessage mqttMessage) {
                Log.d(TAG, "messageArrived topic :" + s);
                Log.d(TAG, "messageArrived :" + mqttMessage.toString());
                // The comparison topics are rebuilt per message from the current user id, so after
                // a user switch a message on the old user's topics matches neither and falls to
                // the last branch.
                String pushTopic = String.format("/sys/%s/thing/event/pushnotice", TclSmartManager.getUserManger().getUserId());
                String voiceTopic = String.format("/sys/%s/thing/voice/control_reply", TclSmartManager.getUserManger().getUserId());
                // With no listeners the message is only logged. Iterating a CopyOnWriteArrayList
                // walks a snapshot, so a listener added during dispatch is first called for the
                // next message.
                if (mqttMsgListeners != null && mqttMsgListeners.size() > 0) {
                    for (IMqttMsgListener listener : mqttMsgListeners) {
                        // Order matters: the exact push and voice topics are tested first, then
                        // any topic containing thing/service/property/set_reply, and everything
                        // else is treated as a state report.
                        if (pushTopic.equals(s)) {
                            listener.receivePushNotice(mqttMessage);
                        } else if (voiceTopic.equals(s)) {
                            listener.receiveVoiceMessage(mqttMessage);
                        } else if (s.contains("thing/service/property/set_reply")) {
                            // A JSONException from one listener is printed and the loop moves on
                            // to the next listener; other runtime exceptions are not caught here
                            // and end the dispatch.
                            try {
                                listener.devicePropertySetMessage(mqttMessage, s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                listener.deviceStateReportMessage(mqttMessage, s);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }
    /***************** properties begin ******************/

    private static CopyOnWriteArrayList<IMqttMsgListener> mqttMsgListeners = new CopyOnWriteArrayList<>();
    /***************** properties end ********************/

    /**************** functions begin ********************/
    @Override
    public void addMqttListener(IMqttMsgListener listener) {
        // A listener already in the list is not added again, so it is called once per message.
        mqttMsgListeners.addIfAbsent(listener);
    }

    /**
     * 语音控制指令
     *
     * @param message 任意语句
     * @return 返回唯一的命令消息id
     */
    @Override
    public String voiceControl(String message) {
        Map<String, Object> jsonMap = new HashMap<>();
        // The numeric mqttId is used for the MQTT publish, while the string msgID derived from it
        // goes into the payload and is what the method returns.
        int mqttId = MqttUtils.createMqttMsgId();
        String msgID = MqttUtils.createXmlMsgId(mqttId);
        jsonMap.put("msgId", msgID);
        jsonMap.put("version", "1");
        String userId = TclSmartManager.getUserManger().getUserId();
        // Gson writes the Params fields as a nested object, e.g. params {"word":"turn
        // on","userId":"42"}; version here is "1", unlike the "1.0" used by property sets.
        Params params = new Params(message, userId);
        jsonMap.put("params", params);
        Gson gson = new Gson();
        String json = gson.toJson(jsonMap);
        // Always published through MqttManager to a fixed topic that holds no user id; the user is
        // named only inside params. The callback ignores both outcomes, so the caller gets nothing
        // beyond the returned id.
        MqttManager.getInstance().publish("/sys/thing/voice/control",
                mqttId, json, 1, false, new IMqttPublishCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String error, int code) {

                    }
                });
        return msgID;
    }

    /**
     * Used only as a Gson payload; its two private fields are written by name, so renaming them
     * changes the JSON keys.
     */
    public class Params {
        private String word = "";
        private String userId = "";

        public Params(String word, String userId) {
            this.word = word;
            this.userId = userId;
        }
    }

    private int getMqttMsgId() {
        // A fresh Random is made per call and the result lies in 0 to 9999 inclusive, e.g. 4821,
        // which callers use both as the publish id and as the msgId string.
        return new Random().nextInt(10000);
    }

    @Override
    public void subscribe(String topic, int qos, IMqttSubscriberCallback callback) {
        // Pass-through to MqttManager; the argument order differs from the listener overload
        // below, which takes qos first.
        MqttManager.getInstance().subscribe(topic, qos, callback);
    }


    @Override
    public void subscribe(int qos, final String topic, final IMqttSubListenerCallBack mqttSubListenerCallBack) {
        // On ThingsOS the single topic is wrapped in a list and registered through
        // TclSmartManager.getIotManager().iotSubscribe, with a Handler that adapts core events to
        // the MQTT-style callback.
        if(Global.isThingsos) {
            List<String> topicLsit = new ArrayList<>();
            topicLsit.add(topic);
            // new Handler() binds to the Looper of the calling thread, so this branch must run on
            // a thread that has one, such as the main thread, and handleMessage then runs on that
            // thread.
            TclSmartManager.getIotManager().iotSubscribe(topicLsit, new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    Log.d(TAG, "thingsos-----> handler收到消息");
                    // Events arrive as a Bundle holding topic and payload strings; the payload
                    // becomes bytes in the default charset inside a new MqttMessage, so callbacks
                    // see the same type as on the MQTT branch.
                    Bundle bundle = msg.getData();
                    // This local topic shadows the parameter, so the callback receives the topic
                    // the core reported, not the one passed in.
                    String topic = bundle.getString("topic");
                    String payLoad = bundle.getString("payload");
                    MqttMessage message = new MqttMessage();
                    message.setPayload(payLoad.getBytes());
                    if (mqttSubListenerCallBack != null) {
                        mqttSubListenerCallBack.onMessageArrived(topic,message);
                    }
                }
            });
        } else {
            // Off ThingsOS, qos, topic and the callback go straight to MqttManager.
            MqttManager.getInstance().subscribe(qos, topic, mqttSubListenerCallBack);
        }
    }

    @Override
    public void subscribe(String[] topic, int[] qos, IMqttSubscriberCallback callback) {
        MqttManager.getInstance().subscribe(topic, qos, callback);
    }

    @Override
    public void unSubscribe(String topic, IMqttUnSubscribeCallBack callBack) {
        // Both unSubscribe overloads are pass-throughs to MqttManager and never consult
        // Global.isThingsos, even when the topic was registered with the core.
        MqttManager.getInstance().unSubscribe(topic, callBack);
    }

    @Override
    public void unSubscribe(String[] topic, IMqttUnSubscribeCallBack callBack) {
        MqttManager.getInstance().unSubscribe(topic, callBack);
    }

    @Override
    public int devicePropertySet(String deviceId, String productKey, String propertyKey,
                                 Object propertyValue, boolean simpleVersion, int source) {
        // e.g. productKey pk1 and deviceId d1 give /sys/pk1/d1/thing/service/property/set.
        String deviceTopic = String.format("/sys/%s/%s/thing/service/property/set", productKey, deviceId);
        int mqttMsgId = getMqttMsgId();
        // The body comes from generateJsonForPropertySet and includes source; this overload always
        // publishes through MqttManager, even on ThingsOS.
        String propertyJsonString = generateJsonForPropertySet(mqttMsgId, deviceId, productKey,
                propertyKey, propertyValue, simpleVersion, source);
        MqttManager.getInstance().publish(
                deviceTopic,
                mqttMsgId,
                propertyJsonString,
                1,
                false, new IMqttPublishCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(String error, int code) {

                    }
                });
        // The same number appears in the payload as the msgId string.
        return mqttMsgId;
    }

    @Override
    public int devicePropertySet(String deviceId, String productKey, String propertyKey,
                                 Object propertyValue, String valueType) {
        String deviceTopic = String.format("/sys/%s/%s/thing/service/property/set", productKey, deviceId);
        int mqttMsgId = getMqttMsgId();
        Map<String, Object> map = new HashMap<>(1);
        List<JsonObject> list = new ArrayList<>(1);
        JsonObject payload = new JsonObject();
        // valueType picks the JSON form: bool, enum and int need an Integer, double and float need
        // a Double, and anything else, including string and null, needs a String. Another boxed
        // type throws ClassCastException before anything is published; e.g. ("power", 1, "bool")
        // gives {"power":1}.
        if (("bool").equals(valueType)) {
            payload.addProperty(propertyKey, (Integer) propertyValue);
        } else if (("double").equals(valueType)) {
            payload.addProperty(propertyKey, (Double) propertyValue);
        }else if (("enum").equals(valueType)) {
            payload.addProperty(propertyKey, (Integer) propertyValue);
        } else if (("float").equals(valueType)) {
            payload.addProperty(propertyKey, (Double) propertyValue);
        } else if (("int").equals(valueType)) {
            payload.addProperty(propertyKey, (Integer) propertyValue);
        } else if (("string").equals(valueType)) {
            payload.addProperty(propertyKey, (String) propertyValue);
        } else {
            payload.addProperty(propertyKey, (String) propertyValue);
        }

        // This body has no source field, unlike the other two per-property overloads; params is a
        // one-element list holding the property object.
        list.add(payload);
        map.put("msgId", String.valueOf(mqttMsgId));
        map.put("version", "1.0");
        map.put("params", list);

        Log.d(TAG, "devicePropertySet deviceId = " + deviceId);
        // On ThingsOS the body goes through iotPublish, whose boolean result is discarded;
        // iotPublish takes no id, so the returned id exists only inside the payload.
        if(Global.isThingsos) {
            iotPublish(deviceTopic, JsonParseUtil.modeToJson(map));
        } else {
            // The null callback means this publish reports neither success nor failure.
            MqttManager.getInstance().publish(
                    deviceTopic,
                    mqttMsgId,
                    JsonParseUtil.modeToJson(map),
                    1,
                    false, null);
        }
        return mqttMsgId;
    }

    // Publishes with the fixed message id 7, which is also the return value
    @Override
    public int devicePropertySet(String topic, String propertyJson) {
        // The topic and complete JSON body come from the caller unchanged; nothing here adds
        // msgId, version or source.
        if(Global.isThingsos) {
            iotPublish(topic, propertyJson);
        } else {
            MqttManager.getInstance().publish(
                    topic,
                    7,
                    propertyJson,
                    1,
                    false, null);
        }
        return 7;
    }

    /**
     * With simpleVersion true the value goes through String.valueOf, so 1 becomes "1" and null
     * becomes "null"; otherwise it must be an Integer.
     */
    private String generateJsonForPropertySet(int mqttMsgId, String deviceId, String productKey,
                                              String propertyKey, Object propertyValue,
                                              boolean simpleVersion, int source) {
        Map<String, Object> map = new HashMap<>(1);
        List<JsonObject> list = new ArrayList<>(1);
        JsonObject payload = new JsonObject();
        if (simpleVersion) {
            payload.addProperty(propertyKey, String.valueOf(propertyValue));
        } else {
            // A non-Integer value throws ClassCastException here, e.g. a Double 23.5 with
            // simpleVersion false.
            payload.addProperty(propertyKey, (Integer) propertyValue);
        }
        list.add(payload);
        // msgId is stored as a string, e.g. 4821 becomes "4821", while source stays a number.
        map.put("msgId", String.valueOf(mqttMsgId));
        map.put("version", "1.0");
        map.put("source", source);
        map.put("params", list);

        return JsonParseUtil.modeToJson(map);
    }

    @Override
    public void getPagingMes(String thingId, String mtype, String pageSize, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        // thingId is sent as fromId and mtype as offset; all three values are strings as given.
        map.put("fromId", thingId);
        map.put("offset", mtype);
        map.put("pageSize", pageSize);  // 分页数
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/commons/get_paging_mes", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getMessageCount(IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/commons/get_mes_count", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void deleteMessageById(String messageId, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        // The message id is sent under fromId, the same key getPagingMes uses for its first
        // argument.
        map.put("fromId", messageId);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/commons/del_mes", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getDisplayItem(String productKey, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("productKey", productKey);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/thing/get_display_item", map), HttpResponseHelper.create(callback));
    }

    // ----------------------Iot----------------------

    @Override
    public void addDeviceLoginListener(Handler handler) {
        // Registers the handler for core events on the TIotManager core.
        TIotManager.getInstance(mContext).getIotCore().addEventHandler(handler);
    }

    @Override
    public void removeDeviceLoginListener(Handler handler) {

    }

    @Override
    public boolean deviceIsLogin() {
        // Reads the login state from the core's login object; thingsosIsLogin below makes the same
        // call.
        return TIotManager.getInstance(mContext).getIotLogin().isLogin();
    }

    @Override
    public String getToken() {
        // The token comes from the core login object, not from the HTTP login.
        return TIotManager.getInstance(mContext).getIotLogin().getToken();
    }

    @Override
    public boolean iotPublish(String topicName, String msg) {
        // Returns false both when postData reports failure and when any exception is thrown; the
        // exception is printed, not rethrown.
        boolean ret = false;
        try {
            Log.e("IotManager", "postData ----->");
            System.out.println("IotManager postData topic = "+topicName+", payLoad = "+msg);
            ret = TIotManager.getInstance(mContext).getIotCore().postData(topicName, msg);
        } catch(Exception e) {
            System.out.println("postData-----> e.msg"+e.getMessage());
        }
        return ret;
    }

    @Override
    public boolean iotSubscribe(List<String> topics, Handler handler) {
        try {
            Log.e("IotManager", "addEventHandler ----->");
            // The loop sits inside the try, so a null topics list throws there and the method
            // returns false instead of propagating.
            for(int i =0; i< topics.size(); i++) {
                System.out.println("IotManager-----> topic"+i +" = "+topics.get(i));
            }
            return TIotManager.getInstance(mContext).getIotCore().addTopicHandler(topics, handler);
        } catch(Exception e) {
            return false;
        }

    }

    @Override
    public void addListenerByBroadcast(ComponentName cn) {

    }

    @Override
    public void removeBroadcastListener(ComponentName cn) {

    }

    @Override
    public void addListenerByService(ComponentName cn) {

    }

    @Override
    public void removeServiceListener(ComponentName cn) {

    }

    @Override
    public boolean iotUnSubscribe(List<String> topics) {
        boolean ret = false;
        try {
            // Removes by topic list with a null handler; a refusal and an exception both yield
            // false.
            ret = TIotManager.getInstance(mContext).getIotCore().removeTopicHandler(topics, null);
        } catch(Exception e) {
            System.out.println("iotUnSubscribe-----> e.msg"+e.getMessage());
        }
        return ret;
    }

    @Override
    public boolean iotSubByBroadcast(List<String> topics, ComponentName cn) {
        // Exceptions are swallowed without logging, so false covers both a refused registration
        // and an error.
        boolean ret = false;
        try {
            // 1: notify by broadcast
            ret = TIotManager.getInstance(mContext).getIotCore().addTopicMonitor(topics, cn, 1);
        } catch(Exception e) {
        }
        return ret;
    }

    @Override
    public boolean iotSubByService(List<String> topics, ComponentName toPackage) {
        // Unlike iotSubByBroadcast, the exception message is printed before false is returned.
        try {
            Log.e("IotManager", "NOTIFICATION_TYPE_SERVICE ----->");
            // 2: notify by service
            return TIotManager.getInstance(mContext).getIotCore().addTopicMonitor(topics, toPackage, 2);
        } catch(Exception e) {
            System.out.println("IotManager service-----> e.msg"+e.getMessage());
            return false;
        }
    }

    @Override
    public boolean rebootThingsOsService() {
        // As in iotSubByBroadcast, any exception is swallowed and reported only as false.
        boolean ret = false;
        try {
            ret = TIotManager.getInstance(mContext).getIotCore().thingsServiceReboot();
        } catch(Exception e) {
        }
        return ret;
    }

    @Override
    public void getCurrentLoginUserInfo(String refreshToken, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        // The refresh token goes in the body to the check_token path; the user info comes only
        // through the callback.
        map.put("refreshToken", refreshToken);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/auth/check_token", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getDevStatus(String deviceId, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("deviceId", deviceId);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("v1/thing/status", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void replyShare(String deviceId, String fromId, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("deviceId", deviceId);
        // fromId is sent as shareUserId; shareDevice2Other builds the same body for a different
        // path.
        map.put("shareUserId", fromId);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/share/reply_share", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getShareAccountInfo(String mobile, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(2);
        // The mobile argument is sent under the key account.
        map.put("account", mobile);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/user/get_account_info", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getRecentShareUser(IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(2);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/user/get_user_list", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void shareDevice2Other(String deviceId, String fromId, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("deviceId", deviceId);
        map.put("shareUserId", fromId);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/share/master_share", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void postHomeStatus(String deviceId, int status, IHttpBaseResponse<?> callback) {
        Log.d(TAG, "deviceId = " + deviceId + "status = " +status);
        HashMap<String, Object> map = new HashMap<>(2);
        map.put("deviceId", deviceId);
        // status is put as a boxed int, not as a string like the ids.
        map.put("status", status);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/ac/homemodel/status", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getHomeStatus(IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(2);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("/v1/ac/homemodel/user/get", map), HttpResponseHelper.create(callback));
    }

    @Override
    public void getDevExpandInfo(List<String> deviceIds, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>(2);
        // deviceIds is put as the List object itself, so an empty list is still sent under the
        // key.
        map.put("deviceIds", deviceIds);
        HttpManager.getInstance().request(HttpMethod.POST, RequestEntity.post("v1/commons/get_dev_expand_info", map), HttpResponseHelper.create(callback));
    }

    @Override
    public String getThingsosUserid() {
        // Returns the core login's device id.
        return TIotManager.getInstance(mContext).getIotLogin().getDeviceId();
    }

    @Override
    public String getThingsosProduckey() {
        return TIotManager.getInstance(mContext).getIotLogin().getProductKey();
    }

    @Override
    public void setThingsosUrl(String url) {
        // Passes the URL to the core as its login host.
        TIotManager.getInstance(mContext).getIotCore().setLoginHostUrl(url);
    }

    @Override
    public void getEndPoint(IHttpBaseResponse<?> callback) {
        // Uses the v2 path and a GET with an empty parameter map, unlike the POST bodies
        // elsewhere.
        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get("/v2/auth/get_endpoint", new HashMap<String, Object>()), HttpResponseHelper.create(callback));
    }

    @Override
    public boolean thingsosIsLogin() {
        return TIotManager.getInstance(mContext).getIotLogin().isLogin();
    }

    @Override
    public void enableConnect() {
        // Always passes true; this class offers no call that passes false.
        TIotManager.getInstance(mContext).getIotCore().enableConnect(true);
    }

    @Override
    public void getDoorBellInfo(String deviceId, String category, IHttpBaseResponse<?> callback) {
        HashMap<String, Object> map = new HashMap<>();
        // The device id is sent as tid, and the current user's id, read from UserManger at call
        // time, as usertid; this request is a GET.
        map.put("tid", deviceId);
        map.put("usertid", UserManger.getInstance().getUserId());
        map.put("category", category);

        HttpManager.getInstance().request(HttpMethod.GET, RequestEntity.get("/device/getdevicestatus", map), HttpResponseHelper.create(callback));

    }

    @Override
    public int devicePropertySet(String deviceId, String productKey, String propertyKey, Object propertyValue, String valueType, int source) {
        // Same per-device topic format as the other overloads, e.g.
        // /sys/pk1/d1/thing/service/property/set.
        String deviceTopic = String.format("/sys/%s/%s/thing/service/property/set", productKey, deviceId);
        int mqttMsgId = getMqttMsgId();
        // The body comes from generateJsonCommonForPropertySet and includes source; publishing
        // always goes through MqttManager, whatever Global.isThingsos holds.
        String propertyJsonString = generateJsonCommonForPropertySet(mqttMsgId, deviceId, productKey,
                propertyKey, propertyValue, valueType, source);
        MqttManager.getInstance().publish(
                deviceTopic,
                mqttMsgId,
                propertyJsonString,
                1,
                false, new IMqttPublishCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(String error, int code) {

                    }
                });
        return mqttMsgId;

    }

    @Override
    public int deviceProperty2Cloud(String topic, String propertyJsonString) {
        // The caller gives the topic and the complete JSON; a fresh random id is used for the
        // publish and returned, but it is not written into the JSON.
        int mqttMsgId = getMqttMsgId();
        MqttManager.getInstance().publish(
                topic,
                mqttMsgId,
                propertyJsonString,
                1,
                false, new IMqttPublishCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFail(String error, int code) {

                    }
                });
        return mqttMsgId;
    }

    @Override
    public String getMsgInfoByMsgId(String productKey, String messageId, IHttpBaseResponse<?> callback) {
        // e.g. productKey pk and messageId m1 give /v1/commons/getMsgInfoById/pk/m1.
        RequestEntity requestEntity = RequestEntity.get(String.format("/v1/commons/getMsgInfoById/%s/%s", productKey, messageId), new HashMap<>(0));
        HttpManager.getInstance().request(requestEntity.method, requestEntity, HttpResponseHelper.create(callback));
        // Returns the id of the request entity created here; the response itself still arrives
        // only through the callback.
        return requestEntity.getRequestId();
    }

    /**************** functions end **********************/

    private String generateJsonCommonForPropertySet(int mqttMsgId, String deviceId, String productKey,
                                              String propertyKey, Object propertyValue, String valueType, int source) {
        // The five named types (bool, int, enum, float and double) choose typed values; any other
        // valueType, including string and null, sets simpleVersion and sends
        // String.valueOf(propertyValue), e.g. 3 with "string" becomes "3".
        Map<String, Object> map = new HashMap<>(1);
        List<JsonObject> list = new ArrayList<>(1);
        JsonObject payload = new JsonObject();
        boolean simpleVersion = false;
        if (("bool").equals(valueType)) {
            simpleVersion = false;
        } else if (("int").equals(valueType)) {
            simpleVersion = false;
        } else if (("enum").equals(valueType)) {
            simpleVersion = false;
        } else if (("float").equals(valueType)) {
            simpleVersion = false;
        } else if (("double").equals(valueType)) {
            simpleVersion = false;
        } else {
            simpleVersion = true;
        }

        if (simpleVersion) {
            payload.addProperty(propertyKey, String.valueOf(propertyValue));
        } else {
            // Reached only for the five named types, so valueType is not null here. float and
            // double need a Double, e.g. 23.5 gives {"temp":23.5}, while bool, int and enum need
            // an Integer; any other boxed type throws ClassCastException.
            if (valueType.equals("float") || valueType.equals("double")) {
                payload.addProperty(propertyKey, (Double) propertyValue);
            } else {
                payload.addProperty(propertyKey, (Integer) propertyValue);
            }
        }
        list.add(payload);
        // The body has the same shape as in generateJsonForPropertySet: msgId as a string, version
        // 1.0, a numeric source and a one-element params list.
        map.put("msgId", String.valueOf(mqttMsgId));
        map.put("version", "1.0");
        map.put("source", source);
        map.put("params", list);

        return JsonParseUtil.modeToJson(map);
    }

}
