/*
 * Bridges a hybrid H5 page in a WebView to the native app. Methods marked @JavascriptInterface are
 * called from JavaScript, and most of them turn the call into an android.os.Message, with a
 * numeric what code and string extras, that is handed to the IHybridModel; the rest navigate
 * through ARouter, publish MQTT messages or post EventBus events. Traffic from native code to the
 * page goes back through sendMsgToH5, which builds a receiveAppMsg script and also gives it to the
 * model to evaluate. The constructor captures the device, user id and platform once. A UDP
 * sub-device search-and-bind flow keeps the searcher and the inBinding flag across its callbacks,
 * and time-picker results reach the page only after setWebView has supplied a view.
 */
package com.ralsadex.tsmart.react.xmpph5.interfaces;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.H5ConfiZigbee;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.bean.UpdateVersionResultInfo;
import com.ralsadex.tsmart.common.bean.scene.SceneDataBeanEntity;
import com.ralsadex.tsmart.common.event.DevStateChangeCallbackEvent;
import com.ralsadex.tsmart.common.event.SubDeviceInfoModifyEvent;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.ConnectUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.common.util.SettingUtils;
import com.ralsadex.tsmart.common.util.TimeUtils;
import com.ralsadex.tsmart.react.R;
import com.ralsadex.tsmart.react.reactnative.beans.RouteNameBean;
import com.ralsadex.tsmart.react.xmpph5.bean.ClickFunctionAdaptJsonParse;
import com.ralsadex.tsmart.react.xmpph5.bean.NeedCheckLocation;
import com.ralsadex.tsmart.react.xmpph5.bean.SubDevSearchBean;
import com.ralsadex.tsmart.react.xmpph5.bean.SubDevSetParse;
import com.ralsadex.tsmart.react.xmpph5.bean.TimeChooseBean;
import com.ralsadex.tsmart.react.xmpph5.widget.TclWebView;
import com.ralsadex.tsmart.react.xmpph5.widget.TimeChoosePopWindow;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.bean.SmartDevice;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.iot.bean.SubApps;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.utils.MqttUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;
import com.ralsadex.tsmart.sdk.softap.bean.DeviceInfo;
import com.ralsadex.tsmart.sdk.softap.udp.UdpDeviceSearcher;
import com.ralsadex.tsmart.sdk.softap.wifi.WifiSupport;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供TclH5功能时调用
 */
public class JsInterfaceImpl {

    private final static String TAG = JsInterfaceImpl.class.getSimpleName();
    private Context mContext;
    /**
     * Default platform tag; the constructor always replaces it with the device's platform.
     */
    private String platForm = "zx01";
    /**
     * Starts as the current device's id, but each sendRemoteMessage call overwrites it with the
     * parent id when one exists. isFirstEntry reads it afterwards, so its preference key can use
     * either id.
     */
    private String deviceId;
    private String userId;
    /**
     * Set once a step "3" search result starts a bind, so that further matching results in the
     * same search do not bind again; reset at the start of every searchDevice call.
     */
    private boolean inBinding = false;
    private RnDevice device;
    private AppInfos appInfos;
    private IHybridModel mHybridModel;
    private TimeChoosePopWindow timeChoosePopwindow;
    private TclWebView webView;
    /**
     * Last first-entry flag, "1" at start; isFirstEntry returns it unchanged when the user or
     * device id is missing.
     */
    private String isFirstEntryH5 = "1";

    /**
     * Caches the device from the model, or an empty RnDevice when the model has none, so later
     * device getters are called on a non-null object; deviceId and userId are read once here.
     */
    public JsInterfaceImpl(Context context, IHybridModel model, AppInfos appInfos) {
        mContext = context;
        this.appInfos = appInfos;
        this.mHybridModel = model;
        this.device = mHybridModel.getDevice();
        if (device == null) {
            device = new RnDevice();
        }
        deviceId = device.getDeviceId();
        userId = TclSmartManager.getUserManger().getUserId();
        // This log runs before platForm is replaced, so it prints the default tag.
        TLogUtils.dTag(TAG, "deviceId = " + deviceId + "platForm = " + platForm);
        // device cannot be null at this point because of the replacement above, so the platform is
        // always taken from the device.
        if (device != null) {
            platForm = device.getPlatform();
        }
    }

    /**
     * Holds at most one live UDP search; destroySearch stops and clears it before a new search, on
     * timeout and before binding.
     */
    private UdpDeviceSearcher mUdpDeviceSearcher;

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void sendRemoteMessage(String toTid, String body, String controlType) {
        // Only body is used to build the payload; toTid and controlType are logged and nothing
        // more.
        TLogUtils.dTag(TAG, "sendRemoteMessage-toTid/body/controlType->" + toTid + "/" + body + "/" + controlType);
        int msgId = MqttUtils.createMqttMsgId();
        // The big category comes from the model's device info, or "" when there is none.
        String bigCategory = (mHybridModel.getDeviceInfo() == null ? "" : mHybridModel.getDeviceInfo().getBigCategory());
        // Sub-devices are addressed through their parent (gateway), so the parent id wins when
        // valid; the result is stored in the shared deviceId field.
        deviceId = BaseUtil.isValidString(device.getParentId()) ? device.getParentId() : device.getDeviceId();
        // The JSON body is turned into the device XML format and stamped with the new message id,
        // user, target id, category and platform.
        String deviceBody = MqttUtils.jsonToXml(body, msgId, userId, deviceId, bigCategory, platForm);
        TLogUtils.dTag(TAG, "sendRemoteMessage-deviceBody = " + deviceBody);

        String PUBLISHER_TOPIC = "/sys/%s/%s/thing/convertMqtt";
        // For example, deviceId "gw1" and userId "u9" give "/sys/gw1/u9/thing/convertMqtt".
        String topic = String.format(PUBLISHER_TOPIC, deviceId, userId);
        TLogUtils.eTag(TAG, "topic:" + topic);
        // The same msgId that was put into the XML body is passed to publish.
        MqttManager.getInstance().publish(topic, msgId, deviceBody, 1, false, null);
    }


    /**
     * 发布消息
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void sendRemoteMessage(String toTid, String body, String controlType, String deviceCategory) {
        // Same flow as the three-argument overload, except that the category comes from the caller
        // instead of the model's device info.
        TLogUtils.dTag(TAG, "sendRemoteMessage-toTid/body/controlType/deviceCategory-> " + toTid + "/" + body + "/" + controlType + "/" + deviceCategory);
        int msgId = MqttUtils.createMqttMsgId();
        deviceId = BaseUtil.isValidString(device.getParentId()) ? device.getParentId() : device.getDeviceId();
        String deviceBody = MqttUtils.jsonToXml(body, msgId, userId, deviceId, deviceCategory, platForm);
        TLogUtils.dTag(TAG, "sendRemoteMessage-deviceBody = " + deviceBody);
        String PUBLISHER_TOPIC = "/sys/%s/%s/thing/convertMqtt";
        String topic = String.format(PUBLISHER_TOPIC, deviceId, userId);
        MqttManager.getInstance().publish(topic, msgId, deviceBody, 1, false, null);
    }

    /**
     * 通过EventBus请求定位
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void requestCityInfo() {
        // The request is posted and nothing is returned here; whichever subscriber handles
        // NeedCheckLocation must answer the page by other means.
        NeedCheckLocation oldevent = new NeedCheckLocation(true);
        EventBus.getDefault().post(oldevent);
    }


    /***
     * 判断网络连接情况
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public boolean isNetworkConnected() {
        return ConnectUtil.isConnectionAvailable(mContext);
    }

    /***
     * javaBridge没有回调方法，H5想获取APP中的数据时直接调用此接口
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getStateInfo(String acution) {
        // Answers the page synchronously by key. Any key that is not matched, a matched key with
        // no handler, or a failing lookup returns "".
        TLogUtils.dTag(TAG, "getStateInfo->" + acution);
        String response = "";
        if ("NetState".equals(acution)) {
            // NetState网络状态，固定返回1
            response = "1";
        } else if ("NetType".equals(acution)) {
            // NetType获取网络类型
            response = ConnectUtil.getNetworkType(mContext);
        } else if ("screenResolution".equals(acution)) {
            // 获取屏幕分辨率
            try {
                // If the window service or display call throws, the exception is caught and
                // response stays "".
                WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
                Point outSize = new Point();
                wm.getDefaultDisplay().getSize(outSize);
                int width = outSize.x;
                int height = outSize.y;
                TLogUtils.dTag(TAG, "屏幕宽/高为:" + width + "/" + height);
                // For example, a 1080 by 2340 screen gives "1080#2340".
                response = width + "" + "#" + height + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("title".equals(acution)) {
            response = device.getDeviceName();
        } else if (acution != null && acution.equalsIgnoreCase("isFirstEntryH5")) {
            // This key alone is compared without regard to case. isFirstEntry also flips the
            // stored flag, so a second call for the same user and device returns "0".
            response = isFirstEntry();
        } else if ("getBaseRoomList".equals(acution)) {
            //获取房间列表
            List<RoomLocationBean> data = BaseApplication.getIns().getDaoSession().getRoomLocationBeanDao().loadAll();
            // Rooms are loaded in full from the local database; a null result leaves the response
            // "".
            if (data != null) {
                try {
                    // The renaming is a plain text replace over the whole JSON, so any occurrence
                    // of these substrings is changed, values included; for example
                    // {"locationId":5,"locationName":"Bed"} becomes {"roomId":5,"roomName":"Bed"}.
                    String json = new Gson().toJson(data)
                            .replace("locationId", "roomId")
                            .replace("locationName", "roomName")
                            .replace("dontDelete", "roomSign");
                    TLogUtils.dTag(TAG, "getRoomListByType json = " + json);
                    // Returns early and skips the final log; if serialising fails, the code falls
                    // through and returns "".
                    return json.toString();
                } catch (Exception e) {
                    TLogUtils.dTag(TAG, "getRoomListByType Exception = " + e.toString());
                    e.printStackTrace();
                }
            }
        } else if ("curDevRoomName".equals(acution)) {
            // 返回空串
        } else if ("masterNickName".equals(acution)) {
            // 返回空串
        } else if ("accessToken".equals(acution)) {
            response = UserManger.getInstance().getAccessToken();
        }
        TLogUtils.dTag(TAG, "stateInfo->" + response);
        return response;
    }

    /***
     * H5设置APP状态，按key转成消息交给model处理
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void setStateInfo(String acution, String jsonObject) {
        // Maps each known key to a model message code and forwards the raw value. An unknown key
        // keeps what at 0 and is still forwarded.
        TLogUtils.dTag(TAG, "setStateInfo->" + acution + "/" + jsonObject);
        // 0 is the code sent for keys that match no branch.
        int what = 0;
        if ("title".equals(acution)) {
            what = 10004;
        } else if ("UDPBroadcast".equals(acution)) {
            what = 10006;
        } else if ("HintVibration".equals(acution)) {
            what = 10009;
        } else if ("HideTitleButton".equals(acution)) {
            what = 10010;
        } else if ("devTid".equals(acution)) {
            what = 10011;
        } else if ("subDeviceSetTitle".equals(acution)) {
            what = 10012;
        } else if ("finishH5".equals(acution)) {//退出H5界面
            what = 10000;
        } else if ("isRefresh".equals(acution)) {//设置刷新
            what = 10014;
        } else if ("setReturn".equals(acution)) {
            what = 10017;
        } else if ("settingUrl".equals(acution)) {
            what = 10030;
        } else if ("isReciveMqttPushNotice".equals(acution)) {
            // 标识是否接受推送
            mHybridModel.setIsReceivePushNotice(jsonObject);
            // The return keeps this key from also being sent through sendMessageToModel.
            return;
        } else if ("loadWindow".equals(acution)) { // 出现加载框
            what = 10033;
        } else if ("stopLoadWindow".equals(acution)) { // 停止加载框
            what = 10035;
        } else if ("titleBarTransparent".equals(acution)) {
            what = 10034;
        }
        sendMessageToModel(acution, jsonObject, what);
    }

    /**
     * The Bundle key is the action name itself, so the model reads the value under the same name;
     * for example "title" is read with getData().getString("title"). Nothing is sent when the
     * model is null.
     */
    private void sendMessageToModel(String acution, String jsonObject, int what) {
        TLogUtils.dTag(TAG, "sendMessageToModel key = " + acution + ",value = " + jsonObject);
        Message msg = new Message();
        msg.what = what;
        msg.getData().putString(acution, jsonObject);
        if (mHybridModel != null) {
            mHybridModel.onJsMessage(msg);
        }
    }

    /**
     * H5请求跳转页面
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public boolean startActivity(String type, String action, String clickFunction, String state) {
        // Returns false for a missing type ("", null or the text "null") and, for type "3", when
        // the target app is missing or older than required; any other type passes. Only a true
        // result is forwarded to the model with code 10005 and all four strings. For example, an
        // installed versionCode of 12 against a required 15 gives false and sends no message.
        TLogUtils.dTag(TAG, "startActivity->" + type + "/" + action + "/" + clickFunction + "/" + state);
        boolean result = true;
        if (type == null || "".equals(type) || "null".equalsIgnoreCase(type)) {
            result = false;
            TLogUtils.dTag(TAG, "type is null or empty");
        } else if ("3".equals(type)) {
            //启动其他应用
            try {
                // Any exception thrown while parsing clickFunction or reading its fields is caught
                // below and turns the result into false.
                ClickFunctionAdaptJsonParse clickFunctionAdaptJsonParse = JsonParseUtil.jsonToMode(clickFunction, ClickFunctionAdaptJsonParse.class);
                String packageName = clickFunctionAdaptJsonParse.getPackageName();
                TLogUtils.dTag(TAG, "packageName->" + packageName);
                int versionCode = clickFunctionAdaptJsonParse.getVersionCode();
                TLogUtils.dTag(TAG, "versionCode->" + versionCode);
                PackageInfo packageInfo = getAppPackageInfo(packageName);
                TLogUtils.dTag(TAG, "packageInfo->" + packageInfo);
                // A null PackageInfo means the package is not installed, which also gives false.
                if (packageInfo != null) {
                    int versionCodeFromApp = packageInfo.versionCode;
                    TLogUtils.dTag(TAG, "versionCodeFromApp->" + versionCodeFromApp);
                    if (versionCodeFromApp < versionCode) {
                        // 已安装的版本较低
                        result = false;
                    }
                } else {
                    result = false;
                }
            } catch (Exception e) {
                TLogUtils.dTag(TAG, "e.toString()->" + e.toString());
                result = false;
            }
        }
        // The boolean returned to the page tells it whether the request was handed on.
        if (result) {
            Message msg = new Message();
            msg.what = 10005;
            msg.getData().putString("type", type);
            msg.getData().putString("action", action);
            msg.getData().putString("clickFunction", clickFunction);
            msg.getData().putString("state", state);
            if (mHybridModel != null) {
                mHybridModel.onJsMessage(msg);
            }
        }
        TLogUtils.dTag(TAG, "startActivity-result->" + result);
        return result;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void startDeviceShareActivity(String deviceIdShare) {
            /*APP接受当前界面的deviceId*/
        TLogUtils.dTag(TAG, "deviceIdShare=" + deviceIdShare);
        // The share page opens only for the device this page was opened with; any other or empty
        // id is ignored without feedback.
        if (BaseUtil.isValidString(deviceIdShare) && TextUtils.equals(deviceIdShare, device.getDeviceId())) {
            ARouter.getInstance().build("/dev/share").withString("DEV_ID", deviceIdShare).navigation();
        }
    }

    /**
     * 跳转到设备设置页面
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void startDeviceSetActivity(String deviceIdSetOld) {
        TLogUtils.dTag(TAG, "deviceIdSetOld=" + deviceIdSetOld);
        // Same guard as the share entry: the id must equal the current device's id before routing
        // to general settings.
        if (BaseUtil.isValidString(deviceIdSetOld) && TextUtils.equals(deviceIdSetOld, device.getDeviceId())) {
            ARouter.getInstance().build("/dev/generalset").withString("DEV_ID", deviceIdSetOld).navigation();
        }
    }

    /**
     * 跳转到/dev/settalk设置页面
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void startGeneralDeviceSetActivity(String deviceIdSet) {
        TLogUtils.dTag(TAG, "deviceIdSet=" + deviceIdSet);
        // Routes to the talk settings page under the same current-device id check.
        if (BaseUtil.isValidString(deviceIdSet) && TextUtils.equals(deviceIdSet, device.getDeviceId())) {
            ARouter.getInstance().build("/dev/settalk").withString("DEV_ID", deviceIdSet).navigation();
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void startHomeModeActivity(String routeName, String isNewAc) {

        // isNewAc must be a JSON object string; routeName is added to it as "whichPage" before it
        // is mapped to RouteNameBean.
        TLogUtils.dTag(TAG, "routeName = " + routeName + ", isNewAc = " + isNewAc);
        try {
            JSONObject json = new JSONObject(isNewAc);
            json.put("whichPage", routeName);

            TLogUtils.dTag(TAG, "routeJson = " + json.toString());
            RouteNameBean bean = JsonParseUtil.jsonToMode(json.toString(), RouteNameBean.class);
            TLogUtils.dTag(TAG, "appinfo.packName = " + appInfos.getPackageName());
            // The bundle location is taken from the first sub-app entry and the device's product
            // key.
            SubApps subApps = (SubApps) appInfos.getSubApps().get(0);
            String downLoadPath = RnPathUtils.getSubDownloadPath(device.getProductKey(), subApps.getSubPackageName());
            // The file name is appended without a separator, so the download path must already end
            // with one.
            String path = downLoadPath + "main.jsbundle";
            File file = new File(path);
            TLogUtils.dTag(TAG, "path--->" + path);

            // Without a downloaded main.jsbundle the page cannot start, so a toast is shown and
            // nothing is routed.
            if (!file.exists()) {
                Toast.makeText(mContext, mContext.getString(R.string.react_str_data_init_fail), Toast.LENGTH_SHORT).show();
                return;
            }
            // The device, app info and route bean go to the React page as extras; only a
            // JSONException from the argument is caught around this flow.
            ARouter.getInstance().build("/react/main")
                    .withParcelable("key_device", device)
                    .withParcelable("key_appinfo", appInfos)
                    .withSerializable("routeName", bean).navigation();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 下载APP
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void downloadThirdapp(String type, String thirdappInfo) {
        TLogUtils.dTag(TAG, "downloadThirdapp->" + type + "/" + thirdappInfo);
        // Uses the same empty-type check as startActivity; a rejected type is only logged.
        if (type == null || "".equals(type) || "null".equalsIgnoreCase(type)) {
            TLogUtils.dTag(TAG, "type is null or empty");
        } else {
            //下载其他应用
            Message msg = new Message();
            // Both strings are forwarded with code 10008 for the model to start the download.
            msg.what = 10008;
            msg.getData().putString("type", type);
            msg.getData().putString("thirdappInfo", thirdappInfo);
            if (mHybridModel != null) {
                mHybridModel.onJsMessage(msg);
            }
        }
    }

    /***
     * 未使用，固定返回空串
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getDevList(String productkey, String devicetype) {
        // Arguments are only logged; the page always gets an empty string.
        TLogUtils.dTag(TAG, "getDevList->" + productkey + "/" + devicetype);
        return "";
    }

    /**
     * 通过action来区分是哪种类型的消息
     *
     * @param action
     * @param msg
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void receiveH5Msg(String action, String msg) {
        // Switching on a String throws NullPointerException for a null action; the cases that
        // parse do so with the project's json2 JSONObject.
        TLogUtils.dTag(TAG, "receiveH5Msg -- action : " + action + " , msg : " + msg);
        Message message = new Message();
        switch (action) {
            case "goToUrl":
                // goToUrl carries no data; msg is not attached to the message.
                message.what = 10016;
                if (mHybridModel != null) {
                    mHybridModel.onJsMessage(message);
                }
                break;
            case "setTitleColor":
                // The page supplies startColor and endColor, which are passed to the model as the
                // old and new title colours.
                com.ralsadex.tsmart.sdk.global.json2.JSONObject json = new com.ralsadex.tsmart.sdk.global.json2.JSONObject(msg);
                String oldColor = json.getString("startColor");
                String newColor = json.getString("endColor");
                if (mHybridModel != null) {
                    mHybridModel.setTitleColor(oldColor, newColor);
                }
                break;
            case "setAirTimer":
                initTimeChoose(new com.ralsadex.tsmart.sdk.global.json2.JSONObject(msg));
                break;
            case "getCallWin":
                com.ralsadex.tsmart.sdk.global.json2.JSONObject callJson = new com.ralsadex.tsmart.sdk.global.json2.JSONObject(msg);
                String phoneNumber = callJson.getString("phone");
                TLogUtils.dTag(TAG, "phone : " + phoneNumber);
                // Shows the phone number in a two-button dialog; the click listener is empty, so
                // clicks do nothing more here.
                DialogUtil.getDoubleButtonDialog(mContext, phoneNumber, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View v, BaseDialog dialog) {

                    }
                }).show();
                break;
            case "setScene":
                TLogUtils.dTag(TAG, "setScene : " + msg);
                setScene(msg);
                break;
            case "sceneList":
                // The scene list is only logged.
                TLogUtils.dTag(TAG, "sceneList : " + msg);
                break;
            case "modifyfrdnick":
                // optString is used for these fields, so a missing key gives "" and not a thrown
                // error.
                com.ralsadex.tsmart.sdk.global.json2.JSONObject mNickJson = new com.ralsadex.tsmart.sdk.global.json2.JSONObject(msg);
                String gatewayTid = mNickJson.optString("tag");
                String toUserId = mNickJson.optString("userid");
                String content = mNickJson.optString("nickname");
                if (mHybridModel != null) {
                    mHybridModel.modifyNickName(gatewayTid, toUserId, content);
                }
                //修改子设备信息回调
                SubDeviceInfoModifyEvent event1 = new SubDeviceInfoModifyEvent(CloudRequestCMD.MODIFY_NICK);
                event1.setDeviceId(toUserId);
                event1.setNickName(content);
                EventBus.getDefault().post(event1);
                break;
            case "setdevlocation":
                com.ralsadex.tsmart.sdk.global.json2.JSONObject locationJson = new com.ralsadex.tsmart.sdk.global.json2.JSONObject(msg);
                String gatewayTid1 = locationJson.optString("gatewaytid");
                String toUserId1 = locationJson.optString("deviceid");
                String sign = locationJson.optString("sign");

                String roomId = locationJson.optString("roomid");
                // The room name is always "", both in the model call and in the posted event.
                String roomName = "";
                mHybridModel.modifyDevLocation(sign, gatewayTid1, toUserId1, roomId, roomName);
                //修改子设备信息回调
                SubDeviceInfoModifyEvent event2 = new SubDeviceInfoModifyEvent(CloudRequestCMD.MODIFY_LOCATION);
                event2.setDeviceId(toUserId1);
                event2.setRoomId(roomId);
                event2.setRoomName(roomName);
                event2.setSign(sign);
                EventBus.getDefault().post(event2);
                break;
            case "delGWSubDev":
                // "gatewaytid" and "deviceid" become the source and target of the delete, and the
                // event carries only the deleted device's id.
                com.ralsadex.tsmart.sdk.global.json2.JSONObject delSubDevJson = new com.ralsadex.tsmart.sdk.global.json2.JSONObject(msg);
                String fromTid = delSubDevJson.optString("gatewaytid");
                String toTid = delSubDevJson.optString("deviceid");
                if (mHybridModel != null) {
                    mHybridModel.delGWSubDev(fromTid, toTid);
                }
                //删除子设备
                SubDeviceInfoModifyEvent event3 = new SubDeviceInfoModifyEvent(CloudRequestCMD.DEL_SUB_DEVICE);
                event3.setDeviceId(toTid);
                EventBus.getDefault().post(event3);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化时间选择器
     */
    private void initTimeChoose(com.ralsadex.tsmart.sdk.global.json2.JSONObject msg) {
        // The popup is created once and reused. The listener is replaced on every call, so
        // callbacks report the operation from the latest request.
        final String operation = msg.optString("operation");
        if (timeChoosePopwindow == null) {
            timeChoosePopwindow = new TimeChoosePopWindow(mContext);
        }

        if ("setTimer".equals(operation)) {
            // For "setTimer" the picker receives the raw type and value; every other operation
            // preloads a clock time.
            timeChoosePopwindow.setTimeChoose(msg.optString("type"), msg.optString("value"));
        } else { // 显示时间
            String data = msg.optString("value");// 格式如 "13:20"
            if (!TextUtils.isEmpty(data)) {
                try {
                    // For example "13:20" gives initTime(13,20,13,20); "7" has no second part, so
                    // the index error falls to the catch and the time is set to 0,0,0,0.
                    int hour = Integer.parseInt(data.split(":")[0]);
                    int minute = Integer.parseInt(data.split(":")[1]);
                    timeChoosePopwindow.initTime(hour, minute, hour, minute);
                } catch (Exception e) {
                    timeChoosePopwindow.initTime(0, 0, 0, 0);
                }
            } else {
                timeChoosePopwindow.initTime(0, 0, 0, 0);
            }
        }
        timeChoosePopwindow.setOnListener(new TimeChooseOnClickListener() {
            @Override
            public void confirm(String hour, String min) {
                // Minutes go into the bean's type and hours into its value, given the parameter
                // order of sendChooseTimeToH5.
                sendChooseTimeToH5(operation, min, hour);
            }

            @Override
            public void cancle() {
                // A cancel reports type "cancel" with a null value.
                sendChooseTimeToH5(operation, "cancel", null);
            }
        });
        // The popup is anchored at the bottom of the WebView supplied by setWebView.
        timeChoosePopwindow.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 发送时间选择器返回数据
     */
    private void sendChooseTimeToH5(String op, String type, String value) {
        TLogUtils.dTag(TAG, "sendChooseTimeToH5 operation =  " + op + "type= " + type + "value=" + value);
        // Nothing is sent to the page until setWebView has been called.
        if (webView != null) {
            TimeChooseBean chooseBean = new TimeChooseBean();
            chooseBean.setType(type);
            chooseBean.setOperation(op);
            chooseBean.setValue(value);
            sendMsgToH5("setAirTimer", new Gson().toJson(chooseBean));
        } else {
            TLogUtils.dTag(TAG, "sendChooseTimeToH5 (webView = null)");
        }
    }

    /**
     * 发送消息到H5
     *
     * @param action
     */
    public void sendMsgToH5(String action, String msg) {
        // For example, action "a" and msg {"k":"it's"} give javascript:receiveAppMsg('a' ,
        // '{"k":"it\'s"}'). The script goes to the model with code 10018 to be evaluated, and this
        // class does not touch the WebView itself.
        String script = "javascript:receiveAppMsg('" + escapeJsString(action) + "' , '" + escapeJsString(msg) + "')";
        TLogUtils.dTag(TAG, "sendMsgToH5  script = " + script);
        Message evaluate = new Message();
        evaluate.what = 10018;
        evaluate.getData().putString("script", script);
        if (mHybridModel != null) {
            mHybridModel.onJsMessage(evaluate);
        }
    }

    /**
     * 转义后才能放进JS单引号字符串
     */
    private static String escapeJsString(String value) {
        // String.valueOf turns null into "null". Backslashes are doubled first so that the ones
        // added before quotes are not doubled again; for example a'b\c becomes a\'b\\c.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * 发送当前控制设备状态
     *
     * @param body
     */
    public void deviceMsgToH5(String body) {
        // Device status reaches the page through the model with code 10020 and the body under
        // "body".
        TLogUtils.dTag(TAG, "DEVICE_MESSAGE_TO_H5 body = " + body);
        Message msg = new Message();
        msg.what = 10020;
        msg.getData().putString("body", body);
        if (mHybridModel != null) {
            mHybridModel.onJsMessage(msg);
        }
    }

    /**
     * 订阅设备收到的数据
     *
     * @param body
     */
    public void onPresenceToH5(String masterId, String body) {
        // Only body is forwarded, under "body" with code 10019.
        TLogUtils.dTag(TAG, "onPresence_MESSAGE_TO_H5 body = " + body);
        Message msg = new Message();
        msg.what = 10019;
        msg.getData().putString("body", body);
        if (mHybridModel != null) {
            mHybridModel.onJsMessage(msg);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public boolean startApp(String packageName, String action, String params) {
        // The camera parameters are normalised first. An installed package is started with an
        // explicit component built from the package and action as the class name, with every JSON
        // field as a string extra. Otherwise the update page is opened to download it. Either way
        // the method returns true.
        TLogUtils.dTag(TAG, "package : " + packageName + " , action : " + action + " , paramJson : " + params);
        String tempParams = getModifyJson(params);
        TLogUtils.dTag(TAG, "params:" + tempParams);
        Intent intent = new Intent();
        // The branch depends only on whether the package exists; the installed version is not
        // checked here.
        if (CommonUtil.isExistByPkg(mContext, packageName)) { //判断应用是否存在
            intent.setComponent(new ComponentName(packageName, action));//启动应用
            setIntentExtra(intent, tempParams);
            intent.setAction(Intent.ACTION_VIEW);
            mContext.startActivity(intent);
        } else { //应用不存在时去下载指定APP
            intent.putExtra("PACKAGENAME", packageName);
            intent.putExtra("ActivityAction", action);
            intent.putExtra("Params", tempParams);
            intent.putExtra("type", "0");
            UpdateVersionResultInfo resultInfo = new UpdateVersionResultInfo();
            String baseurl = "https://download-server.example:8500";
            String downloadUrl = baseurl;
            // Only these two package names get a specific APK path; any other missing package is
            // pointed at the base address itself.
            if ("com.ralsadex.smarthome.camera".equalsIgnoreCase(packageName)) {//相机
                downloadUrl = baseurl + "/apk/app_annee.apk";
            }
            if ("com.tutk".equalsIgnoreCase(packageName)) {//owne
                downloadUrl = baseurl + "/apk/app_owne.apk";
            }
            resultInfo.setVersionName("1.0");
            resultInfo.setUpgradeContent("应用下载");
            resultInfo.setUrl(downloadUrl);
            resultInfo.setIsThirdApp(true);
            resultInfo.setFileName("app_camera.apk");
            // The update info is marked as a third-party download and routed to the update page as
            // a serializable extra.
            resultInfo.setUpgradeType("2");
            ARouter.getInstance().build("/app/update").withSerializable("info", resultInfo).navigation();
        }
        return true;
    }

    private String getModifyJson(String params) {
        // Gson returns null for empty input, which is replaced by an empty CameraInfo. When
        // username is missing or invalid, both username and psw are set to "admin", overwriting
        // any password given. For example {"gid":"x"} becomes
        // {"gid":"x","username":"admin","psw":"admin"}, since Gson leaves out null fields by
        // default.
        CameraInfo cameraInfo = new Gson().fromJson(params, CameraInfo.class);
        if (cameraInfo == null) {
            cameraInfo = new CameraInfo(null, null, null);
        }
        if (!BaseUtil.isValidString(cameraInfo.username)) {
            cameraInfo.username = "admin";
            cameraInfo.psw = "admin";
        }
        String modifyParams = new Gson().toJson(cameraInfo);
        return modifyParams;
    }

    /**
     * Its field names set the JSON keys gid, username and psw that getModifyJson reads and writes.
     */
    private class CameraInfo {
        private String gid;
        private String username;
        private String psw;

        public CameraInfo(String gid, String username, String psw) {
            this.gid = gid;
            this.username = username;
            this.psw = psw;
        }
    }

    private void setIntentExtra(Intent intent, String params) {
        // Each top-level key becomes a string extra of the same name, read with getString.
        com.ralsadex.tsmart.sdk.global.json2.JSONObject jsonObject = new com.ralsadex.tsmart.sdk.global.json2.JSONObject(params);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = jsonObject.getString(key);
            TLogUtils.dTag(TAG, "setIntentExtra key : " + key + " , value : " + value);
            intent.putExtra(key, value);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void searchDevice(String action, String deviceInfo) {
        // deviceInfo must hold "time" in seconds, "gateway" and "randcode"; an empty action
        // returns before anything is parsed.
        TLogUtils.dTag(TAG, "searchDevice  action =  " + action + " json = " + deviceInfo);
        if (action == null || "".equals(action)) {
            return;
        }
        com.ralsadex.tsmart.sdk.global.json2.JSONObject jsonObject = new com.ralsadex.tsmart.sdk.global.json2.JSONObject(deviceInfo);
        String time = jsonObject.getString("time");
        final String gatewayId = jsonObject.getString("gateway");
        final String randCode = jsonObject.getString("randcode");
        int searchTimeOut = 90000;
        try {
            // For example "60" gives 60000 ms; a time that is not a number keeps the 90000 ms
            // default.
            searchTimeOut = Integer.valueOf(time) * 1000;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // Any earlier search is stopped and the bind guard reset, so only one search runs at a
        // time.
        destroySearch();
        inBinding = false;
        mUdpDeviceSearcher = UdpDeviceSearcher.createForSubSearch(gatewayId, randCode);
        mUdpDeviceSearcher.searchDevices(searchTimeOut, new UdpDeviceSearcher.SearchTimeoutCallback() {

            @Override
            public void onTimeout() {
                TLogUtils.dTag(TAG, "onTimeout: ");
                // A timeout reports error code "1" to the page and then releases the searcher.
                sendSearchResultToH5("1");
                destroySearch();
            }

            @Override
            public void onSearchFinished(List<DeviceInfo> deviceInfos) {
                //返回搜到的第一条
                DeviceInfo deviceInfo = deviceInfos.get(0);
                // Only the first device in the list is looked at, and results with an empty step
                // are ignored.
                String step = deviceInfo.getStep();
                TLogUtils.dTag(TAG, "deviceInfo: " + deviceInfo);
                SubDevSearchBean searchBean = new SubDevSearchBean();
                if (!TextUtils.isEmpty(step)) {
                    searchBean.setStep(step);
                    searchBean.setDid(deviceInfo.getEui64addr());
                    searchBean.setErrorCode("0");
                    searchBean.setAction("finished");
                    // Each non-empty step is reported as progress with the device's EUI-64 address
                    // and error code "0".
                    sendMsgToH5("searchSubDevice", searchBean.toJson());
                    if ("3".equals(step)) {
                        if (!inBinding) {
                            inBinding = true;
                            // Once step "3" arrives the search is stopped before binding, so later
                            // results cannot start a second bind.
                            destroySearch();
                            bindDevice(deviceInfo.getTid(), gatewayId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Safe to call repeatedly: it stops and clears the searcher only when one exists.
     */
    private void destroySearch() {
        if (mUdpDeviceSearcher != null) {
            mUdpDeviceSearcher.stop();
            mUdpDeviceSearcher = null;
        }
    }

    /**
     * Binds under the current Wi-Fi SSID, the current time and the gateway. Success refreshes the
     * device list and reports "0"; failure reports the server's code. Together with the timeout,
     * the page therefore receives "0", "1" or another failure code.
     */
    private void bindDevice(@NonNull String tid, String gatewayTid) {
        TLogUtils.dTag(TAG, "开始绑定子设备 : " + tid);
        String currentTime = TimeUtils.date2String(new Date());
        TclSmartManager.getIotManager().bindDevice(tid, getCurSSid(), "", "", currentTime, gatewayTid, new IHttpBaseResponse<BindResult>() {
                    @Override
                    public void onSuccess(BindResult bindResult) {
                        TLogUtils.dTag(TAG, "子设备绑定成功: ");
                        notifyDevListRefresh();
                        sendSearchResultToH5("0");
                    }

                    @Override
                    public void onFail(String msg, int code) {
                        TLogUtils.dTag(TAG, "子设备绑定失败: ");
                        sendSearchResultToH5(String.valueOf(code));
                    }
                }
        );
    }

    private void notifyDevListRefresh() {
        // Tells EventBus listeners that the device list has changed after a successful bind.
        DevStateChangeCallbackEvent event = new DevStateChangeCallbackEvent();
        event.setCloudRequestCMD(CloudRequestCMD.DEV_UPDATE_NOTIFY);
        EventBus.getDefault().post(event);
    }

    private void sendSearchResultToH5(String errorCode) {
        // The final result carries only the action and error code, without step or device address.
        SubDevSearchBean subDevSearchBean = new SubDevSearchBean();
        subDevSearchBean.setAction("finished");
        subDevSearchBean.setErrorCode(errorCode);
        sendMsgToH5("searchSubDevice", subDevSearchBean.toJson());
    }

    private String getCurSSid() {
        WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(mContext);
        if (wifiInfo != null) {
            // Android returns the SSID in double quotes, which are stripped; for example
            // "\"Home\"" becomes Home. With no connection the result is "".
            String ssid = wifiInfo.getSSID().replace("\"", "");
            return ssid;
        }
        return "";
    }

    /**
     * 获取当前APP信息，通过packageName
     */
    private PackageInfo getAppPackageInfo(String packageName) {
        // Returns null instead of throwing when the package is not installed, which callers treat
        // as absent.
        TLogUtils.dTag(TAG, "getAppPackageInfo->" + packageName);
        PackageInfo packageInfo = null;
        try {
            packageInfo = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            TLogUtils.dTag(TAG, "e.toString()->" + e.toString());
            packageInfo = null;
        }
        return packageInfo;
    }

    @SuppressWarnings("all")
    @JavascriptInterface
    public void startFindDevice() {
    }

    /**
     * 用户登录后如果首次进入设备界面，web打开此标志进行能耗扫描选择
     */
    private String isFirstEntry() {
        // The flag is stored per user and device, under a key such as "u9-dev1-isFirstEntryH5",
        // and defaults to "1". After reading it, the method asks SettingUtils to store "0" for the
        // same pair, so only the first call returns "1". With no user or device id, the cached
        // field is returned as it is.
        String currentTid = null;
        try {
            currentTid = userId; // 记录打开APP的用户，如果换了用户，需要重新刷新
            TLogUtils.dTag(TAG, "isFirstEntry currentTid = " + currentTid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != currentTid && null != deviceId && !deviceId.equalsIgnoreCase("")) {
            isFirstEntryH5 = mContext
                    .getSharedPreferences("isFirstEntryH5", Context.MODE_PRIVATE)
                    .getString(currentTid + "-" +deviceId +   "-isFirstEntryH5", "1");
            TLogUtils.dTag(TAG, "isFirstEntry isFirstEntryH5(getSp)="
                    + isFirstEntryH5);

            //更新标志，下次为"0"
            SettingUtils.updateFirstEnterH5(mContext, currentTid, deviceId, "0");
        }
        TLogUtils.dTag(TAG, "isFirstEntry isFirstEntryH5=" + isFirstEntryH5);
        return isFirstEntryH5;
    }

    /**
     * Needed before the time picker is shown and before its results can be sent to the page.
     */
    public void setWebView(TclWebView webView) {
        this.webView = webView;
    }

    /**
     * 从H5相应跳转
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    public boolean startActivity(String params, String deviceid) {
        // deviceid carries a JSON object here, not a plain id. "4" opens general settings for the
        // parsed device, "toConfigZigbee" passes the gateway id and reset info, and
        // "toConfigDevice" uses the current product key. Parse failures return false; an invalid
        // params value, "toAddScene" or an unknown value returns true with nothing done.
        TLogUtils.dTag(TAG, "startActivity : " + params + " == " + deviceid);
        boolean result = true;
        if (BaseUtil.isValidString(params)) {
            if ("4".equals(params)) {
                // 设备设置界面--通用设置
                try {
                    SubDevSetParse subDevSetParse = JsonParseUtil.jsonToMode(deviceid, SubDevSetParse.class);
                    String deviceIdSet = subDevSetParse.getDeviceid();
                    ARouter.getInstance().build("/dev/generalset").withString("DEV_ID", deviceIdSet).navigation();
                } catch (Exception e) {
                    TLogUtils.dTag(TAG, "startActivity Exception e.toString() = " + e.toString());
                    result = false;
                    e.printStackTrace();
                }
            } else if ("toAddScene".equals(params)) {
                // 创建新的scene，暂不处理
            } else if ("toConfigZigbee".equals(params)) { //跳转到zigbee配置
                try {
                    H5ConfiZigbee h5ConfiZigbee = JsonParseUtil.jsonToMode(deviceid, H5ConfiZigbee.class);
                    ARouter.getInstance().build("/config/zigbee_config")
                            .withString("gateway_id", h5ConfiZigbee.getGwDeviceId())
                            .withParcelable("dev_reset_info", h5ConfiZigbee.getDeviceInfo())
                            .navigation();
                } catch (Exception e) {
                    TLogUtils.dTag(TAG, "startActivity Exception e.toString() = " + e.toString());
                    result = false;
                }
            } else if ("toConfigDevice".equals(params)) { //跳转到设备重置配置页面
                ARouter.getInstance().build("/config/reset_dev")
                        .withString("productKey", device.getProductKey())
                        .navigation(mContext);
            }
        }
        return result;
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public String getDevInfoById(String deviceId) {
        // Returns null when the model has no device info; otherwise it mixes the caller's id with
        // the current device's fields.
        if (mHybridModel.getDeviceInfo() == null || device == null) {
            return null;
        }
        SmartDevice smartDevice = new SmartDevice();
        smartDevice.setDeviceID(deviceId);
        smartDevice.setCategoryID("");
        smartDevice.setMasterID(device.getMasterId());
        smartDevice.setChildctp(mHybridModel.getDeviceInfo().getSmallCategory());
        smartDevice.setDeviceType(device.getDeviceType());
        smartDevice.setCompany(mHybridModel.getDeviceInfo().getCompany());
        smartDevice.setBrand(mHybridModel.getDeviceInfo().getBrand());
        smartDevice.setGid("");
        smartDevice.setNick(device.getDeviceName());
        smartDevice.setNickName(device.getNickName());
        smartDevice.setLongitude("");
        smartDevice.setLatitude("");
        // The third-party label is the fixed "zx01", whatever the platForm field holds.
        smartDevice.setThirdlabel("zx01");
        smartDevice.setCategory(mHybridModel.getDeviceInfo().getBigCategory());
        smartDevice.setCtrchannel("");
        return smartDevice.toJson();
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void setShowBackDialog(String param1, String param2) {
        // Passed through to the model when one is present.
        if (mHybridModel != null) {
            mHybridModel.setShowBackDialog(param1, param2);
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void stopAppGoBack(boolean enable) {
        // Lets the page turn the model's back-navigation handling on or off.
        if (mHybridModel != null) {
            mHybridModel.stopAppGoBack(enable);
        }
    }
    @SuppressWarnings("unused")
    @JavascriptInterface
    public void operateTvByTcast(String clickFunction, String data) {
        TLogUtils.dTag(TAG, "operateTvByTcast type = " + clickFunction + ", jsonStr = " + data);
        // A null action is ignored; this instance is passed to the model along with the data.
        if (clickFunction == null) {
            return;
        }
        mHybridModel.setTVCast(clickFunction, data, this);
    }

    private void setScene(String msg) {
        com.ralsadex.tsmart.sdk.global.json2.JSONObject json = new com.ralsadex.tsmart.sdk.global.json2.JSONObject(msg);
        // sceneId is read with getString, while masterId falls back to "" when reading it fails.
        String sceneId = json.getString("sceneId");
        try {
            String operation = json.getString("operation");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String masterId = "";
        try {
            masterId = json.getString("masterId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        onManualSceneItemExcuClick(sceneId, masterId);
    }

    /**
     * 点击手动场景
     *
     * @param sid
     */
    public void onManualSceneItemExcuClick(String sid, String masterId) {
        // Runs the scene by id and master id; success and failure are only logged, and the page
        // gets no reply.
        TLogUtils.dTag(TAG, "onManulSceneItemExcuClick sid = " + sid);
        TclSmartManager.getSceneManager().excuScene(sid, masterId, new IHttpBaseResponse<SceneDataBeanEntity>() {
            @Override
            public void onSuccess(SceneDataBeanEntity response) {
                TLogUtils.dTag(TAG, "onManulSceneItemExcuClick excuScene(onSuccess)");
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                super.onFail(errorMsg, errorCode);
                TLogUtils.dTag(TAG, "onManulSceneItemExcuClick excuScene(onFail) code = " + errorCode);
            }
        });
    }
}
