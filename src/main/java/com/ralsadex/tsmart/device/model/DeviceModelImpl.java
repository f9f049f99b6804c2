/*
 * Keeps the app's local device data in step with the cloud, over HTTP requests and MQTT topics.
 * Callers get one shared instance from getInstance, which also creates three single-thread
 * executors. These run device-list fetches, thing-model (TSL) fetches and topic subscription one
 * task at a time. HTTP results are written to DeviceDB or TslDB and handed to the callback passed
 * with the call. MQTT replies, state reports, voice replies and push notices arrive through three
 * listener objects and go out to every callback in deviceCallBacks. Static lists record pending
 * property sets, pending voice requests and subscribed per-device topics, so that later messages
 * can be matched against them.
 */
package com.ralsadex.tsmart.device.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.ConfigParamsInfo;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.Identifiers;
import com.ralsadex.tsmart.common.bean.ShareAccountInfo;
import com.ralsadex.tsmart.common.bean.TslTemplateBean;
import com.ralsadex.tsmart.common.bean.UsersForDevItem;
import com.ralsadex.tsmart.common.bean.forcast.WeatherInfo;
import com.ralsadex.tsmart.common.bean.voice.GlobalVoiceBean;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.TslDB;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.common.event.PushNoticeEvent;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.ComSpUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.bean.DeviceShareQrcode;
import com.ralsadex.tsmart.device.bean.PropertySetTopicInfo;
import com.ralsadex.tsmart.device.constant.Consts;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppRnInfos;
import com.ralsadex.tsmart.sdk.module.iot.interfaces.IMqttMsgListener;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.push.DeviceListener;
import com.ralsadex.tsmart.sdk.push.DeviceMsgManager;
import com.ralsadex.tsmart.sdk.push.PushNoticeBean;
import com.ralsadex.tsmart.sdk.push.PushNoticeListener;
import com.ralsadex.tsmart.sdk.push.PushNoticeManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton: the constructor is private, so every use goes through getInstance, and
 * all state in the static lists is shared by every caller.
 */
public class DeviceModelImpl implements IDeviceModel {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DeviceModelImpl mDeviceModelImpl = null;
    /**
     * Property-set requests still waiting for a reply, appended by devicePropertySet and removed
     * by parsePropertySet. A reply is matched to the first entry whose topic equals the reply
     * topic with "_reply" removed. If two sets are pending for one device, the older entry is
     * matched first.
     */
    private static List<PropertySetTopicInfo> propertySetTopicInfos = new ArrayList<>();
    /**
     * Message ids returned by voiceControl. parseGlobalVoice forwards only replies whose msgId is
     * in this list, and delVoiceMessageId removes ids one at a time.
     */
    private static List<String> voiceRequestMsgIds = new ArrayList<>();
    /**
     * Per-device topics that subscribeDeviceTopic has subscribed, one entry per topic. Its own
     * monitor guards every change made in this class, because it is touched from the subscribe
     * executor, the MQTT callback thread and callers' threads.
     */
    private static List<PropertySetTopicInfo> deviceTopicList = new ArrayList<>();
    /**
     * Listeners that receive broadcast events: TSL text, unbind and unshare results, property and
     * event notifications, rollbacks and voice replies. addDeviceCallBack does no duplicate check,
     * so a callback added twice gets each event twice.
     */
    private List<DefaultDeviceCallBack> deviceCallBacks = new ArrayList<>();
    /**
     * The callback from the latest getDeviceList call, kept so that message 512 can repeat that
     * request with the same receiver.
     */
    private DefaultDeviceCallBack deviceCallBack = null;

    /**
     * Bound to the main looper, so handleMessage runs on the main thread even when the message was
     * posted from a network callback thread, as the TSL timeout path does.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            TLogUtils.d("mHandler: msg.what->" + msg.what);

            switch (msg.what) {
                case 512: // 重新拉取设备列表
                    // Repeats the device-list request for page 0 with a page size of 1000, reusing
                    // the stored callback. A successful fetch removes any queued 512.
                    getDeviceList("", 0, 1000, deviceCallBack);
                    break;
                case 514: // 物模型请求超时后重新获取
                    // The product key travels in msg.obj, set by getDeviceTSL's timeout handler.
                    String productKey = (String) msg.obj;

                    TLogUtils.d("重新获取物模型11111111 productKey:" + productKey);
                    // Re-fetches with "-1", the same version value getAllProductTSL sends when
                    // there is no usable local version.
                    getDeviceTSL(productKey, "-1");
                    break;
                case 515: // 重新获取配置参数
                    // Uses a fixed app id and no callback, so only the saved config and the RN
                    // pre-downloads come from this call.
                    getConfigParams("10331", null);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Appends without a duplicate or null check. Registered callbacks stay until delDeviceCallBack
     * removes them.
     */
    public void addDeviceCallBack(DefaultDeviceCallBack deviceCallBack){
        deviceCallBacks.add(deviceCallBack);
    }

    /**
     * Removes one matching entry by equals. A null argument or an empty list is ignored.
     */
    public void delDeviceCallBack(DefaultDeviceCallBack deviceCallBack){
        if (null != deviceCallBack && null != deviceCallBacks && deviceCallBacks.size() > 0){
            deviceCallBacks.remove(deviceCallBack);
        }
    }

    /**
     * Empties the three static lists, which otherwise keep their entries for as long as the
     * process runs, because the instance is never replaced.
     */
    public void clearStaticData() {
        if (BaseUtil.isValidList(propertySetTopicInfos)) {
            propertySetTopicInfos.clear();
        }

        if (BaseUtil.isValidList(voiceRequestMsgIds)) {
            voiceRequestMsgIds.clear();
        }

        // Cleared under its monitor because the subscribe executor and MQTT handlers may be using
        // the list at the same moment.
        synchronized (deviceTopicList) {
            deviceTopicList.clear();
        }

    }

    /**
     * Each executor has exactly one thread and an unbounded LinkedBlockingQueue. Tasks submitted
     * to the same executor therefore queue up and run one at a time, in the order they were
     * submitted.
     */
    private static ExecutorService getDeviceTSLThreadExecutor = null;
    private static ExecutorService getDeviceListThreadExecutor = null;
    private static ExecutorService subscribeTopicThreadExecutor = null;

    /**
     * Synchronized so that concurrent first calls build only one instance and one set of
     * executors. Methods that submit work rely on these executors, and they are created before
     * getInstance first returns.
     */
    public synchronized static DeviceModelImpl getInstance() {

        if (mDeviceModelImpl == null) {
            mDeviceModelImpl = new DeviceModelImpl();
        }

        if (getDeviceTSLThreadExecutor == null) {
            getDeviceTSLThreadExecutor = new ThreadPoolExecutor(1, 1, 60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        }

        if (getDeviceListThreadExecutor == null) {
            getDeviceListThreadExecutor = new ThreadPoolExecutor(1, 1, 60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        }

        if (subscribeTopicThreadExecutor == null) {
            subscribeTopicThreadExecutor = new ThreadPoolExecutor(1, 1, 60L,
                TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadPoolExecutor.DiscardOldestPolicy());
        }

        return mDeviceModelImpl;
    }

    private DeviceModelImpl() {
        init();
    }

    private void init() {
    }

    /**
     * Requests config params for appId. On success it saves them, cancels a pending 515 retry and
     * reports SUCCESS. It then reads the appRnInfos JSON array and starts a pre-download for each
     * entry. A failure reports FAIL with null. A timeout is only logged, so the callback hears
     * nothing.
     */
    @Override
    public void getConfigParams(String appId, final DefaultDeviceCallBack defaultDeviceCallBack) {
        TLogUtils.d("getConfigParams");
        TclSmartManager.getIotManager().getConfigParams(appId, new IHttpBaseResponse<ConfigParamsInfo>() {
            @Override
            public void onSuccess(ConfigParamsInfo result) {
                TLogUtils.d("getConfigParams onSuccess " + result.toString());
                // Saved before the callback runs, so a callback that reads ComSpUtil sees the new
                // params.
                ComSpUtil.saveConfigParams(result);
                mHandler.removeMessages(515);
                // The callback gets SUCCESS before the RN list is parsed, so a parse error later
                // on does not change the reported result.
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getConfigParams(CloudRequestRes.SUCCESS, result);
                }
                try {
                    String appRnInfo = result.getAppRnInfos();
                    TLogUtils.d("appRnInfo = " + appRnInfo);

                    // A blank appRnInfos string ends the handler after the success report, with no
                    // pre-downloads.
                    if (!BaseUtil.isValidString(appRnInfo)) {
                        return;
                    }

                    // Each array element is serialised back to text and parsed into AppRnInfos.
                    // Any exception stops the loop, but pre-downloads already started for earlier
                    // elements are not undone.
                    JSONArray jsonArray = new JSONArray(appRnInfo);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        AppRnInfos appRnInfos = JsonParseUtil.jsonToMode(object.toString(), AppRnInfos.class);

                        RnPathUtils.preDownloadAppRn(appRnInfos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorMessage, int errorCode) {
                TLogUtils.d("getConfigParams onFail " + errorMessage);
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getConfigParams(CloudRequestRes.FAIL, null);
                }
            }

            @Override
            public void onTimeout() {
                TLogUtils.d("getConfigParams：onTimeout");
            }
        });
    }


    /**
     * The network call is queued on the device-list executor, so overlapping requests run one
     * after another instead of in parallel. Success updates the database and then notifies
     * listeners; failure and timeout report FAIL.
     */
    @Override
    public void getDeviceList(String appId, final int pageNum, final int pageSize, final DefaultDeviceCallBack defaultDeviceCallBack) {
        TLogUtils.d("getDeviceList");
        // Stored before the task is queued, so a 512 message handled at any later point uses the
        // most recent caller's callback.
        deviceCallBack = defaultDeviceCallBack;
        getDeviceListThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TclSmartManager.getIotManager().getDeviceList("", pageNum, pageSize, new IHttpBaseResponse<List<Device>>() {
                    @Override
                    public void onSuccess(List<Device> result) {
                        TLogUtils.d("getDeviceList： onSuccess");
                        // Cancels any queued 512 re-fetch, because fresh data has just arrived.
                        mHandler.removeMessages(512);
                        // The database is replaced before the callback and the EventBus event, so
                        // code that reacts to either reads the new device rows.
                        DeviceDB.updateAllDevice(result);

                        if (defaultDeviceCallBack != null) {
                            defaultDeviceCallBack.getDeviceListCallBack(CloudRequestRes.SUCCESS, result);
                        }

                        // An EventBus event carrying GET_DEVICE_LIST_OK is posted for subscribers
                        // that did not pass a callback.
                        DeviceListCallbackEvent event = new DeviceListCallbackEvent();

                        event.setCloudRequestCMD(CloudRequestCMD.GET_DEVICE_LIST_OK);
                        EventBus.getDefault().post(event);
                        // The TSL check runs last, after all listeners have been told about the
                        // new list.
                        getAllProductTSL(result);
                    }

                    @Override
                    public void onFail(String errorMessage, int errorCode) {
                        TLogUtils.d("getDeviceList onFail " + errorMessage);

                        // These two error codes open the login-conflict route instead of
                        // reporting, so the callback gets nothing in that case.
                        if (errorCode == 100402 || errorCode == 10021) {//用户多终端登录
                            TLogUtils.d("getDeviceList：onFail--> call /user/login_conflict");
                            ARouter.getInstance().build("/user/login_conflict").navigation();
                        } else if (defaultDeviceCallBack != null) {
                            defaultDeviceCallBack.getDeviceListCallBack(CloudRequestRes.FAIL, null);
                        }
                    }

                    // A timeout is reported as FAIL, the same as a server error, so callers cannot
                    // tell the two apart.
                    @Override
                    public void onTimeout() {
                        TLogUtils.d("getDeviceList onTimeout()");
                        if (defaultDeviceCallBack != null) {
                            defaultDeviceCallBack.getDeviceListCallBack(CloudRequestRes.FAIL, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * 按产品更新物模型，并预下载每个产品 rn 的 bundle 包
     */
    private void getAllProductTSL(List<Device> result) {
        TLogUtils.d("getAllProductTSL start");
        // A null or empty list means there is nothing to check.
        if (result == null || result.size() <= 0) {
            return;
        }

        // Keeps only the first device for each product key and skips empty keys. For devices
        // A(pk1), B(pk1) and C(pk2), the second loop sees only A and C.
        List<String> addProductKeyList = new ArrayList<>();
        List<Device> addDeviceList = new ArrayList<>();

        for (Device device : result) {
            String productKey = device.getProductKey();

            if (TextUtils.isEmpty(productKey) || addProductKeyList.contains(productKey)) {
                continue;
            }
            addProductKeyList.add(productKey);
            addDeviceList.add(device);
        }

        for (Device device : addDeviceList) {
            if (TextUtils.isEmpty(device.getProductKey())) {
                continue;
            }

            // The protocol is stored only for the first device of each product, because duplicates
            // were filtered out above.
            RnSpUtil.setProtocol(device.getDeviceId(), device.getProtocol());
            TslTemplateBean tslTemplate = TslDB.getTSLByProductKey(device.getProductKey());
            String deVersion = device.getTSLVersion();
            String dbVersion;

            // When there is no cached template, the local version is taken as "-1".
            if (tslTemplate == null) {
                dbVersion = "-1";
            } else {
                dbVersion = tslTemplate.getVersion();
            }

            // A fetch happens when the cache is empty, either version is blank, or the versions
            // differ. For device "1.2" and cache "1.1", it calls getDeviceTSL(pk, "1.1"). If the
            // cached version is blank, "-1" is sent instead.
            if (tslTemplate == null || !BaseUtil.isValidString(dbVersion)
                    || !BaseUtil.isValidString(deVersion) || !deVersion.equals(dbVersion)) {
                TLogUtils.d("getAllProductTSL： dbVersion: " + dbVersion + " || deVersion: " + deVersion);
                getDeviceTSL(device.getProductKey(), BaseUtil.isValidString(dbVersion) ? dbVersion : "-1");
            }

            // The pre-download uses the first app info of the template already cached. A template
            // fetched just above arrives later on another thread, so it is only used on a later
            // call.
            if (tslTemplate != null && tslTemplate.getAppInfos() != null && tslTemplate.getAppInfos().size() > 0) {
                Context context = TclSmartSdk.getInstance().getContext();
                TLogUtils.d("getAllProductTSL： RnPathUtils.preDownload");
                RnPathUtils.preDownload(context, tslTemplate.getAppInfos().get(0), device.getProductKey());
            }
        }
    }

    /**
     * Asks for weather at the given coordinates and reports it tagged as FORECAST. Failure reports
     * FAIL with null; a timeout is only logged.
     */
    @Override
    public void getWeather(String latitude, String longitude, final DefaultDeviceCallBack defaultDeviceCallBack) {
        TLogUtils.d("getWeather");
        TclSmartManager.getIotManager().getWeatherData(latitude, longitude, new IHttpBaseResponse<WeatherInfo>() {
            @Override
            public void onSuccess(WeatherInfo result) {
                TLogUtils.d("getWeather onSuccess " + result.toString());
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getWeatherCallBack(CloudRequestRes.SUCCESS,
                        result, Consts.CollapsingToolbarEnum.FORECAST);
                }
            }

            @Override
            public void onFail(String errorMessage, int errorCode) {
                TLogUtils.d("getWeather fail: " + errorMessage);
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getWeatherCallBack(CloudRequestRes.FAIL, null,
                        Consts.CollapsingToolbarEnum.FORECAST);
                }
            }

            @Override
            public void onTimeout() {
                TLogUtils.d("getWeather timeout");
            }
        });
    }

    /**
     * Lists the users of a device. Unlike most calls here, a timeout is reported as TIMEOUT, so
     * the callback hears back on all three outcomes.
     */
    @Override
    public void getUsersOfDevice(String deviceId, final DefaultDeviceCallBack defaultDeviceCallBack) {
        TLogUtils.d("getUsersOfDevice： deviceId->" + deviceId);
        TclSmartManager.getIotManager().getUsersOfDevice(deviceId, new IHttpBaseResponse<List<UsersForDevItem>>() {
            @Override
            public void onSuccess(List<UsersForDevItem> result) {
                TLogUtils.d("getUsersOfDevice onSuccess");
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getUsersForDeviceCallBack(CloudRequestRes.SUCCESS, result);
                }
            }

            @Override
            public void onFail(String errorMessage, int errorCode) {
                TLogUtils.d("getUsersOfDevice onFail: " + errorMessage);
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getUsersForDeviceCallBack(CloudRequestRes.FAIL, null);
                }
            }

            @Override
            public void onTimeout() {
                TLogUtils.d("getUsersOfDevice onTimeout");
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getUsersForDeviceCallBack(CloudRequestRes.TIMEOUT, null);
                }
            }
        });
    }

    /**
     * The fetch runs on the TSL executor, so requests for several products run one by one. This
     * class does not store the result. A non-blank result goes, as raw text, to parseDeviceTSL on
     * every registered callback, and those callbacks handle parsing and caching.
     */
    @Override
    public void getDeviceTSL(final String productKey, final String version) {
        TLogUtils.d("getDeviceTSL： productKey->" + productKey);
        getDeviceTSLThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                TclSmartManager.getIotManager().getTslTemplate(productKey, version, new IHttpBaseResponse<String>() {
                    @Override
                    public void onSuccess(String result) {
                        TLogUtils.d("getDeviceTSL result: " + result);

                        // A blank body, or having no registered callbacks, drops the result.
                        if (!BaseUtil.isValidString(result)) {
                            return;
                        }

                        if (!BaseUtil.isValidList(deviceCallBacks)) {
                            return;
                        }

                        for (DefaultDeviceCallBack deviceCallBack : deviceCallBacks) {
                            deviceCallBack.parseDeviceTSL(result);
                        }
                    }

                    @Override
                    public void onFail(String errorMessage, int errorCode) {
                        TLogUtils.d("getDeviceTSL onFail");
                    }

                    @Override
                    public void onTimeout() {
                        TLogUtils.d("getDeviceTSL： onTimeout");
                        // On timeout, message 514 carrying the product key is posted with a 1000
                        // ms delay. The handler then fetches again with version "-1", and each new
                        // timeout schedules another retry.
                        Message msg = new Message();
                        msg.what = 514;
                        msg.obj = productKey;
                        mHandler.sendMessageDelayed(msg, 1000);
                    }
                });
            }
        });
    }

    /**
     * Fetches the share QR code for a device. Success and failure are reported; a timeout is only
     * logged.
     */
    @Override
    public void getDeviceQrCode(String deviceId, final DefaultDeviceCallBack defaultDeviceCallBack) {
        TLogUtils.d("getDeviceQrCode");
        TclSmartManager.getIotManager().getDeviceQrCode(deviceId,
            new IHttpBaseResponse<DeviceShareQrcode>() {
                @Override
                public void onSuccess(DeviceShareQrcode result) {
                    TLogUtils.d("getDeviceQrCode onSuccess: " + result.toString());
                    if (defaultDeviceCallBack != null) {
                        defaultDeviceCallBack.getDevShareQrCodeCallBack(CloudRequestRes.SUCCESS, result);
                    }
                }

                @Override
                public void onFail(String errorMessage, int errorCode) {
                    TLogUtils.d("getDeviceQrCode onFail");
                    if (defaultDeviceCallBack != null) {
                        defaultDeviceCallBack.getDevShareQrCodeCallBack(CloudRequestRes.FAIL, null);
                    }
                }

                @Override
                public void onTimeout() {
                    TLogUtils.d("getDeviceQrCode onTimeout()");
                }
            });
    }

    /**
     * Looks up an account to share with. Success reports "" as the message; failure passes the
     * server's error message on. A timeout is only logged.
     */
    @Override
    public void getShareAccountInfo(String account, final DefaultDeviceCallBack defaultDeviceCallBack) {
        TLogUtils.d("getShareAccountInfo");
        TclSmartManager.getIotManager().getShareAccountInfo(account, new IHttpBaseResponse<ShareAccountInfo>() {
            @Override
            public void onSuccess(ShareAccountInfo result) {
                TLogUtils.d("getShareAccountInfo onSuccess: " + result.toString());
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getShareAccountInfoReply(CloudRequestRes.SUCCESS, "", result);
                }
            }

            @Override
            public void onFail(String errorMessage, int errorCode) {
                TLogUtils.d("getShareAccountInfo onFail");
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getShareAccountInfoReply(CloudRequestRes.FAIL,
                        errorMessage, null);
                }
            }

            @Override
            public void onTimeout() {
                TLogUtils.d("getDeviceQrCode onTimeout()");
            }
        });
    }

    /**
     * Fetches recently shared-to accounts. Reporting follows the same pattern as
     * getShareAccountInfo: "" on success, the server message on failure, nothing on timeout.
     */
    @Override
    public void getRecentShareUser(final DefaultDeviceCallBack defaultDeviceCallBack) {
        TLogUtils.d("getRecentShareUser");
        TclSmartManager.getIotManager().getRecentShareUser(new IHttpBaseResponse<List<ShareAccountInfo>>() {
            @Override
            public void onSuccess(List<ShareAccountInfo> result) {
                TLogUtils.d("getRecentShareUser onSuccess: " + result.toString());
                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getRecentShareUserReply(CloudRequestRes.SUCCESS, "", result);
                }
            }

            @Override
            public void onFail(String errorMessage, int errorCode) {
                TLogUtils.d("getRecentShareUser onFail");

                if (defaultDeviceCallBack != null) {
                    defaultDeviceCallBack.getRecentShareUserReply(CloudRequestRes.FAIL,
                        errorMessage, null);
                }
            }

            @Override
            public void onTimeout() {
                TLogUtils.d("getRecentShareUser onTimeout()");
            }
        });
    }

    /**
     * Shares a device with another account. On success only the callback is told and the local
     * database is left as it is; a timeout is only logged.
     */
    @Override
    public void shareDevice2Other(String deviceId, String shareId,
            final DefaultDeviceCallBack defaultDeviceCallBack) {
        TLogUtils.d("shareDevice2Other: deviceId->" + deviceId + "|shareId->" + shareId);
        TclSmartManager.getIotManager().shareDevice2Other(deviceId, shareId,
            new IHttpBaseResponse<String>() {
                @Override
                public void onSuccess(String result) {
                    TLogUtils.d("shareDevice2Other onSuccess: " + result.toString());
                    if (defaultDeviceCallBack != null) {
                        defaultDeviceCallBack.shareDevice2Other(CloudRequestRes.SUCCESS, "");
                    }
                }

                @Override
                public void onFail(String errorMessage, int errorCode) {
                    TLogUtils.d("shareDevice2Other onFail");
                    if (defaultDeviceCallBack != null) {
                        defaultDeviceCallBack.shareDevice2Other(CloudRequestRes.FAIL,
                            errorMessage);
                    }
                }

                @Override
                public void onTimeout() {
                    TLogUtils.d("shareDevice2Other onTimeout()");
                }
            });
    }

    /**
     * Sends the new settings to the server first. Only after success does it patch and save the
     * local device row. locationName never goes to the server and is used only in the local row.
     */
    @Override
    public void setDeviceInfo(final String deviceId, final String locationId, String appId,
            final String locationName, final boolean openDisturb, final String nickName,
            final boolean modifyNick, final DefaultDeviceCallBack defaultDeviceCallBack) {
        TLogUtils.d("setDeviceInfo: deviceId->" + deviceId + "|locationName->" + locationName);
        TclSmartManager.getIotManager().setDeviceInfo(deviceId, locationId, appId, openDisturb, nickName,
            modifyNick, new IHttpBaseResponse<String>() {
                @Override
                public void onSuccess(String result) {
                    TLogUtils.d("setDeviceInfo onSuccess: " + result);
                    // The device must already be in the local database, because the row is changed
                    // right away without a null check.
                    Device device = DeviceDB.getDeviceByDeviceId(deviceId);
                    // Location fields change only when both id and name are non-blank, so a
                    // partial location leaves the stored one as it was.
                    if (BaseUtil.isValidString(locationId) && BaseUtil.isValidString(locationName)) {
                        device.setLocationId(locationId);
                        device.setLocationName(locationName);
                    }

                    // Written every time as "true" or "false".
                    device.setOpenDisturb(String.valueOf(openDisturb));

                    // A blank nickname is also written when modifyNick is true, which sets both
                    // the nick and the shown name to that value.
                    if (BaseUtil.isValidString(nickName) || modifyNick) {
                        device.setNickName(nickName);
                        device.setShowName(nickName);
                    }

                    DeviceDB.insterDevice(device);

                    if (defaultDeviceCallBack != null) {
                        defaultDeviceCallBack.setDeviceInfoCallBack(CloudRequestRes.SUCCESS);
                    }
                }

                @Override
                public void onFail(String errorMessage, int errorCode) {
                    TLogUtils.d("setDeviceInfo onFail: " + errorMessage);
                    if (defaultDeviceCallBack != null) {
                        defaultDeviceCallBack.setDeviceInfoCallBack(CloudRequestRes.FAIL);
                    }
                }

                @Override
                public void onTimeout() {
                    TLogUtils.d("setDeviceInfo onTimeout()");
                }
            });
    }

    /**
     * On success the local row is deleted first. Then the caller's callback and every registered
     * callback get SUCCESS, so a caller that is also registered hears it twice. Failure tells only
     * the caller; a timeout is only logged.
     */
    @Override
    public void unbindDevice(final String deviceId, final DefaultDeviceCallBack callback) {
        TLogUtils.d("unbindDevice: deviceId->" + deviceId);
        TclSmartManager.getIotManager().unbindDevice(deviceId, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String result) {
                TLogUtils.d("unbindDevice onSuccess " + result);

                // Deleted before any callback runs, so listeners that reload the list no longer
                // see the device.
                DeviceDB.deleteDeviceById(deviceId);

                if (callback != null) {
                    callback.unBindDeviceCallBack(CloudRequestRes.SUCCESS, deviceId);
                }

                if (null != deviceCallBacks) {
                    for (DefaultDeviceCallBack deviceCallBack : deviceCallBacks) {
                        deviceCallBack.unBindDeviceCallBack(CloudRequestRes.SUCCESS, deviceId);
                    }
                }
            }

            @Override
            public void onFail(String errorMessage, int errorCode) {
                TLogUtils.d("unbindDevice fail() ");
                if (callback != null) {
                    callback.unBindDeviceCallBack(CloudRequestRes.FAIL, deviceId);
                }
            }

            @Override
            public void onTimeout() {
                TLogUtils.d("unbindDevice onTimeout()");
            }
        });
    }

    /**
     * Passes the binding details to the server. The outcome is only logged, and no callback
     * receives it.
     */
    @Override
    public void bindDevice(String deviceMac, String deviceCode, String deviceName,
                              String appId, String latitude, String longtitude, final DefaultDeviceCallBack callback) {
        TLogUtils.d("bindDevice: deviceId->" + deviceMac);
        TclSmartManager.getIotManager().bindDevice(deviceMac, deviceCode, deviceName, appId, latitude, longtitude,
                new IHttpBaseResponse<String>() {
                    @Override
                    public void onSuccess(String result) {
                        TLogUtils.d("bindDevice onSuccess()");
                    }

                    @Override
                    public void onFail(String errorMessage, int errorCode) {
                        TLogUtils.d("bindDevice onFail()");
                    }

                    @Override
                    public void onTimeout() {
                        TLogUtils.d("bindDevice onTimeout()");
                    }
                });
    }

    /**
     * All local effects of a successful unshare sit inside the null check on callback. With a null
     * callback, the local row is kept and no listener is told.
     */
    @Override
    public void unShareDevice(final String deviceId, List<String> masterIds, final boolean isMaster,
            final DefaultDeviceCallBack callback) {
        TLogUtils.d("unShareDevice: deviceId->" + deviceId);
        TclSmartManager.getIotManager().unShareDevice(deviceId, masterIds, new IHttpBaseResponse() {
            @Override
            public void onSuccess(Object result) {
                TLogUtils.d("unShareDevice: onSuccess");
                if (callback != null) {
                    // When isMaster is false, the local row is deleted and every registered
                    // callback is also told. When it is true, only the caller is told and the row
                    // stays.
                    if (!isMaster) {
                        DeviceDB.deleteDeviceById(deviceId);
                    }

                    callback.unShareDeviceCallBack(CloudRequestRes.SUCCESS, deviceId, isMaster);

                    if (!isMaster && null != deviceCallBacks) {
                        for (DefaultDeviceCallBack deviceCallBack : deviceCallBacks) {
                            deviceCallBack.unShareDeviceCallBack(CloudRequestRes.SUCCESS, deviceId, isMaster);
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMessage, int errorCode) {
                TLogUtils.d("unShareDevice fail: " + errorMessage);
                if (callback != null) {
                    callback.unShareDeviceCallBack(CloudRequestRes.FAIL, null, isMaster);
                }
            }

            @Override
            public void onTimeout() {
                TLogUtils.d("unShareDevice onTimeout()");
            }
        });
    }

    /**
     * Sends a property write and records a pending entry, so that the set_reply can be matched and
     * a failure rolled back. Returns the SDK's message id.
     */
    @Override
    public int devicePropertySet(String deviceId, String productKey, String identifier,
        String oldValue, Object value, boolean isString) {
        TLogUtils.d("devicePropertySet: deviceId->" + deviceId);
        // The pending entry stores the request topic. Its reply comes on the same topic with
        // "_reply" appended, which the reply handlers strip before comparing.
        String topic = String.format("/sys/%s/%s/thing/service/property/set", productKey, deviceId);
        int msgId = TclSmartManager.getIotManager().devicePropertySet(deviceId, productKey, identifier,
            value, isString, 3);
        // oldValue is kept for rollback. The new value is stored as String.valueOf(value), so
        // Boolean true becomes "true".
        PropertySetTopicInfo propertySetTopicInfo = new PropertySetTopicInfo(msgId, topic, deviceId,
            productKey, identifier, oldValue, String.valueOf(value));
        propertySetTopicInfos.add(propertySetTopicInfo);
        return msgId;
    }

    /**
     * Sends the spoken command and keeps its message id, so that parseGlobalVoice accepts the
     * matching reply.
     */
    @Override
    public String voiceControl(String voiceControlMsg) {
        TLogUtils.d("voiceControl: word->" + voiceControlMsg);
        String msgId = TclSmartManager.getIotManager().voiceControl(voiceControlMsg);
        voiceRequestMsgIds.add(msgId);
        return msgId;
    }

    /**
     * For DEVPROPERTYSET, this first prunes recorded topics whose device is no longer in the
     * database, then dispatches on the type. PUSHNOTICE registers both push listeners, VOICECTRL
     * subscribes the user's voice reply topic, and DEVPROPERTYSET rebuilds the per-device
     * subscriptions.
     */
    @Override
    public void subscribeTopic(ComConstants.SubscribeTopicType subscribeTopicType, String productKey, String deviceId) {
        TLogUtils.d("subscribeTopic: start");
        boolean invalid = false;

        synchronized (deviceTopicList) {
        if (BaseUtil.isValidList(deviceTopicList) && subscribeTopicType
                == ComConstants.SubscribeTopicType.DEVPROPERTYSET) {
            // Walks backwards so that remove(i) does not shift entries still waiting to be
            // visited. Each removed topic is unsubscribed, and the invalid flag is set.
            for (int i = deviceTopicList.size() - 1; i >= 0; i--) {
                Device device = DeviceDB.getDeviceByDeviceId(deviceTopicList.get(i).deviceId);

                if (device == null) {
                    TLogUtils.d("subscribeTopic: unSubscribe useless topic->" + deviceTopicList.get(i).topic);
                    TclSmartManager.getIotManager().unSubscribe(deviceTopicList.get(i).topic, null);
                    deviceTopicList.remove(i);
                    invalid = true;
                }
            }
        }
        }

        switch (subscribeTopicType) {
            case PUSHNOTICE: {
                // Both registrations end in parsePushNotice: the MQTT listener directly, and the
                // push manager through pushNoticeListener.
                TclSmartManager.getIotManager().addMqttListener(mqttMsgListener);
                PushNoticeManager.get().registerListener(pushNoticeListener);
                break;
            }

            case VOICECTRL: {
                TLogUtils.d("subscribeTopic: subscribe voice topic");
                // The voice reply topic holds the current user id, so it must be built after
                // login, and unsubscribeTopic builds the same string.
                String voiceTopic = String.format("/sys/%s/thing/voice/control_reply",
                    TclSmartManager.getUserManger().getUserId());
                TclSmartManager.getIotManager().subscribe(voiceTopic, 1, null);
                break;
            }

            case DEVPROPERTYSET:

                // When topics were pruned, resubscription waits 5000 ms. new Handler() binds to
                // the calling thread's looper, so this path must be called from a thread that has
                // a Looper.
                if (invalid) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            subscribeDeviceTopic();
                        }
                    }, 5000L);
                } else {
                    subscribeDeviceTopic();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Queued on the subscribe executor, so rebuilds never overlap with each other or with
     * reSubscribeAllDevTopic. For every device on the main page it records and subscribes three
     * topics, skipping topics already recorded.
     */
    private void subscribeDeviceTopic() {
        TLogUtils.d("subscribeDeviceTopic");
        subscribeTopicThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<String> topicList = new ArrayList<>();
                List<Device> deviceList = DeviceDB.getDeviceForMainPage();

                // The device listener is removed for the whole rebuild and added back at the end,
                // including when the device list is empty. This leaves exactly one registration
                // after each run.
                DeviceMsgManager.getInstance().unRegisterListener(mDeviceListener);

                if (BaseUtil.isValidList(deviceList)) {
                    TLogUtils.d("subscribeDeviceTopic deviceList count = " + deviceList.size());
                    // The recording step holds the list monitor, because isTopicSubscribe reads
                    // the list without locking.
                    synchronized (deviceTopicList) {
                    for (Device device : deviceList) {
                        String deviceId = device.getDeviceId();
                        String productKey = device.getProductKey();
                        TLogUtils.d("subscribeDeviceTopic deviceId = " + deviceId + ", pk = " + productKey);

                        // Devices without an id or product key get no topics.
                        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(productKey)) {
                            continue;
                        }

                        device.getItemIdentifier();
                        // For product key P and device D, the three topics are
                        // /sys/P/D/thing/service/property/set_reply, /sys/P/D/thing/event/+/post
                        // and /sys/P/D/thing/event/property/post.
                        String propertyTopic = String.format("/sys/%s/%s/thing/service/property/set_reply",
                            productKey, deviceId);
                        // Topics already in deviceTopicList are neither recorded again nor
                        // subscribed again, so repeated calls add only the devices that are new.
                        if (!isTopicSubscribe(propertyTopic)) {
                            topicList.add(propertyTopic);
                            deviceTopicList.add(new PropertySetTopicInfo(propertyTopic, deviceId, productKey));
                        }

                        String eventTopic = String.format("/sys/%s/%s/thing/event/+/post", productKey, deviceId);
                        if (!isTopicSubscribe(eventTopic)) {
                            topicList.add(eventTopic);
                            deviceTopicList.add(new PropertySetTopicInfo(eventTopic, deviceId, productKey));
                        }

                        String propertyPostTopic = String.format("/sys/%s/%s/thing/event/property/post",
                            productKey, deviceId);
                        if (!isTopicSubscribe(propertyPostTopic)) {
                            topicList.add(propertyPostTopic);
                            deviceTopicList.add(new PropertySetTopicInfo(propertyPostTopic, deviceId, productKey));
                        }
                    }
                    }

                    // The subscribe calls run after the monitor is released, so network work does
                    // not block other users of the list.
                    if (BaseUtil.isValidList(topicList)) {
                        for (String topic : topicList) {
                            TLogUtils.d("subscribeTopic: topic");
                            TclSmartManager.getIotManager().subscribe(topic, 1, null);
                        }
                    }
                } else {
                    TLogUtils.d("subscribeDeviceTopic deviceList is Invalid");
                }

                DeviceMsgManager.getInstance().registerListener(mDeviceListener);
            }
        });

    }

    //重新订阅所有已记录的设备 topic
    public void reSubscribeAllDevTopic() {
        TLogUtils.d("reSubscribeAllDevTopic");
        // This runs on the same single-thread executor as subscribeDeviceTopic, so it never
        // interleaves with a rebuild of deviceTopicList; a push notice's unsubscribe on the MQTT
        // thread may still remove from it, so a copy is walked.
        subscribeTopicThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (deviceTopicList) {
                if (BaseUtil.isValidList(deviceTopicList)) {
                    for (PropertySetTopicInfo topicInfo : new ArrayList<>(deviceTopicList)) {
                        TLogUtils.d("subscribe topic-> " + topicInfo.topic);
                        TclSmartManager.getIotManager().subscribe(topicInfo.topic, 1, null);
                    }
                }
                }
            }
        });
    }

    /**
     * Unsubscribes every recorded topic in one call. The list itself is kept, so
     * reSubscribeAllDevTopic can restore the topics later. The push listener is removed only when
     * the list is non-empty.
     */
    public void unsubscribeAllTopics() {
        TLogUtils.d("unsubscribeAllTopics");
        synchronized (deviceTopicList) {
        if (BaseUtil.isValidList(deviceTopicList)) {
            // The array is sized from the list while the monitor is held, so the size and the
            // entries cannot change during the copy.
            String[] topics = new String[deviceTopicList.size()];
            for (int i = 0; i < deviceTopicList.size(); i++) {
                topics[i] = deviceTopicList.get(i).topic;
                TLogUtils.d("取消订阅：" + topics[i]);
            }

            TclSmartManager.getIotManager().unSubscribe(topics, null);
            PushNoticeManager.get().unRegisterListener(pushNoticeListener);
        }
        }
    }

    /**
     * Linear scan for an exact topic match. It takes no lock, so callers must hold the
     * deviceTopicList monitor, as subscribeDeviceTopic does.
     */
    private boolean isTopicSubscribe(String topic) {
        boolean res = false;
        for (int i = 0; i < deviceTopicList.size(); i++) {
            if (topic.equals(deviceTopicList.get(i).topic)) {
                res = true;
                break;
            }
        }

        TLogUtils.d("isTopicSubscribe： res->" + res);
        return res;
    }

    /**
     * Reverses one subscribeTopic type. PUSHNOTICE removes only the push manager listener, while
     * mqttMsgListener stays added to the IoT manager.
     */
    @Override
    public void unsubscribeTopic(ComConstants.SubscribeTopicType subscribeTopicType, String productKey, String deviceId) {
        TLogUtils.d("unsubscribeTopic: type->" + subscribeTopicType);
        switch (subscribeTopicType) {
            case PUSHNOTICE: {
                PushNoticeManager.get().unRegisterListener(pushNoticeListener);
                break;
            }

            case VOICECTRL: {
                String voiceTopic = String.format("/sys/%s/thing/voice/control_reply",
                    TclSmartManager.getUserManger().getUserId());
                TclSmartManager.getIotManager().unSubscribe(voiceTopic, null);
                break;
            }

            case DEVPROPERTYSET: {
                // These are wildcard filters, not the per-device topics recorded in
                // deviceTopicList. The recorded topics are unsubscribed below and the list is
                // cleared, so a later subscribe records and subscribes them again.
                TclSmartManager.getIotManager().unSubscribe("/sys/+/+/thing/service/property/set_reply", null);
                TclSmartManager.getIotManager().unSubscribe("/sys/+/+/thing/event/+/post", null);
                TclSmartManager.getIotManager().unSubscribe("/sys/+/+/thing/event/property/post", null);
                synchronized (deviceTopicList) {
                    for (PropertySetTopicInfo topicInfo : deviceTopicList) {
                        TclSmartManager.getIotManager().unSubscribe(topicInfo.topic, null);
                    }
                    deviceTopicList.clear();
                }
            }

            break;

            default:
                break;
        }
    }

    /**
     * The payload must contain a "params" object; otherwise JSONException goes to the caller. A
     * property post updates the device's item and state identifiers from params, while any other
     * event only notifies the callbacks.
     */
    private void parseDeviceStateUpdate(String message, Device device, boolean isPropertyPostEvent,
        String identifier) throws JSONException {
        TLogUtils.d("parseDeviceStateUpdate: message->" + message);
        JSONObject jsonObject = new JSONObject(message);
        jsonObject.optString("msgId");
        jsonObject.optString("version");
        JSONObject params = jsonObject.getJSONObject("params");

        // Returns when the device has neither identifier, or when params has neither key. Example:
        // item identifier "switch" and params {"switch":{"value":"1"}} lead to
        // updateDeviceState(device, "switch", {"value":"1"}).
        if (isPropertyPostEvent) {
            if (TextUtils.isEmpty(device.getItemIdentifier())
                    && TextUtils.isEmpty(device.getDevStateIdentifier())) {
                TLogUtils.d("parseDeviceStateUpdate：device.identifier null return");
                return;
            }

            if (!params.has(device.getItemIdentifier())
                    && !params.has(device.getDevStateIdentifier())) {
                TLogUtils.d("parseDeviceStateUpdate：params null return");
                return;
            }

            // A blank identifier gives a null object. updateDeviceState ignores a null object, so
            // a missing key changes nothing.
            JSONObject itemObj = BaseUtil.isValidString(device.getItemIdentifier()) ? params
                    .optJSONObject(device.getItemIdentifier()) : null;
            JSONObject stateObj = BaseUtil.isValidString(device.getDevStateIdentifier()) ? params
                    .optJSONObject(device.getDevStateIdentifier()) : null;

            if (itemObj != null || stateObj != null) {
                //更新 设备状态
                if (BaseUtil.isValidString(device.getItemIdentifier())) {
                    updateDeviceState(device, device.getItemIdentifier(), itemObj);
                }

                if (BaseUtil.isValidString(device.getDevStateIdentifier())) {
                    updateDeviceState(device, device.getDevStateIdentifier(), stateObj);
                }
            } else {
                TLogUtils.d("parseDeviceStateUpdate：itemObj && stateObj null return");
            }


        } else {
            // For events other than property posts, each callback gets the device and an empty
            // string. The event payload is not passed on.
            for (DefaultDeviceCallBack deviceCallBack : deviceCallBacks) {
                deviceCallBack.deviceEventNotify(device, "");
            }
        }
    }

    /**
     * Copies obj's "value" into the first identifier entry with the same name, saves the device,
     * and calls devicePropertyNotify on each callback. A null obj, blank identifier or blank value
     * changes nothing.
     */
    private void updateDeviceState(Device device, String identifier, JSONObject obj) {
        TLogUtils.d("updateDeviceState");

        if (obj == null || !BaseUtil.isValidString(identifier)) {
            TLogUtils.d("updateDeviceState: obj null or identifier invalid");
            return;
        }

        // optString gives "" when "value" is missing, so the blank check below also covers a
        // missing key.
        String value = obj.optString("value");
        TLogUtils.d("parseDeviceStateUpdate identifier|newValue:" + identifier + "|" + value);

        if (!BaseUtil.isValidString(value)) {
            return;
        }

        List<Identifiers> identifiers = device.getIdentifiers();
        if (!BaseUtil.isValidList(identifiers)) {
            TLogUtils.d("updateDeviceState: list null, return");
            return;
        }

        // Only the first matching entry changes. The break also means the database is written and
        // callbacks are notified once per update.
        for (int i = 0; i < identifiers.size(); i++) {
            if (identifiers.get(i).getIdentifier().equals(identifier)) {
                device.getIdentifiers().get(i).setValue(value);
                DeviceDB.insterDevice(device);

                for (DefaultDeviceCallBack deviceCallBack : deviceCallBacks) {
                    deviceCallBack.devicePropertyNotify(device, value);
                }

                break;
            }
        }
    }

    /**
     * Reads msgId, code and message from a set_reply. code 0 or 200 counts as success and sends no
     * callback; any other code triggers the rollback below. A missing "code" or "message" field
     * throws JSONException to the caller, and the pending entry stays.
     */
    private void parsePropertySet(String message, PropertySetTopicInfo topicInfo) throws JSONException {
        TLogUtils.d("parsePropertySet: payload->" + message);
        JSONObject jsonObject = new JSONObject(message);
        String msgId = jsonObject.optString("msgId");
        int msgIdInt = Integer.valueOf(msgId);

        int code = jsonObject.getInt("code");
        String msgStr = jsonObject.getString("message");

        CloudRequestRes propertySetRes = CloudRequestRes.SUCCESS;

        if (code != 0 && code != 200) {
            propertySetRes = CloudRequestRes.FAIL;
        }

        // Any code that reports FAIL runs this block. It restores oldValue on the
        // device's item identifier, saves the device and tells every listener the result.
        if (propertySetRes == CloudRequestRes.FAIL) {
            // The device row must still exist locally, because its identifiers are read right
            // away.
            Device device = DeviceDB.getDeviceByDeviceId(topicInfo.deviceId);
            List<Identifiers> identifiers = device.getIdentifiers();

            if (!BaseUtil.isValidList(identifiers)) {
                TLogUtils.d("parsePropertySet: list null， return");
                propertySetTopicInfos.remove(topicInfo);
                return;
            }

            for (int i = 0; i < identifiers.size(); i++) {
                if (identifiers.get(i).getIdentifier().equals(device.getItemIdentifier())) {
                    device.getIdentifiers().get(i).setValue(topicInfo.oldValue);
                    DeviceDB.insterDevice(device);

                    // Callbacks get FAIL along with the old value, the attempted new value and the
                    // identifier from the request.
                    for (DefaultDeviceCallBack deviceCallBack : deviceCallBacks) {
                        deviceCallBack.deviceItemCtrl(propertySetRes, topicInfo.deviceId, topicInfo.oldValue,
                            topicInfo.newValue, topicInfo.identifier);
                    }

                    break;
                }
            }
        }

        // The pending entry is dropped whatever the code. The early return for an empty identifier
        // list drops it before returning.
        propertySetTopicInfos.remove(topicInfo);
    }

    /**
     * Acts on a push notice by type, using the deviceId in its JSON payload. A payload without a
     * deviceId is ignored, and malformed JSON is logged.
     */
    private void parsePushNotice(String type, String payLoad) {
        TLogUtils.d("parsePushNotice: type->" + type + " | payload->" + payLoad);
        try {
            JSONObject jsonObject = new JSONObject(payLoad);
            String deviceId = jsonObject.optString("deviceId");

            if (!BaseUtil.isValidString(deviceId)) {
                TLogUtils.d("parsePushNotice: deviceId invalid, return");
                return;
            }

            Device device = DeviceDB.getDeviceByDeviceId(deviceId);

            // Types listed near the end fall through to default and do nothing here.
            switch (type) {
                case "online":
                case "offline": {
                    if (device == null) {
                        return;
                    }

                    // Online status is stored as "1" or "0" before the bean is posted, so
                    // subscribers that read the database see the new state.
                    device.setIsOnline(type.equals("online") ? "1" : "0");
                    DeviceDB.insterDevice(device);

                    PushNoticeBean pushNoticeBean = new PushNoticeBean();
                    pushNoticeBean.setType(type);

                    PushNoticeBean.NoticeBean noticeBean = new PushNoticeBean.NoticeBean();
                    noticeBean.setDeviceId(deviceId);
                    pushNoticeBean.setNotice(noticeBean);
                    EventBus.getDefault().post(pushNoticeBean);

                    break;
                }

                // Posted without checking the local row, because the device may not be in the
                // database yet.
                case "bindDevice":
                case "shareDevice": {
                    PushNoticeBean pushNoticeBean = new PushNoticeBean();
                    pushNoticeBean.setType(type);

                    PushNoticeBean.NoticeBean noticeBean = new PushNoticeBean.NoticeBean();
                    noticeBean.setDeviceId(deviceId);
                    pushNoticeBean.setNotice(noticeBean);
                    EventBus.getDefault().post(pushNoticeBean);
                    break;
                }

                case "unbindDevice":
                case "resetDevice":
                case "unshareDevice": {
                    // Devices that are not stored locally are ignored for removal types.
                    if (device == null) {
                        return;
                    }

                    String myUserId = TclSmartManager.getUserManger().getUserId();
                    String masterId = device.getMasterId();

                    // An unshare notice is ignored when the current user id equals the device's
                    // master id, so the local row is kept.
                    if (type.equals("unshareDevice") && myUserId.equals(masterId)) {
                        TLogUtils.d("parsePushNotice: type.equals(UNSHAREDEVICE) " +
                            "&& userId.equals(masterId)");
                        return;
                    }

                    if (type.equals("resetDevice")) {
                        ToastUtil.showShortForse(BaseApplication.getmContext(),
                            device.getShowName() + "已复位");
                    } else if (type.equals("unbindDevice")) {
                        ToastUtil.showShortForse(BaseApplication.getmContext(),
                            device.getShowName() + "已解绑");
                    } else {
                        ToastUtil.showShortForse(BaseApplication.getmContext(),
                            device.getShowName() + "已删除");
                    }

                    // The row is deleted before the events are posted, so subscribers that reload
                    // the list no longer see the device.
                    DeviceDB.deleteDeviceById(deviceId);

                    PushNoticeBean pushNoticeBean = new PushNoticeBean();
                    pushNoticeBean.setType(type);

                    PushNoticeBean.NoticeBean noticeBean = new PushNoticeBean.NoticeBean();
                    noticeBean.setDeviceId(deviceId);
                    pushNoticeBean.setNotice(noticeBean);
                    EventBus.getDefault().post(pushNoticeBean);
                    // Posted twice, once as the bare bean and once wrapped in PushNoticeEvent, so
                    // subscribers of either type receive it.
                    EventBus.getDefault().post(new PushNoticeEvent(pushNoticeBean));
                    TLogUtils.d("parsePushNotice: unsubscribeTopicByDeviceId");
                    // Drops this device's recorded topics, so a later subscribeDeviceTopic does
                    // not treat them as already subscribed.
                    unsubscribeTopicByDeviceId(deviceId);
                    MqttManager.getInstance().clearMsgIdCache();
                    break;
                }
                case "addScene":
                case "delScene":
                case "alterSceneInfo":
                case "executeScene":
                case "refreshScene":
                case "addDevice":
                case "delDevice":
                case "modifyDeviceNick":
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unsubscribes and removes every recorded topic for deviceId, normally three. The loop walks
     * backwards so that removals do not skip entries.
     */
    private void unsubscribeTopicByDeviceId(String deviceId) {
        synchronized (deviceTopicList) {
        if (BaseUtil.isValidList(deviceTopicList)) {
            for (int i = deviceTopicList.size() - 1; i >= 0; i--) {
                if (deviceId.equals(deviceTopicList.get(i).deviceId)) {
                    String topic = deviceTopicList.get(i).topic;
                    TLogUtils.d("unsubscribeTopicByDeviceId: deviceId->" + deviceId);
                    TclSmartManager.getIotManager().unSubscribe(topic, null);
                    deviceTopicList.remove(i);
                }
            }
        }
        }
    }

    /**
     * Forwards a voice reply to every callback when its msgId is still pending. The id is not
     * removed here; delVoiceMessageId removes it.
     */
    private void parseGlobalVoice(String payload) {
        TLogUtils.d("receiveVoiceMessage payload: " + payload);

        // With no pending requests, the payload is not parsed at all.
        if (!BaseUtil.isValidList(voiceRequestMsgIds)) {
            return;
        }

        Type type = new TypeToken<GlobalVoiceBean>() {}.getType();
        // Gson maps the JSON onto GlobalVoiceBean, whose msgId is compared against each pending
        // id.
        GlobalVoiceBean bean = new Gson().fromJson(payload, type);

        for (int i = 0; i < voiceRequestMsgIds.size(); i++) {
            if (bean.getMsgId().equals(voiceRequestMsgIds.get(i))) {
                for (DefaultDeviceCallBack deviceCallBack : deviceCallBacks) {
                    deviceCallBack.globalVoiceReply(CloudRequestRes.SUCCESS,
                        bean.getMsgId(), bean.getData());
                }

                break;
            }
        }
    }

    /**
     * Removes one pending voice id. An unknown id or an empty list changes nothing.
     */
    public void delVoiceMessageId(String messageId) {
        if (!BaseUtil.isValidList(voiceRequestMsgIds)) {
            return;
        }

        for (String voiceMsgId : voiceRequestMsgIds) {
            if (messageId.equals(voiceMsgId)) {
                TLogUtils.d("delVoiceMessageId: removeMsgId->" + messageId);
                // Returning right after the remove stops the for-each loop from going on over the
                // changed list, which would otherwise throw ConcurrentModificationException.
                voiceRequestMsgIds.remove(messageId);
                return;
            }
        }
    }

    /**
     * Reads bytes up to the first zero byte, or the whole array if it has none, and decodes them
     * as UTF-8. An empty payload gives "".
     */
    private String getPayloadStr(byte[] recvbuf) {
        // Example: bytes 7B 7D 00 41 give len 2 and the text "{}".
        int len = 0;
        for (byte b : recvbuf) {
            if (b == 0) {
                break;
            }
            len++;
        }

        return new String(recvbuf, 0, len, Charset.forName("UTF-8"));
    }

    /**
     * Receives device MQTT messages while registered by subscribeDeviceTopic. Messages are routed
     * by topic to voice, set-reply or state-report handling, and the pushnotice topic is skipped.
     */
    private DeviceListener mDeviceListener = new DeviceListener() {
        // This string overload does nothing; all routing happens in the MqttMessage overload
        // below.
        @Override
        public void onDeviceMqttMsgReceived(String commandData, String topic) throws JSONException {

        }

        @Override
        public void onDeviceMqttMsgReceived(String receivedTopic, MqttMessage message) {
            TLogUtils.d("onDeviceMqttMsgReceived： messageArrived topic :" + receivedTopic);
            TLogUtils.d("onDeviceMqttMsgReceived：messageArrived :" + getPayloadStr(message.getPayload()));

            // Both topics carry the current user id and are rebuilt for each message, so they
            // follow a change of user.
            String sysDeviceTopicVleues = String.format("/sys/%s/thing/event/pushnotice",
                TclSmartManager.getUserManger().getUserId());
            String voiceTopic = String.format("/sys/%s/thing/voice/control_reply",
                TclSmartManager.getUserManger().getUserId());

            // Push notices reach parsePushNotice through the push listeners instead, so they are
            // not parsed twice.
            if (sysDeviceTopicVleues.equals(receivedTopic)) {
                // pushnotice topic 在此不做处理
            } else if (voiceTopic.equals(receivedTopic)) {//全局语音控制
                // The voice payload is decoded with the platform charset and without the zero-byte
                // cut that getPayloadStr applies.
                parseGlobalVoice(new String(message.getPayload()));
            } else if (receivedTopic.contains("thing/service/property/set_reply")) {//属性设置回复
                try {
                    TLogUtils.d("onDeviceMqttMsgReceived receivePropertySetMessage"
                        + message.toString());
                    PropertySetTopicInfo topicObj = null;

                    if (propertySetTopicInfos != null) {
                        for (PropertySetTopicInfo topicInfo : propertySetTopicInfos) {
                            // Example: ".../thing/service/property/set_reply" becomes
                            // ".../thing/service/property/set", the topic stored by
                            // devicePropertySet.
                            String expectedTopic = receivedTopic.replace("_reply", "");

                            if (expectedTopic.equals(topicInfo.topic)) {
                                topicObj = topicInfo;
                                break;
                            }
                        }
                    }

                    // A reply with no pending request, for example from another client or after
                    // the entry was removed, is ignored.
                    if (topicObj == null) {
                        TLogUtils.d("onDeviceMqttMsgReceived： null == propertySetTopicInfo return");
                        return;
                    }

                    String payload = getPayloadStr(message.getPayload());

                    parsePropertySet(payload, topicObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {//监听设备属性的状态变更
                try {
                    TLogUtils.d("onDeviceMqttMsgReceived: deviceStateReportMessage->"
                        + getPayloadStr(message.getPayload()));
                    String topic = receivedTopic;
                    // The leading slash is dropped before splitting.
                    // "/sys/P/D/thing/event/property/post" gives seven parts: sys, P, D, thing,
                    // event, property, post. Any other count is ignored.
                    String[] topicArr = topic.substring(1).split("/");

                    if (topicArr == null || topicArr.length != 7) {
                        return;
                    }

                    String[] properyPost = Consts.DEV_PROPERTY_POST;
                    String[] eventPost = Consts.DEV_EVENT_POST;
                    // Part 5 is "property" for a property post. Otherwise it is the event name,
                    // which becomes eventIdentifier.
                    boolean isPropertyPostEvent = "property".equals(topicArr[5]);

                    // Parts 0, 3, 4 and 6 must match Consts.DEV_PROPERTY_POST. Parts 1, 2 and 5
                    // can vary, so this test accepts both property posts and other event posts.
                    if (properyPost[0].equals(topicArr[0]) && properyPost[3]
                            .equals(topicArr[3]) && properyPost[4]
                            .equals(topicArr[4]) && properyPost[6]
                            .equals(topicArr[6])) {
                        //属性上报
                        String eventIdentifier = "property";
                        String productKey = topicArr[1];
                        String deviceId = topicArr[2];

                        if (!isPropertyPostEvent) {
                            eventIdentifier = topicArr[5];
                        }

                        // Reports for devices that are not stored locally are dropped.
                        Device device = DeviceDB.getDeviceByDeviceId(deviceId);
                        if (device == null) {
                            TLogUtils.d("onDeviceMqttMsgReceived: device no exist, return");
                            return;
                        }

                        String payload = getPayloadStr(message.getPayload());
                        parseDeviceStateUpdate(payload, device, isPropertyPostEvent, eventIdentifier);
                    }
                } catch (JSONException e) {
                    TLogUtils.d("onDeviceMqttMsgReceived: JSONException->" + e
                        .getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Forwards each push notice from PushNoticeManager to mqttMsgListener, so notices from both
     * sources go through the same parsePushNotice path.
     */
    private PushNoticeListener pushNoticeListener = new PushNoticeListener() {
        @Override
        public void onPushNoticeReceived(String type, String payload, String packet) {
            TLogUtils.d("type = " + type + ", payLoad = " + payload);

            if (null != mqttMsgListener) {
                mqttMsgListener.receivePushNoticePayload(type, payload);
            }
        }
    };

    /**
     * Listener added to the IoT manager for PUSHNOTICE. Its voice, set-reply and state-report
     * methods repeat mDeviceListener's handling, but throw JSONException to the caller instead of
     * catching it.
     */
    private IMqttMsgListener mqttMsgListener = new IMqttMsgListener() {
        // Only logs; push notices are handled through receivePushNoticePayload.
        @Override
        public void receivePushNotice(MqttMessage message) { //设备推送
            TLogUtils.d("receivePushNotice " + message.toString());
            TLogUtils.d("receivePushNotice payload: " + getPayloadStr(message.getPayload()));
        }

        @Override
        public void receivePushNoticePayload(String type, String payLoad) {
            TLogUtils.d("receivePushNotice payload: " + payLoad);
            parsePushNotice(type, payLoad);
        }

        @Override
        public void receiveVoiceMessage(MqttMessage message) {
            TLogUtils.d("receiveVoiceMessage" + message.toString());
            String payload = new String(message.getPayload());
            parseGlobalVoice(payload);
        }

        // Matches the reply to a pending set by the topic with "_reply" removed, then applies
        // parsePropertySet. Unmatched replies are ignored.
        @Override
        public void devicePropertySetMessage(MqttMessage message, String topic)
            throws JSONException {//属性设置回复
            TLogUtils.d("devicePropertySetMessage receivePropertySetMessage"
                + message.toString());
            PropertySetTopicInfo topicObj = null;

            if (propertySetTopicInfos != null) {
                for (PropertySetTopicInfo topicInfo : propertySetTopicInfos) {
                    String expectedTopic = topic.replace("_reply", "");

                    if (expectedTopic.equals(topicInfo.topic)) {
                        topicObj = topicInfo;
                        break;
                    }
                }
            }

            if (topicObj == null) {
                TLogUtils.d("devicePropertySetMessage: propertySetTopicInfo null, return");
                return;
            }

            String payload = getPayloadStr(message.getPayload());
            parsePropertySet(payload, topicObj);
        }

        // Uses the same seven-part topic check as mDeviceListener. Reports for devices not stored
        // locally are dropped.
        @Override
        public void deviceStateReportMessage(MqttMessage message, String receivedTopic)//监听设备属性的状态变更
            throws JSONException {
            TLogUtils.d("deviceStateReportMessage：" + getPayloadStr(message.getPayload()));
            TLogUtils.d("deviceStateReportMessage：topic->" + receivedTopic);

            String topic = receivedTopic;
            String[] topicArr = topic.substring(1).split("/");

            if (topicArr == null || topicArr.length != 7) {
                return;
            }

            String[] properyPost = Consts.DEV_PROPERTY_POST;
            String[] eventPost = Consts.DEV_EVENT_POST;
            boolean isPropertyPostEvent = "property".equals(topicArr[5]);

            if (properyPost[0].equals(topicArr[0]) && properyPost[3]
                    .equals(topicArr[3]) && properyPost[4].equals(topicArr[4]) && properyPost[6].equals(topicArr[6])) {
                //属性上报
                String eventIdentifier = "property";
                String productKey = topicArr[1];
                String deviceId = topicArr[2];

                if (!isPropertyPostEvent) {
                    eventIdentifier = topicArr[5];
                }

                Device device = DeviceDB.getDeviceByDeviceId(deviceId);
                if (device == null) {
                    TLogUtils.d("deviceStateReportMessage: device null, return");
                    return;
                }

                String payload = getPayloadStr(message.getPayload());
                parseDeviceStateUpdate(payload, device, isPropertyPostEvent, eventIdentifier);
            }
        }
    };
}
