/*
 * Shows the bound devices as a strip of rooms with a ViewPager holding one detail page per room,
 * and a collapsible top bar that shows weather, a set-address prompt or a network hint. Device
 * data comes from DeviceDB and from DeviceModelImpl list requests. Results arrive through
 * deviceCallBack and the EventBus subscribers, which reload or edit devList and call refreshDevUI;
 * that routes to updateUi on the main thread, which rebuilds the room list and pages. Refreshes
 * requested while the fragment is stopped are deferred through needRefreshData and replayed in
 * onResume. init, called from onCreateView, registers for EventBus and creates the adapters the
 * handlers depend on, and onDestroy detaches from EventBus and the device model.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.AddressBean;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.FlatLocationItem;
import com.ralsadex.tsmart.common.bean.MainMessageBean;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.bean.SessionEntity;
import com.ralsadex.tsmart.common.bean.UserInfoBean;
import com.ralsadex.tsmart.common.bean.forcast.WeatherInfo;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.DataCacheClearEvent;
import com.ralsadex.tsmart.common.event.DevStateChangeCallbackEvent;
import com.ralsadex.tsmart.common.event.DeviceListCallbackEvent;
import com.ralsadex.tsmart.common.event.EditLocationEvent;
import com.ralsadex.tsmart.common.event.LoginStateCallbackEvent;
import com.ralsadex.tsmart.common.event.MsgNotifyCallbackEvent;
import com.ralsadex.tsmart.common.event.SubDeviceInfoModifyEvent;
import com.ralsadex.tsmart.common.event.UserInfoUpdateEvent;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.ui.PullDownLayout;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.CloneUtils;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.DisplayUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.common.util.SettingUtils;
import com.ralsadex.tsmart.common.util.SpaceItemDecoration;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.FlatLocationAdapter;
import com.ralsadex.tsmart.device.adapter.SessionEntityProvider;
import com.ralsadex.tsmart.device.adapter.ViewPagerAdapter;
import com.ralsadex.tsmart.device.constant.Consts;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.device.presenter.DataUtils;
import com.ralsadex.tsmart.device.presenter.DevicePresenterImpl;
import com.ralsadex.tsmart.device.tslparser.TSLPareseUtils;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.DevModifyAttributeEvent;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.RnDevice;
import com.ralsadex.tsmart.sdk.module.iot.utils.RnSpUtil;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.push.DeviceMsgManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.NetWorkUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 描述：设备首页
 */

@Route(path = "/device/main1")
public class DeviceHomeFragment extends Fragment implements SessionEntityProvider, View.OnClickListener {

    /**
     * Devices on the page. After each successful list request or device change it is replaced with
     * DeviceDB.getDeviceForMainPage(). The attribute and location events edit it in place before a
     * refresh.
     */
    private List<Device> devList = new ArrayList<>();
    private PullDownLayout devPtrView;

    private ImageButton devMsgImgBtn;
    private TextView devTxtMyDev;
    private ViewPager devDeviceVP;
    private RecyclerView devLocationRV;
    private AppBarLayout devAppBar;

    private Context context;
    /**
     * Currently selected room. getLocationSessionList replaces it with a fresh all-rooms entry on
     * every rebuild, and updateUi then replaces it with the entry whose name matches
     * selLocationStr.
     */
    private SessionEntity mSelectedSession;
    private FlatLocationAdapter mLocationAdapter;

    private List<FlatLocationItem> locationItemList = new ArrayList<>();
    /**
     * Room entries whose positions match the room strip and the pager. Index 0 is always the
     * all-rooms entry: init and getLocationSessionList add it first, and updateUi never removes
     * index 0. getTextForPosition and getCount read from this list.
     */
    private List<SessionEntity> locationSessionList = new ArrayList<>();
    /**
     * Deep copy handed to ViewPagerAdapter, so the adapter never holds the same list object that
     * getLocationSessionList clears and refills.
     */
    private List<SessionEntity> locationSessionListCopy = new ArrayList<>();

    /**
     * Bound to the main looper. It carries refreshes that start on a worker thread and the 10
     * second pull-to-refresh timeout.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Forced to true in onCreateView and later overwritten by LoginStateCallbackEvent.
     * Pull-to-refresh and topBarShow are gated on it.
     */
    private boolean isLogin = false;
    private boolean isMqttLogin = false;

    /**
     * Set when a refresh arrives while activityActive is false; onResume consumes it with one full
     * refresh. It starts true, so the first onResume also refreshes.
     */
    private boolean needRefreshData = true;
    /**
     * True from onResume until onStop. It starts true so that the refresh initData triggers during
     * onCreateView is applied at once instead of being deferred.
     */
    private boolean activityActive = true;

    /**
     * Name of the selected room. updateUi looks it up after rebuilding the rooms to keep the same
     * page selected, and falls back to index 0 when no room has that name any more.
     */
    private String selLocationStr = "";
    private TextView txtTempreture, txtDesp, networkStateText;
    private RelativeLayout forcastLayout;//天气布局
    private ImageView imgViewForcastIcon;
    private LinearLayout setLocationLayout, netView;//网络布局
    private ViewPagerAdapter mViewPagerAdapter = null;

    /**
     * Whether the PUSHNOTICE and DEVPROPERTYSET topics were subscribed by this fragment. It
     * decides between a first subscription and reSubscribeAllDevTopic, and onDestroy clears it
     * after unsubscribeAllTopics.
     */
    private boolean isTopicSubscribe = false;

    /**
     * Detail pages keyed by their "key_args_name" argument, which holds a room name.
     * createFragment and removeFragment keep at most one page per name, and updateUi passes this
     * list to ViewPagerAdapter.refreshDatas.
     */
    private List<VirtualDeviceDetailFragment> mDeviceFragmentList = new ArrayList<>();

    private void createFragment(String name) {//创建Fragment

        // Adds a page only when no existing page carries the same name, so repeated updateUi
        // passes, which call this for the all-rooms name every time, never duplicate a page. It
        // does not notify the adapter; updateUi does that through refreshDatas.
        TLogUtils.d("createFragment" + " name: " + name);
        boolean isExiste = false;

        if (BaseUtil.isValidList(mDeviceFragmentList)) {
            for (VirtualDeviceDetailFragment detailFragment : mDeviceFragmentList) {
                if (name.equals(detailFragment.getArguments().getString("key_args_name"))) {
                    isExiste = true;
                    TLogUtils.d("createFragment" + ": " + name + " has existed");
                    break;
                }
            }
        }
        if (!isExiste) {
            VirtualDeviceDetailFragment deviceDetailFragment = VirtualDeviceDetailFragment.newInstance(name);
            // This bundle replaces whatever arguments newInstance set, and its "key_args_name"
            // entry is what createFragment and removeFragment match on.
            Bundle bundle = new Bundle();
            bundle.putString("key_args_name", name);
            deviceDetailFragment.setArguments(bundle);
            mDeviceFragmentList.add(deviceDetailFragment);
            TLogUtils.v("createFragment" + ": add fragment 创建 " + name);
        }
    }

    private void removeFragment(String locationName) {//移除Fragment

        // Removes the first page whose name equals locationName and notifies the pager adapter
        // immediately. A name with no page changes nothing.
        TLogUtils.d("removeFragment" + ": name->" + locationName);
        if (BaseUtil.isValidList(mDeviceFragmentList)) {
            for (VirtualDeviceDetailFragment detailFragment : mDeviceFragmentList) {
                String delName = detailFragment.getArguments().getString("key_args_name");
                if (delName.equals(locationName)) {
                    // The break right after remove keeps the for-each iterator from advancing over
                    // the changed list, which can throw ConcurrentModificationException.
                    mDeviceFragmentList.remove(detailFragment);
                    mViewPagerAdapter.notifyDataSetChanged();
                    TLogUtils.v("removeFragment" + " delete fragment " + delName);
                    break;
                }
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        TLogUtils.d("onCreateView");
        View view = inflater.inflate(R.layout.dev_fragment_smart_device, container, false);

        try {
            // One worker thread with an unbounded queue, so parseTsl jobs run one at a time, in
            // submission order, off the main thread. The 60 ms keep-alive does not end the thread,
            // because core threads do not time out by default.
            singleThreadExecutor = new ThreadPoolExecutor(
                    1, 1,
                    60, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new ThreadPoolExecutor.DiscardOldestPolicy());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before init so that the first topBarShow and any early pull-to-refresh treat the
        // user as logged in; the next LoginStateCallbackEvent overwrites it.
        isLogin = true;

        // initViews must run first because every later step uses the view fields. context is
        // assigned before init, which uses it for the strip's layout manager and item spacing.
        initViews(view);
        devPtrView.disableWhenHorizontalMove(true);
        context = getActivity();

        devTxtMyDev.getPaint().setFakeBoldText(true);
        init();
        TLogUtils.d("onCreateView" + " Global.isNoLoin() = " + Global.isNoLoin());
        // Runs after init because getWeather writes to txtDesp and calls topBarShow, which both
        // need the views.
        getWeather();

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        TLogUtils.d("onViewCreated");
        // isTopicSubscribe can already be true here when initData subscribed during this same
        // onCreateView, so the topics are subscribed and then subscribed again.
        if (isTopicSubscribe) {
            DeviceModelImpl.getInstance().reSubscribeAllDevTopic();
        }

    }

    @Override
    public void onResume() {

        TLogUtils.d("onResume");
        super.onResume();

        // Runs on every resume. A non-empty message list shows the has-messages icon and an empty
        // one the empty icon. Failure codes 100402 and 10021 open the login-conflict route; other
        // failures leave the icon as it is.
        TclSmartManager.getIotManager().getMessageCount(new IHttpBaseResponse<List<MainMessageBean>>() {
            @Override
            public void onSuccess(List<MainMessageBean> result) {

                TLogUtils.d("onResume: getMessageCount onSuccess result.size = " + result.size());
                if (result.size() > 0) {
                    setNotifyIcon(1);
                } else {
                    setNotifyIcon(0);
                }
            }

            @Override
            public void onFail(String s, int i) {

                TLogUtils.d("onResume getMessageCount onFail msg = " + s);
                if (i == 100402 || i == 10021) {
                    ARouter.getInstance().build("/user/login_conflict").navigation();
                }
            }
        });

        // Set before the check below so that the deferred refreshDevUI call sees the fragment as
        // active and is not deferred again.
        activityActive = true;
        if (needRefreshData) {
            needRefreshData = false;
            TLogUtils.d("onResume back refresh data");
            refreshDevUI(true, "onResume");
        }
    }

    @Override
    public void onStop() {

        TLogUtils.d("onStop");
        super.onStop();
        // From here until the next onResume, refreshDevUI and refreshSingleDevUI only set
        // needRefreshData.
        activityActive = false;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // The pool is recreated by the next onCreateView.
        if (singleThreadExecutor != null) {
            // shutdown lets queued parses finish. A parseTsl call after this goes to
            // DiscardOldestPolicy, which drops the task without error because the pool is shut
            // down.
            singleThreadExecutor.shutdown();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        TLogUtils.d("onDestroy");

        // Pairs with the register in init. Every @Subscribe handler stops receiving events from
        // here on.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (devList != null) {
            devList.clear();
        }

        // Detaches the shared callback and the topic subscriptions made by initData and
        // onLoginStateChangeCallback. The flag is reset to stay consistent with
        // unsubscribeAllTopics.
        DeviceModelImpl.getInstance().delDeviceCallBack(deviceCallBack);
        DeviceModelImpl.getInstance().unsubscribeAllTopics();
        DeviceModelImpl.getInstance().clearStaticData();
        DeviceMsgManager.getInstance().unRegisterAllListers();
        isTopicSubscribe = false;
    }

    @Override
    public String getTextForPosition(int position) {//获取对应的房间名

        // Called by the room strip through SessionEntityProvider. The position must lie between 0
        // and getCount() - 1, or List.get throws IndexOutOfBoundsException.
        return locationSessionList.get(position).name;
    }

    @Override
    public int getCount() {//获取房间总数

        return locationSessionList.size();
    }

    //初始化控件
    private void initViews(View view) {

        // Only looks up views. The add, message and set-address buttons all go to onClick, which
        // tells them apart by view ID.
        TLogUtils.d("initViews");
        ((ImageButton) view.findViewById(R.id.devAddImgBtn)).setOnClickListener(this);
        devMsgImgBtn = view.findViewById(R.id.devMsgImgBtn);
        devMsgImgBtn.setOnClickListener(this);

        //CollapsingToolbar
        txtTempreture = view.findViewById(R.id.txtTempreture);    //温度
        imgViewForcastIcon = view.findViewById(R.id.imgViewForcastIcon);  //天气对应图标
        txtDesp = view.findViewById(R.id.txtDesp);    //天气信息
        forcastLayout = view.findViewById(R.id.forcastLayout);    //天气布局
        networkStateText = view.findViewById(R.id.network_state_text);    //网络状态描述
        netView = view.findViewById(R.id.network_state);  //网络布局容器

        Button btnSetAddress = view.findViewById(R.id.imgBtnSetAddress);  //设置地址按钮
        btnSetAddress.setOnClickListener(this);
        setLocationLayout = view.findViewById(R.id.setLocationLayout);    //设置地址布局容器
        FrameLayout stateLayout = view.findViewById(R.id.stateLayout);
        devAppBar = view.findViewById(R.id.devAppBar);
        devPtrView = view.findViewById(R.id.devPtrView);
        devTxtMyDev = view.findViewById(R.id.devTxtMyDev);
        devLocationRV = view.findViewById(R.id.devLocationRV);
        devDeviceVP = view.findViewById(R.id.devDeviceVP);

    }

    //初始化数据
    private void init() {

        TLogUtils.d("init()");
        // The isRegistered guard keeps a second init on the same instance from registering twice.
        // All @Subscribe methods are live from here until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        devLocationRV.setHasFixedSize(true);
        devLocationRV.setLayoutManager(mLayoutManager);

        // Seeds the room list with the all-rooms entry at order 0, marked selected, so the strip
        // and the pager have one page before any device data arrives.
        mSelectedSession = new SessionEntity(BaseApplication.getmContext().getString(R.string.dev_allroom), true, 0);
        selLocationStr = BaseApplication.getmContext().getString(R.string.dev_allroom);
        locationSessionList.add(mSelectedSession);

        mLocationAdapter = new FlatLocationAdapter(locationSessionList, devLocationRV);
        // Replaces the layout manager set a few lines above. The item spacing is 22 dp converted
        // to pixels for this screen.
        devLocationRV.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        devLocationRV.addItemDecoration(new SpaceItemDecoration(DisplayUtil.dip2px(context, 22)));
        devLocationRV.setAdapter(mLocationAdapter);

        // A tap goes through onPageChanged, which also moves the pager, so the strip and the pager
        // stay on the same index.
        mLocationAdapter.setOnItemClickListener(new FlatLocationAdapter.OnItemClickListener() {//点击房间时
            @Override
            public void onItemClick(View view, int position) {
                onPageChanged(position);
            }
        });
        // The adapter starts with a deep copy; updateUi later hands it fresh copies through
        // setNewData.
        locationSessionListCopy = CloneUtils.deepCopy(locationSessionList);
        mViewPagerAdapter = new ViewPagerAdapter(getActivity(), getChildFragmentManager(), locationSessionListCopy);
        devDeviceVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                TLogUtils.d("init(): onPageScrolled position: " + i);
            }

            @Override
            public void onPageSelected(int position) {
                TLogUtils.d("init(): onPageSelected position: " + position);
                SessionEntity sessionEntity = mLocationAdapter.getItem(position);
                // A swipe lands here. Because the pager is already on this index, the
                // setCurrentItem inside onPageChanged does not fire onPageSelected again.
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                TLogUtils.d("init(): onPageScrollStateChanged state: " + i);
            }
        });
        // Keeps up to 5 pages on each side of the current one alive, so nearby room pages are not
        // destroyed and recreated while swiping.
        devDeviceVP.setOffscreenPageLimit(5);
        devDeviceVP.setAdapter(mViewPagerAdapter);
        devDeviceVP.setCurrentItem(0);

        // devList is reset before initData, which may fill it from the database. topBarShow runs
        // afterwards so the top bar matches the current login and MQTT state.
        devList = new ArrayList<>();
        initData();
        topBarShow();

        devPtrView.setPullFreshListener(pullFreshListener);
        devAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {//收缩、扩展的回调
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 only when the app bar is fully expanded. Pull-to-refresh is
                // enabled only then, so a pull while collapsed (offset -120, for example) scrolls
                // the bar instead.
                if (verticalOffset >= 0) {
                    devPtrView.setEnabled(true);
                } else {
                    devPtrView.setEnabled(false);
                }
            }
        });

    }

    // 下拉刷新控件的监听器
    private PullDownLayout.PullFreshListener pullFreshListener = new PullDownLayout.PullFreshListener() {
        // Stops at once, ending the spinner, when there is no network or no login. Otherwise it
        // requests the list with the same arguments every list request here uses, and refreshes
        // the weather even if the request threw.
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {//下拉刷新

            if (!NetWorkUtil.isNetworkAvailable()) {
                ToastUtil.showSafe(R.string.dev_tip_check_net);
                pullDownRefreshEnd();
                return;
            }
            if (!isLogin) {
                showToast(R.string.dev_login_false_tip, false);
                pullDownRefreshEnd();
                return;
            }
            try {
                TLogUtils.d("pullFreshListener: reget devicelist");
                DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
                // Ends the spinner after 10 s in case no list callback arrives. On success
                // updateUi has already ended it, and on failure getDeviceListCallBack has.
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullDownRefreshEnd();
                    }
                }, 10000);//10s无反应超时处理
            } catch (Exception e) {
                TLogUtils.d("pullFreshListener: reget devicelist exception： " + e.getLocalizedMessage());
                e.printStackTrace();
            }
            getWeather();
        }
    };

    // 动态更新 地址 天气 按钮
    private void collapsingToolbarShow(Consts.CollapsingToolbarEnum collapsingToolbar) {

        // Each state shows exactly one of netView, forcastLayout and setLocationLayout and hides
        // the other two.
        TLogUtils.d("collapsingToolbarShow：type->" + collapsingToolbar);
        switch (collapsingToolbar) {
            case FORECAST:
                netView.setVisibility(View.GONE);
                forcastLayout.setVisibility(View.VISIBLE);
                setLocationLayout.setVisibility(View.GONE);
                break;
            case NETFAIL:
                Drawable draw = getResources().getDrawable(R.drawable.dev_net_error_icon);
                networkStateText.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
                String hintStr;
                netView.setVisibility(View.VISIBLE);
                forcastLayout.setVisibility(View.GONE);
                setLocationLayout.setVisibility(View.GONE);
                // Picks the hint: no network gives the no-network text. Network without MQTT gives
                // the not-connected text and also checks the token. Network with MQTT up gives the
                // same not-connected text without a check.
                if (!SettingUtils.isNetConnected(DeviceApplication.getmContext())) {
                    hintStr = BaseApplication.getmContext().getString(R.string.dev_net_nouse_hint);
                } else if (!MqttManager.getInstance().isConnected()) {
                    hintStr = BaseApplication.getmContext().getString(R.string.dev_netconnect_noas_hint);

                    TLogUtils.d("collapsingToolbarShow：" + " no mqtt-------->");
                    // The flag blocks a second userInfo request while one is pending, and both
                    // callbacks clear it so a later NETFAIL display can check again. Codes 100402
                    // and 10021 open the login-conflict route, as in onResume.
                    if (!isCheckInvalidToken) {//第一次检测
                        isCheckInvalidToken = true;
                        TclSmartManager.getSettingManager().userInfo(new IHttpBaseResponse<String>() {
                            @Override
                            public void onSuccess(String s) {
                                TLogUtils.d("collapsingToolbarShow：TclSmartManager.getSettingManager().userInfo onSuccess result-> " + s);
                                isCheckInvalidToken = false;
                            }

                            @Override
                            public void onFail(String s, int i) {
                                TLogUtils.d("collapsingToolbarShow：TclSmartManager.getSettingManager().userInfo onFail msg-> " + s);
                                TLogUtils.d("collapsingToolbarShow：（userInfo）onFail code = " + i);
                                if (i == 100402 || i == 10021) {
                                    ARouter.getInstance().build("/user/login_conflict").navigation();
                                }
                                isCheckInvalidToken = false;
                            }
                        });
                    }
                } else {
                    hintStr = BaseApplication.getmContext().getString(R.string.dev_netconnect_noas_hint);
                    TLogUtils.d("collapsingToolbarShow：" + "no mqtt11-------->");
                }
                networkStateText.setText(hintStr);
                break;
            case SETADDR:
                netView.setVisibility(View.GONE);
                forcastLayout.setVisibility(View.GONE);
                setLocationLayout.setVisibility(View.VISIBLE);
                break;
            case NOGIN:
                netView.setVisibility(View.VISIBLE);
                forcastLayout.setVisibility(View.GONE);
                setLocationLayout.setVisibility(View.GONE);
                Drawable draw1 = null;
                // Passing a null drawable clears the icon that the NETFAIL case set on the same
                // TextView.
                networkStateText.setCompoundDrawables(draw1, null, null, null);
                networkStateText.setText("未来新生活，己来新体验");    //未来新生活
                break;
            default:
                break;
        }

    }

    // 初始化 从数据库获取 已绑定设备
    private void initData() {

        TLogUtils.d("initData()");
        // Records the MQTT state at startup. onLoginStateChangeCallback keeps it up to date
        // afterwards.
        isMqttLogin = MqttManager.getInstance().isConnected();
        String curUserId = TclSmartManager.getUserManger().getUserId();
        // A non-empty user ID that differs from the last logged-in user calls
        // DeviceDB.updateAllDevice(null) and leaves devList as the empty list from init, so the
        // previous user's devices are not shown.
        if (!TextUtils.isEmpty(curUserId) && !curUserId.equals(UserManger.getLastLoginUserId())) {
            DeviceDB.updateAllDevice(null);
        } else {
            TLogUtils.d("initData" + " from db");
            devList = DeviceDB.getDeviceForMainPage();
            if (BaseUtil.isValidList(devList)) {
                // Cached devices start offline. Each one stored as "1" is rewritten as "0" both in
                // memory and in DeviceDB, until list or state callbacks bring live status.
                for (Device dev : devList) {//初始化时全部设置成不在线
                    if ("1".equals(dev.getIsOnline())) {
                        dev.setIsOnline("0");
                        DeviceDB.insterDevice(dev);
                    }
                }
            }
        }
        // devList is null only if the database returned null. In that case the initial refresh is
        // skipped and the page keeps its all-rooms entry.
        if (devList != null) {
            refreshDevUI(true, "device from db");
        }
        // The callback is registered before the requests below so that their results reach
        // deviceCallBack. Without MQTT, the list is requested later, when
        // onLoginStateChangeCallback sees both login and MQTT up.
        DeviceModelImpl.getInstance().addDeviceCallBack(deviceCallBack);  //注册设备回调
        if (MqttManager.getInstance().isConnected()) {
            TLogUtils.d("initData: mqtt connected," +
                    " getDeviceList|getConfigParams|subscribeTopic for pushnotice && property of devices");
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);//mqtt连接后 请求最新设备列表
            DeviceModelImpl.getInstance().getConfigParams("10331", null);   //mqtt连接后 获取服务器配置
            DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.PUSHNOTICE, null, null);
            DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.DEVPROPERTYSET, "", "");//云端消息
            isTopicSubscribe = true;
        }
    }

    //根据房间位置刷新界面
    private void onPageChanged(final int currentSelPageIndex) {

        // The index comes from a strip tap or a pager swipe. selLocationStr stores the room's
        // name, so updateUi can find the room again after the list is rebuilt. refreshLocations
        // receives the device count, or 0 when devList is null or empty.
        TLogUtils.d("onPageChanged: " + currentSelPageIndex);
        SessionEntity sessionEntity = mLocationAdapter.getItem(currentSelPageIndex);
        selLocationStr = mLocationAdapter.getItem(currentSelPageIndex).name;
        mLocationAdapter.refreshLocations(locationSessionList, currentSelPageIndex,
                BaseUtil.isValidList(devList) ? devList.size() : 0);//刷新顶部房间位置
        mSelectedSession = sessionEntity;
        // After a strip tap this moves the pager, and its onPageSelected calls this method once
        // more with the same index; that second call does not re-trigger because the pager is
        // already there.
        devDeviceVP.setCurrentItem(currentSelPageIndex);
        devLocationRV.scrollToPosition(currentSelPageIndex);
    }

    // 刷新界面 重新获取当前 房间 状态 数据
    private void refreshDevUI(boolean isLocationChange, String from) {

        // While stopped, the request becomes needRefreshData and runs in onResume. The
        // isLocationChange and from arguments are then lost, because onResume always passes true
        // and "onResume".
        if (!activityActive) {
            needRefreshData = true;
            TLogUtils.d("refreshDevUI：" + " activityActivi false, return");
            return;
        }
        needRefreshData = false;
        TLogUtils.d("refreshDevUI：" + from);
        DeviceListCallbackEvent listCallbackEvent = new DeviceListCallbackEvent();
        listCallbackEvent.setCloudRequestCMD(CloudRequestCMD.DEV_UPDATE_NOTIFY);
        // Tells other subscribers the list changed. This fragment's onDeviceUpdateCallback reacts
        // only to UPDATE_DEV_LIST, so this DEV_UPDATE_NOTIFY post does not start a new list
        // request here.
        EventBus.getDefault().post(listCallbackEvent);   //推送回调 所有设备列表 更新消息
        // UI work must run on the main looper. Callbacks arriving on other threads are posted
        // through uiHandler, and on the main thread it runs at once.
        if (SettingUtils.isOnMainThread()) {
            TLogUtils.v("refreshDevUI：" + "main Thread....");
            updateUi(isLocationChange, from);
        } else {
            TLogUtils.v("refreshDevUI：" + "sub Thread....");
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateUi(isLocationChange, from);
                }
            });
        }
    }
    /**
     * True while a userInfo check started by collapsingToolbarShow is pending. It keeps NETFAIL
     * displays from sending overlapping requests.
     */
    private boolean isCheckInvalidToken = false;

    private void refreshSingleDevUI(Device data, String from) {//刷新单个设备UI

        // Defers in the same way as refreshDevUI. A single-device change deferred here is replayed
        // in onResume as a full refresh of every room.
        if (!activityActive) {
            needRefreshData = true;
            TLogUtils.d("refreshSingleDevUI：" + "activityActivi false, return");
            return;
        }
        needRefreshData = false;
        TLogUtils.d("refreshSingleDevUI: " + from);
        DeviceListCallbackEvent listCallbackEvent = new DeviceListCallbackEvent();
        listCallbackEvent.setCloudRequestCMD(CloudRequestCMD.DEV_UPDATE_NOTIFY);
        EventBus.getDefault().post(listCallbackEvent);
        if (SettingUtils.isOnMainThread()) {
            updateSingLeDevUi(data, from);
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSingLeDevUi(data, from);
                }
            });
        }
    }

    // 判断房间是否存在于新数据
    private boolean isExitInNewLocation(SessionEntity sessionEntity) {

        // Room identity throughout this class is the name: an old entry survives only if some
        // entry in the rebuilt locationSessionList has the same name.
        boolean result = false;
        TLogUtils.d("isExitInNewLocation: " + sessionEntity.name);
        for (int i = 0; i < locationSessionList.size(); i++) {
            if (sessionEntity.name.equals(locationSessionList.get(i).name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    // 是否是新添加的房间
    private boolean isNewLocationAdd(SessionEntity sessionEntity, List<SessionEntity> oldList) {

        // An empty name returns false, so nameless entries never get a page. The all-rooms entry
        // is already in oldList at index 0 and is never added a second time.
        boolean result = true;
        TLogUtils.d("isNewLocationAdd: " + sessionEntity.name);
        if (!TextUtils.isEmpty(sessionEntity.name)) {
            for (int i = 0; i < oldList.size(); i++) {
                if (sessionEntity.name.equals(oldList.get(i).name)) {
                    result = false;
                    break;
                }
            }
        } else {
            result = false;
        }
        TLogUtils.d("isNewLocationAdd: result-->" + sessionEntity.name);
        return result;
    }

    // 更新UI
    private synchronized void updateUi(boolean isLocationChange, String from) {

        // Merges the rebuilt rooms into the old list. Example: old [All, Kitchen, Bedroom] with
        // devices now in Bedroom and Study. The removal loop drops Kitchen and its page, leaving
        // [All, Bedroom]; the add loop appends Study, giving [All, Bedroom, Study]. Surviving
        // rooms keep their old order and new rooms go to the end. synchronized on the fragment,
        // like updateSingLeDevUi.
        TLogUtils.d("updateUi: tag->" + from);
        List<SessionEntity> oldList = CloneUtils.deepCopy(locationSessionList);
        getLocationSessionList(devList);    //获取新房间数据
        String allOom = getString(R.string.dev_allroom);
        // Safe to call every time because createFragment skips a name that already has a page.
        createFragment(allOom); //创建Fragment
        // The loop counts down so removing index i does not shift entries not yet visited. It
        // stops above 0 so the all-rooms entry and its page are never removed.
        for (int index = oldList.size() - 1; index > 0; index--) {   //删除 全部 房间之外 的Fragment
            if (!isExitInNewLocation(oldList.get(index))) {
                removeFragment(oldList.get(index).name);
                TLogUtils.v("updateUi: del location----》" + oldList.get(index).name);
                oldList.remove(index);
            }
        }

        for (int index = 0; index < locationSessionList.size(); index++) {   //增加房间Fragment
            if (isNewLocationAdd(locationSessionList.get(index), oldList)) {
                oldList.add(locationSessionList.get(index));
                TLogUtils.v("updateUi: add location----》" + locationSessionList.get(index).name);
                try {
                    createFragment(locationSessionList.get(index).name);
                } catch (Exception e) {
                    TLogUtils.i("updateUi: " + e.getLocalizedMessage());
                }
            }
        }
        // The merged old list becomes the current room list. Surviving rooms keep their earlier
        // SessionEntity objects, and appended rooms keep the order value getLocationSessionList
        // gave them.
        locationSessionList = oldList;  //把老的房间和新添加的房间加入到新列表中
        if (locationSessionListCopy != null) {
            locationSessionListCopy.clear();
        } else {
            locationSessionListCopy = new ArrayList<>();
        }
        // A new deep copy goes to the pager adapter on every pass, so it never shares entries with
        // locationSessionList.
        locationSessionListCopy = CloneUtils.deepCopy(locationSessionList);
        mViewPagerAdapter.setNewData(locationSessionListCopy);
        mViewPagerAdapter.refreshDatas(mDeviceFragmentList, locationSessionList, devList);
        // Restores the selection by name. If selLocationStr was Kitchen and Kitchen has just been
        // removed, nothing matches and the selection falls back to index 0, the all-rooms page.
        int currentSlectedItem = 0;
        for (int index = 0; index < locationSessionList.size(); index++) {//列表位置同刷新前保持位置一致，默认为全部
            if (locationSessionList.get(index).name.equals(selLocationStr)) {
                currentSlectedItem = index;
                break;
            }
        }
        mSelectedSession = locationSessionList.get(currentSlectedItem);
        devDeviceVP.setCurrentItem(currentSlectedItem);
        mLocationAdapter.refreshLocations(locationSessionList, currentSlectedItem,
                BaseUtil.isValidList(devList) ? devList.size() : 0);
        // Ends any pull in progress, so a successful pull finishes here, before its 10 s timeout.
        pullDownRefreshEnd();
    }

    /**
     * Worker for parseTsl. Created in onCreateView and shut down in onDestroyView.
     */
    private ExecutorService singleThreadExecutor;

    // 更新 单个UI
    private synchronized void updateSingLeDevUi(Device data, String type) {
        // Updates only the pages showing this device; the room list is not rebuilt. That is why
        // the room-changing handlers use refreshDevUI instead.
        mViewPagerAdapter.refreshSingleDev(mDeviceFragmentList, data);
        pullDownRefreshEnd();
    }

    //获取房间数据
    private void getLocationSessionList(List<Device> deviceList) {
        // Rebuilds the list from the devices: all-rooms first, then one entry per distinct
        // non-empty location name in first-seen order, each with order equal to its index.
        // Example: locations Kitchen, "", Kitchen, Bedroom give [All(0), Kitchen(1), Bedroom(2)].
        // A null or empty device list gives only the all-rooms entry. mSelectedSession is replaced
        // each time.
        TLogUtils.d("getLocationSessionList");
        if (locationSessionList != null) {
            locationSessionList.clear();
        } else {
            locationSessionList = new ArrayList<>();
        }

        if (deviceList == null || deviceList.size() == 0) {
            mSelectedSession = new SessionEntity(BaseApplication.getmContext().getString(R.string.dev_allroom), true, 0);
            locationSessionList.add(mSelectedSession);
            return;
        } else {
            mSelectedSession = new SessionEntity(BaseApplication.getmContext().getString(R.string.dev_allroom), true, 0);
            locationSessionList.add(mSelectedSession);
        }
        for (int i = 0; i < deviceList.size(); i++) {
            // A room already in the list adds nothing, and an empty name is skipped by the check
            // below.
            if (isExitLocation(deviceList.get(i).getLocationName(), locationSessionList)) {
            } else {
                int order = locationSessionList.size();
                if (!TextUtils.isEmpty(deviceList.get(i).getLocationName())) {
                    locationSessionList.add(new SessionEntity(deviceList.get(i).getLocationName(), false, order));
                    TLogUtils.v("getLocationSessionList" + " add location name:" + deviceList.get(i).getLocationName());
                }
            }
        }
    }

    //名称为location的房间是否已存在
    private boolean isExitLocation(String location, List<SessionEntity> sessionEntityList) {

        TLogUtils.d("isExitLocation: location-> " + location);
        // A null or empty list, or an empty name, returns false. getLocationSessionList relies on
        // its own empty-name check to skip adding such devices.
        if (sessionEntityList == null || sessionEntityList.size() == 0 || TextUtils.isEmpty(location)) {
            return false;
        }
        boolean isExit = false;
        for (int i = 0; i < sessionEntityList.size(); i++) {
            if (location.equals(sessionEntityList.get(i).name)) {
                isExit = true;
                break;
            }
        }
        TLogUtils.d("isExitLocation: result-> " + isExit);
        return isExit;
    }

    //页面点击事件
    @Override
    public void onClick(final View v) {

        // Calls DoubleClickUtil.shakeClick with 800 ms, then opens one route per button ID. Any
        // other view ID does nothing.
        DoubleClickUtil.shakeClick(v, 800);
        int viewId = v.getId();
        if (viewId == R.id.devAddImgBtn) {
            TLogUtils.d("onClick: jump to /config/config_net");
            ARouter.getInstance().build("/config/config_net").navigation();
        } else if (viewId == R.id.devMsgImgBtn) {
            TLogUtils.d("onClick: jump to /message/main");
            ARouter.getInstance().build("/message/main").navigation();
        } else if (viewId == R.id.imgBtnSetAddress) {//地址设置
            TLogUtils.d("onClick: jump to /user/settinglocation");
            ARouter.getInstance().build("/user/settinglocation").navigation();
        }
    }

    /**
     * Only UPDATE_DEV_LIST starts a list request. The DEV_UPDATE_NOTIFY events that refreshDevUI
     * posts also arrive here and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceUpdateCallback(DeviceListCallbackEvent event) {

        TLogUtils.d("onDeviceUpdateCallback: event.cmd-> " + event.getCloudRequestCMD());
        if (event == null) {
            return;
        }
        if (event.getCloudRequestCMD() == CloudRequestCMD.UPDATE_DEV_LIST) {   //更新设备列表
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceStateChangeCallback(DevStateChangeCallbackEvent event) {//处理各种状态监听的回调

        TLogUtils.d("onDeviceStateChangeCallback: event.cmd-> " + event.getCloudRequestCMD());
        CloudRequestCMD cmd = event.getCloudRequestCMD();
        // A device added by scan, or an update notice, starts a fresh list request; the result
        // comes back through deviceCallBack.
        if (cmd == CloudRequestCMD.ADD_DEVICE_BYSCAN || cmd == CloudRequestCMD.DEV_UPDATE_NOTIFY) {
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        }
    }

    /**
     * Receives bare CloudRequestCMD posts. Only DEL_FLAT_LOCATION reloads the list, so devices
     * from a deleted room move to their new rooms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDelCustomRoomCallback(CloudRequestCMD cmd) {

        TLogUtils.d("onDelCustomRoomCallback: cmd-> " + cmd);
        if (cmd == CloudRequestCMD.DEL_FLAT_LOCATION) {//删除房间 刷新设备列表
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
            TLogUtils.d("onDelCustomRoomCallback: DEL_FLAT_LOCATION");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataCacheClearEventCallback(DataCacheClearEvent event) {

        TLogUtils.d("onDataCacheClearEventCallback");
        // Does nothing without MQTT. With MQTT up it saves the current user as the last logged-in
        // user, so the next initData treats this user as unchanged, and then reloads the list and
        // the config.
        if (MqttManager.getInstance().isConnected()) {
            UserManger.saveLoginUserId();
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
            DeviceModelImpl.getInstance().getConfigParams("10331", null);   //mqtt连接后 获取服务器配置
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevModifyAttributeCallback(DevModifyAttributeEvent event) {   //更新ui

        TLogUtils.d("onDevModifyAttributeCallback: cmd-> " + event.getCloudRequestCMD());
        // Ignores any command other than MODIFY_DEV_ATTRIBUTE. The nickname is applied only when
        // valid, and the location only when both ID and name are valid. An event carrying only a
        // nickname therefore leaves the room unchanged.
        if (event.getCloudRequestCMD() != CloudRequestCMD.MODIFY_DEV_ATTRIBUTE) {
            return;
        }
        String deviceId = event.getDeviceId();
        String newNickName = event.getDevNick();
        String newLocationId = event.getDevLocationId();
        String newLocationname = event.getDevLocationName();
        TLogUtils.d("onDevModifyAttributeCallback: " + event.getDeviceId() + " : " + newNickName);
        Device modifyDev = null;
        if (devList != null) {
            for (int i = 0; i < devList.size(); i++) {
                if (deviceId.equals(devList.get(i).getDeviceId())) {
                    TLogUtils.d(devList.get(i).getNickName() + " : " + newNickName);
                    if (BaseUtil.isValidString(newNickName)) {
                        devList.get(i).setNickName(newNickName);//本地保存备注名
                        devList.get(i).setShowName(newNickName);
                    }
                    if (BaseUtil.isValidString(newLocationId) && BaseUtil.isValidString(newLocationname)) {
                        devList.get(i).setLocationId(newLocationId);
                        devList.get(i).setLocationName(newLocationname);
                    }
                    // The change is also written to DeviceDB, so the next getDeviceForMainPage()
                    // returns it. The full refresh runs only if the device was found in devList.
                    DeviceDB.insterDevice(devList.get(i));
                    modifyDev = devList.get(i);
                    break;
                }
            }
        }
        if (modifyDev != null)
            refreshDevUI(true, "onDevModifyAttributeCallback");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevSetLocationCallback(EditLocationEvent event) {

        // Sets the location ID and name without validating them and changes only the in-memory
        // device; nothing is written to DeviceDB here. A full refresh follows because the room
        // list may change.
        String deviceId = event.getDeviceId();
        String locationId = event.getRoomId();
        String newLocation = event.getRoomName();
        TLogUtils.d("onDevSetLocationCallback：" + " newLocation: " + newLocation);
        Device modifyDev = null;
        if (devList != null) {
            for (int i = 0; i < devList.size(); i++) {
                if (deviceId.equals(devList.get(i).getDeviceId())) {
                    devList.get(i).setLocationId(locationId);
                    devList.get(i).setLocationName(newLocation);
                    modifyDev = devList.get(i);
                    break;
                }
            }
        }
        if (modifyDev != null)
            refreshDevUI(true, "onDevSetLocationCallback");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChangeCallback(LoginStateCallbackEvent loginStateCallbackEvent) {//登录和MQTT监听回调

        if (loginStateCallbackEvent == null) {
            return;
        }
        TLogUtils.d("onLoginStateChangeCallback: event-> " + loginStateCallbackEvent.getMqttLoginState());
        // With both login and MQTT up, topics are subscribed the first time and re-subscribed on
        // later logins. The user ID is saved and the list reloaded. Otherwise the current devList
        // is redrawn. In both cases topBarShow updates the top bar.
        isLogin = loginStateCallbackEvent.getLoginChangedState();
        isMqttLogin = loginStateCallbackEvent.getMqttLoginState();
        if (isLogin && isMqttLogin) {
            //判断topic 是否第一次订阅
            if (!isTopicSubscribe) {
                TLogUtils.d("onLoginStateChangeCallback: mqtt connected for first, subscribe all topics");
                DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.PUSHNOTICE, null, null);
                DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.DEVPROPERTYSET, "", "");
                isTopicSubscribe = true;
            } else {//重新登陆并且MQTT在线的时候，需要重新订阅
                TLogUtils.d("onLoginStateChangeCallback: mqtt connected again, resubscribe all topics");
                DeviceModelImpl.getInstance().reSubscribeAllDevTopic();
            }
            UserManger.saveLoginUserId();
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        } else {
            refreshDevUI(true, "offline");
        }
        topBarShow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserinfoUpdateCallback(UserInfoUpdateEvent event) {//更新用户信息时，同时更新天气信息

        TLogUtils.d("onUserinfoUpdateCallback");
        // getWeather reads the city from DevicePresenterImpl, so a user info change leads to a
        // weather request for the current city.
        getWeather();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgUnReadCntCallback(MsgNotifyCallbackEvent event) {//消息未读数量

        TLogUtils.d("onMsgUnReadCntCallback： event.MsgEventType->" + event.getmCurMsgEventType());
        // Only MSG_REC_NOTIFY events change the icon; other message event types are ignored.
        if (event.getmCurMsgEventType() == MsgNotifyCallbackEvent.MsgEventType.MSG_REC_NOTIFY) {
            TLogUtils.d("onMsgUnReadCntCallback：" + "receive MsgNotifyCallbackEvent count:" + event.getUnreadMsgNum());
            setNotifyIcon(event.getUnreadMsgNum());
        }
    }

    public void setNotifyIcon(int msgMum) {//更新消息提醒图标

        TLogUtils.d("setNotifyIcon：" + "num->" + msgMum);
        // Only 0 shows the empty icon. Every other value, including a negative one, shows the
        // has-messages icon.
        if (msgMum == 0) {
            devMsgImgBtn.setImageResource(R.drawable.dev_notify_null_icon);
        } else {//信息图标为有消息
            devMsgImgBtn.setImageResource(R.drawable.dev_notify_icon);
        }
    }

    private void topBarShow() {//最上方显示的地址、天气、

        TLogUtils.d("topBarShow");
        // Logged in with MQTT up: a valid city other than "0.0" shows the forecast, otherwise the
        // set-address prompt (realCity "0.0" gives SETADDR). Any other login or MQTT state shows
        // NETFAIL.
        if (isLogin && MqttManager.getInstance().isConnected()) {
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

    // 结束下拉刷新
    private void pullDownRefreshEnd() {
        TLogUtils.d("pullDownRefreshEnd");
        // Called from several places for one pull: updateUi, a failed list callback and the 10 s
        // timeout.
        if (devPtrView != null) {
            devPtrView.refreshComplete();
        }
    }

    private void showToast(int resStr, boolean assist) {//显示提示信息

        // Resource ID 0 shows nothing, so deviceDelete can pass a resCode of 0 to skip the
        // message. assist picks showShortForse over showShort.
        if (resStr == 0) {
            return;
        }
        if (assist) {
            ToastUtil.showShortForse(DeviceApplication.getmContext(), resStr);
        } else {
            ToastUtil.showShort(DeviceApplication.getmContext(), resStr);
        }
    }

    // tsl 设备操作模板
    private void parseTsl(final String jsonstr) {

        // Runs on the single worker, so TSL parses never block the main thread and never overlap.
        // A JSONException is printed and the job ends.
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {

                try {
                    TSLPareseUtils.getInstance(BaseApplication.getmContext()).parseDeviceTsl(jsonstr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //重新订阅设备的主题
    private void resubscribeDeviceTopics() {

        TLogUtils.d("resubscribeDeviceTopics");
        // Called after every successful list load, so newly listed devices are covered by the
        // DEVPROPERTYSET subscription.
        DeviceModelImpl.getInstance().subscribeTopic(ComConstants.SubscribeTopicType.DEVPROPERTYSET, "", "");
    }

    private String formatDistrict() {//获取天气信息的地址

        // Shortens the saved address for display. Fewer than two space-separated parts, or text
        // containing one of the four city names, gives the address with spaces and the
        // dev_district_extra text removed. Otherwise parts two and three are joined. Results over
        // 10 characters keep the first 10 plus "...". A missing user info or address returns "".
        String extraStr = BaseApplication.getmContext().getString(R.string.dev_district_extra);
        String[] specialCity = {
                BaseApplication.getmContext().getString(R.string.dev_city_beijing),
                BaseApplication.getmContext().getString(R.string.dev_city_shanghai),
                BaseApplication.getmContext().getString(R.string.dev_city_chongqing),
                BaseApplication.getmContext().getString(R.string.dev_city_tianjin)};
        String district = "";
        try {
            UserInfoBean userInfoBean = ServiceProvider.getSetting().getUserInfo();
            if (userInfoBean == null) {
                return "";
            }
            AddressBean addressBean = userInfoBean.getAddress();
            if (addressBean == null) {
                return "";
            }
            district = addressBean.getAddressText();
            String[] tmpArray = district.split(" ");
            if (tmpArray.length < 2 ||
                    district.contains(specialCity[0]) ||
                    district.contains(specialCity[1]) ||
                    district.contains(specialCity[2]) ||
                    district.contains(specialCity[3])) {
                district = district.replace(" ", "");
                district = district.replace(extraStr, "");
            } else {
                district = tmpArray[1].trim() + tmpArray[2].trim();
            }
            // Example: "abcdefghijkl" (12 characters) becomes "abcdefghij...".
            if (district.length() > 10) {
                district = district.substring(0, 10) + "...";
            }
        } catch (Exception e) {
            TLogUtils.d(e.getLocalizedMessage());
        }
        return district;
    }

    /**
     * One callback shared by every list request in this fragment. initData registers it with
     * DeviceModelImpl and onDestroy removes it.
     */
    private final DefaultDeviceCallBack deviceCallBack = new DefaultDeviceCallBack() {//设备信息回调

        @Override
        public void getDeviceListCallBack(CloudRequestRes res, List<Device> deviceList) {//获取设备列表

            if (res == CloudRequestRes.SUCCESS) {
                TLogUtils.d("getDeviceListCallBack：" + " success");
                // devList is reloaded from DeviceDB rather than taken from the deviceList
                // argument. The UI is then refreshed and the topics re-subscribed.
                devList = DeviceDB.getDeviceForMainPage();
                refreshDevUI(true, "DeviceListUpdate");
                resubscribeDeviceTopics();
                RnPathUtils.preDownLoadOldDeviceInfo(CommonUtil.getRnDeviceList(devList));
                // For each device with a parent ID, the parent is read from DeviceDB and recorded
                // with RnSpUtil.setParentDevice against the child's RnDevice.
                for (int i = 0; i < devList.size(); i++) {
                    RnDevice relationRndevice = CommonUtil.getRnDevice(devList.get(i));
                    if (BaseUtil.isValidString(relationRndevice.getParentId())) {
                        Device parentDevice = DeviceDB.getDeviceByDeviceId(relationRndevice.getParentId());
                        RnDevice rnDevice = CommonUtil.getRnDevice(parentDevice);
                        RnSpUtil.setParentDevice(CommonUtil.getRnDevice(devList.get(i)), rnDevice);
                    }
                }
            } else {
                // On failure the current list stays on screen and only the pull spinner is ended.
                pullDownRefreshEnd();
            }
        }

        @Override
        public void deviceStateChanged(Device device, boolean isOnLine, String Reason) {

            TLogUtils.d("deviceStateChanged");
            // The callback arguments are not used; the whole list is reread from DeviceDB and
            // redrawn.
            devList = DeviceDB.getDeviceForMainPage();
            refreshDevUI(true, "deviceStateChanged");
        }

        @Override
        public void deviceAdd(String productId, String deviceName) {//添加设备

            TLogUtils.d("deviceAdd: deviceId->" + productId);
            // Only the product ID is logged. The list is fetched again so the new device appears.
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        }

        @Override
        public void deviceDelete(Device device, int resCode) {

            TLogUtils.d("deviceDelete");
            devList = DeviceDB.getDeviceForMainPage();
            refreshDevUI(true, "deviceDelete ");
            // resCode is treated as a string resource ID, and showToast skips 0.
            showToast(resCode, true);
        }

        @Override
        public void deviceItemCtrl(CloudRequestRes res, String deviceId, String controlCode, String key, String value) {

            // Only failures are handled. The toast is forced, and the device is redrawn from its
            // DeviceDB copy so the control shows the stored state.
            if (res == CloudRequestRes.FAIL) {
                TLogUtils.d("deviceItemCtrl fail");
                showToast(R.string.dev_item_ctrl_fail, true);
                Device devItem = DeviceDB.getDeviceByDeviceId(deviceId);
                if (devItem != null) {
                    refreshSingleDevUI(devItem, "deviceStateChanged");
                }
            }
        }

        @Override
        public void devicePropertyNotify(Device device, String String) {

            TLogUtils.d("devicePropertyNotify");
            // Redraws only the pages showing this device, using the Device passed by the callback.
            refreshSingleDevUI(device, "deviceStateChanged");
        }

        @Override
        public void getWeatherCallBack(CloudRequestRes cloudRequestRes, WeatherInfo wea, Consts.CollapsingToolbarEnum type) {//天气回调

            switch (cloudRequestRes) {
                case SUCCESS:
                    TLogUtils.d("getWeatherCallBack ok");
                    // Success counts only with a non-empty temperature for today. The text shown,
                    // however, comes from wea.getSk().getTemp(). The description reads "city -
                    // weather", and topBarShow then picks the forecast layout.
                    if (wea == null || wea.getToday() == null || TextUtils.isEmpty(wea.getToday().getTemperature())) {
                        return;
                    }
                    String tempStr = wea.getSk().getTemp();
                    txtTempreture.setText(tempStr);
                    int icon = DataUtils.getForcastIcon(wea.getToday().getWeather());
                    imgViewForcastIcon.setImageResource(icon);
                    try {
                        String district1 = DevicePresenterImpl.getInstance(BaseApplication.getmContext()).getRealCity();
                        TLogUtils.d("getWeatherCallBack district==>" + district1);
                        txtDesp.setText(district1.concat(" - ").concat(wea.getToday().getWeather()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    topBarShow();
                    break;
                case FAIL:
                    TLogUtils.d("getWeatherCallBack fail");
                    // A SETADDR failure only re-runs topBarShow. Any other failure shows "city -
                    // failure text". Both cases show "--" as the temperature.
                    if (type == Consts.CollapsingToolbarEnum.SETADDR) {
                        topBarShow();
                    } else {
                        try {
                            String district1 = DevicePresenterImpl.getInstance(BaseApplication.getmContext()).getRealCity();
                            TLogUtils.d("getWeatherCallBack fail： city-->" + district1);
                            txtDesp.setText(district1.concat(" - ").concat(BaseApplication.getmContext().getString(R.string.dev_request_forecast_fail)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    txtTempreture.setText("--");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void bindDeviceCallBack(CloudRequestRes res) {

            TLogUtils.d("bindDeviceCallBack");
            // The list is reloaded whatever the result, so a bound device appears once the server
            // reports it.
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        }

        @Override
        public void unBindDeviceCallBack(CloudRequestRes res, String productId) {

            switch (res) {
                case SUCCESS:
                    TLogUtils.d("unBindDeviceCallBack success");
                    // On success the list is reread and redrawn before the toast. A failure only
                    // shows a toast, and a timeout is only logged.
                    devList = DeviceDB.getDeviceForMainPage();
                    refreshDevUI(true, "unBindDeviceCallBack");
                    ToastUtil.showShort(getActivity(), getString(R.string.dev_unbinddev_ok));
                    break;
                case FAIL:
                    TLogUtils.d("unBindDeviceCallBack fail");
                    ToastUtil.showShort(getActivity(), getString(R.string.dev_unbinddev_fail));
                    break;
                case TIMEOUT:
                    TLogUtils.d("unBindDeviceCallBack timeout");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void unShareDeviceCallBack(CloudRequestRes res, String deviceid, boolean isModifyUnshareStatus) {

            // Only success reloads the list; other results change nothing.
            if (res == CloudRequestRes.SUCCESS) {
                TLogUtils.d("unShareDeviceCallBack success");
                devList = DeviceDB.getDeviceForMainPage();
                refreshDevUI(true, "unShareDeviceCallBack");
            }
        }

        @Override
        public void deviceEventNotify(Device device, String eventCode) {

            TLogUtils.d("deviceEventNotify");
            // Any device event notice leads to a full list reload rather than a single-device
            // update.
            DeviceModelImpl.getInstance().getDeviceList("", 0, 1000, deviceCallBack);
        }

        @Override
        public void parseDeviceTSL(String tsl) {

            TLogUtils.d("parseDeviceTSL");
            // The parse runs on singleThreadExecutor, not on the thread that delivered the
            // callback.
            parseTsl(tsl);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5DevModifyCallback(SubDeviceInfoModifyEvent event) {

        // Handles three commands for a device found in DeviceDB. MODIFY_NICK with no such device
        // does nothing, and the other two commands also require the device.
        TLogUtils.d("onH5DevModifyCallback: event.cmd->" + event.getCmd());
        if (event == null) {
            return;
        }
        final Device device = DeviceDB.getDeviceByDeviceId(event.getDeviceId());
        if (event.getCmd() == CloudRequestCMD.MODIFY_NICK) {
            String nickname = event.getNickName();
            if (nickname == null) {
                nickname = "";
            }
            final String nickNameCopy = nickname;
            // A null nickname is sent as "". Boolean.parseBoolean turns the stored open-disturb
            // value into true only for "true" in any letter case. On success an empty nickname
            // falls back to the device name. The posted DevModifyAttributeEvent lets
            // onDevModifyAttributeCallback update the list, the database and the UI.
            if (device != null) {
                DeviceModelImpl.getInstance().setDeviceInfo(
                        device.getDeviceId(), "", "", "", Boolean.parseBoolean(device.getOpenDisturb()),
                        nickNameCopy, true, new DefaultDeviceCallBack() {
                            @Override
                            public void setDeviceInfoCallBack(CloudRequestRes res) {
                                if (res == CloudRequestRes.SUCCESS) {
                                    ToastUtil.showShort(getActivity(), R.string.dev_change_nick_ok);
                                    TLogUtils.d("onH5DevModifyCallback: modify nick success");
                                    final String nickName = TextUtils.isEmpty(event.getNickName()) ? device.getDeviceName() : nickNameCopy;
                                    EventBus.getDefault().post(new DevModifyAttributeEvent(CloudRequestCMD.MODIFY_DEV_ATTRIBUTE, device.getDeviceId(), nickName, "", ""));
                                } else if (res == CloudRequestRes.FAIL) {
                                    ToastUtil.showShort(getActivity(), R.string.dev_change_nick_fail);
                                    TLogUtils.d("onH5DevModifyCallback: modify nick fail");
                                }
                            }
                        });
            }
        } else if (event.getCmd() == CloudRequestCMD.MODIFY_LOCATION && device != null) {
            final String locationId = event.getRoomId();
            List<RoomLocationBean> roomList = BaseApplication.getIns().getDaoSession().getRoomLocationBeanDao().loadAll();
            String lName = "";
            // Looks up the room name among all stored rooms. If several match, the last one wins,
            // and with no match the name stays "".
            for (int i = 0; i < roomList.size(); i++) {
                if (roomList.get(i).getLocationId().equals(locationId)) {
                    lName = roomList.get(i).getLocationName();
                }
            }
            final String locationName = lName;
            final String sign = event.getSign();
            // On success it updates the device object loaded here and posts the attribute event.
            // onDevModifyAttributeCallback applies the location only when both ID and name are
            // valid.
            DevicePresenterImpl.getInstance(getActivity()).changeDeviceLocation(device, locationId, sign, lName, new DefaultDeviceCallBack() {
                @Override
                public void setDeviceInfoCallBack(CloudRequestRes res) {
                    if (res == CloudRequestRes.SUCCESS) {
                        TLogUtils.d("onH5DevModifyCallback: modify location success");
                        ToastUtil.showShort(getActivity(), R.string.dev_change_location_ok);
                        device.setLocationId(locationId);
                        device.setLocationName(locationName);
                        EventBus.getDefault().post(new DevModifyAttributeEvent(CloudRequestCMD.MODIFY_DEV_ATTRIBUTE, device.getDeviceId(), "", locationName, locationId));
                    } else if (res == CloudRequestRes.FAIL) {
                        TLogUtils.d("onH5DevModifyCallback: modify location fail");
                        ToastUtil.showShort(getActivity(), R.string.dev_change_location_fail);
                    }
                }
            });
        } else if (event.getCmd() == CloudRequestCMD.DEL_SUB_DEVICE && device != null) {
            TLogUtils.d("onH5DevModifyCallback: call unbindDevice deviceId->" + device.getDeviceId());
            // The result of the unbind comes back through unBindDeviceCallBack on the shared
            // callback.
            DeviceModelImpl.getInstance().unbindDevice(device.getDeviceId(), deviceCallBack);
        }
    }

    private void getWeather() {

        TLogUtils.d("getWeather");
        try {
            // Weather is requested only for a valid city other than "0.0". Until the forecast
            // arrives, txtDesp shows the bare city name unless it already contains it. topBarShow
            // runs either way, and exceptions are swallowed without logging.
            String district = DevicePresenterImpl.getInstance(BaseApplication.getmContext()).getRealCity();
            if (BaseUtil.isValidString(district) && !"0.0".equals(district)) {
                DevicePresenterImpl.getInstance(getActivity()).getWeatherInfo(deviceCallBack);
                String distDesp = BaseUtil.isValidString(txtDesp.getText().toString()) ? txtDesp.getText().toString() : "";
                if (BaseUtil.isValidString(district) && !distDesp.contains(district)) {
                    txtDesp.setText(district);
                }
            }
            topBarShow();
        } catch (Exception e) {

        }

    }
}
