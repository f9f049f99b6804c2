/*
 * Hosts a downloaded React Native bundle for one device and relays device, cloud and app events
 * into it. onCreate reads the intent extras, builds a ReactInstanceManager on
 * "<bundlePath>main.jsbundle" and mounts it, then registers push, MQTT or AWS, and EventBus
 * listeners. Those listeners turn incoming data into "onRemoteMessage" events through sendEvent,
 * each a map with a "topic" string and a "msgBody" string. initData must run before initSubscribe,
 * because getReceivedParams sets device, appInfos and mRnType, which the subscriptions read.
 * onDestroy removes the registrations, tears down the React instance and cancels pending dialog
 * messages.
 */
package com.ralsadex.tsmart.react.reactnative;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.common.event.LoginStateCallbackEvent;
import com.ralsadex.tsmart.common.event.UserLogoutEvent;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.ShakeUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.react.R;
import com.ralsadex.tsmart.react.reactnative.asyncstorage.AsyncStoragePackage;
import com.ralsadex.tsmart.react.reactnative.beans.MessageEvent;
import com.ralsadex.tsmart.react.reactnative.beans.ModifyDevNameEvent;
import com.ralsadex.tsmart.react.reactnative.beans.RouteNameBean;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpPackage;
import com.ralsadex.tsmart.react.reactnative.lineargradient.LinearGradientPackage;
import com.ralsadex.tsmart.react.reactnative.localization.ReactNativeLocalizationPackage;
import com.ralsadex.tsmart.react.reactnative.rnwebview.RNCWebViewPackage;
import com.ralsadex.tsmart.react.reactnative.svg.SvgPackage;
import com.ralsadex.tsmart.react.reactnative.utils.AwsPushMsgParser;
import com.ralsadex.tsmart.react.reactnative.video.VideoPackage;
import com.ralsadex.tsmart.react.reactnative.views.lottie.LottiePackage;
import com.ralsadex.tsmart.react.reactnative.views.mapview.MapViewPackage;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.aws.api.AbsSubscribeCallback;
import com.ralsadex.tsmart.sdk.aws.api.AwsNewMessageCallback;
import com.ralsadex.tsmart.sdk.aws.api.AwsTopicFactory;
import com.ralsadex.tsmart.sdk.aws.api.MqttConnectStatusCallback;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.DevModifyAttributeEvent;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.bean.DevSettingEvent;
import com.ralsadex.tsmart.sdk.global.json2.XML;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.LocationEventBusBean;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttMessageListener;
import com.ralsadex.tsmart.sdk.push.DeviceListener;
import com.ralsadex.tsmart.sdk.push.DeviceMsgManager;
import com.ralsadex.tsmart.sdk.push.FinishRnEvent;
import com.ralsadex.tsmart.sdk.push.PushNoticeBean;
import com.ralsadex.tsmart.sdk.push.PushNoticeListener;
import com.ralsadex.tsmart.sdk.push.PushNoticeManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;

import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云上应用
 */
@Route(path = "/react/main")
public class DynamicRnActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler {

    private static final String TAG = "DynamicRnActivity";

    /**
     * Created lazily in showLoadingDialog; shown and dismissed only through mDialogHandler
     * messages.
     */
    protected TipsDialog tipsDialog;

    /**
     * Message codes for mDialogHandler: show carries the text in msg.obj, dismiss has no payload.
     */
    private static final int TYPE_DIALOG_SHOW = 1;
    private static final int TYPE_DIALOG_DISMISS = 2;
    private MapViewPackage mapViewPackage;
    /**
     * Holds the device for the JS side; onDevSettingActivityClose pushes the updated device back
     * into it.
     */
    private JsImpPackage jsImpPackage;          //传递bean
    /**
     * Becomes the initial props passed to startReactApplication; it only holds string values such
     * as "debugMode" or "fromDialog".
     */
    private Bundle bundle;                      //传递启动参数

    /**
     * Read from the "key_device" extra; most handlers dereference it without a null check, so the
     * activity relies on that extra being present.
     */
    private RnDevice device;
    /**
     * "1" selects the property-post topic and raw JSON payloads, "2" selects the convertXmpp
     * subscription with XML payloads converted to JSON; overwritten from appInfos in
     * getReceivedParams.
     */
    private String mRnType = "1";               //默认rn的jar包类型为1，即MQTT设备
    /**
     * Name of the React component to start; derived from the app or first sub-app package name,
     * trimmed to its third dot-separated segment.
     */
    private String moduleName = "";
    /**
     * Set in initSubscribe only for types "1" and "2"; compared in deviceListener and reused to
     * unsubscribe in onDestroy.
     */
    private String topic;                       //设备MQTT的消息topic
    /**
     * Only created for type "2"; the same instance must go to unSubscribeSingle so the right
     * subscription is removed.
     */
    private IMqttMessageListener mListener;
    /**
     * These three stay null unless the SDK reports an AWS app; onDestroy checks them before
     * cleanup.
     */
    private String mAwsTopic;
    private AwsNewMessageCallback mMessageCallback;
    private MqttConnectStatusCallback mStatusCallback;
    private AppInfos appInfos;

    /**
     * Built once in initData; the lifecycle and back handlers still null-check it.
     */
    private ReactInstanceManager mReactInstanceManager;
    private RNGestureHandlerEnabledRootView rnGestureHandlerEnabledRootView;
    
    private ShakeUtils mShakeUtils;

    /**
     * Directory ending in "/", to which "main.jsbundle" is appended when the instance is built.
     */
    private String bundlePath = "";

    /**
     * Bound to the main looper so dialog show and dismiss run on the UI thread whatever thread
     * posts the message.
     */
    private Handler mDialogHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case TYPE_DIALOG_SHOW:
                    String mTxt = (String) msg.obj;
                    if (tipsDialog != null) {
                        tipsDialog.loadLoading(mTxt).showDialog();
                    }
                    break;
                case TYPE_DIALOG_DISMISS:
                    // Also reached by the 5-second delayed dismiss queued in showLoadingDialog.
                    dismissDialog();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * Registered with PushNoticeManager in initSubscribe and removed in onDestroy; the deviceId
     * argument is not used, the id is read from the payload instead.
     */
    private final PushNoticeListener mPushNoticeListener = new PushNoticeListener() {
        @Override
        public void onPushNoticeReceived(String type, String payLoad, String deviceId) {
            TLogUtils.dTag(TAG, "type = " + type + ", payLoad = " + payLoad);
            parsePushNotice(type, payLoad);
        }
    };

    /**
     * Parses the payload as JSON and ignores notices without a valid "deviceId" or for another
     * device. "unbindDevice" and "resetDevice" close the activity; "online" and "offline" emit a
     * stateInfoChange event. Example: type "offline" with payload {"deviceId":"d1"} while device
     * d1 is shown gives msgBody {"deviceOnlineStatus":"0"}. Other types do nothing, and a payload
     * that is not JSON is only logged.
     */
    private void parsePushNotice(String type, String payLoad) {
        try {
            JSONObject payLoadJson = new JSONObject(payLoad);
            //设备ID
            String deviceId = payLoadJson.optString("deviceId");

            //校验设备ID
            if (!BaseUtil.isValidString(deviceId)) {
                return;
            }

            TLogUtils.dTag(TAG, "deviceId = " + deviceId + ", device.getDeviceId() = " + device.getDeviceId());
            //如果非本设备的数据，直接return
            if (!deviceId.equals(device.getDeviceId())) {
                return;
            }

            if (TextUtils.equals(type, "unbindDevice")) {//自己或别人把该设备解绑掉
                finish();
            } else if (TextUtils.equals(type, "online")) {//设备上线
                if (deviceId.equals(device.getDeviceId())) {
                    WritableMap map = new WritableNativeMap();
                    map.putString("topic", "stateInfoChange");
                    JSONObject devLocationJson = new JSONObject();
                    devLocationJson.put("deviceOnlineStatus", "1");
                    map.putString("msgBody", devLocationJson.toString());
                    sendEvent("onRemoteMessage", map);
                }
            } else if (TextUtils.equals(type, "offline")) { //设备离线
                if (deviceId.equals(device.getDeviceId())) {
                    WritableMap map = new WritableNativeMap();
                    map.putString("topic", "stateInfoChange");
                    JSONObject devLocationJson = new JSONObject();
                    devLocationJson.put("deviceOnlineStatus", "0");
                    map.putString("msgBody", devLocationJson.toString());
                    sendEvent("onRemoteMessage", map);
                }
            } else if (TextUtils.equals(type, "resetDevice")){// 设备被重置
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives device MQTT messages from DeviceMsgManager, which is registered only for type "1";
     * messages are kept only when their topic equals the property-post topic.
     */
    private DeviceListener deviceListener = new DeviceListener() {
        @Override
        public void onDeviceMqttMsgReceived(String inTopic, String id) {
        }

        @Override
        public void onDeviceMqttMsgReceived(String inTopic, MqttMessage mqttMessage) {
            TLogUtils.dTag(TAG, "onDeviceMqttMsgReceived---> topic = " + inTopic);
            if (inTopic.equals(topic)) {
                String msg = new String(mqttMessage.getPayload());
                WritableMap map = new WritableNativeMap();
                map.putString("topic", inTopic);
                TLogUtils.dTag(TAG, "msg = " + msg);
                //非类型1时消息为xml，需要这里解析成json
                map.putString("msgBody", mRnType.equals("1") ? msg : XML.toJSONObject(msg).toString());
                sendEvent("onRemoteMessage", map);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData fills device, mRnType and mShakeUtils, which initSubscribe
        // and initEvent then read.
        super.onCreate(savedInstanceState);
        initData();
        initSubscribe();
        initEvent();
    }

    private void initData() {
        // Needed before initEvent sets its listener and before onResume calls it.
        mShakeUtils = new ShakeUtils(this);
        // Shows the loading text while the bundle starts; it closes after 5 seconds or earlier
        // when onFinishDialog runs.
        showLoadingDialog(getString(R.string.react_str_loading));
        getReceivedParams();
        TLogUtils.dTag(TAG, "mRnType = " + mRnType + ", bundlePath = " + bundlePath + ", moduleName = " + moduleName);
        // Requires device to be set, so a launch without "key_device" fails here.
        mapViewPackage = new MapViewPackage(device.getDeviceId());
        rnGestureHandlerEnabledRootView = new RNGestureHandlerEnabledRootView(this);
        jsImpPackage = new JsImpPackage(device);
        // The JS bundle is read from the download directory, for example
        // "<RN_DOWNLOAD_FILE_PATH>pkg/main.jsbundle". Developer support follows the same shake
        // preference that initEvent checks, and the instance starts in RESUMED state with this
        // activity as current.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getApplication())
                .setJSMainModulePath("index")
                .setJSBundleFile(bundlePath + "main.jsbundle")
                .addPackage(mapViewPackage)
                .addPackage(new MainReactPackage())
                .addPackage(new RNGestureHandlerPackage())
                .addPackage(jsImpPackage)
                .addPackage(new LinearGradientPackage())
                .addPackage(new RNCWebViewPackage())
                .addPackage(new SvgPackage())
                .addPackage(new LottiePackage())
                .addPackage(new VideoPackage())
                .addPackage(new ReactNativeLocalizationPackage())
                .addPackage(new AsyncStoragePackage())
                .setUseDeveloperSupport(RnSpUtil.getShake())
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .setCurrentActivity(this)
                .build();

        // moduleName must match a component registered by the bundle; bundle supplies the initial
        // props.
        rnGestureHandlerEnabledRootView.startReactApplication(mReactInstanceManager, moduleName, bundle);
        setContentView(rnGestureHandlerEnabledRootView);
    }

    /**
     * Fills the props bundle from the extras, then picks type, module and path from appInfos.
     * appInfos is dereferenced without a check, so "key_appinfo" is required.
     */
    private void getReceivedParams() {
        bundle = new Bundle();
        if (getIntent() != null) {
            if (getIntent().hasExtra("key_device")) {
                device = getIntent().getParcelableExtra("key_device");
                TLogUtils.dTag(TAG, "RnDeviceId = " + device.getDeviceId());
            }
            if (getIntent().hasExtra("key_appinfo")) {
                appInfos = getIntent().getParcelableExtra("key_appinfo");
                TLogUtils.dTag(TAG, "appInfos = " + appInfos);
            }
            if (getIntent().hasExtra("routeName")) {
                RouteNameBean routeNameBean = (RouteNameBean) getIntent().getSerializableExtra("routeName");
                // isNewAC is turned into text by concatenation, so JS receives it as a string.
                bundle.putString("isNewAC",routeNameBean.getIsNewAC()+"");
                bundle.putString("whichPage",routeNameBean.getWhichPage());
                TLogUtils.dTag(TAG,"isNewAC = "+routeNameBean.getIsNewAC() +", whichPage = "+ routeNameBean.getWhichPage());
            }
            TLogUtils.dTag(TAG,"Global.getAppType() = "+Global.getAppType());
            //调试模式
            if (Global.getAppType() == 1 || Global.getAppType() == 2) {
                bundle.putString("debugMode", "1");
            }
            // With no valid access token the bundle is told it runs as a virtual device.
            if (!BaseUtil.isValidString(TclSmartManager.getUserManger().getAccessToken())) {
                bundle.putString("virtualDevice", "1");
            }

            // Set when another instance reopened this route for a different device; carries the
            // msgBody forwarded from messageEvent.
            if (getIntent().hasExtra("fromDialog")){
                String  fromDialog = getIntent().getStringExtra("fromDialog");
                Log.i(TAG,fromDialog);
                bundle.putString("fromDialog",fromDialog);
            }
            // Defaults come from the main app; the path uses the full package name even when
            // moduleName is trimmed below.
            mRnType = appInfos.getAppType();
            moduleName = appInfos.getPackageName();
            bundlePath = RnConst.RN_DOWNLOAD_FILE_PATH + appInfos.getPackageName() + "/";
            //是否有子应用
            if(appInfos.getSubApps() != null && appInfos.getSubApps().size() > 0 &&
                    BaseUtil.isValidString(appInfos.getSubApps().get(0).getSubPackageName())){
                moduleName = appInfos.getSubApps().get(0).getSubPackageName();
                bundlePath = RnConst.RN_DOWNLOAD_FILE_PATH + appInfos.getSubApps().get(0).getSubPackageName() + "/";
                mRnType = appInfos.getSubApps().get(0).getSubAppType();
                TLogUtils.dTag(TAG, "hasSubApp----->" + moduleName);
            }
            //模块名超过两段时，取第三段
            if (moduleName.split("\\.").length > 2) {
                moduleName = moduleName.split("\\.")[2];
            }
        }
    }

    //获取设备在线状态
    private void getDeviceListStatus() {
        // Called only from onFinishDialog when the cached device reads offline; queries the cloud
        // device list and forwards the online flag of the matching entry.
        TclSmartManager.getIotManager().getDeviceList("", 0, 100, new IHttpBaseResponse<List<Device>>() {
            @Override
            public void onSuccess(List<Device> o) {
                try {

                    // Also guards a null list from the callback.
                    if (device == null || o == null) {
                        return;
                    }
                    for (int i = 0; i < o.size(); i++) {
                        if (device.getDeviceId().equals(o.get(i).getDeviceId())) {
                            WritableMap map = new WritableNativeMap();
                            map.putString("topic", "stateInfoChange");
                            JSONObject dev = new JSONObject();
                            dev.put("deviceOnlineStatus", o.get(i).getIsOnline() );
                            map.putString("msgBody", dev.toString());
                            sendEvent("onRemoteMessage", map);
                            // Stops at the first entry with the same id.
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Emits through the JS event emitter. When the React context is not ready, for instance while
     * the bundle is still loading, the event is dropped, not queued.
     */
    public void sendEvent(String eventName, WritableMap params) {
        TLogUtils.dTag(TAG, "sendEvent");
        if (mReactInstanceManager.getCurrentReactContext() == null) {
            return;
        }
        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    private void initEvent() {
        // Shaking opens the developer menu only while the shake preference is on, matching the
        // developer-support flag used at build time.
        mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
            @Override
            public void onShake() {
                if (!RnSpUtil.getShake()) {
                    return;
                }
                mReactInstanceManager.showDevOptionsDialog();
            }
        });
    }

    private void initSubscribe() {
        // Required for the @Subscribe handlers below; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        PushNoticeManager.get().registerListener(mPushNoticeListener);
        subscribeForAws();

        // For any type other than "1" or "2" no device topic is subscribed and topic stays null.
        if (mRnType.equals("1")) {
            //监听设备MQTT属性上报
            topic = String.format("/sys/%s/%s/thing/event/property/post", device.getProductKey(), device.getDeviceId());
            DeviceMsgManager.getInstance().registerListener(deviceListener);
        } else if (mRnType.equals("2")){
            //XMPP设备：订阅转换后的消息
            topic = String.format("/sys/%s/%s/thing/convertXmpp", device.getDeviceId(), TclSmartManager.getUserManger().getUserId());
            mListener = new IMqttMessageListener() {
                @Override
                public void onMessageArrived(String topic, MqttMessage mqttMessage) {
                    TLogUtils.dTag(TAG, "onMessageArrived: ");
                    transToRn(topic, mqttMessage);
                }
            };
            // Arriving messages go to transToRn, which converts the XML payload.
            MqttManager.getInstance().subscribeSingle(topic, mListener);
        }
    }

    /**
     * 如果是AWS 设备，需要订阅事件
     */
    private void subscribeForAws() {
        // Non-AWS apps skip all of this, leaving the AWS fields null.
        boolean isAwsApp = TclSmartSdk.getInstance().isAwsApp();
        if (isAwsApp) {
            // Messages on the device's update-document topic are forwarded to JS with their topic
            // and raw text.
            mAwsTopic = AwsTopicFactory.updateDocument(device.getDeviceId());
            TclSmartManager.getAwsService().subscribeWithState(mAwsTopic, new AbsSubscribeCallback() {
                @Override
                public void onMessageArrived(String topic, String msg) {
                    TLogUtils.dTag(TAG,"onMessageArrived{ topic = "+topic+",msg = "+msg);

                    WritableMap map = new WritableNativeMap();
                    map.putString("topic", topic);
                    map.putString("msgBody",msg);
                    sendEvent("onRemoteMessage", map);
                }
                @Override
                public void onSuccess(){
                    TLogUtils.dTag(TAG,"subscribe "+mAwsTopic+" success");
                }
            });
            // Push callback: AwsPushMsgParser extracts a status for this identifier and device id;
            // an empty status drops the push.
            mMessageCallback = new AwsNewMessageCallback() {
                @Override
                public void onMessageArrived(String identifier, String msg) {
                    Log.d(TAG, "aws push: [identifier = " + identifier + ",msg = " + msg + "]");
                    String status = new AwsPushMsgParser(msg).getStatus(identifier, device.getDeviceId());
                    Log.d(TAG, "parse status : " + status);
                    if (TextUtils.isEmpty(status)){
                        return;
                    }
                    // The status is forwarded and also cached in device, so onFinishDialog sees
                    // the latest online flag.
                    if (identifier.equals("online")) {
                        sendOnLineState(status);
                        device.setIsOnline(status);
                    } else if (identifier.equals("reset")) {
                        ToastUtil.showSafe("The device has been reset");
                        finish();
                    }
                }
            };

            TclSmartManager.getAwsService().addPushCallback(mMessageCallback);

            // Connection state is mapped to mqttStatus "1" or "0"; other states send nothing.
            // mqttConnectStatus sends the same key as "true" or "false", so JS can see both forms.
            mStatusCallback = new MqttConnectStatusCallback() {
                @Override
                public void onStatusChanged(MqttConnectStatus status) {
                    switch (status) {
                        case Connected:
                            notifyStateInfoChange("mqttStatus", "1");
                            break;
                        case Reconnecting:
                        case ConnectionLost:
                            notifyStateInfoChange("mqttStatus", "0");
                            break;
                        default:
                            break;
                    }
                }
            };
            TclSmartManager.getAwsService().addConnectCallback(mStatusCallback);
        }
    }
    /**
     * 发送设备在线状态数据
     *
     * @param status
     */
    private void sendOnLineState(String status) {
        WritableMap map = new WritableNativeMap();
        JSONObject devLocationJson = new JSONObject();
        try {
            devLocationJson.put("deviceOnlineStatus", status);
            map.putString("msgBody", devLocationJson.toString());
            map.putString("topic", "stateInfoChange");
            sendEvent("onRemoteMessage", map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a single key and value as the msgBody of a stateInfoChange event. Example:
     * ("mqttStatus", "1") gives msgBody {"mqttStatus":"1"}.
     */
    private void notifyStateInfoChange(String key, String value) {
        WritableMap map = new WritableNativeMap();
        JSONObject devLocationJson = new JSONObject();
        try {
            devLocationJson.put(key, value);
            map.putString("msgBody", devLocationJson.toString());
            map.putString("topic", "stateInfoChange");
            sendEvent("onRemoteMessage", map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 局部应用主动修改设备名称通知
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceNameChange(ModifyDevNameEvent event) {
        notifyStateInfoChange("deviceName", event.devName);
        device.setNickName(event.devName);
    }

    //转发XMPP设备的JSON给RN
    private void transToRn(String topic, MqttMessage mqttMsg) {
        try {
            String msgJson = new String(mqttMsg.getPayload());
            WritableMap map = new WritableNativeMap();
            map.putString("topic", topic);
            TLogUtils.dTag(TAG, "msg = " + msgJson);
            //非类型1时消息为xml，需要这里解析成json
            msgJson = mRnType.equals("1") ? msgJson : XML.toJSONObject(msgJson).toString();
            map.putString("msgBody", msgJson);
            TLogUtils.dTag(TAG, "msgJson = " + map.getString("msgBody"));
            sendEvent("onRemoteMessage", map);

        } catch (Exception e) {
            Log.w(TAG, "transToRn error:", e);
            e.printStackTrace();
        }
    }

    /**
     * 修改设备昵称的通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevModifyNickCallback(DevModifyAttributeEvent event) {
        TLogUtils.dTag(TAG, "onDevModifyNickCallback");
        if (event == null) {
            return;
        }
        if (TextUtils.isEmpty(event.getDevNick())) {
            return;
        }

        try {
            WritableMap map = new WritableNativeMap();
            map.putString("topic", "stateInfoChange");
            JSONObject devLocationJson = new JSONObject();
            devLocationJson.put("deviceName", event.getDevNick());
            map.putString("msgBody", devLocationJson.toString());
            sendEvent("onRemoteMessage", map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevSettingActivityClose(DevSettingEvent event) {
        TLogUtils.dTag(TAG, "onDevSettingActivityClose");
        if (event == null)
            return;
        device.setOpenDisturb(event.getOpenDisturb());
        jsImpPackage.updateDeviceData(device);

        try {
            WritableMap map = new WritableNativeMap();
            map.putString("topic", "stateInfoChange");
            JSONObject devLocationJson = new JSONObject();
            devLocationJson.put("closeActivity", "nativeSetting");
            map.putString("msgBody", devLocationJson.toString());
            sendEvent("onRemoteMessage", map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishDialog(TextView textView) {
        if (mDialogHandler != null) {
            mDialogHandler.sendEmptyMessage(TYPE_DIALOG_DISMISS);
        }
        if (device != null) {
            if ("0".equals(device.getIsOnline())){
                getDeviceListStatus();
            }
        }
    }

    /**
     * 收到选择经纬度信息的消息，并通知RN端处理地理逆编码
     *
     * @param bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseLocation(LocationEventBusBean bean) {
        TLogUtils.dTag(TAG, "onChooseLocation lat = " + bean.getLatitude());
        try {
            WritableMap map = new WritableNativeMap();
            map.putString("topic", "stateInfoChange");
            JSONObject devLocationJson = new JSONObject();
            JSONObject locationJson = new JSONObject();
            locationJson.put("latitude", bean.getLatitude());
            locationJson.put("longitude", bean.getLongitude());
            locationJson.put("address", bean.getAddress());

            devLocationJson.put("deviceLocation", locationJson);
            TLogUtils.dTag(TAG, "devLocationJson.toString() = " + devLocationJson.toString());
            map.putString("msgBody", devLocationJson.toString());
            TLogUtils.dTag(TAG, "map = " + map.toString());
            sendEvent("onRemoteMessage", map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelfUnbindCallBack(PushNoticeBean pushNoticeBean) {
        TLogUtils.dTag(TAG, "onSelfUnbindCallBack");
        if (pushNoticeBean == null)
            return;
        if (pushNoticeBean.getNotice() == null)
            return;
        TLogUtils.dTag(TAG, "type = " + pushNoticeBean.getType() + "curDeviceid = "
                +pushNoticeBean.getNotice().getDeviceId());
        TLogUtils.dTag(TAG, "deviceId = " + device.getDeviceId());

        if (pushNoticeBean.getType().equals("unbindDevice")
                && pushNoticeBean.getNotice().getDeviceId().equals(device.getDeviceId())) {
            finish();
        }

    }

    /**
     * 销毁局部应用的请求
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishSelf(FinishRnEvent finishRnEvent) {
        finish();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLogUtils.i("dynamicRnActivity onResume");
        if (mReactInstanceManager != null) {
            // Passing this as the back handler lets React Native call invokeDefaultOnBackPressed.
            mReactInstanceManager.onHostResume(this, this);
        }
        mShakeUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TLogUtils.i("dynamicRnActivity onPause");
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
        mShakeUtils.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal is harmless for types other than "1", where the listener was never registered.
        DeviceMsgManager.getInstance().unRegisterListener(deviceListener);

        // Only type "2" created mListener and a single-topic subscription.
        if (mRnType.equals("2")) {
            MqttManager.getInstance().unSubscribeSingle(topic, mListener);
        }
        //aws 清理
        if (!TextUtils.isEmpty(mAwsTopic)) {
            TclSmartManager.getAwsService().unSubscribe(mAwsTopic);
        }
        if (mMessageCallback != null) {
            TclSmartManager.getAwsService().removePushCallback(mMessageCallback);
        }
        if (mStatusCallback != null) {
            TclSmartManager.getAwsService().removeConnectCallback(mStatusCallback);
        }
        EventBus.getDefault().unregister(this);
        PushNoticeManager.get().unRegisterListener(mPushNoticeListener);
        if (mReactInstanceManager != null) {
            // The host must be told it is destroyed before the instance itself is destroyed.
            mReactInstanceManager.onHostDestroy(this);
            mReactInstanceManager.destroy();
        }

        if (rnGestureHandlerEnabledRootView != null) {
            rnGestureHandlerEnabledRootView.unmountReactApplication();
        }
        if (mDialogHandler != null) {
            // Drops the pending 5-second dismiss and any queued show so nothing touches the dialog
            // after destroy.
            mDialogHandler.removeCallbacksAndMessages(null);
            mDialogHandler = null;
        }
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    /**
     * Creates the dialog on first use, posts the show, then a dismiss 5000 ms later. Example: a
     * call at t=0 closes the dialog at t=5 s unless onFinishDialog dismisses it first.
     */
    public void showLoadingDialog(String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this);
        }
        mDialogHandler.obtainMessage(TYPE_DIALOG_SHOW, msg).sendToTarget();
        if (mDialogHandler != null) {
            mDialogHandler.sendEmptyMessageDelayed(TYPE_DIALOG_DISMISS, 5 * 1000);
        }
    }

    public void dismissDialog() {
        if (null != tipsDialog && tipsDialog.isShowing()) {
            // Skips dismissal while the activity is finishing or destroyed, when touching the
            // dialog window is no longer valid.
            if (!DynamicRnActivity.this.isFinishing() && !DynamicRnActivity.this.isDestroyed()) {
                TLogUtils.dTag(TAG, "关闭弹窗...");
                tipsDialog.dismiss();
            }
        }
    }

    /**
     * 监听主体发送弹窗消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent messageEvent) {
         if ("onDialogOper".equals(messageEvent.getTopic())) {
            TLogUtils.dTag(TAG, "onDialogOper");
            // 同品类、不同DeviceID时，关闭当前页面并重新打开对应设备的页面；否则直接转发给RN
             if (device.getProductKey().equals(messageEvent.getProductKey())
                     && !device.getDeviceId().equals(messageEvent.getDeviceId())) {
                TLogUtils.dTag(TAG, "onDialogOper，同品类的不同ID");
                 TslTemplateBean tslTemplateBean = TslDB.getTSLByProductKey(device.getProductKey());
                 Device dbDevice = DeviceDB.getDeviceByDeviceId(messageEvent.getDeviceId());
                 AppInfos appInfos = null;
                 if (tslTemplateBean != null && tslTemplateBean.getAppInfos() != null && tslTemplateBean.getAppInfos().size() > 0) {
                     appInfos = tslTemplateBean.getAppInfos().get(0);
                 }
                 ARouter.getInstance()
                         .build("/react/main")
                         .withParcelable("key_device", CommonUtil.getRnDevice(dbDevice))
                         .withParcelable("key_appinfo", appInfos)
                         .withString("fromDialog",messageEvent.getWritableMap().getString("msgBody"))
                         .navigation();
                 finish();
            } else {
                TLogUtils.dTag(TAG, "onDialogOper，相同ID" + messageEvent.getWritableMap().toString());
                 sendEvent("onRemoteMessage", messageEvent.getWritableMap());
            }
        } else {
             TLogUtils.dTag(TAG, "发送" + messageEvent.getTopic());
             TLogUtils.dTag(TAG, "发送" + messageEvent.getWritableMap().toString());
             sendEvent("onRemoteMessage", messageEvent.getWritableMap());
        }
    }

    /**
     * 退出账号
     * @param loginStatusBroadcastEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStatus(UserLogoutEvent loginStatusBroadcastEvent) {
        TLogUtils.dTag(TAG, "loginStatus");
        try {
            WritableMap map = new WritableNativeMap();
            JSONObject devLocationJson = new JSONObject();
            map.putString("topic", "stateInfoChange");
            devLocationJson.put("usrLogout", "true");
            map.putString("msgBody", devLocationJson.toString());
            sendEvent("onRemoteMessage", map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttConnectStatus(LoginStateCallbackEvent loginStatusCallbackEvent) {
        boolean mqttConnectStatus = loginStatusCallbackEvent.getMqttLoginState();
        TLogUtils.dTag(TAG, "mqttConnectStatus");
        try {
            WritableMap map = new WritableNativeMap();
            JSONObject devLocationJson = new JSONObject();
            map.putString("topic", "stateInfoChange");
            devLocationJson.put("mqttStatus", mqttConnectStatus ? "true" : "false");
            map.putString("msgBody", devLocationJson.toString());
            sendEvent("onRemoteMessage", map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备列表刷新后同步设备在线状态
     *
     * @param deviceListCallbackEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceListCallbackEvent(DeviceListCallbackEvent deviceListCallbackEvent) {
        if (deviceListCallbackEvent == null) {
            return;
        }
        if (CloudRequestCMD.GET_DEVICE_LIST_OK == deviceListCallbackEvent.getCloudRequestCMD()) {
            TLogUtils.dTag(TAG, "deviceListCallbackEvent--->");
            try {
                if (device == null) {
                    return;
                }
                Device dbDevice = DeviceDB.getDeviceByDeviceId(device.getDeviceId());
                if (dbDevice == null)
                    return;
                //在线状态更新
                WritableMap map = new WritableNativeMap();
                map.putString("topic", "stateInfoChange");
                JSONObject devLocationJson = new JSONObject();
                devLocationJson.put("deviceOnlineStatus", dbDevice.getIsOnline());
                map.putString("msgBody", devLocationJson.toString());
                TLogUtils.dTag(TAG, "dbDeviceId = " + dbDevice.getDeviceId() + ", msgBody = " + devLocationJson.toString());
                sendEvent("onRemoteMessage", map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoContinuePlay(RelativeLayout relativeLayout) {
        TLogUtils.dTag(TAG, "onVideoContinuePlay");
        try {
            WritableMap map = new WritableNativeMap();
            JSONObject devLocationJson = new JSONObject();
            map.putString("topic", "stateInfoChange");
            devLocationJson.put("openDoorState", "true");
            map.putString("msgBody", devLocationJson.toString());
            sendEvent("onRemoteMessage", map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
