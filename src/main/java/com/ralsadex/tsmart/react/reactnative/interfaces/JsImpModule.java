/*
 * Exposes native operations to React Native device plugins as a bridge module registered under the
 * name JsImpModule. The module holds the RnDevice that the plugin page shows, plus a few flags.
 * JavaScript calls the @ReactMethod methods. The send methods build payloads and publish them
 * through either the AWS service or the MQTT manager, chosen by TclSmartSdk.isAwsApp().
 * getStateInfo answers queries through a Promise, while setStateInfo and triggerAppAction turn
 * plugin requests into EventBus posts, ARouter navigations, token refreshes, location-service
 * switching or ringtone playback. Results that arrive later go back to JavaScript through
 * sendEvent. The isOpenDoor flag set by videoContinuePlay is consumed and cleared by the next
 * open-door request.
 */
package com.ralsadex.tsmart.react.reactnative.interfaces;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonObject;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.event.RnFinishInitEvent;
import com.ralsadex.tsmart.common.service.RnService;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.react.reactnative.DynamicRnActivity;
import com.ralsadex.tsmart.react.reactnative.beans.MessageEvent;
import com.ralsadex.tsmart.react.reactnative.msgbox.MsgBoxManager;
import com.ralsadex.tsmart.react.reactnative.utils.RnToolUtils;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.aws.api.RefreshTokenResult;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.json2.JSONObject;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.HomeStatusBean;
import com.ralsadex.tsmart.sdk.module.iot.bean.OldDeviceInfo;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.utils.MqttUtils;
import com.ralsadex.tsmart.sdk.push.FinishRnEvent;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.NetWorkUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import javax.annotation.Nonnull;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * RN桥接原生所有功能方法，供RN设备插件调用
 *
 */
public class JsImpModule extends ReactContextBaseJavaModule {
    private static final String TAG = "JsImpModule";
    private ReactApplicationContext reactApplicationContext;
    /**
     * Looping ringtone player; it is non-null only between playRing and stopRing, which releases
     * it and resets it to null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Context taken from the SDK singleton rather than the React context; it is used for the
     * language lookup, the ringtone data source and the TextView posted to stop loading.
     */
    private Context myContext;
    /**
     * Device shown by the plugin; the constructor replaces a null argument with an empty RnDevice
     * so that the getters called later have an object to work on.
     */
    private RnDevice device;
    /**
     * Platform passed into the XML messages; it keeps this default only when the constructor
     * receives a null device, otherwise it takes device.getPlatform() as returned.
     */
    private String platForm = "zx01";
    //是否关闭页面(默认关闭)
    private boolean isCloseK3 = true;
    /**
     * Big category for XML messages, loaded on the first sendXmppMessage and cached; while no old
     * device info is stored it stays null and the lookup repeats on each call.
     */
    private String category;
    // 是否主动开门结束会话
    private boolean isOpenDoor = false;

    //rn插件桥接(格式+逻辑)
    public JsImpModule(@Nonnull ReactApplicationContext reactContext, RnDevice device) {
        super(reactContext);
        reactApplicationContext = reactContext;
        myContext = TclSmartSdk.getInstance().getContext();
        // The null check below tests the parameter, not the field, so the placeholder RnDevice
        // never overwrites the default platForm.
        this.device = device == null ? new RnDevice() : device;
        if (device != null) {
            platForm = device.getPlatform();
        }
    }

    /**
     * Inside this class the flag turns false only through videoContinuePlay, and only the setter
     * below can set it back to true.
     */
    public boolean getIsCloseK3() {
        return isCloseK3;
    }

    public void setIsCloseK3(boolean closeK3) {
        isCloseK3 = closeK3;
    }

    /**
     * 数据更新
     */
    public void updateDeviceData(RnDevice device) {
        //数据更新
        this.device = null;
        // Every later bridge call uses the new device; the cached category and platForm are not
        // recomputed here, so they still come from the earlier device.
        this.device = device;
    }

    /**
     * Overriding this makes it possible for the module to be used in Javascript.
     *
     * @return The name that the JS code will use to refer to this module.
     */
    @Nonnull
    @Override
    public String getName() {
        // Returning TAG makes JavaScript reach this module as JsImpModule, so changing TAG changes
        // the name the plugins must use.
        return TAG;
    }


    /**
     * js与native交互,event事件推送
     *
     * @param eventName  事件名称
     * @param dataReturn 发送数据
     */
    private void sendEvent(String eventName, WritableMap dataReturn) {
        TLogUtils.dTag(TAG, "sendEvent");
        // Without a React context the event is dropped; otherwise RCTDeviceEventEmitter delivers
        // the map to JavaScript listeners subscribed to eventName, which is onRemoteMessage for
        // both token refresh paths.
        if (getReactApplicationContext() == null) return;
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, dataReturn);
    }

    /**
     * 发送属性数据(mqtt):APP->云端
     */
    @ReactMethod
    public void sendMessage(String topic, ReadableArray msgBody) {

        TLogUtils.iTag(TAG, "sendMessage");
        if (msgBody == null) return;
        TLogUtils.dTag(TAG, "msgBody: " + msgBody.toString());
        // On AWS the array of maps is merged into one map, later maps overwriting earlier keys,
        // and wrapped as a desired state; for example [{"power":1},{"mode":2}] publishes
        // {"state":{"desired":{"power":1,"mode":2}}} to the given topic.
        if (TclSmartSdk.getInstance().isAwsApp()) {
            Map<String, Object> rnData = new HashMap<>();
            for (int i = 0; i < msgBody.size(); i++) {
                ReadableMap readableMap = msgBody.getMap(i);
                if (readableMap != null) {
                    rnData.putAll(readableMap.toHashMap());
                }
            }
            JSONObject content = new JSONObject(rnData);
            JSONObject stateData = new JSONObject();
            stateData.put("desired", content);
            JSONObject data = new JSONObject();
            data.put("state", stateData);
            String strData = data.toString();
            Log.d(TAG, "publish: {topic:" + topic + "\ndata:" + strData);
            TclSmartManager.getAwsService().publishString(strData, topic);
        } else {
            // Otherwise the array is kept whole under params, next to version 1.0 and a msgId
            // derived from the same numeric id that is handed to publish; if parsing or publishing
            // throws, the error is logged and nothing further happens.
            int msgId = MqttUtils.createMqttMsgId();
            try {
                JSONArray paramsJson = new JSONArray(msgBody.toString());
                TLogUtils.dTag(TAG, "jsonArray = " + paramsJson);
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                jsonObject.put("msgId", MqttUtils.createXmlMsgId(msgId));
                jsonObject.put("version", "1.0");
                jsonObject.put("params", paramsJson);
                String json = jsonObject.toString();
                TLogUtils.dTag(TAG, "topic = " + topic + ", json = " + json);
                MqttManager.getInstance().publish(topic, msgId, json, 1, false, null);
            } catch (Exception e) {
                TLogUtils.eTag(TAG, "消息解析异常 error = " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * 打印
     */
    @ReactMethod
    public void consoleLog(String tag, String msg) {
        // Plugin log lines get an RNLog- tag prefix, and a null message is logged as the literal
        // text msg == null instead.
        TLogUtils.dTag("RNLog-" + tag, msg == null ? "msg == null" : msg);
    }

    /**
     * json转xml发送 APP->云端
     */
    @ReactMethod
    public void sendXmppMessage(String topic, String msgBody) {
        Log.i(TAG, "sendXmppMessage msgBody = " + msgBody);
        if (msgBody == null) return;
        int msgId = MqttUtils.createMqttMsgId();
        // The category is looked up only while unknown, using the current device id; a found value
        // is reused by every later call.
        if (category == null) {
            OldDeviceInfo info = RnSpUtil.getOldDeviceInfo(device.getDeviceId());
            if (info != null) {
                category = info.getBigCategory();
            }
        }
        // The JSON body is converted to XML together with the user id, device id, category and
        // platform, and published under a fresh message id to the caller's topic.
        String xmlmsg = MqttUtils.jsonToXml(msgBody, msgId, TclSmartManager.getUserManger().getUserId(), device.getDeviceId(), category, platForm);
        MqttManager.getInstance().publish(topic, msgId, xmlmsg, 1, false, null);
        Log.i(TAG, "sendXmppMessage complete");
    }

    /**
     * 发送Iq格式消息
     * <p>
     * 1.发送消息userid
     * 2.主题convertMqtt
     * <p>
     */
    @ReactMethod
    public void sendXmppIqMessage(String topic, String data, String type, String to) {
        Log.i(TAG, "sendXmppIqMessage");
        Log.d(TAG, "topic = " + topic + ", msgBody = " + data + ", type = " + type + ", to =" + to);
        // The topic argument is only logged; the message always goes to a topic built from the
        // current device and user, for example device d1 and user u9 give
        // /sys/d1/u9/thing/convertMqtt.
        if (data == null) return;
        String userId = TclSmartManager.getUserManger().getUserId();
        String topic_thing_convertMqtt = String.format("/sys/%s/%s/thing/convertMqtt", device.getDeviceId(), userId);
        int msgId = MqttUtils.createMqttMsgId();
        String xmlData = MqttUtils.jsonToIqXml(data, type, msgId, userId, to);
        Log.d(TAG, "xmlBody = " + xmlData);
        MqttManager.getInstance().publish(topic_thing_convertMqtt, msgId, xmlData, 1, false, null);

    }

    /**
     * RN 设备页获取stateinfo信息
     * key:productKey,deviceId,userId,serverHost,accessToken,
     * appLanguage,deviceOnlineStatus,deviceName,masterId
     */
    @ReactMethod
    public void getStateInfo(String stateInfo, ReadableMap data, Promise promise) {
        Log.d(TAG, "getStateInfo stateInfoKey = " + stateInfo);
        // Each recognised key resolves the promise once; an unknown key resolves nothing, so the
        // JavaScript side is left waiting.
        switch (stateInfo) {
            case "productKey":
                promise.resolve(device.getProductKey());
                break;
            case "deviceId":
                promise.resolve(device.getDeviceId());
                break;
            case "userId":
                promise.resolve(TclSmartManager.getUserManger().getUserId());
                break;
            case "serverHost":
                promise.resolve(TclSmartSdk.getInstance().getServerUrl());
                break;
            case "accessToken":
                // On AWS the SaaS token stands in for the access token; otherwise the user
                // manager's stored token is returned, which refreshTokenNaive keeps up to date.
                if (TclSmartSdk.getInstance().isAwsApp()) {
                    String saasToken = TclSmartManager.getAwsService().getSaasToken();
                    promise.resolve(saasToken);
                } else {
                    promise.resolve(TclSmartManager.getUserManger().getAccessToken());
                }
                break;
            case "appLanguage":
                promise.resolve(RnToolUtils.getCurLanguage(myContext));
                break;
            case "deviceOnlineStatus":
                promise.resolve(device.getIsOnline());
                break;
            case "deviceName":
                promise.resolve(device.getShowName());
                break;
            case "masterId":
                promise.resolve(device.getMasterId());
                break;
            case "openDisturb":
                // A boolean is resolved only when the stored string is exactly true or false; any
                // other string leaves the promise unanswered.
                if (device.isOpenDisturb().equals("true") || device.isOpenDisturb().equals("false")) {
                    promise.resolve(Boolean.parseBoolean(device.isOpenDisturb()));
                }
                break;
            case "netStatus"://获取网络状态
                promise.resolve(NetWorkUtil.isNetworkAvailable());
                break;
            case "deviceLocation"://获取设备位置
                // Answers only when a home address is stored for this device, with a JSON string
                // holding latitude, longitude and address.
                if (!TextUtils.isEmpty(RnSpUtil.getHomeAddress(device.getDeviceId()))) {
                    JSONObject data1 = new JSONObject();
                    data1.put("latitude", RnSpUtil.getHomeLatitude(device.getDeviceId()));
                    data1.put("longitude", RnSpUtil.getHomeLongtitude(device.getDeviceId()));
                    data1.put("address", RnSpUtil.getHomeAddress(device.getDeviceId()));
                    promise.resolve(data1.toString());
                    Log.d(TAG, "location = " + data1.toString());
                }
                break;
            case "mqttStatus":
                // The two transports report differently: AWS gives "1" or "0" while MQTT gives
                // "true" or "false", so the plugin must accept both forms.
                if (TclSmartSdk.getInstance().isAwsApp()) {
                    promise.resolve(TclSmartManager.getAwsService().isConnected() ? "1" : "0");
                } else {
                    promise.resolve(MqttManager.getInstance().isConnected() ? "true" : "false");
                }
                break;
            case "timeZone":
                // Resolves the device's default zone ID, for example Europe/Paris.
                promise.resolve(TimeZone.getDefault().getID());
                break;
            default:
                break;
        }
    }

    /**
     * RN 设备页 设置stateinfo信息(videoContinuePlay, dispatchDialog, onDialogClose, onDialogOper)
     */
    @ReactMethod
    public void setStateInfo(String stateInfo, ReadableMap data) {
        // data must be non-null, because its toString() is called before any branch is chosen.
        Log.d(TAG, "setStateInfo = " + stateInfo + "      " + data.toString());

        // Keeps the page open and marks that the next open-door request, in handleReqOpenDoor,
        // passes true as its door-close flag.
        if ("videoContinuePlay".equals(stateInfo)) {
            isCloseK3 = false;
            isOpenDoor = true;
        } else if ("dispatchDialog".equals(stateInfo)) {
            // Posts a MessageEvent keyed by the state name whose msgBody is a JSON string such as
            // {"dispatchDialog":"true"}, under the topic stateInfoChange.
            WritableMap rnResult = new WritableNativeMap();
            JSONObject rnData = new JSONObject();
            rnResult.putString("topic", "stateInfoChange");
            rnData.put("dispatchDialog", "true");
            rnResult.putString("msgBody", rnData.toString());
            EventBus.getDefault().post(new MessageEvent(stateInfo, rnResult));
        } else if ("onDialogClose".equals(stateInfo)) {
            // Same shape as dispatchDialog, but the body is {"onDialogClose":"offline"}.
            WritableMap rnResult = new WritableNativeMap();
            JSONObject rnData = new JSONObject();
            rnResult.putString("topic", "stateInfoChange");
            rnData.put("onDialogClose", "offline");
            rnResult.putString("msgBody", rnData.toString());
            EventBus.getDefault().post(new MessageEvent(stateInfo, rnResult));
        } else if ("onDialogOper".equals(stateInfo)) {
            // type, deviceId and productKey are always read; topic, data and randomCode are read
            // only when topic is present, and they are then copied into the body.
            String type = data.getString("type");
            String deviceId = data.getString("deviceId");
            String productKey = data.getString("productKey");
            String curtopic = null;
            ReadableMap dataJO = null;
            String randomCode = null;
            if (data.hasKey("topic")) {
                curtopic = data.getString("topic");
                dataJO = data.getMap("data");
                randomCode = data.getString("randomCode");
            }
            WritableMap rnResult = new WritableNativeMap();
            JSONObject rnData = new JSONObject();

            rnResult.putString("topic", "stateInfoChange");
            rnData.putOpt("type", type);
            rnData.putOpt("deviceId", deviceId);
            rnData.put("productKey", productKey);
            if (curtopic != null) {
                rnData.put("topic", curtopic);
                rnData.put("data", dataJO);
                rnData.put("randomCode", randomCode);
            }

            // The final body nests the fields as {"onDialogOper":{...}}, and the same string is
            // used both for the event and for a freshly started plugin activity.
            JSONObject rnDataBody = new JSONObject();
            rnDataBody.putOpt("onDialogOper", rnData);
            rnResult.putString("msgBody", rnDataBody.toString());

            TLogUtils.i(TAG, DynamicRnActivity.class.getName());
            // With no plugin activity in the stack, a new one is started that carries the dialog
            // body instead of posting an event.
            if (!ActivityUtils.isActivityExistsInStack(DynamicRnActivity.class)) {
                TLogUtils.i(TAG, "RN不存在");
                startRnActivity(rnDataBody.toString());
            } else {
                //是否为rn页面
                boolean topActivityIsRn = ActivityUtils.getTopActivity().getLocalClassName().equals(DynamicRnActivity.class.getName());
                // If the plugin activity exists but another screen is above it, the screens above
                // are closed and the event is posted to the plugin activity that is kept.
                if (!topActivityIsRn) {
                    TLogUtils.i(TAG, "DynamicRnActivity is not TOP");
                    ActivityUtils.finishToActivity(DynamicRnActivity.class, false);
                    MessageEvent msgEvent = new MessageEvent(deviceId, productKey, stateInfo, rnResult);
                    EventBus.getDefault().post(msgEvent);
                    return;
                }
                TLogUtils.i(TAG, "DynamicRnActivity is TOP");
                // When the plugin on top shows the same product the event goes to it; otherwise
                // the plugin is finished and a new one is started.
                if (productKey != null && productKey.equals(device.getProductKey())) {
                    TLogUtils.i(TAG, "品类相同");
                    MessageEvent msgEvent = new MessageEvent(deviceId, productKey, stateInfo, rnResult);
                    EventBus.getDefault().post(msgEvent);
                } else {
                    TLogUtils.i(TAG, "品类不相同");
                    ActivityUtils.finishActivity(DynamicRnActivity.class);
                    startRnActivity(rnDataBody.toString());
                }
            }
        }
    }

    private void startRnActivity(String dialogData) {
        // The template is chosen by the current device's product key; the first AppInfos entry is
        // passed, or null when the template has none.
        TslTemplateBean tsl = TslDB.getTSLByProductKey(device.getProductKey()); //得到设备模板
        AppInfos appInfo = null;
        if (tsl != null && tsl.getAppInfos() != null && tsl.getAppInfos().size() > 0) {
            appInfo = tsl.getAppInfos().get(0); //初始化rn需传入的参数对象
        }
        // Navigates to /react/main with the device, the app info and the dialog JSON under
        // fromDialog.
        ARouter.getInstance().build("/react/main").withParcelable("key_device", device).withParcelable("key_appinfo", appInfo).withString("fromDialog", dialogData).navigation();
    }

    /**
     * 获取影子(aws)
     *
     * @param deviceId
     * @param promise
     */
    @ReactMethod
    public void getDeviceShadow(String deviceId, Promise promise) {
        // Fetches the shadow on an IO thread and resolves with its JSON text; a failed fetch or an
        // unparsable shadow rejects the promise with the thrown error.
        Single.fromCallable(new Callable<org.json.JSONObject>() {
            @Override
            public org.json.JSONObject call() throws Exception {
                String shadow = TclSmartManager.getAwsService().getThingShadow(deviceId);
                org.json.JSONObject shadowJson = new org.json.JSONObject(shadow);
                return shadowJson;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new SingleObserver<org.json.JSONObject>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(org.json.JSONObject jsonObject) {
                promise.resolve(jsonObject.toString());
            }

            @Override
            public void onError(Throwable e) {
                promise.reject(e);
            }
        });
    }

    /**
     * RN端点击事件的回调
     *
     * @param actionName 结果或事件
     * @param data       启动参数
     */
    @ReactMethod
    public void triggerAppAction(String actionName, ReadableMap data) {
        TLogUtils.dTag(TAG, "triggerAppAction: " + actionName);
        // actionName must be non-null, since equals is called on it; each branch handles one
        // action name and unknown names do nothing.
        if (actionName.equals("closeRNActivity")) {
            EventBus.getDefault().post(new FinishRnEvent());
        } else if (actionName.equals("startPanel")) {
            // Opens the panel for another device found in the local database; it does nothing when
            // the id is missing, the device is unknown or no activity is current.
            if (data == null) return;
            if (data.hasKey("deviceId")) {
                String deviceId = data.getString("deviceId");
                TLogUtils.dTag(TAG, "deviceId = " + deviceId);
                Device curDevice = DeviceDB.getDeviceByDeviceId(deviceId);
                if (curDevice == null) return;
                TslTemplateBean tsl = TslDB.getTSLByProductKey(curDevice.getProductKey());
                AppInfos appInfo = null;
                if (tsl != null && tsl.getAppInfos() != null && tsl.getAppInfos().size() > 0) {
                    appInfo = tsl.getAppInfos().get(0);
                }
                TLogUtils.dTag(TAG, "getCurrentActivity==null?" + (getCurrentActivity() == null));
                if (reactApplicationContext != null && reactApplicationContext.getCurrentActivity() != null) {
                    RnPathUtils.go2H5AndRnActivity(CommonUtil.getRnDevice(curDevice), appInfo, reactApplicationContext.getCurrentActivity());
                }
            }
        } else if (actionName.equals("startActivity")) {
            if (data == null) return;
            // Every entry is read as a string, so non-string values fail here; actionName becomes
            // the ARouter path and every other key becomes a Bundle extra.
            ReadableMapKeySetIterator iterator = data.keySetIterator();
            Postcard postcard = null;
            Bundle bundle = new Bundle();
            while (iterator.hasNextKey()) {
                String key = iterator.nextKey();
                String value = data.getString(key);
                TLogUtils.dTag(TAG, "key = " + key + ", value = " + value);
                if (key.equals("actionName")) {
                    // /dev/coordinate is redirected to /react/coordinate, so
                    // {actionName:"/dev/coordinate", id:"5"} opens /react/coordinate with extra
                    // id=5 plus the current device.
                    if (value.equals("/dev/coordinate")) {
                        value = "/react/coordinate";
                    }
                    postcard = ARouter.getInstance().build(value);
                } else {
                    bundle.putString(key, value);
                }
            }
            // Without an actionName key there is no route, and nothing navigates.
            if (postcard == null) return;
            postcard.with(bundle);
            postcard.withParcelable("key_device", device);
            postcard.navigation();
        } else if (actionName.equals("startApp") || actionName.equals("searchDevice")) {

        } else if (actionName.equals("refreshToken")) {
            // The token refresh path follows the same transport choice as sendMessage.
            if (TclSmartSdk.getInstance().isAwsApp()) {
                refreshTokenAws();
            } else {
                refreshTokenNaive();
            }
        } else if (actionName.equals("closeModal")) {
            TLogUtils.d(TAG, "closeModel");
            MsgBoxManager.getInstance().closeModal();

        } else if (actionName.equals("showModal")) {
            MsgBoxManager.getInstance().showModal();

        } else if (actionName.equals("checkSafetyCode")) {
//            如果没有登录就不发送消息
            if (Global.noLoin) return;
            ServiceProvider.getSetting().checkScForRn();
        } else if (actionName.equals("stopLoadingAnimation")) {
            TLogUtils.d(TAG, "--------->stop Loading");
            // A new TextView is posted as the EventBus event; subscribers registered for that type
            // treat it as the signal to stop the loading animation.
            EventBus.getDefault().post(new TextView(myContext));
        } else if (actionName.equals("requestCheckSafetyCode")) {//发送请求验证开门消息
            if (data == null) return;
            handleReqOpenDoor(data);
        } else if (actionName.equals("startLocation")) {
            if (data == null) return;
            // latitude and longitude arrive as strings, distance and turnOn as ints; the stored
            // list holds one HomeStatusBean per device.
            String latitude = data.getString("latitude");
            String longitude = data.getString("longitude");
            int distance = data.getInt("distance");
            int turnOn = data.getInt("turnOn");
            //存储的地理位置开关记录,每个设备一条
            List<HomeStatusBean> list = RnSpUtil.getHomeStatus();

            // With nothing stored yet, an entry for this device is created, and the loop below
            // fills in its values.
            if (list == null) {
                list = new ArrayList<>();
                HomeStatusBean homeStatusBean = new HomeStatusBean();
                homeStatusBean.setDeviceId(device.getDeviceId());
                list.add(homeStatusBean);
            }
            boolean isChange = false;
            for (int i = 0; i < list.size(); i++) {
                TLogUtils.d(TAG, "device.getDeviceId() = " + device.getDeviceId() + ", list deivceid = " + list.get(i).getDeviceId());
                // An existing entry for the device is updated in place, and its status is reset to
                // "-1".
                if (list.get(i).getDeviceId().equals(device.getDeviceId())) {
                    isChange = true;
                    list.get(i).setLatitude(latitude);
                    list.get(i).setLongitude(longitude);
                    list.get(i).setDistance(distance);
                    list.get(i).setTurnOn(turnOn);
                    list.get(i).setStatus("-1");
                    TLogUtils.d(TAG, "insert dbLon = " + longitude + ", dbLat = " + latitude + ", distance = " + distance
                            + ", turnOn = " + turnOn + ", deviceId = " + device.getDeviceId() + ", status = " + list.get(i).getStatus());
                    break;
                }
            }
            // A device without an entry gets a new one with the same values appended.
            if (!isChange) {
                HomeStatusBean homeStatusBean = new HomeStatusBean();
                homeStatusBean.setDeviceId(device.getDeviceId());
                homeStatusBean.setLatitude(latitude);
                homeStatusBean.setLongitude(longitude);
                homeStatusBean.setDistance(distance);
                homeStatusBean.setTurnOn(turnOn);
                homeStatusBean.setStatus("-1");
                list.add(homeStatusBean);
            }
            //所有设备的地理位置开关都关闭则停止服务
            //否则需保证服务开启状态
            boolean isStop = true;
            // The home service is needed when any device has turnOn equal to 1; for example
            // entries with 0 and 1 keep it running, while all 0 stop it.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTurnOn() == 1) {
                    isStop = false;
                    break;
                }
            }
            if (isStop) {
                //服务运行中则关闭服务
                if (RnConst.isServiceRunning()) {
                    RnService rnService = (RnService) ARouter.getInstance().build("/react/rn_service").navigation();
                    rnService.stopHomeService(TclSmartSdk.getInstance().getContext());
                }
            } else {
                if (!RnConst.isServiceRunning()) {
                    RnService rnService = (RnService) ARouter.getInstance().build("/react/rn_service").navigation();
                    rnService.startHomeService(TclSmartSdk.getInstance().getContext());
                }
            }
            // The list is saved after the service decision, so the stored settings include this
            // call's values.
            RnSpUtil.setHomeStatus(list);
        } else if (actionName.equals("playRingTone")) {
            TLogUtils.i(TAG, "铃声--->" + data.toString());
            // The boolean value key must be present; true starts the looping ringtone and false
            // stops it.
            boolean ring = data.getBoolean("value");
            if (ring) {
                TLogUtils.i(TAG, "开始播放铃声--->");
                playRing();
            } else {
                TLogUtils.i(TAG, "停止播放铃声--->");
                stopRing();
            }

        } else if ("RNInitRenderEnd".equals(actionName)) {
            TLogUtils.dTag(TAG, "推送rn finish消息");
            // Tells native listeners that the plugin finished its first render.
            EventBus.getDefault().post(new RnFinishInitEvent());
        }
    }

    /**
     * stopRing runs first so that at most one player exists; the default ringtone then loops on
     * the ring stream until stopRing, and a failure while preparing is only logged.
     */
    private void playRing() {
        stopRing();
        try {
            Uri ringUrl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(myContext, ringUrl);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopRing() {
        // stop is called only while the player is playing; the player is always released.
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * AWS刷新token
     */
    private void refreshTokenAws() {
        // The blocking refresh runs on an IO thread; on success only the new SaaS token is sent to
        // JavaScript as {"accessToken":...}, and a null result sends nothing.
        RxUtils.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                RefreshTokenResult token = TclSmartManager.getAwsService().refreshToken();
                if (token != null) {
                    String saasToken = token.getSaasToken();
                    JsonObject msgBody = new JsonObject();
                    msgBody.addProperty("accessToken", saasToken);

                    WritableMap data = new WritableNativeMap();
                    data.putString("msgBody", msgBody.toString());
                    data.putString("topic", "stateInfoChange");
                    sendEvent("onRemoteMessage", data);
                }
            }
        });
    }

    /**
     * 普惠mqtt刷新token
     */
    private void refreshTokenNaive() {
        // Uses the stored user id and refresh token; on failure the message is only logged, so
        // JavaScript receives no event.
        TclSmartManager.getUserManger().refreshToken(TclSmartManager.getUserManger().getUserId(),
                TclSmartManager.getUserManger().getRefreshToken(), new IHttpBaseResponse<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG, "refresh token success");
                        // Missing fields become empty strings; the MQTT password, stored token and
                        // expiry are updated before the raw result is forwarded as msgBody.
                        JSONObject tokenJson = new JSONObject(result);
                        String accesstoken = tokenJson.optString("accessToken", "");
                        String expiryDate = tokenJson.optString("expiryDate", "");
                        MqttManager.getInstance().setPassword(accesstoken);
                        TclSmartManager.getUserManger().setAccesstoken(accesstoken);
                        TclSmartManager.getUserManger().setExpireTime(expiryDate);
                        WritableMap data = new WritableNativeMap();
                        data.putString("topic", "stateInfoChange");
                        data.putString("msgBody", result);
                        sendEvent("onRemoteMessage", data);
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        Log.d(TAG, "fail msg = " + msg);
                    }
                });
    }

    /**
     * 请求开门
     */
    private void handleReqOpenDoor(ReadableMap data) {
        // Missing keys default to empty strings, and isVerifyOpen defaults to true.
        String deviceId = "";
        if (data.hasKey("deviceId")) {
            deviceId = data.getString("deviceId");
        }
        String sessionId = "";
        if (data.hasKey("sessionId")) {
            sessionId = data.getString("sessionId");
        }
        String randomCode = "";
        if (data.hasKey("randomCode")) {
            randomCode = data.getString("randomCode");
        }
        boolean isVerifyOpen = true;
        if (data.hasKey("isVerifyOpen")) {
            isVerifyOpen = data.getBoolean("isVerifyOpen");
        }
        TLogUtils.dTag(TAG, "handle open door : deviceId=" + deviceId + ",sessionId=" + sessionId + ",randomCode=" + randomCode + ",isVe rifyOpen=" + isVerifyOpen);

        // The flag is copied and then cleared after the request, so one videoContinuePlay mark
        // affects exactly one open-door request.
        boolean isDoorClose = isOpenDoor;
        // Without a random code the shorter overload is used, and isVerifyOpen is not passed on.
        if (TextUtils.isEmpty(randomCode)) {
            ServiceProvider.getSetting().requestOpenDoor(deviceId, sessionId, isDoorClose);
        } else {
            ServiceProvider.getSetting().requestOpenDoor(deviceId, sessionId, randomCode, isDoorClose, isVerifyOpen);
        }
        isOpenDoor = false;
    }
}
