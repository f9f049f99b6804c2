/*
 * Embeds a React Native device-list panel in a native home-screen fragment and keeps that panel
 * supplied with device, connection and notification state. On attach it makes sure the JS bundle
 * has been unpacked from the app assets into the download directory, then builds a
 * ReactInstanceManager. Once the activity exists, it loads the cached devices from DeviceDB,
 * starts the "panel_device_list" component with those devices as initial props, and registers
 * deviceCallBack; if MQTT is connected it also fetches the list and subscribes topics. From then
 * on, EventBus subscribers and deviceCallBack reload devList and push JSON to JS through
 * sendEvent, while the native header switches between network-failure, forecast and set-address
 * views.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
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
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.Identifiers;
import com.ralsadex.tsmart.common.bean.MainMessageBean;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.bean.Shortcuts;
import com.ralsadex.tsmart.common.bean.forcast.WeatherInfo;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.database.MainMessageDb;
import com.ralsadex.tsmart.common.event.DataCacheClearEvent;
import com.ralsadex.tsmart.common.event.DevStateChangeCallbackEvent;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.common.event.EditLocationEvent;
import com.ralsadex.tsmart.common.event.LoginStateCallbackEvent;
import com.ralsadex.tsmart.common.event.MsgNotifyCallbackEvent;
import com.ralsadex.tsmart.common.event.RnFinishInitEvent;
import com.ralsadex.tsmart.common.event.SubDeviceInfoModifyEvent;
import com.ralsadex.tsmart.common.event.UserInfoUpdateEvent;
import com.ralsadex.tsmart.common.ui.PullDownLayout;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.DensityUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.FileUtils;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.common.util.SettingUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.constant.Consts;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.device.presenter.DataUtils;
import com.ralsadex.tsmart.device.presenter.DevicePresenterImpl;
import com.ralsadex.tsmart.device.presenter.WeatherLottieUtils;
import com.ralsadex.tsmart.device.tslparser.TSLPareseUtils;
import com.ralsadex.tsmart.react.reactnative.interfaces.JsImpPackage;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.DevModifyAttributeEvent;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.log.MqttLogger;
import com.ralsadex.tsmart.sdk.push.DeviceMsgManager;
import com.ralsadex.tsmart.sdk.push.PushNoticeBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.NetWorkUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under "/device/rn/main". The fragment implements
 * DefaultHardwareBackBtnHandler so that onResume can pass itself to
 * ReactInstanceManager.onHostResume as the back-button handler.
 */
@Route(path = "/device/rn/main")
public class RnDeviceHomeFragment extends Fragment implements View.OnClickListener, DefaultHardwareBackBtnHandler {

    /**
     * Holds the runtime simple class name. It is used as the tag for the dTag log lines in this
     * class.
     */
    private final String TAG = getClass().getSimpleName();
    private PullDownLayout devPtrView;
    private TextView devTxtMyDev;
    private LinearLayout linearLayoutDeviceList;
    /**
     * Initial props for the React component. Its "deviceList" key holds one JSON string per device
     * and is filled in initData just before startReactApplication reads it.
     */
    private Bundle deviceListBundle;
    /**
     * Built in onAttach. Its lifecycle is forwarded in onResume, onPause and onDestroy, and
     * sendEvent drops events until this manager has a current React context.
     */
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Created in onAttach from the attach context rather than in onCreateView. Because of that,
     * the same root view instance is re-added to each new view hierarchy in initViews, and its
     * height is recomputed by updateRNContainerHeight on every full list push.
     */
    private RNGestureHandlerEnabledRootView rnGestureHandlerEnabledRootView;
    private AppBarLayout devAppBar;
    private TextView networkStateText;
    private LinearLayout netView;
    private TextView txtTemperature;
    private ImageView imgViewForcastIcon;
    private TextView txtDes;
    private RelativeLayout forcastLayout;
    private LinearLayout setLocationLayout;
    /**
     * The device list mirrored to JS. Callbacks replace it from DeviceDB.getDeviceForMainPage,
     * onDevModifyAttributeCallback patches entries in place, and onDestroy clears it.
     */
    private List<Device> devList = new ArrayList<>();
    /**
     * Bound to the main looper. refreshSingleDevUI posts to it from background threads, the
     * pull-to-refresh timeout is scheduled on it, and onDestroy removes everything pending.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Snapshot of the MQTT connection: taken from MqttManager in initData and overwritten by each
     * LoginStateCallbackEvent.
     */
    private boolean isMqttLogin = false;
    /**
     * MQTT_ONLINE and MQTT_OFFLINE are the values sent to JS as "mqttStatus" by updateMqttState.
     */
    private static final int MQTT_ONLINE = 1;
    private static final int MQTT_OFFLINE = 0;
    /**
     * RN_LOCATION_HEIGHT, RN_DEFAULT_HEIGHT and RN_ITEM_HEIGHT are dp sizes.
     * updateRNContainerHeight converts each one with DensityUtil.dip2px before summing.
     */
    private static final int RN_LOCATION_HEIGHT = 70;
    private static final int RN_DEFAULT_HEIGHT = 380;
    private static final int RN_ITEM_HEIGHT = 123;

    //数据刷新标志
    private boolean needRefreshData = true;
    /**
     * Set false in onStop and true in onResume. While it is false, refreshDevUI and
     * refreshSingleDevUI only set needRefreshData, and onResume replays one full refresh in their
     * place.
     */
    private boolean activityActive = true;
    /**
     * Set once PUSHNOTICE and DEVPROPERTYSET have been subscribed. Later, onViewCreated and
     * onLoginStateChangeCallback use it to resubscribe instead of subscribing again, and onDestroy
     * resets it.
     */
    private boolean isTopicSubscribe = false;
    private ImageButton devMsgImgBtn;
    private LottieAnimationView weatherLottie;
    private View weatherLottieLayout;
    /**
     * Directory holding the unpacked panel bundle. initRnRootView sets it to the same path that
     * tempLoadLocal writes into.
     */
    private String bundlePath = "";

    /**
     * The weather code last passed to WeatherLottieUtils. It starts at 0 and is handed over as the
     * previous type on the next update.
     */
    private int weatherType;
    /**
     * Runs TSL parsing submitted by parseTsl. It is recreated in initData and shut down in
     * onDestroy.
     */
    private ExecutorService singleThreadExecutor;
    /**
     * True while a userInfo check started from the NETFAIL header is still waiting for its
     * callback. This keeps repeated header refreshes from issuing overlapping requests.
     */
    private boolean isCheckInvalidToken = false;

    /**
     * The React root view and instance manager are built here, before onCreateView, because
     * initViews adds that root view to the layout.
     */
    @Override
    public void onAttach(Context context) {
        TLogUtils.v("onAttach");
        super.onAttach(context);
        // This must run after super.onAttach: initRnRootView calls getActivity() for the
        // application and the current activity, and getContext() for the assets.
        initRnRootView(context);
    }

    /**
     * Inflates the layout and wires the views. Data loading waits for onActivityCreated.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TLogUtils.v("onCreateView");
        View v = inflater.inflate(R.layout.dev_fragment_rn_device, container, false);
        initViews(v);
        return v;
    }

    /**
     * If topics were already subscribed by an earlier view of this fragment instance, they are
     * resubscribed through DeviceModelImpl instead of being subscribed a second time.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLogUtils.d("onViewCreated");
        if (isTopicSubscribe) {
            TLogUtils.v("onViewCreated: reSubscribeAllDevTopic");
            DeviceModelImpl.getInstance().reSubscribeAllDevTopic();
        }
    }

    /**
     * init() runs here, after initViews has attached the root view and found the header views,
     * because initData and topBarShow use both of them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        TLogUtils.v("onViewCreated: onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * The bundle is unpacked first, so main.jsbundle exists at bundlePath by the time the manager
     * is built. Developer support is off, so the manager loads that file rather than a development
     * server, and its initial lifecycle state is RESUMED.
     */
    private void initRnRootView(Context context) {
        TLogUtils.v("initRnRootView");
        tempLoadLocal();
        // Same directory that tempLoadLocal checks and unzips into. The JS bundle path below is
        // this directory plus "main.jsbundle".
        bundlePath = RnConst.RN_DOWNLOAD_FILE_PATH + "com.ralsadex.panel_device_list/";
        deviceListBundle = new Bundle();
        rnGestureHandlerEnabledRootView = new RNGestureHandlerEnabledRootView(context);
        // The gesture-handler package is added alongside the root view type it pairs with.
        // JsImpPackage is constructed with a null argument.
        mReactInstanceManager = ReactInstanceManager.builder()
                .setApplication(getActivity().getApplication())
                .setJSMainModulePath("index")
                .setJSBundleFile(bundlePath + "main.jsbundle")
                .addPackage(new MainReactPackage())
                .addPackage(new RNGestureHandlerPackage())
                .addPackage(new JsImpPackage(null))
                .setUseDeveloperSupport(false)
                .setInitialLifecycleState(LifecycleState.RESUMED)
                .setCurrentActivity(getActivity())
                .build();
    }

    /**
     * Copies release_android.zip from the app assets into the panel directory and unzips it, but
     * only when main.jsbundle or manifest.json is missing there. This runs synchronously on the
     * thread that calls onAttach, and the elapsed time is logged.
     */
    private void tempLoadLocal() {
        TLogUtils.v("tempLoadLocal");
        //临时加载本地资源文件
        long startTime = System.currentTimeMillis();
        // file, manifestFile and packageFile all live under the same panel directory, filePath.
        File file = new File(RnConst.RN_DOWNLOAD_FILE_PATH + "com.ralsadex.panel_device_list" + File.separator + "main.jsbundle");
        File manifestFile = new File(RnConst.RN_DOWNLOAD_FILE_PATH + "com.ralsadex.panel_device_list" + File.separator + "manifest.json");
        File filePath = new File(RnConst.RN_DOWNLOAD_FILE_PATH + "com.ralsadex.panel_device_list");
        File packageFile = new File(filePath, "release_android.zip");
        // When both main.jsbundle and manifest.json are already present, nothing is copied, so a
        // bundle that is already there is left untouched.
        if (!file.exists() || !manifestFile.exists()) {
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
            try {
                // Any zip left over from an earlier run is removed before a fresh one is written.
                if (packageFile.exists()) {
                    packageFile.delete();
                }
                packageFile.createNewFile();
                OutputStream out = new FileOutputStream(packageFile);
                InputStream in = getContext().getAssets().open("release_android.zip");
                // Streams the asset in 1024-byte chunks. read returns -1 at end of stream, and
                // only the bytes actually read are written on each pass.
                byte[] buffer = new byte[1024];
                int readByte = 0;
                while ((readByte = in.read(buffer)) != -1) {
                    out.write(buffer, 0, readByte);
                }
                out.close();
                in.close();
                // Unpacks into the panel directory, which is where initRnRootView points the
                // bundle file. The zip is deleted afterwards, so the next check finds only the
                // unpacked files.
                FileUtils.unZipFile(packageFile.getAbsolutePath(), filePath.getAbsolutePath());
                if (packageFile.exists()) {
                    packageFile.delete();
                }
            } catch (IOException e) {
                TLogUtils.v("tempLoadLocal: exception->" + e.getLocalizedMessage());
                e.printStackTrace();
            }
        }
        long endTime = System.currentTimeMillis();
        TLogUtils.dTag(TAG, "加载本地文件总耗时=" + (endTime - startTime) + " ms");
    }

    /**
     * Resizes the root view for the list, then sends the whole list to JS as one "onRemoteMessage"
     * event. Its msgBody is {"deviceList":[...]}; for example, with two devices the array holds
     * two objects in devList order.
     */
    private void updateRnDeviceList(List<Device> rnDeviceList) {
        TLogUtils.d("updateRnDeviceList");
        updateRNContainerHeight(rnDeviceList);
        WritableMap deviceListMap = new WritableNativeMap();
        deviceListMap.putString("topic", "stateInfoChange");
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray tempArray = new JSONArray();
            for (int i = 0; i < rnDeviceList.size(); i++) {
                // Each device is serialized with JsonParseUtil and parsed back into a JSONObject,
                // so the array holds nested objects rather than quoted JSON strings.
                tempArray.put(i, new JSONObject(JsonParseUtil.modeToJson(rnDeviceList.get(i))));
            }
            jsonObject.put("deviceList", tempArray);
            deviceListMap.putString("msgBody", jsonObject.toString());
            TLogUtils.dTag(TAG, "msgBody = " + jsonObject.toString());
            // If the React context does not exist yet, sendEvent drops this event. onRnFinishInit
            // fetches the list again once the panel reports it has rendered.
            sendEvent("onRemoteMessage", deviceListMap);
        } catch (JSONException e) {
            TLogUtils.d("updateRnDeviceList: exception->" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sizes the root view for a two-per-row grid plus one location band. Because of integer
     * division, an even count also gets a spare row: 3 devices give (1+1)*123+70 = 316 dp, 4
     * devices give (2+1)*123+70 = 439 dp, 1 device gives 193 dp. An empty list uses 380 dp, and a
     * null list leaves the height unchanged.
     */
    private void updateRNContainerHeight(List<Device> rnDeviceList) {
        if (rnDeviceList == null) {
            return;
        }

        int height = 0;
        if (rnDeviceList.size() == 0) {
            height = DensityUtil.dip2px(getContext(), RN_DEFAULT_HEIGHT);
        } else {
            height = ((rnDeviceList.size() / 2) + 1) * DensityUtil.dip2px(getContext(), RN_ITEM_HEIGHT) + DensityUtil.dip2px(getContext(), RN_LOCATION_HEIGHT);
        }
        // Changes the LinearLayout params attached in initViews. Calling setLayoutParams again
        // applies the new height.
        ViewGroup.LayoutParams layoutParams = rnGestureHandlerEnabledRootView.getLayoutParams();
        TLogUtils.dTag(TAG, "计算高度=" + height);
        layoutParams.height = height;
        rnGestureHandlerEnabledRootView.setLayoutParams(layoutParams);
    }

    private void initViews(View view) {
        TLogUtils.d("initViews");
        ((ImageButton) view.findViewById(R.id.devAddImgBtn)).setOnClickListener(this);
        devMsgImgBtn = (ImageButton) view.findViewById(R.id.devMsgImgBtn);
        devMsgImgBtn.setOnClickListener(this);
        txtTemperature = (TextView) view.findViewById(R.id.txtTempreture);
        imgViewForcastIcon = (ImageView) view.findViewById(R.id.imgViewForcastIcon);
        txtDes = (TextView) view.findViewById(R.id.txtDesp);
        forcastLayout = (RelativeLayout) view.findViewById(R.id.forcastLayout);
        networkStateText = (TextView) view.findViewById(R.id.network_state_text);
        netView = (LinearLayout) view.findViewById(R.id.network_state);
        ((Button) view.findViewById(R.id.imgBtnSetAddress)).setOnClickListener(this);
        setLocationLayout = (LinearLayout) view.findViewById(R.id.setLocationLayout);
        FrameLayout stateLayout = (FrameLayout) view.findViewById(R.id.stateLayout);
        devPtrView = (PullDownLayout) view.findViewById(R.id.devPtrView);
        devTxtMyDev = (TextView) view.findViewById(R.id.devTxtMyDev);
        linearLayoutDeviceList = (LinearLayout) view.findViewById(R.id.devList);
        // The height starts as WRAP_CONTENT. updateRNContainerHeight replaces it with an exact
        // pixel height on the first full list push.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rnGestureHandlerEnabledRootView.setLayoutParams(layoutParams);
        // The root view outlives the fragment's views because it was created in onAttach, so it
        // may still sit in an earlier hierarchy. ViewGroup.addView throws IllegalStateException
        // for a child that already has a parent, so it is detached first.
        if (rnGestureHandlerEnabledRootView.getParent() != null) {
            ((ViewGroup) rnGestureHandlerEnabledRootView.getParent()).removeView(rnGestureHandlerEnabledRootView);
        }
        // The React panel becomes a child of the devList container, underneath the native header
        // views found above.
        linearLayoutDeviceList.addView(rnGestureHandlerEnabledRootView);
        weatherLottie = (LottieAnimationView) view.findViewById(R.id.dev_lottie_weather);
        weatherLottieLayout = (RelativeLayout) view.findViewById(R.id.lottie_weather_layout);
        devPtrView.disableWhenHorizontalMove(true);
        devTxtMyDev.getPaint().setFakeBoldText(true);
        // Registered here and in initData, each guarded by isRegistered. EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Loads data and starts the panel first, then attaches the pull-to-refresh listener.
     */
    private void init() {
        TLogUtils.d("init()");
        initData();
        initEvent();
    }

    /**
     * Recreates the parser executor, seeds devList from the database, starts the React app once
     * with those devices as props, and, if MQTT is up, fetches the list and subscribes the notice
     * and property topics.
     */
    private void initData() {
        TLogUtils.d("initData");
        try {
            // An existing executor is shut down rather than dropped. Tasks already queued on it
            // still run, and new parses go to the replacement.
            if (singleThreadExecutor != null) singleThreadExecutor.shutdown();
            // One core thread and one maximum thread with an unbounded queue, so parses run one at
            // a time in submission order. The 60 ms keep-alive only affects threads above the core
            // size, so it does not apply here. DiscardOldestPolicy is only consulted on rejection,
            // and once the pool is shut down it drops the task silently instead of throwing.
            singleThreadExecutor = new ThreadPoolExecutor(1, 1, 60, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadPoolExecutor.DiscardOldestPolicy());//单线程池
        } catch (Exception e) {
            TLogUtils.d("initData: exception->" + e.getLocalizedMessage());
            e.printStackTrace();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Records the connection state at start-up. onLoginStateChangeCallback overwrites it
        // later.
        isMqttLogin = MqttManager.getInstance().isConnected();
        // If a non-empty current user id differs from the last saved login id, the cached device
        // rows are wiped with updateAllDevice(null), and devList keeps its previous contents,
        // which are empty on a first start. An empty user id falls through to the cache branch.
        String credentialsUserId = TclSmartManager.getUserManger().getUserId();
        if (!TextUtils.isEmpty(credentialsUserId) && !credentialsUserId.equals(UserManger.getLastLoginUserId())) {
            TLogUtils.d("initData: userId change, clear deviceDB");
            DeviceDB.updateAllDevice(null);
        } else {
            //获取设备列表
            devList = DeviceDB.getDeviceForMainPage();
            //全部变为离线
            if (BaseUtil.isValidList(devList)) {
                // Every cached device marked online ("1") is rewritten as offline ("0") in both
                // memory and the database. The panel therefore starts by showing all devices
                // offline until a fresh list arrives from the cloud.
                for (Device arrCurrentDevice : devList) {
                    if ("1".equals(arrCurrentDevice.getIsOnline())) {
                        arrCurrentDevice.setIsOnline("0");
                        DeviceDB.insterDevice(arrCurrentDevice);
                        TLogUtils.d("initData: all devices set offline");
                    }
                }
            }
        }

        TLogUtils.dTag(TAG, "null != devList?" + (null != devList));
        // Bundle carries the devices as a string ArrayList, with one JSON string per device. A
        // null devList yields an empty list.
        ArrayList<String> deviceList = new ArrayList<>();
        if (devList != null) {
            for (int i = 0; i < devList.size(); i++) {
                deviceList.add(JsonParseUtil.modeToJson(devList.get(i)));
            }
        }
        // This is read only when startReactApplication runs below. Any later list changes reach JS
        // through sendEvent instead.
        deviceListBundle.putStringArrayList("deviceList", deviceList);
        // "panel_device_list" must match the component name registered by the JS bundle. This runs
        // only while the root view has no instance manager attached.
        if (rnGestureHandlerEnabledRootView.getReactInstanceManager() == null) {
            // Starting the app only when no manager is attached means a root view reused across
            // view recreations keeps its running app and initial props.
            rnGestureHandlerEnabledRootView.startReactApplication(mReactInstanceManager, "panel_device_list", deviceListBundle);
        }

        //注册设备列表更新回调
        DeviceModelImpl.getInstance().addDeviceCallBack(deviceCallBack);
        // When MQTT is not connected, the list fetch and topic subscriptions wait for the login
        // event handled in onLoginStateChangeCallback.
        if (MqttManager.getInstance().isConnected()) {
            TLogUtils.d("initData: getDeviceList | getConfigParams | subscribeTopic");
            // Results come back through deviceCallBack.getDeviceListCallBack. The same arguments
            // are used for every getDeviceList call in this class.
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
            //订阅系统通知和消息
            DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.PUSHNOTICE, null, null);
            DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.DEVPROPERTYSET, "", "");
            // Marks the topics as subscribed, so later logins and view recreations take the
            // resubscribe path.
            isTopicSubscribe = true;
        }
        // Chooses the header view from the connection and city state set up so far.
        topBarShow();
    }

    /**
     * The listener is attached after initData, so a pull can only begin once deviceCallBack is
     * registered.
     */
    private void initEvent() {
        TLogUtils.d("initEvent");
        devPtrView.setPullFreshListener(pullFreshListener);
    }

    /**
     * Emits the event through RCTDeviceEventEmitter on the current React context. While that
     * context is null, for example before the bundle has loaded, the event is discarded with no
     * retry.
     */
    public void sendEvent(String eventName, WritableMap params) {
        TLogUtils.d("sendEvent getReactContext==null : " + (mReactInstanceManager.getCurrentReactContext() == null));
        if (mReactInstanceManager.getCurrentReactContext() == null) {
            return;
        }
        mReactInstanceManager.getCurrentReactContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * @functional: 界面UI刷新
     */
    private void refreshDevUI(boolean isGetDevList, String updateDesc) {
        // Sends the full devList to JS, or defers that while the fragment is stopped. The
        // isGetDevList argument does not affect what it does.
        TLogUtils.d("refreshDevUI");
        // While stopped, only the flag is set. onResume sees needRefreshData and calls back here
        // with activityActive already true.
        if (!activityActive) {
            needRefreshData = true;
            return;
        }
        needRefreshData = false;
        TLogUtils.d("refreshDevUI：" + " " + updateDesc);
        // Broadcasts DEV_UPDATE_NOTIFY as a DeviceListCallbackEvent. This fragment's own
        // onDeviceUpdateCallback reacts only to UPDATE_DEV_LIST, so this post does not loop back
        // into a fetch here.
        DeviceListCallbackEvent event = new DeviceListCallbackEvent();
        event.setCloudRequestCMD(CloudRequestCMD.DEV_UPDATE_NOTIFY);
        EventBus.getDefault().post(event);
        // Sends whatever devList currently holds. Callers reload it from DeviceDB before calling
        // when the list has changed.
        updateRnDeviceList(devList);

    }

    /**
     * Same stop-time deferral as refreshDevUI. A deferred single-device update is later replaced
     * by one full list push on resume.
     */
    private void refreshSingleDevUI(final Device dev, final String updateDesc) {
        if (!activityActive) {
            needRefreshData = true;
            return;
        }
        //刷新数据
        needRefreshData = false;

        TLogUtils.d("refreshSingleDevUI：" + " " + updateDesc);
        DeviceListCallbackEvent event = new DeviceListCallbackEvent();
        event.setCloudRequestCMD(CloudRequestCMD.DEV_UPDATE_NOTIFY);
        EventBus.getDefault().post(event);
        //更新UI
        if (SettingUtils.isOnMainThread()) {
            TLogUtils.d("refreshSingleDevUI main Thread....");
            updateSingLeDevUi(dev, updateDesc);
        } else {
            TLogUtils.d("refreshSingleDevUI sub Thread....");
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSingLeDevUi(dev, updateDesc);
                }
            });
        }
    }

    /**
     * Sends one device's first shortcut value to JS. It takes the identifier of the first
     * Shortcuts entry, finds the Identifiers entry with that name, and emits {"deviceId":...,
     * <identifier>: <int value>}. For example, shortcut "power" with identifier value "1" becomes
     * {"deviceId":"d1","power":1}.
     */
    private synchronized void updateSingLeDevUi(Device dev, String updateDesc) {
        TLogUtils.d("updateSingLeDevUi");
        String deviceId = dev.getDeviceId();
        List<Shortcuts> keys = dev.getShortcuts();
        // Only the first shortcut is used. Other shortcuts on the device are not sent by this
        // method.
        String key = keys.get(0).getIdentifier();
        List<Identifiers> values = dev.getIdentifiers();
        String value = "";
        for (Identifiers kv : values) {
            // The first matching identifier wins. With no match, value stays "" and parsing below
            // fails.
            if (kv.getIdentifier().equals(key)) {
                value = kv.getValue();
                break;
            }
        }

        WritableMap reactState = new WritableNativeMap();
        try {
            reactState.putString("topic", "stateInfoChange");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", deviceId);
            // The value is sent as an int. An empty or non-numeric value throws
            // NumberFormatException, which the catch below logs, and no event is sent.
            jsonObject.put(key, Integer.parseInt(value));
            TLogUtils.d("updateSingLeDevUi: ---final=>" + jsonObject.toString());
            reactState.putString("msgBody", jsonObject.toString());
            sendEvent("onRemoteMessage", reactState);
        } catch (JSONException | NumberFormatException e) {
            TLogUtils.d("updateSingLeDevUi: exception=>" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * Routes the three header buttons to their ARouter pages. Any other view id is ignored.
     */
    @Override
    public void onClick(View view) {
        DoubleClickUtil.shakeClick(view, 800);
        int id = view.getId();
        if (id == R.id.devAddImgBtn) {
            TLogUtils.d("devAddImgBtn click");
            ARouter.getInstance().build("/config/config_net").navigation();
        } else if (id == R.id.devMsgImgBtn) {
            TLogUtils.d("devMsgImgBtn click");
            ARouter.getInstance().build("/message/main").navigation();
        } else if (id == R.id.imgBtnSetAddress) {
            TLogUtils.d("imgBtnSetAddress click");
            ARouter.getInstance().build("/user/settinglocation").navigation();
        }
    }

    /**
     * Resumes the React host with this fragment as the back-button handler, refreshes the message
     * icon, marks the fragment active, and then replays any refresh that was deferred while it was
     * stopped.
     */
    @Override
    public void onResume() {
        TLogUtils.d("onResume");
        super.onResume();
        if (mReactInstanceManager != null) {
            TLogUtils.d("-onResume");
            TLogUtils.d("onResume state=" + mReactInstanceManager.getLifecycleState());
            mReactInstanceManager.onHostResume(getActivity(), this);
            TLogUtils.d("onResume after--state=" + mReactInstanceManager.getLifecycleState());
        }

        // The icon shows the unread state when the returned list is non-empty. A failed request
        // leaves the icon as it was.
        TclSmartManager.getIotManager().getMessageCount(new IHttpBaseResponse<List<MainMessageBean>>() {
            @Override
            public void onSuccess(List<MainMessageBean> result) {
                setNotifyIcon(result.size() > 0 ? 1 : 0);
            }

            @Override
            public void onFail(String errMsg, int errCode) {
            }
        });
        // This has to be set before the deferred refresh below. Otherwise refreshDevUI would see
        // an inactive fragment and defer again.
        activityActive = true;
        //判断是否需要刷新数据
        if (needRefreshData) {
            needRefreshData = false;
            TLogUtils.d("onResume back refresh data");
            refreshDevUI(true, "onResume");
        }

        // Restarts the weather animation paused in onStop.
        if (weatherLottie != null)
            weatherLottie.playAnimation();
    }

    /**
     * Lets React Native pause its host along with the fragment.
     */
    @Override
    public void onPause() {
        super.onPause();
        TLogUtils.i(TAG, "onPause");
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(getActivity());
        }
    }

    /**
     * From here on, list and single-device refreshes only set needRefreshData until onResume.
     */
    @Override
    public void onStop() {
        TLogUtils.d("onStop");
        super.onStop();
        activityActive = false;
        if (weatherLottie != null)
            weatherLottie.pauseAnimation();
    }

    /**
     * Tears down in this order: React host, EventBus subscription, the in-memory list, the
     * deviceCallBack registration, every topic subscription, DeviceModelImpl static data, push
     * listeners, animation, pending main-thread work, and the parser executor.
     */
    @Override
    public void onDestroy() {
        TLogUtils.d("onDestroy");
        super.onDestroy();
        if (null != mReactInstanceManager) {
            mReactInstanceManager.onHostDestroy(getActivity());
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (devList != null) {
            devList.clear();
            TLogUtils.d("onDestroy: clear devList");
        }
        DeviceModelImpl.getInstance().delDeviceCallBack(deviceCallBack);
        DeviceModelImpl.getInstance().unsubscribeAllTopics();
        DeviceModelImpl.getInstance().clearStaticData();
        DeviceMsgManager.getInstance().unRegisterAllListers();
        // Cleared so a new instance's initData or login callback performs a full subscribe rather
        // than a resubscribe.
        isTopicSubscribe = false;

        if (weatherLottie != null)
            weatherLottie.cancelAnimation();
        // Passing null removes every pending runnable, including posted single-device updates and
        // the 10-second pull-to-refresh timeout.
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        // Queued parses still run. Later parseTsl calls are dropped by the pool's rejection
        // policy.
        if (singleThreadExecutor != null) singleThreadExecutor.shutdown();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only UPDATE_DEV_LIST triggers a fetch. The DEV_UPDATE_NOTIFY events that refreshDevUI posts
     * also arrive here and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateCallback(DeviceListCallbackEvent msg) {
        TLogUtils.d("onDeviceUpdateCallback");
        if (msg != null) {
            if (msg.getCloudRequestCMD() == CloudRequestCMD.UPDATE_DEV_LIST) {
                DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
            }
        }
    }

    /**
     * Membership-changing notices (shareDevice, bindDevice, unbindDevice, resetDevice,
     * unshareDevice) refetch the list and delete stored messages by device id. Any other type is
     * forwarded to JS as {"deviceId":..., <type>:1}; for example, type "alarm" for device d1 gives
     * {"deviceId":"d1","alarm":1}.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushNoticeReceive(PushNoticeBean msg) {
        TLogUtils.d("onPushNoticeReceive");
        if (msg == null) return;
        if (msg.getNotice() == null) return;
        try {
            WritableMap reactState = new WritableNativeMap();
            reactState.putString("topic", "stateInfoChange");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceId", msg.getNotice().getDeviceId());
            jsonObject.put(msg.getType(), 1);

            // For these types the JSON built above is not sent. The panel is updated through
            // getDeviceListCallBack instead.
            if (msg.getType().equals("shareDevice") || msg.getType().equals("bindDevice") || msg.getType().equals("unbindDevice") || msg.getType().equals("resetDevice") || msg.getType().equals("unshareDevice")) {
                DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
                MainMessageDb.deleteMessageById(msg.getNotice().getDeviceId());
            } else {
                reactState.putString("msgBody", jsonObject.toString());
                sendEvent("onRemoteMessage", reactState);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Device added by scan and device-update notifications both refetch the full list. Other
     * commands are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateChangeCallback(DevStateChangeCallbackEvent msg) {
        /*
         * 取出CloudRequestCMD对象
         * */
        TLogUtils.d("onDeviceStateChangeCallback: cmd->" + msg.getCloudRequestCMD());
        CloudRequestCMD cmd = msg.getCloudRequestCMD();
        /*
         * 根据不同的cmd设备handler
         * */
        if (cmd == CloudRequestCMD.ADD_DEVICE_BYSCAN || cmd == CloudRequestCMD.DEV_UPDATE_NOTIFY) {
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);

        }
    }

    /**
     * Subscribes to bare CloudRequestCMD events. Only DEL_FLAT_LOCATION refetches the device list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelCustomRoomCallback(CloudRequestCMD cmd) {
        TLogUtils.d("onDelCustomRoomCallback: cmd->" + cmd);
        if (cmd == CloudRequestCMD.DEL_FLAT_LOCATION) {
            //获取设备列表
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
            TLogUtils.d("onDelCustomRoomCallback DEL_FLAT_LOCATION");
        }
    }

    /**
     * Runs only while MQTT is connected. It saves the current user id as the last login, so
     * initData's user-change check matches on the next start, then refetches the device list and
     * requests config parameters with the key "10331".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataCacheClearEventCallback(DataCacheClearEvent msg) {
        TLogUtils.d("onDataCacheClearEventCallback");
        if (MqttManager.getInstance().isConnected()) {
            UserManger.saveLoginUserId();
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
            DeviceModelImpl.getInstance().getConfigParams("10331", null);
        }
    }

    /**
     * Patches the matching device in devList, writes it back to DeviceDB, and then pushes the
     * whole list to JS. The name is updated only when a valid new name is present, and the
     * location only when both the id and the name are valid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevModifyAttributeCallback(DevModifyAttributeEvent devEvent) {
        TLogUtils.d("onDevModifyAttributeCallback");
        if (devEvent.getCloudRequestCMD() != CloudRequestCMD.MODIFY_DEV_ATTRIBUTE) return;
        String deviceId = devEvent.getDeviceId();
        String newShowName = devEvent.getDevNick();
        String newLocationId = devEvent.getDevLocationId();
        String newLocationName = devEvent.getDevLocationName();
        TLogUtils.d("onDevModifyAttributeCallback " + devEvent.getDeviceId() + " : " + newShowName);
        Device refreshDev = null;
        if (devList != null) {
            for (int i = 0; i < devList.size(); i++) {
                // The loop stops at the first device with this id. With no match, nothing is
                // written and no refresh happens.
                if (deviceId.equals(devList.get(i).getDeviceId())) {
                    TLogUtils.d("onDevModifyAttributeCallback " + devList.get(i).getNickName() + " : " + newShowName);
                    if (BaseUtil.isValidString(newShowName)) {
                        devList.get(i).setNickName(newShowName);
                        devList.get(i).setShowName(newShowName);
                    }
                    if (BaseUtil.isValidString(newLocationId) && BaseUtil.isValidString(newLocationName)) {
                        devList.get(i).setLocationId(newLocationId);
                        devList.get(i).setLocationName(newLocationName);
                    }
                    // The entry is saved even when neither field was changed, so its row is
                    // rewritten with the current values.
                    DeviceDB.insterDevice(devList.get(i));
                    refreshDev = devList.get(i);
                    break;
                }
            }
        }
        //设备属性修改后重新刷新界面
        if (refreshDev != null) {
            refreshDevUI(true, "onDevModifyAttributeCallback");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevSetLocationCallback(EditLocationEvent msg) {
        TLogUtils.dTag(TAG, "修正房间名");
        DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
    }

    /**
     * On login it subscribes topics the first time and resubscribes after that, saves the user id,
     * tells JS "mqttStatus":1 and refetches the list. On logout it sends 0 and re-pushes the
     * current list. The header is re-evaluated in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChangeCallback(LoginStateCallbackEvent event) {
        TLogUtils.d("onLoginStateChangeCallback：loginState-> " + event.getMqttLoginState());
        // isMqttLogin takes the event's state before the branch uses it.
        if (event == null) return;
        isMqttLogin = event.getMqttLoginState();
        if (isMqttLogin) {
            if (!isTopicSubscribe) {
                TLogUtils.d("onLoginStateChangeCallback：subscribe pushnotice and device topics");
                DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.PUSHNOTICE, null, null);
                DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.DEVPROPERTYSET, "", "");
                isTopicSubscribe = true;
            } else {
                TLogUtils.d("onLoginStateChangeCallback：reSubscribeAllDevTopic");
                DeviceModelImpl.getInstance().reSubscribeAllDevTopic();
            }
            UserManger.saveLoginUserId();
            updateMqttState(MQTT_ONLINE);
            // The fetch follows the topic subscription, so the fresh list arrives with device
            // topics in place. getDeviceListCallBack then resubscribes DEVPROPERTYSET again.
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        } else {
            updateMqttState(MQTT_OFFLINE);
            refreshDevUI(true, "offline");
        }
        topBarShow();
    }

    /**
     * Sends {"mqttStatus":state} to JS as a stateInfoChange message. For example, MQTT_OFFLINE
     * produces {"mqttStatus":0}.
     */
    private void updateMqttState(int state) {
        WritableMap reactState = new WritableNativeMap();
        try {
            reactState.putString("topic", "stateInfoChange");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mqttStatus", state);
            TLogUtils.d("push mqtt state=>" + jsonObject.toString());
            reactState.putString("msgBody", jsonObject.toString());
            sendEvent("onRemoteMessage", reactState);
        } catch (JSONException e) {
            TLogUtils.d("updateSingLeDevUi: exception=>" + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * @functional 用户信息更新后刷新天气信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserinfoUpdateCallback(UserInfoUpdateEvent msg) {
        TLogUtils.d("onUserinfoUpdateCallback：" + " getWeather");
        // getWeather issues a request only when a usable city is known, and it refreshes the
        // header either way.
        getWeather();
    }

    /**
     * @functional 获取未读消息通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgUnReadCntCallback(MsgNotifyCallbackEvent msg) {
        // Only MSG_REC_NOTIFY events refresh the icon. The unread count carried by the event is
        // only logged, and the icon follows the server's message count instead.
        TLogUtils.d("onMsgUnReadCntCallback" + (" type->" + msg.getmCurMsgEventType()));
        if (msg.getmCurMsgEventType() == MsgNotifyCallbackEvent.MsgEventType.MSG_REC_NOTIFY) {
            TLogUtils.d("onMsgUnReadCntCallback receive MsgNotifyCallbackEvent count:"
                    + msg.getUnreadMsgNum());
            //获取通知中心消息数量并显示未读消息和已读消息图标
            TclSmartManager.getIotManager().getMessageCount(new IHttpBaseResponse<List<MainMessageBean>>() {
                @Override
                public void onSuccess(List<MainMessageBean> result) {
                    setNotifyIcon(result.size() > 0 ? 1 : 0);
                }

                @Override
                public void onFail(String errMsg, int errCode) {

                }
            });
        }
    }

    /**
     * 0 selects the empty-notification icon, and any other value selects the notification icon.
     * Callers in this class pass only 0 or 1.
     */
    public void setNotifyIcon(int i) {
        TLogUtils.d("setNotifyIcon" + (" num->" + i));
        if (0 == i) {
            devMsgImgBtn.setImageResource(R.drawable.dev_notify_null_icon);
        } else {
            devMsgImgBtn.setImageResource(R.drawable.dev_notify_icon);
        }
    }

    /**
     * @functional topbar显示控制
     */
    private void topBarShow() {
        // Picks the header view. If MQTT is down it shows the network-failure view; if MQTT is up
        // and the city is valid and not "0.0" it shows the forecast; otherwise it shows the
        // set-address prompt.
        TLogUtils.d("topBarShow");
        //界面不可见时终止显示刷新
        if (getActivity() == null) {
            // Returns when the fragment has no activity, which keeps the view updates below from
            // running while it is detached.
            return;
        }
        //更新UI显示
        if (MqttManager.getInstance().isConnected()) {
            // The forecast header needs both a connection and a valid city string. "0.0" is
            // treated like no city.
            String realCity = DevicePresenterImpl.getInstance(BaseApplication.getmContext()).getRealCity();
            if (BaseUtil.isValidString(realCity) && !"0.0".equals(realCity)) {
                collapsingToolbarShow(Consts.CollapsingToolbarEnum.FORECAST);
            } else {
                collapsingToolbarShow(Consts.CollapsingToolbarEnum.SETADDR);
            }
        } else {
            collapsingToolbarShow(Consts.CollapsingToolbarEnum.NETFAIL);
        }

    }

    /**
     * Makes exactly one of the three header views visible. For NETFAIL it also chooses the tip
     * text and may start a userInfo request.
     */
    private void collapsingToolbarShow(Consts.CollapsingToolbarEnum type) {
        TLogUtils.d("collapsingToolbarShow：" + " type->" + type);
        switch (type) {
            case NETFAIL:
                networkStateText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dev_net_error_icon), null, null, null);
                String tip;
                netView.setVisibility(View.VISIBLE);
                forcastLayout.setVisibility(View.GONE);
                setLocationLayout.setVisibility(View.GONE);
                // With no network the no-network hint is shown. With network present, both MQTT
                // branches below show the same hint.
                if (!SettingUtils.isNetConnected(DeviceApplication.getmContext())) {
                    tip = BaseApplication.getmContext().
                            getString(R.string.dev_net_nouse_hint);
                } else {
                    if ((MqttManager.getInstance().isConnected())) {
                        TLogUtils.i("collapsingToolbarShow NETFAIL no mqtt11-------->");
                        tip = BaseApplication.getmContext().
                                getString(R.string.dev_netconnect_noas_hint);
                    } else {
                        tip = BaseApplication.getmContext().
                                getString(R.string.dev_netconnect_noas_hint);
                        TLogUtils.i("collapsingToolbarShow NETFAIL no mqtt-------->");
                        // Only one userInfo request runs at a time. Both callbacks clear the flag,
                        // so the next NETFAIL display can check again.
                        if (!isCheckInvalidToken) {
                            isCheckInvalidToken = true;
                            TclSmartManager.getSettingManager().userInfo(new IHttpBaseResponse<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    TLogUtils.i("TclSmartManager.getSettingManager().userInfo onSuccess");
                                    isCheckInvalidToken = false;
                                }

                                @Override
                                public void onFail(String errMsg, int errCode) {
                                    MqttLogger.i(TAG, "onFail code = " + errCode);
                                    TLogUtils.i("TclSmartManager.getSettingManager().userInfo onFail msg->" + errMsg);
                                    // Only error code 100402 leads to the login-conflict page.
                                    // Other failures just log and clear the flag.
                                    if (errCode == 100402) {
                                        ARouter.getInstance().build("/user/login_conflict").navigation();
                                    }
                                    isCheckInvalidToken = false;
                                }
                            });
                        }
                    }

                }
                networkStateText.setText(tip);
                break;
            // FORECAST and SETADDR only toggle visibility. The forecast text and temperature are
            // filled in by getWeatherCallBack.
            case FORECAST:
                netView.setVisibility(View.GONE);
                forcastLayout.setVisibility(View.VISIBLE);
                setLocationLayout.setVisibility(View.GONE);
                break;
            case SETADDR:
                netView.setVisibility(View.GONE);
                forcastLayout.setVisibility(View.GONE);
                setLocationLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Stops the pull-to-refresh spinner. It is reached from the list callback, from the early
     * exits in onRefreshBegin, and from the 10-second timeout.
     */
    private void pullDownRefreshEnd() {
        TLogUtils.i("pullDownRefreshEnd");
        if (devPtrView != null) {
            devPtrView.refreshComplete();
        }
    }

    /**
     * A zero resource id shows nothing, which covers deviceDelete calls that pass 0. reshow
     * chooses showShortForse over showShort.
     */
    private void showToast(int resId, boolean reshow) {
        TLogUtils.i("showToast");
        if (resId == 0) {
            return;
        }
        if (reshow) {
            ToastUtil.showShortForse(DeviceApplication.getmContext(), resId);
        } else {
            ToastUtil.showShort(DeviceApplication.getmContext(), resId);
        }
    }

    /**
     * Hands TSL parsing to the single-thread executor, so parses leave the calling thread and run
     * one at a time in order. A JSONException is only printed.
     */
    private void parseTsl(final String tslFile) {
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    TSLPareseUtils.getInstance(BaseApplication.getmContext()).parseDeviceTsl(tslFile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 重新订阅设备相关topic
     */
    private void resubscribeDeviceTopics() {
        TLogUtils.d("resubscribeDeviceTopics");
        // Only DEVPROPERTYSET is renewed here. PUSHNOTICE is left as it is.
        DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.DEVPROPERTYSET, "", "");
    }

    /**
     * 设备回调
     */
    private final DefaultDeviceCallBack deviceCallBack = new DefaultDeviceCallBack() {
        // Ends the spinner on every result. On success it ignores the mdevList argument and
        // reloads from DeviceDB, pushes the list to JS, renews property topics when connected,
        // starts pre-downloading RN device info, and records each child device's parent.
        @Override
        public void getDeviceListCallBack(CloudRequestRes result, List<Device> mdevList) {
            pullDownRefreshEnd();
            if (result == CloudRequestRes.SUCCESS) {
                TLogUtils.i("getDeviceListCallBack： success");
                // The list shown is the database's main-page selection, not the list passed to
                // this callback.
                devList = DeviceDB.getDeviceForMainPage();
                //更新设备列表
                refreshDevUI(true, "DeviceListUpdate");
                if (MqttManager.getInstance().isConnected()) {
                    resubscribeDeviceTopics(); //重新订阅设备相关的topic
                }
                RnPathUtils.preDownLoadOldDeviceInfo(CommonUtil.getRnDeviceList(devList));
                //区分是子设备还是父设备
                for (int i = 0; i < devList.size(); i++) {
                    RnDevice rnDevice = CommonUtil.getRnDevice(devList.get(i));
                    if (BaseUtil.isValidString(rnDevice.getParentId())) {
                        Device parentDevice = DeviceDB.getDeviceByDeviceId(rnDevice.getParentId());
                        RnDevice rnParentDevice = CommonUtil.getRnDevice(parentDevice);
                        RnSpUtil.setParentDevice(CommonUtil.getRnDevice(devList.get(i)), rnParentDevice);
                    }
                }
            } else {
                // On failure only the spinner stops. devList and the panel stay as they were.
                TLogUtils.i("getDeviceListCallBack： fail");
            }
        }


        @Override
        public void deviceStateChanged(Device device, boolean isOnline, String updateDesc) {
            TLogUtils.i("deviceStateChanged");
            //更新设备列表
            devList = DeviceDB.getDeviceForMainPage();
            refreshDevUI(true, "deviceStateChanged");
        }

        @Override
        public void deviceAdd(String deviceId, String productId) {
            TLogUtils.i("deviceAdd");
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);

        }

        @Override
        public void deviceDelete(Device device, int optResId) {
            TLogUtils.i("deviceDelete");
            //更新设备列表
            devList = DeviceDB.getDeviceForMainPage();
            refreshDevUI(true, "deviceDelete ");
            showToast(optResId, true);
        }

        @Override
        public void deviceItemCtrl(CloudRequestRes result, String deviceId, String key, String value, String updateDesc) {
            if (result == CloudRequestRes.FAIL) {
                TLogUtils.i("deviceItemCtrl fail");
                showToast(R.string.dev_item_ctrl_fail, true);
                Device arrCurrentDevice = DeviceDB.getDeviceByDeviceId(deviceId);
                if (arrCurrentDevice != null) {
                    refreshSingleDevUI(arrCurrentDevice, "deviceStateChanged");
                }
            }
        }

        @Override
        public void devicePropertyNotify(Device device, String updateDesc) {
            TLogUtils.dTag(TAG, "---------------------recevice state msg");
            updateSingLeDevUi(device, "deviceStateChanged");
        }

        @Override
        public void getWeatherCallBack(CloudRequestRes result, WeatherInfo weatherInfo, Consts.CollapsingToolbarEnum currentCollapsingToolbarIndex) {
            switch (result) {
                case SUCCESS:
                    TLogUtils.i("getWeatherCallBack success");
                    if (weatherInfo == null ||
                            weatherInfo.getToday() == null ||
                            TextUtils.isEmpty(weatherInfo.getToday().getTemperature())) {
                        return;
                    }
                    String forcastTemperature = weatherInfo.getSk().getTemp();
                    String forcastDesp = weatherInfo.getToday().getWeather();
                    txtTemperature.setText(forcastTemperature);
                    // DataUtils maps the weather description to a code, and updateWeatherLottie
                    // compares it with the previous code.
                    int weatherCode = DataUtils.getForcastTypeByWeather(forcastDesp);
                    updateWeatherLottie(weatherCode);

                    // An exception while reading the city or building the text is printed, the
                    // description stays as it was, and the header still updates.
                    try {
                        String district = DevicePresenterImpl.getInstance(BaseApplication.getmContext()).getRealCity();
                        TLogUtils.d("getWeatherCallBack onSuccess district==>" + district);
                        txtDes.setText(district.concat("\n").concat(weatherInfo.getToday().getWeather()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    topBarShow();
                    break;
                case FAIL:
                    TLogUtils.i("getWeatherCallBack fail");
                    if (currentCollapsingToolbarIndex == Consts.CollapsingToolbarEnum.SETADDR) {
                        topBarShow();
                    } else {
                        try {
                            String district = DevicePresenterImpl.getInstance(BaseApplication.getmContext()).getRealCity();
                            txtDes.setText(district.concat("\n").concat(BaseApplication.getmContext().getString(R.string.dev_request_forecast_fail)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    txtTemperature.setText("--");
                    break;
                default:
                    break;
            }

        }

        @Override
        public void bindDeviceCallBack(CloudRequestRes result) {
            TLogUtils.i("bindDeviceCallBack");
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        }

        @Override
        public void unBindDeviceCallBack(CloudRequestRes result, String deviceId) {
            switch (result) {
                case SUCCESS:
                    TLogUtils.i("unBindDeviceCallBack success");
                    devList = DeviceDB.getDeviceForMainPage();
                    refreshDevUI(true, "unBindDeviceCallBack");
                    ToastUtil.showShort(getActivity(), getString(R.string.dev_unbinddev_ok));
                    break;
                case FAIL:
                    TLogUtils.i("unBindDeviceCallBack fail");
                    ToastUtil.showShort(getActivity(), getString(R.string.dev_unbinddev_fail));
                    break;
                case TIMEOUT:
                    TLogUtils.i("unBindDeviceCallBack timeout");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void unShareDeviceCallBack(CloudRequestRes result, String deviceId, boolean isOwnerShareTo) {
            if (result == CloudRequestRes.SUCCESS) {
                TLogUtils.i("unShareDeviceCallBack success");
                devList = DeviceDB.getDeviceForMainPage();
                refreshDevUI(true, "unShareDeviceCallBack");
            }
        }

        @Override
        public void deviceEventNotify(Device device, String updateDesc) {
            TLogUtils.i("deviceEventNotify");
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        }

        @Override
        public void parseDeviceTSL(String tslFile) {
            TLogUtils.i("parseDeviceTSL");
            parseTsl(tslFile);
        }
    };

    /**
     * @functional 下拉刷新
     */
    private PullDownLayout.PullFreshListener pullFreshListener = new PullDownLayout.PullFreshListener() {
        // Without a network or without an MQTT connection, it shows a toast and stops the spinner
        // at once. Otherwise it requests the list and schedules a fallback stop, and in every path
        // that gets past those checks it also refreshes the weather.
        @Override
        public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
            TLogUtils.d("pullFreshListener onRefreshBegin");
            //检查网络状况
            if (!NetWorkUtil.isNetworkAvailable()) {
                ToastUtil.showSafe(R.string.dev_tip_check_net);
                pullDownRefreshEnd();
                return;
            }
            //判断是否登录
            if (!MqttManager.getInstance().isConnected()) {
                showToast(R.string.dev_login_false_tip, false);
                pullDownRefreshEnd();
                return;
            }

            try {
                DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
                // Stops the spinner after 10000 ms even if getDeviceListCallBack has not run by
                // then. If the callback did run first, this is a second stop call.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullDownRefreshEnd();
                    }
                }, 10000);
            } catch (Exception e) {
                TLogUtils.d("PullFreshListener exception->" + e.getLocalizedMessage());
                e.printStackTrace();
            }
            // This runs even if the list request threw, since the catch above only logs.
            getWeather();
        }
    };

    /**
     * Handles edits coming from the JS side for a device looked up in DeviceDB. Nickname changes
     * are uploaded and then rebroadcast as a DevModifyAttributeEvent; location changes resolve the
     * room name and go through changeDeviceLocation; DEL_SUB_DEVICE unbinds through
     * deviceCallBack. If the device is not in the database, nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5DevModifyCallback(SubDeviceInfoModifyEvent event) {
        if (event == null) {
            return;
        } else {
            Device device = DeviceDB.getDeviceByDeviceId(event.getDeviceId());
            if (event.getCmd() == CloudRequestCMD.MODIFY_NICK) {
                // A null nickname is uploaded as an empty string.
                final String nickName = event.getNickName() == null ? "" : event.getNickName();
                if (device != null) {
                    //查询到当前设备，上传修改至后台
                    DeviceModelImpl.getInstance().setDeviceInfo(device.getDeviceId(), "", "",
                            "", Boolean.parseBoolean(device.getOpenDisturb()), nickName, true, new DefaultDeviceCallBack() {
                                @Override
                                public void setDeviceInfoCallBack(CloudRequestRes result) {
                                    if (result == CloudRequestRes.SUCCESS) {
                                        TLogUtils.d("onH5DevModifyCallback：" + " modify nick success");
                                        ToastUtil.showShort(getActivity(), R.string.dev_change_nick_ok);
                                        // When the requested nickname is empty, the device's own
                                        // name is broadcast as the display name.
                                        // onDevModifyAttributeCallback then applies it to devList
                                        // and DeviceDB.
                                        String finalNickname = TextUtils.isEmpty(event.getNickName()) ? device.getDeviceName() : nickName;
                                        EventBus.getDefault().post(new DevModifyAttributeEvent(
                                                CloudRequestCMD.MODIFY_DEV_ATTRIBUTE,
                                                device.getDeviceId(),
                                                finalNickname,
                                                "",
                                                "")
                                        );
                                    } else if (result == CloudRequestRes.FAIL) {
                                        TLogUtils.d("onH5DevModifyCallback：" + " modify nick fail");
                                        ToastUtil.showShort(getActivity(), R.string.dev_change_nick_fail);
                                    }
                                }
                            }
                    );
                }
            } else if (event.getCmd() == CloudRequestCMD.MODIFY_LOCATION && device != null) {
                final String newLocationId = event.getRoomId();
                List<RoomLocationBean> all = BaseApplication.getIns().getDaoSession().getRoomLocationBeanDao().loadAll();
                String newLocationName = "";
                for (int i = 0; i < all.size(); i++) {
                    // Scans every stored room. A later match overwrites an earlier one, and with
                    // no match the name stays "".
                    if (all.get(i).getLocationId().equals(newLocationId)) {
                        newLocationName = all.get(i).getLocationName();
                    }
                }
                // The event's sign value is passed on as the device's old location id.
                String oldLocationId = event.getSign();
                final String finalNewLocationName = newLocationName;
                DevicePresenterImpl.getInstance(getActivity()).changeDeviceLocation(device, newLocationId,
                        oldLocationId, newLocationName, new DefaultDeviceCallBack() {
                            @Override
                            public void setDeviceInfoCallBack(CloudRequestRes result) {
                                if (result == CloudRequestRes.SUCCESS) {
                                    TLogUtils.d("onH5DevModifyCallback：" + " modify location success");
                                    ToastUtil.showShort(getActivity(), R.string.dev_change_location_ok);
                                    // This changes the Device object read from DeviceDB, not the
                                    // devList entry. devList is updated when the posted event
                                    // reaches onDevModifyAttributeCallback.
                                    device.setLocationId(newLocationId);
                                    device.setLocationName(finalNewLocationName);
                                    EventBus.getDefault().post(new DevModifyAttributeEvent(
                                            CloudRequestCMD.MODIFY_DEV_ATTRIBUTE,
                                            device.getDeviceId(),
                                            "",
                                            finalNewLocationName,
                                            newLocationId));
                                } else if (result == CloudRequestRes.FAIL) {
                                    TLogUtils.d("onH5DevModifyCallback：" + " modify location fail");
                                    ToastUtil.showShort(getActivity(), R.string.dev_change_location_fail);
                                }
                            }
                        });
            } else if (event.getCmd() == CloudRequestCMD.DEL_SUB_DEVICE && device != null) {
                TLogUtils.d("onH5DevModifyCallback：" + " unbindDevice");
                // The result arrives in deviceCallBack.unBindDeviceCallBack, which reloads the
                // list and shows a toast.
                DeviceModelImpl.getInstance().unbindDevice(device.getDeviceId(), deviceCallBack);
            }
        }
    }

    /**
     * With a valid city other than "0.0", it requests the weather into deviceCallBack and shows
     * the city in the description unless it is already there. In every case it then re-evaluates
     * the header, and exceptions are only logged.
     */
    private void getWeather() {
        TLogUtils.d("getWeather");
        try {
            //获取位置信息
            String realCity = DevicePresenterImpl.getInstance(BaseApplication.getmContext()).getRealCity();
            if (BaseUtil.isValidString(realCity) && !"0.0".equals(realCity)) {
                DevicePresenterImpl.getInstance(getActivity()).getWeatherInfo(deviceCallBack);
                String currentAddsss = "";
                if (BaseUtil.isValidString(txtDes.getText().toString())) {
                    currentAddsss = txtDes.getText().toString();
                }
                // An existing "city\nweather" description is kept when it already contains the
                // city. For example, "CityA\nSunny" stays unchanged for realCity "CityA", while a
                // blank description becomes just "CityA".
                if (BaseUtil.isValidString(realCity) && (!currentAddsss.contains(realCity))) {
                    txtDes.setText(realCity);
                }
            }
            topBarShow();
        } catch (Exception e) {
            TLogUtils.d("getWeather：" + "exception->" + e.getLocalizedMessage());
        }
    }

    /**
     * The util receives both the previous and the new weather code, and the new code is then
     * stored as the previous one for the next call.
     */
    private void updateWeatherLottie(int newWeatherType) {
        TLogUtils.d("updateWeatherLottie：" + "currentWeatherType->" + newWeatherType);
        WeatherLottieUtils.updateWeatherLottie(DeviceApplication.getmContext(), weatherType, newWeatherType, weatherLottie, weatherLottieLayout);
        weatherType = newWeatherType;
    }

    /**
     * React Native calls this when JS leaves a back press unhandled. Here it only logs.
     */
    @Override
    public void invokeDefaultOnBackPressed() {
        TLogUtils.d("invokeDefaultOnBackPressed");
    }

    /**
     * Sent once the JS panel has rendered. Events sent earlier may have been dropped while the
     * React context was null, so the device list and the "10331" config parameters are fetched
     * again so that fresh data reaches the mounted panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRnFinishInit(RnFinishInitEvent msg) {
        TLogUtils.d("onRnFinishInit");
        TLogUtils.dTag(TAG, "收到RN渲染完成消息,开始请求数据");
        DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        DeviceModelImpl.getInstance().getConfigParams("10331", null);
    }
}
