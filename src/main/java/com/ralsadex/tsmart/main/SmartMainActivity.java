/*
 * Hosts the main screen: a pager of four routed fragments driven by a bottom tab bar, a voice
 * button, and listeners that turn login, MQTT and push events into EventBus events for those
 * fragments. onCreate runs initViews, initData and initEvents in that order. When the user is
 * logged in, it also fetches the home list through MainPresenter. It then saves each home's
 * status, coordinates and looked-up address on a worker thread, and starts the home service if it
 * is not running. Login and MQTT callbacks post LoginStateCallbackEvent, and tab changes post
 * FragmentChangeCallbackEvent. onDestroy removes the receiver, the EventBus subscription and the
 * listeners.
 */
package com.ralsadex.tsmart.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.dialog.RNLoadingDialog;
import com.ralsadex.tsmart.common.event.FinishExceptMainActivityEvent;
import com.ralsadex.tsmart.common.event.FragmentChangeCallbackEvent;
import com.ralsadex.tsmart.common.event.LoginStateCallbackEvent;
import com.ralsadex.tsmart.common.service.RnService;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.ui.CustomViewPager;
import com.ralsadex.tsmart.common.ui.MainBottomTabView;
import com.ralsadex.tsmart.common.ui.adapter.MainFragmentAdapter;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.EnvironmentUtil;
import com.ralsadex.tsmart.common.util.NetChangeReceiver;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.common.util.VersionUtil;
import com.ralsadex.tsmart.main.presenter.MainPresenter;
import com.ralsadex.tsmart.main.view.MainView;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.HomeStatusBean;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.module.login.interf.LoginListener;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.mqttlib.callback.IConnectStatusListener;
import com.ralsadex.tsmart.sdk.push.DeviceMsgManager;
import com.ralsadex.tsmart.sdk.push.NotifyListener;
import com.ralsadex.tsmart.sdk.push.NotifyManager;
import com.ralsadex.tsmart.sdk.push.PushNoticeManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 项目主页面，包含4个Fragment
 */
@Route(path = "/main/main")
public class SmartMainActivity extends BaseAppCompatActivity implements MainView {

    /**
     * Passed to setOffscreenPageLimit. With four pages and a limit of 4 on each side of the
     * current page, all four fragments stay alive once created.
     */
    private final int FRAGMENT_LIMIT = 4;
    private MainBottomTabView bottomTabView;
    private CustomViewPager mainViewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private MainPresenter mainPresenter;
    private View bottomWhite;
    private ImageButton imgbtnVoice;
    private FrameLayout mBottomLay;
    private TextView mVersionTv;
    private IConnectStatusListener mMQTTListener;
    /**
     * Static, so it is shared by every instance and lasts for the whole process. The first
     * onLoginSuccess clears it, so VersionUtil.checkVersion runs once per process and not on each
     * login.
     */
    public static boolean isFirstLogin = true;

    private GeocodeSearch geocodeSearch; // 根据经纬度获取地址的对象
    private NetChangeReceiver mNetChangeReceiver;

    /**
     * Guard so that repeated connectionLost calls start at most one userInfo token check at a
     * time. Every outcome of that check (success, failure, timeout) clears it again.
     */
    private boolean isCheckInvalidToken = false;

    /**
     * 启动当前Activity
     *
     * @param context 上下文
     */
    public static void actionStart(Context context) {
        TLogUtils.d("actionStart");
        // Starts with no extra flags or data. StartActivity calls this and then finishes itself.
        final Intent intent = new Intent(context, SmartMainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TLogUtils.d("onCreate = " + this);

        // Order matters: initData and initEvents use the views that initViews finds, for example
        // mainViewPager and imgbtnVoice.
        initViews();
        initData();
        initEvents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TLogUtils.d("onNewIntent = " + this);
        // Runs initEvents again on the existing instance. This resets the voice click handler and,
        // when logged in, sets the login listener, calls connectMqtt and sets the MQTT listener
        // again (addConnectListener replaces the one before; a client rebuilt after logOut needs it).
        initEvents();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_activity_smart_main;
    }

    private void initViews() {
        TLogUtils.d("initViews");

        setStatusBar();
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);

        mBottomLay = (FrameLayout) findViewById(R.id.bottom_layout);
        mBottomLay.setVisibility(View.VISIBLE);

        bottomTabView = (MainBottomTabView) findViewById(R.id.dev_bottomtab);
        mainViewPager = (CustomViewPager) findViewById(R.id.dev_viewpager);
        bottomWhite = findViewById(R.id.bottomWhite);
        imgbtnVoice = (ImageButton) findViewById(R.id.imgbtnVoice);
        mVersionTv = (TextView) findViewById(R.id.version_tip_tv);
    }

    private void initData() {
        TLogUtils.d("initData");

        // Needed for onEventNotity and finishOther to receive events. onDestroy undoes it.
        EventBus.getDefault().register(this);

        // 注册网络监听事件
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mNetChangeReceiver = new NetChangeReceiver();
        // Paired with unregisterReceiver in onDestroy. Because this runs on every onCreate, that
        // call always has a matching registration.
        registerReceiver(mNetChangeReceiver, intentFilter);

        // Cleared so the list holds exactly the four fragments added below.
        fragmentList.clear();

        // The first tab is chosen once, from the login state at creation: the virtual device page
        // when not logged in, the RN device page otherwise. onNewIntent does not rebuild this
        // list.
        if (Global.isNoLoin()) {
            Fragment homefgt = (Fragment) ARouter.getInstance().build("/device/virtual/main").navigation();
            fragmentList.add(homefgt);
        } else {
            Fragment DeviceMainFragment = (Fragment) ARouter.getInstance().build("/device/rn/main").navigation();
            fragmentList.add(DeviceMainFragment);
        }
        Fragment sceneMainFragment = (Fragment) ARouter.getInstance().build("/scene/main").navigation();
        Fragment mallMainFragment = (Fragment) ARouter.getInstance().build("/mall/main").navigation();
        Fragment userCenterFragment = (Fragment) ARouter.getInstance().build("/user/main").navigation();
        fragmentList.add(sceneMainFragment);
        fragmentList.add(mallMainFragment);
        fragmentList.add(userCenterFragment);

        // The list order fixes the tab positions: 0 device, 1 scene, 2 mall, 3 user.
        // onPageSelected posts these same indexes.
        mainViewPager.setAdapter(new MainFragmentAdapter(getSupportFragmentManager(), fragmentList));
        mainViewPager.setOffscreenPageLimit(FRAGMENT_LIMIT);
        mainViewPager.setScanScroll(false);
        bottomTabView.setViewPager(mainViewPager);
        bottomTabView.setOnPageChangeListener(new PageChangeListener());
        bottomTabView.setContext(this);

        // App type 0 hides the label. Any other type shows the name of the current environment.
        if (Global.getAppType() == 0) {
            mVersionTv.setVisibility(View.GONE);
        } else {
            mVersionTv.setVisibility(View.VISIBLE);
            String version = EnvironmentUtil.getCurEnv().getName();
            mVersionTv.setText(version);
        }

        // The presenter takes this activity as its MainView, so results come back through
        // getHomeModelSucc or getHomeModelFail.
        mainPresenter = new MainPresenter(this);

        geocodeSearch = new GeocodeSearch(this);

        // Only a logged-in user gets the home list, so getHomeModelSucc and the home service never
        // run in the not-logged-in state.
        if (!Global.isNoLoin()) {
            mainPresenter.requestHomeModel();
        }

    }

    private void initEvents() {
        TLogUtils.d("initEvents: imgbtnVoice clicked");
        // Replaced each time initEvents runs, including from onNewIntent.
        imgbtnVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoubleClickUtil.shakeClick(v, 800L);
                TLogUtils.d("onClick Global.isNoLoin() = " + Global.isNoLoin());
                // Login state is read at click time, not when the handler is set. A login that
                // happens after setup therefore takes effect on the next click.
                if (!Global.isNoLoin()) { //有登录
                    TLogUtils.d("initEvents: login->" + "/device/voice");
                    ARouter.getInstance().build("/device/voice").navigation();
                } else {
                    TLogUtils.d("initEvents: nologin->" + "/user/login");
                    // Not logged in: opens the login page with the stored user name passed as
                    // phone_number.
                    ARouter.getInstance().build("/user/login")
                            .withString("phone_number", UserManger.getInstance().getUserName())
                            .navigation();
                }
            }
        });
        // The login and MQTT listeners are set only if the user is logged in when initEvents runs.
        if (!Global.isNoLoin()) {
            loginListener();

            initMqttConnectListener();
        }
    }

    /**
     * 监听登陆回调
     */
    private void loginListener() {
        TLogUtils.d("loginListener");

        // Each outcome becomes a LoginStateCallbackEvent: success posts (true, true), failure or
        // timeout posts (true, false). Only success starts the push and notify managers and
        // registers notifyListener.
        TclSmartManager.getUserManger().setOnLoginListener(new LoginListener() {
            @Override
            public void onLoginSuccess(String uid) {
                TLogUtils.d("loginListener：onLoginSuccess uid->" + uid);
                notifyLoginState(new LoginStateCallbackEvent(true, true));
                if (isFirstLogin) {
                    isFirstLogin = false;
                    VersionUtil.checkVersion(null);
                }
                TLogUtils.d("loginListener：PushNoticeManager init，NotifyManager init");
                PushNoticeManager.get().init();
                NotifyManager.get().init();
                // Registered again on each success. onDestroy removes it.
                NotifyManager.get().registerListener(notifyListener);
            }

            @Override
            public void onLoginFail(String msg, int code, String string1, String string2) {
                notifyLoginState(new LoginStateCallbackEvent(true, false));
                TLogUtils.d("onLoginFail: msg = " + msg + ", code = " + code);
            }

            @Override
            public void onTimeout() {
                TLogUtils.d("onTimeout");
                notifyLoginState(new LoginStateCallbackEvent(true, false));
            }
        });

        TLogUtils.d("connectMqtt");
        // Called after setOnLoginListener, so the listener is already in place when connectMqtt
        // runs.
        TclSmartManager.getUserManger().connectMqtt(null);
    }

    private void initMqttConnectListener(){
        TLogUtils.d("initMqttConnectListener");

        mMQTTListener = new IConnectStatusListener() {
            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
                TLogUtils.d("connectComplete reconnect = " + reconnect);
                // Only a reconnect restarts the push and notify managers and posts logged-in. A
                // first connect posts nothing from here.
                if (reconnect) {
                    PushNoticeManager.get().init();
                    NotifyManager.get().init();
                    notifyLoginState(new LoginStateCallbackEvent(true, true));
                }
            }

            @Override
            public void onNotifyDropped() {
                TLogUtils.d("onNotifyDropped");
            }

            @Override
            public void connectionLost(Throwable cause) {
                TLogUtils.d("connectionLost---->");
                // 判断token是否有效
                if (!isCheckInvalidToken) {
                    // Set before the request goes out, so further connectionLost calls made while
                    // it runs do not start a second check.
                    isCheckInvalidToken = true;
                    TclSmartManager.getSettingManager().userInfo(new IHttpBaseResponse<String>() {
                        @Override
                        public void onSuccess(String result) {
                            isCheckInvalidToken = false;
                        }

                        @Override
                        public void onFail(String msg, int code) {
                            // Only these two codes open the login conflict page. Any other failure
                            // code just clears the guard.
                            if (code == 100402 || code == 10021) {
                                ARouter.getInstance().build("/user/login_conflict").navigation();
                            }
                            isCheckInvalidToken = false;
                        }

                        @Override
                        public void onTimeout() {
                            super.onTimeout();
                            isCheckInvalidToken = false;
                        }
                    });
                }

                // Posted on every loss, whether or not a token check was started.
                notifyLoginState(new LoginStateCallbackEvent(true, false));
            }

            @Override
            public void onMessageArrived(String topic, MqttMessage message) {
                TLogUtils.d("SmartMainActivity onMessageArrived:" + topic);
                // Every MQTT message goes first to the device message manager, then to the RN
                // service.
                DeviceMsgManager.getInstance().forwardDevMsg(topic, message);
                ServiceProvider.getRnService().dispatchMsg(topic, message);
            }
        };

        MqttManager.getInstance().addConnectListener(mMQTTListener);
    }

    @Override
    public void getHomeModelSucc(final List<HomeStatusBean> result) {
        TLogUtils.d("getHomeModelSucc: result.size = " + result.size());
        // An empty list stores nothing and does not start the home service.
        if (result.size() > 0) {

            // getFromLocation is AMap's blocking geocode call, so the loop runs off the main
            // thread. The loop edits the result beans in place before they are saved.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < result.size(); i++) {
                        // A missing status is stored as "0".
                        if (!BaseUtil.isValidString(result.get(i).getStatus())) {
                            result.get(i).setStatus("0");
                        }

                        // Coordinates are saved and an address looked up only when both latitude
                        // and longitude are valid strings. Other homes keep whatever was stored
                        // before.
                        if (BaseUtil.isValidString(result.get(i).getLatitude()) && BaseUtil.isValidString(result.get(i).getLongitude())) {
                            RnSpUtil.setHomeLatitude(result.get(i).getDeviceId(), "" + result.get(i).getLatitude());
                            RnSpUtil.setHomeLongtitude(result.get(i).getDeviceId(), "" + result.get(i).getLongitude());
                            try {
                                // A parse or geocode failure is caught per home, so the loop
                                // continues. For a latitude of "abc", the coordinate strings are
                                // already saved above, but no address is saved.
                                double latitude = Double.parseDouble(result.get(i).getLatitude());
                                double longitude = Double.parseDouble(result.get(i).getLongitude());
                                LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
                                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                                RnSpUtil.setHomeAddress(result.get(i).getDeviceId(), geocodeSearch.getFromLocation(query).getFormatAddress());
                                TLogUtils.d("address ---> " + geocodeSearch.getFromLocation(query).getFormatAddress());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Saves the whole list after the loop, with the "0" defaults filled in.
                    RnSpUtil.setHomeStatus(result);
                }
            }).start();

            // Runs on the calling thread right after the worker is started. It starts the home
            // service only when RnConst reports it is not running.
            if (!RnConst.isServiceRunning()) {
                RnService rnService = (RnService) ARouter.getInstance().build("/react/rn_service").navigation();
                rnService.startHomeService(TclSmartSdk.getInstance().getContext());
            }
        }
    }

    @Override
    public void getHomeModelFail(String msg, int code) {
        TLogUtils.d("getHomeModelFail");
    }

    /**
     * Registered in onLoginSuccess. Each notice is handed to the presenter with the application
     * context.
     */
    private final NotifyListener notifyListener = new NotifyListener() {
        @Override
        public void onNotifyReceived(String title, String content) {
            TLogUtils.d("onNotifyReceived");
            mainPresenter.handleNotifyMessage(getApplicationContext(), title, content);
        }
    };

    /**
     * Only onPageSelected acts. The other two callbacks just log.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            TLogUtils.d("onPageScrolled：position111 = " + position);
        }

        @Override
        public void onPageSelected(int position) {
            TLogUtils.d("onPageSelected：position = " + position);

            FragmentChangeCallbackEvent callbackEvent = new FragmentChangeCallbackEvent();
            callbackEvent.setFragmentShowIndex(position);
            // Fragments learn which tab is showing from this event. The index follows the
            // fragmentList order, so 0 is the device tab.
            EventBus.getDefault().post(callbackEvent);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            TLogUtils.d("onPageScrollStateChanged：state = " + state);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TLogUtils.d("onResume");
    }

    @Override
    protected void onPause() {
        TLogUtils.d("onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        TLogUtils.d("onDestroy");
        super.onDestroy();

        // Done after super.onDestroy, together with removing the receiver, EventBus subscription
        // and listeners registered in initData and loginListener.
        RNLoadingDialog.clearDialog();

        unregisterReceiver(mNetChangeReceiver);

        EventBus.getDefault().unregister(this);
        // Matches addConnectListener in initMqttConnectListener: the client no longer calls this
        // screen once it is gone.
        MqttManager.getInstance().unRegisterListener();
        // Matches registerListener in onLoginSuccess, so a later notice is not handled once more
        // for this screen.
        NotifyManager.get().unRegisterListener(notifyListener);
    }

    /**
     * Posts on whatever thread the SDK callback runs on. Each subscriber's own ThreadMode decides
     * where it is handled.
     */
    private void notifyLoginState(LoginStateCallbackEvent callbackEvent) {
        TLogUtils.d("notifyLoginState");
        EventBus.getDefault().post(callbackEvent);
    }

    /**
     * MAIN thread mode, because bottomTabView is updated here. A null event is ignored, LOGIN
     * closes this screen, and any other command does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotity(CloudRequestCMD event) {
        TLogUtils.d("onEventNotity");
        if (event == null) {
            return;
        }
        if (event == CloudRequestCMD.APP_UPGRADE_NOTIFY) {
            TLogUtils.d("onEventNotity APP_UPGRADE_NOTIFY");
            bottomTabView.setNotifyIconforMe(true);
        } else if (event == CloudRequestCMD.APP_UPGRADE_NO_NOTIFY) {
            TLogUtils.d("onEventNotity APP_UPGRADE_NO_NOTIFY");
            bottomTabView.setNotifyIconforMe(false);
        } else if (event == CloudRequestCMD.LOGIN) {
            TLogUtils.d("onEventNotity LOGIN");
            try {
                this.finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishOther(FinishExceptMainActivityEvent event) {
        TLogUtils.i("关闭除首页外的其它页面");
        ActivityUtils.finishOtherActivities(SmartMainActivity.class, false);
    }
}
