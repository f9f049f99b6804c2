/*
 * Singleton that turns device MQTT event messages into React Native pop-up pages, handling one
 * message at a time. dispatchMsg resolves the product's event bundle and passes a MsgBoxBean to
 * handleMsg, which on the UI thread either preloads it or queues it. preload builds a fresh
 * ReactInstanceManager and root view, subscribes to that device's convertXmpp topic and forwards
 * its XML payloads to JS as JSON. attach places the view in an Activity and observes it; that
 * Activity's onDestroy tears everything down through clear and preloads the next queued message.
 */
package com.ralsadex.tsmart.react.reactnative.msgbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;
import com.swmansion.gesturehandler.react.RNGestureHandlerEnabledRootView;
import com.swmansion.gesturehandler.react.RNGestureHandlerPackage;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.life.AppLifecycleObserver;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.react.reactnative.MsgBoxRnActivity;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpPackage;
import com.ralsadex.tsmart.react.reactnative.utils.ReactUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.json2.XML;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IMqttMessageListener;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgBoxManager implements AppLifecycleObserver, MsgBoxAction {
    private static final String TAG = "MsgBoxManager";
    /**
     * Age in milliseconds after which a message still in progress, with no MsgBoxRnActivity on
     * top, counts as dead; it is checked only when another message reaches handleMsg.
     */
    private static final int MSG_HANDLE_TIME = 20 * 1000;
    private static final String KEY_DATA = "data";
    private static final String KEY_TOPIC = "topic";
    private static final String KEY_MSG_BODY = "msgBody";

    private Context mContext;
    private ReactInstanceManager mReactInstanceManager;
    private RNGestureHandlerEnabledRootView mRnRootView;
    /**
     * Held weakly so the singleton does not keep the pop-up Activity alive after it finishes.
     */
    private WeakReference<Activity> mActivityWeakReference;
    /**
     * The current device subscription is kept so that clear can unsubscribe the same topic and
     * listener pair.
     */
    private String mTopic;
    private IMqttMessageListener mListener;
    private JsImpPackage jsImpPackage;
    /**
     * Set by preload and reset by clear; while it is true, handleMsg queues new messages instead
     * of preloading them.
     */
    private volatile boolean handleLast = false;
    /**
     * Time at which preload started on mCurMsg; this starts the dead-message clock.
     */
    private long handleStartTime;
    private MsgBoxBean mCurMsg;
    /**
     * Pending messages in arrival order, changed from UI-thread runnables and from the lifecycle
     * onDestroy callback.
     */
    private final Queue<MsgBoxBean> mMsgQueue = new LinkedList<>();
    /**
     * When true, a fixed module name is used and both the bundle lookup and setJSBundleFile are
     * skipped.
     */
    private boolean debug = false;

    private MsgBoxManager() {
    }

    public static MsgBoxAction getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void init(Context context) {
        // The application context outlives any Activity and is cast to Application in preload, so
        // init must run before the first message is preloaded.
        mContext = context.getApplicationContext();
    }

    private void sendToCurrentRnInstance(String topic, String data) {
        // If no instance exists yet, the message is not sent; otherwise it goes to the current
        // React context, which may belong to an earlier message's page.
        if (mReactInstanceManager != null) {
            WritableMap params = new WritableNativeMap();
            params.putString(KEY_TOPIC, topic);
            params.putString(KEY_MSG_BODY, data);
            TLogUtils.dTag(TAG, "sendToCurrentRnInstance: " + params);
            ReactUtil.sendRemoteMsg(mReactInstanceManager.getCurrentReactContext(), params);
        }
    }

    /**
     * 处理一条topic，预加载rn页面
     *
     * @param topic mqtt消息topic
     * @param data  mqtt消息数据
     */
    private void showRnDialogIfNeed(String topic, String data) {
        TLogUtils.dTag(TAG, "showRnDialogIfNeed: ");

        // Without a product key no bundle can be located, so the message is dropped rather than
        // queued.
        String productKey = ReactUtil.getProductKeyFromEventTopic(topic);
        if (TextUtils.isEmpty(productKey)) {
            TLogUtils.dTag(TAG, "productKey not find ");
            return;
        }

        String downloadPath = "";
        String moduleName = "";
        if (debug) {
            moduleName = "panel_wifi_lock_K5";
        } else {
            TslTemplateBean tslTemplateBean = TslDB.getTSLByProductKey(productKey);
            AppInfos eventAppInfos = null;
            // Only the first AppInfos entry of the product's template is used to find the event
            // page.
            if (tslTemplateBean != null && tslTemplateBean.getAppInfos() != null && tslTemplateBean.getAppInfos().size() > 0) {
                eventAppInfos = tslTemplateBean.getAppInfos().get(0);
            }

            if (eventAppInfos != null) {
                downloadPath = RnPathUtils.getEventDownloadPath(productKey, eventAppInfos);
            }

            if (TextUtils.isEmpty(downloadPath)) {
                TLogUtils.dTag(TAG, "downloadPath not find ");
                return;
            }

            // The file path is downloadPath followed directly by "main.jsbundle", so downloadPath
            // must end with a separator; if the file is missing, the message is dropped.
            File rnBundle = new File(downloadPath + "main" + ".jsbundle");
            if (!rnBundle.exists()) {
                TLogUtils.dTag(TAG, "file not exist : " + rnBundle.getAbsolutePath());
                return;
            }

            if (eventAppInfos != null) {
                moduleName = RnPathUtils.getEventModuleName(productKey, eventAppInfos);
            }
        }
        handleMsg(new MsgBoxBean(data, topic, moduleName, downloadPath));
    }

    @Override
    public void handleMsg(final MsgBoxBean msg) {
        TLogUtils.dTag(TAG, "handleMsg: " + msg);
        // Queue and state changes made here run on the UI thread whatever thread called handleMsg.
        RxUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //队列为空且当前没有正在处理的消息时直接预加载，否则入队
                if (mMsgQueue.isEmpty() && !handleLast) {
                    preload(msg);
                } else {
                    mMsgQueue.add(msg);
                    TLogUtils.dTag(TAG, "add a msg ,mMsgQueue size = " + mMsgQueue.size());
                }
                //收到新的消息检查当前弹窗是否无响应
                if (handleLast) {
                    long spend = System.currentTimeMillis() - handleStartTime;
                    TLogUtils.dTag(TAG, "handle last msg spend : " + spend);
                    // Example: preload began at t=0 and a new message arrives at t=25 s with no
                    // MsgBoxRnActivity on top; 25000 >= 20000, so the current page is torn down
                    // and the queue head is preloaded. At t=10 s the new message just waits.
                    if (spend >= MSG_HANDLE_TIME && !rnBoxExists()) {
                        TLogUtils.dTag(TAG, "find dead msg :" + mCurMsg);
                        handleNextMsg();
                    }
                }
            }
        });
    }

    private boolean rnBoxExists() {
        // Only an exact class match counts, so a subclass of MsgBoxRnActivity on top is not
        // treated as the pop-up.
        Activity top = ActivityUtils.getTopActivity();
        return top != null && top.getClass() == MsgBoxRnActivity.class;
    }

    /**
     * 预加载弹窗RN页面
     *
     * @param msg 消息
     */
    private void preload(MsgBoxBean msg) {
        // Without an access token, this message and every queued one are discarded, and nothing is
        // marked as in progress.
        if (TextUtils.isEmpty(UserManger.getInstance().getAccessToken())) {
            //未登录
            mMsgQueue.clear();
            TLogUtils.dTag(TAG, "token为空，清空消息队列");
            return;
        }
        TLogUtils.dTag(TAG, "preload start " + msg);

        // Marked busy before building, so messages arriving meanwhile are queued.
        handleLast = true;
        handleStartTime = System.currentTimeMillis();
        mCurMsg = msg;

        // For example, "/sys/pk/dev1/x" splits into "", "sys", "pk", "dev1", which gives "dev1".
        String deviceId = parseDeviceId(msg.topic);
        subscribe(deviceId);

        // 获取RnRootView
        mRnRootView = new RNGestureHandlerEnabledRootView(mContext);
        jsImpPackage = new JsImpPackage(getDevice(deviceId));

        // 初始化ReactInstanceManager
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication((Application) mContext)
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .addPackage(new RNGestureHandlerPackage())
                .addPackage(jsImpPackage)
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED);

        if (!debug) {
            // This is the same file whose existence showRnDialogIfNeed checked; in debug mode no
            // bundle file is set.
            builder.setJSBundleFile(msg.bundlePath + "main.jsbundle");
        }

        mReactInstanceManager = builder.build();

        // 传递给RN的参数
        Bundle bundle = new Bundle();
        // The JS page receives the raw payload and topic as initial props under "data" and
        // "topic".
        bundle.putString(KEY_DATA, msg.data);
        bundle.putString(KEY_TOPIC, msg.topic);

        //启动预加载
        mRnRootView.startReactApplication(mReactInstanceManager, msg.moduleName, bundle);

        TLogUtils.dTag(TAG, "preload end");
    }

    private String parseDeviceId(String topic) {
        // The topic must have at least four '/'-separated segments, because the device id is taken
        // from index 3.
        return topic.split("/")[3];
    }

    /**
     * 订阅单个设备的topic监听
     *
     * @param deviceId deviceId
     */
    private void subscribe(String deviceId) {
        // The topic has the form /sys/<deviceId>/<userId>/thing/convertXmpp, and each preload
        // replaces mTopic and mListener.
        mTopic = String.format("/sys/%s/%s/thing/convertXmpp", deviceId, TclSmartManager.getUserManger().getUserId());
        TLogUtils.dTag(TAG, "subscribe: " + mTopic);
        mListener = new IMqttMessageListener() {

            @Override
            public void onMessageArrived(String topic, MqttMessage message) {
                transToRn(topic, message);
            }
        };
        MqttManager.getInstance().subscribeSingle(mTopic, mListener);
    }

    /**
     * 将设备的XML消息转为JSON后发送给RN
     */
    private void transToRn(String topic, MqttMessage message) {
        try {
            // The payload is decoded with the platform default charset.
            String msg = new String(message.getPayload());
            WritableMap params = new WritableNativeMap();
            params.putString(KEY_TOPIC, topic);
            TLogUtils.dTag(TAG, "msg = " + msg);
            // The payload is parsed as XML and sent as JSON text; any parse or send failure is
            // logged and the message is dropped.
            params.putString(KEY_MSG_BODY, XML.toJSONObject(msg).toString());
            TLogUtils.dTag(TAG, "msgJson = " + params.getString(KEY_MSG_BODY));
            sendEvent("onRemoteMessage", params);
        } catch (Exception e) {
            TLogUtils.wTag(TAG, "transToRn error:", e);
            e.printStackTrace();
        }
    }

    /**
     * 发送事件
     *
     * @param eventName 事件名称
     * @param params    发送的参数
     */
    private void sendEvent(String eventName,
                           WritableMap params) {
        TLogUtils.dTag(TAG, "sendEvent");
        // Events are dropped when no instance exists or its React context has not been created
        // yet.
        if (mReactInstanceManager == null || mReactInstanceManager.getCurrentReactContext() == null) {
            return;
        }
        mReactInstanceManager.getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public void videoContinuePlay() {
        try {
            WritableMap params = new WritableNativeMap();
            JSONObject json = new JSONObject();
            params.putString(KEY_TOPIC, "stateInfoChange");
            // The flag value is the string "true", not a JSON boolean, so the JS side receives
            // {"openDoorState":"true"}.
            json.put("openDoorState", "true");
            params.putString(KEY_MSG_BODY, json.toString());
            sendEvent("onRemoteMessage", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户端登出
     */
    @Override
    public void noticeLogout() {
        try {
            WritableMap params = new WritableNativeMap();
            JSONObject json = new JSONObject();
            params.putString(KEY_TOPIC, "stateInfoChange");
            // Like videoContinuePlay, this sends a stateInfoChange event, here with the body
            // {"usrLogout":"true"} as a string value.
            json.put("usrLogout", "true");
            params.putString(KEY_MSG_BODY, json.toString());
            sendEvent("onRemoteMessage", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备
     *
     * @param deviceId deviceId
     * @return RnDevice
     */
    private RnDevice getDevice(String deviceId) {
        // The device record is converted into the form JsImpPackage takes at construction.
        return CommonUtil.getRnDevice(DeviceDB.getDeviceByDeviceId(deviceId));
    }

    @Override
    public void setIsCloseK3(boolean isCloseK3) {
        // This requires an earlier preload, because jsImpPackage is assigned only there; clear
        // does not reset it, so it still refers to the last message's package.
        jsImpPackage.setIsCloseK3(isCloseK3);
    }

    @Override
    public boolean getIsCloseK3() {
        return jsImpPackage.getIsCloseK3();
    }

    @Override
    public void attach(Activity activity) {
        TLogUtils.dTag(TAG, "attach: ");
        // Observing the Activity lets onResume and onPause reach the instance and lets onDestroy
        // advance the queue.
        mActivityWeakReference = new WeakReference<>(activity);
        if (activity instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) activity;
            owner.getLifecycle().addObserver(this);
        }

        // The observer is registered before this check, so finishing here still leads to onDestroy
        // and handleNextMsg.
        if (mRnRootView == null) {
            activity.finish();
            return;
        }
        activity.setContentView(mRnRootView);
    }

    @Override
    public void showModal() {
        TLogUtils.dTag(TAG, "showModal: ");
        // Navigation alone does not place the view; attach does that.
        ARouter.getInstance().build("/react/msg_box").navigation();
    }

    @Override
    public void closeModal() {
        TLogUtils.dTag(TAG, "closeModal: ");
        // With a live Activity, finishing it leads to onDestroy and then handleNextMsg; without
        // one, the next message is handled directly on the UI thread.
        if (checkActivity()) {
            mActivityWeakReference.get().finish();
        } else {
            handleNextOnUiThread();
        }
    }

    @Override
    public void dispatchMsg(String topic, MqttMessage message) {
        // Each message both tries to start a new pop-up and is forwarded raw to the page currently
        // loaded.
        String msg = new String(message.getPayload());
        TLogUtils.dTag(TAG, "dispatchMsg: " + topic + " / " + msg);
        showRnDialogIfNeed(topic, msg);
        sendToCurrentRnInstance(topic, msg);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // Host lifecycle events are forwarded only while the attached Activity is still reachable.
        if (!checkActivity()) return;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(mActivityWeakReference.get(), null);
        }
    }

    @Override
    public void onPause() {
        if (!checkActivity()) return;
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(mActivityWeakReference.get());
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        TLogUtils.dTag(TAG, "onDestroy: ");
        // Destroying the pop-up Activity ends the current message and starts the next queued one.
        handleNextMsg();
    }

    /**
     * 处理下一条消息
     */
    private void handleNextMsg() {
        TLogUtils.dTag(TAG, "handleNextMsg: ");
        // clear runs first so that handleLast is false and the old instance is gone before preload
        // builds the next one; with an empty queue the manager goes idle.
        clear();
        MsgBoxBean next = mMsgQueue.poll();
        if (next != null) {
            preload(next);
        }
    }

    private void handleNextOnUiThread() {
        RxUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleNextMsg();
            }
        });
    }

    private void clear() {
        handleLast = false;

        // The stored topic is not reset here and keeps its value after this call.
        if (!TextUtils.isEmpty(mTopic))
            MqttManager.getInstance().unSubscribeSingle(mTopic, mListener);

        if (mReactInstanceManager != null) {
            // The host is notified only while its Activity is reachable. The instance is destroyed
            // and the references are nulled either way.
            if (checkActivity()) {
                mReactInstanceManager.onHostDestroy(mActivityWeakReference.get());
            }
            mReactInstanceManager.destroy();
        }

        if (mRnRootView != null) {
            mRnRootView.unmountReactApplication();
        }

        if (mActivityWeakReference != null) {
            Activity activity = mActivityWeakReference.get();
            // Removing the observer stops lifecycle events from this Activity from reaching the
            // manager later.
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
            }
            mActivityWeakReference.clear();
            mActivityWeakReference = null;
        }

        mRnRootView = null;
        mReactInstanceManager = null;
    }

    private boolean checkActivity() {
        // True only while an Activity is attached and has not been garbage-collected.
        return mActivityWeakReference != null && mActivityWeakReference.get() != null;
    }

    private static class InstanceHolder {
        /**
         * INSTANCE is created when getInstance first loads this holder class, and JVM class
         * initialization makes that creation thread-safe.
         */
        @SuppressLint("StaticFieldLeak")
        private static final MsgBoxManager INSTANCE = new MsgBoxManager();
    }
}
