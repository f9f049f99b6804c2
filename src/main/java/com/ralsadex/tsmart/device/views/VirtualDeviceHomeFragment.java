/*
 * Shows a fixed demo set of devices in a two-column grid while the user is not logged in.
 * onCreateView builds the grid and registers on EventBus. It then loads the devices from the
 * virtualdevice.json asset and the app descriptions from virtualappinfo.json. Tapping a device
 * opens the H5/RN page for every app info whose product name equals the device name, with taps
 * less than 2 s apart ignored. The add and message buttons both route to /user/login. EventBus
 * handlers patch devList for attribute and location events. H5 edit events call the cloud APIs
 * and, on success, post a DevModifyAttributeEvent that this same fragment's attribute handler then
 * receives. The weather animation plays in onResume and pauses in onStop.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.common.base.BaseApplication;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.EditLocationEvent;
import com.ralsadex.tsmart.common.event.SubDeviceInfoModifyEvent;
import com.ralsadex.tsmart.common.ui.GridSpacingItemDecoration;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.FileUtils;
import com.ralsadex.tsmart.common.util.RnPathUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.DeviceApplication;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.DeviceShowBean;
import com.ralsadex.tsmart.device.adapter.VirtualDeviceDetailAdapter;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.device.presenter.DevicePresenterImpl;
import com.ralsadex.tsmart.device.presenter.WeatherLottieUtils;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.DevModifyAttributeEvent;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.iot.bean.AppInfos;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;

@Route(path = "/device/virtual/main")
public class VirtualDeviceHomeFragment extends Fragment implements View.OnClickListener {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    private ImageButton devMsgImgBtn;
    /**
     * Filled from the asset file; the EventBus handlers modify its entries in place.
     */
    private List<Device> devList = new ArrayList<>();
    /**
     * Matched by product name against the tapped device's name to choose the page to open.
     */
    private List<AppInfos> appInfoList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private VirtualDeviceDetailAdapter mVirtualDeviceDetailAdapter;
    private List<DeviceShowBean> mDevDatas = new ArrayList<>();
    private LottieAnimationView weatherLottie;
    private View weatherLottieLayout;
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Milliseconds, compared with differences of System.currentTimeMillis().
     */
    private static final int DOUBLE_CLICK_TIME = 2000;
    /**
     * Set in onResume and cleared in onStop; refreshDevUI returns early while it is false.
     */
    private boolean activityActive = true;
    /**
     * Time of the last accepted tap; starting at 0 means the first tap is always accepted.
     */
    private long firstTime = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TLogUtils.d("onCreateView");
        View view = inflater.inflate(R.layout.dev_fragment_virtual_device, container, false);
        TLogUtils.d("onCreateView Global.isNoLoin() = " + Global.isNoLoin());
        // Order matters: initViews must build the adapter before initDataWhenNologin calls
        // setNewData and setVirtualAppInfo, and context must be assigned first because the asset
        // reads use it.
        initViews(view);
        context = getActivity();
        init();
        initDataWhenNologin();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLogUtils.d("onViewCreated");
    }

    private void initViews(View view) {
        TLogUtils.d("initViews");
        ImageButton devAddImgBtn = (ImageButton) view.findViewById(R.id.devAddImgBtn);
        devAddImgBtn.setOnClickListener(this);
        devMsgImgBtn = (ImageButton) view.findViewById(R.id.devMsgImgBtn);
        devMsgImgBtn.setOnClickListener(this);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.devListView);

        //控制设备列显示
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.devListView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //设置等宽间距等属性
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, 0, 0, false);

        mRecyclerView.addItemDecoration(itemDecoration);
        // Built over the initial empty list; updateUi supplies the real beans later.
        mVirtualDeviceDetailAdapter = new VirtualDeviceDetailAdapter(mDevDatas);
        mVirtualDeviceDetailAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mVirtualDeviceDetailAdapter);
        onRecycleClick();

        weatherLottie = (LottieAnimationView) view.findViewById(R.id.dev_lottie_weather);
        weatherLottieLayout = (RelativeLayout) view.findViewById(R.id.lottie_weather_layout);
    }

    private void init() {
        TLogUtils.d("init");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initDataWhenNologin() {
        TLogUtils.d("initDataWhenNologin");
        devList = new ArrayList<>();
        // 初始化默认需要展示的设备列表
        String jsonDataList = FileUtils.readAssetsStr(context, "virtualdevice.json");
        // The TypeToken keeps the generic element type, which Gson cannot recover from List.class
        // because of erasure.
        Type listType = new TypeToken<List<Device>>() {
        }.getType();
        devList = new Gson().fromJson(jsonDataList, listType);
        updateUi();

        // 获取虚拟设备的APP信息
        String jsonAppinfo = FileUtils.readAssetsStr(context, "virtualappinfo.json");
        TLogUtils.d("initDataWhenNologin: jsonAppinfo = " + jsonAppinfo);

        try {
            // Each array element is turned back into a JSON string and parsed on its own. On a
            // JSONException, setVirtualAppInfo is skipped, while items parsed before the error
            // stay in appInfoList.
            JSONArray jsonAppArray = new JSONArray(jsonAppinfo);
            for (int i = 0; i < jsonAppArray.length(); i++) {
                AppInfos appInfos = JsonParseUtil.jsonToMode(jsonAppArray.get(i).toString(), AppInfos.class);
                appInfoList.add(appInfos);
            }
            mVirtualDeviceDetailAdapter.setVirtualAppInfo(appInfoList);
        } catch (JSONException e) {
            TLogUtils.d("initDataWhenNologin: exception = " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    private void updateUi() {
        TLogUtils.d("updateUi");
        mDevDatas = new ArrayList<>();
        for (Device d : devList) {
            // The identifier is set on the Device object itself, so it stays in devList;
            // getDeviceName must be non-null.
            if (d.getDeviceName().contains("空调")) {
                // 空调设备指定开关标识
                d.setItemIdentifier("powerSwitch");
            }
            mDevDatas.add(getSmartDeviceBean(d));
        }
        mVirtualDeviceDetailAdapter.setNewData(mDevDatas);
        WeatherLottieUtils.updateWeatherLottie(context, 2, weatherLottie, weatherLottieLayout);
    }

    private void onRecycleClick() {
        TLogUtils.d("onRecycleClick");
        mVirtualDeviceDetailAdapter.setOnDeviceItemClickListener(new VirtualDeviceDetailAdapter.OnDeviceItemClickListener() {
            @Override
            public void onDeviceItemClick(Device device) {
                TLogUtils.d("onDeviceItemClick");
                // 两次点击间隔过短时忽略本次点击
                long secondTime = System.currentTimeMillis();
                // Trace: a tap at 10,000 ms is accepted and firstTime becomes 10,000. A tap at
                // 11,500 (gap 1,500) is ignored and does not move firstTime. A tap at 12,100 (gap
                // 2,100) is accepted.
                if (secondTime - firstTime < DOUBLE_CLICK_TIME) {
                    TLogUtils.d("onRecycleClick onDeviceItemClick firstTime = " + firstTime + ", secondTime = " + secondTime);
                } else {
                    firstTime = secondTime;
                    // There is no break, so each app info whose product name matches starts its
                    // own navigation.
                    for (int i = 0; i < appInfoList.size(); i++) {
                        TLogUtils.d("onRecycleClick onDeviceItemClick appInfoList.get(i).getProductName() = " + appInfoList.get(i).getProductName());
                        if (device.getDeviceName().equals(appInfoList.get(i).getProductName())) {
                            AppInfos appInfos = appInfoList.get(i);
                            RnPathUtils.go2H5AndRnActivity(CommonUtil.getRnDevice(device), appInfos, getContext());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        TLogUtils.d("onResume");
        super.onResume();
        activityActive = true;
        if (weatherLottie != null) {
            weatherLottie.playAnimation();
        }
    }

    @Override
    public void onStop() {
        TLogUtils.d("onStop");
        super.onStop();
        activityActive = false;
        if (weatherLottie != null) {
            weatherLottie.pauseAnimation();
        }
    }

    @Override
    public void onDestroy() {
        TLogUtils.d("onDestroy");
        super.onDestroy();
        // The isRegistered guards pair with init(), so repeated view creation does not register
        // twice and destruction does not unregister twice.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (devList != null) {
            devList.clear();
        }
        if (weatherLottie != null) {
            weatherLottie.cancelAnimation();
        }
    }

    /**
     * @description 刷新设备UI
     */
    private void refreshDevUI(boolean callback, String type) {
        TLogUtils.d("refreshDevUI");
        // Returns at once between onStop and onResume.
        if (!activityActive) {
            return;
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons send the user to the login route, passing the current user name as
        // phone_number.
        DoubleClickUtil.shakeClick(view, 800);
        int i = view.getId();
        if (i == R.id.devAddImgBtn) {
            TLogUtils.d("onClick: devAddImgBtn");
            ARouter.getInstance().build("/user/login")
                    .withString("phone_number", UserManger.getInstance().getUserName())
                    .navigation();
        } else if (i == R.id.devMsgImgBtn) {
            TLogUtils.d("onClick: devMsgImgBtn");
            ARouter.getInstance().build("/user/login")
                    .withString("phone_number", UserManger.getInstance().getUserName())
                    .navigation();
        }
    }

    /**
     * @param event 设备修改回调
     * @description 设备修改回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevModifyAttributeCallback(final DevModifyAttributeEvent event) {
        TLogUtils.d("onDevModifyAttributeCallback cmd ->" + event.getCloudRequestCMD());
        // Only attribute-modify commands are handled; this includes the events this class posts
        // from onH5DevModifyCallback.
        if (event.getCloudRequestCMD() != CloudRequestCMD.MODIFY_DEV_ATTRIBUTE) {
            return;
        }
        String devId = event.getDeviceId();
        String newShowName = event.getDevNick();
        String newLocationId = event.getDevLocationId();
        String newLocationName = event.getDevLocationName();
        Device d = null;
        TLogUtils.d("onDevModifyAttributeCallback " + event.getDeviceId() + " : " + newShowName);

        if (devList != null) {
            for (int i = 0; i < devList.size(); i++) {
                if (devId.equals(devList.get(i).getDeviceId())) {
                    TLogUtils.d("onDevModifyAttributeCallback " + devList.get(i).getNickName() + " : " + newShowName);
                    // Fields are changed only for valid values: a nickname event carrying empty
                    // location strings leaves the location untouched. Location changes only when
                    // both the id and the name are valid.
                    if (BaseUtil.isValidString(newShowName)) {
                        devList.get(i).setNickName(newShowName);
                        devList.get(i).setShowName(newShowName);
                    }
                    if (BaseUtil.isValidString(newLocationId)
                            && BaseUtil.isValidString(newLocationName)) {
                        devList.get(i).setLocationId(newLocationId);
                        devList.get(i).setLocationName(newLocationName);
                    }
                    // The patched device is written to DeviceDB before the refresh is requested.
                    DeviceDB.insterDevice(devList.get(i));
                    d = devList.get(i);
                    break;
                }
            }
        }
        if (d != null) {
            refreshDevUI(true, "onDevModifyAttributeCallback");
        }
    }

    /**
     * @param event 设置设备的位置回调
     * @description 设置设备的位置回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevSetLocationCallback(EditLocationEvent event) {
        // Unlike the attribute handler, the room id and name are copied without validity checks,
        // and the device is not written to DeviceDB.
        String devId = event.getDeviceId();
        String newLocationId = event.getRoomId();
        String newLocation = event.getRoomName();
        TLogUtils.d("onDevSetLocationCallback" + "onDevSetLocationCallback newLocation: " + newLocation);
        Device d = null;
        if (devList != null) {
            for (int i = 0; i < devList.size(); i++) {
                if (devId.equals(devList.get(i).getDeviceId())) {
                    devList.get(i).setLocationId(newLocationId);
                    devList.get(i).setLocationName(newLocation);
                    d = devList.get(i);
                    break;
                }
            }
        }
        if (d != null) {
            refreshDevUI(true, "onDevSetLocationCallback");
        }
    }

    private void showToast(final int resId, final boolean success) {
        // A resource id of 0 shows nothing; success uses showShortForse, and failure uses
        // showShort.
        if (0 == resId) {
            return;
        }
        if (success) {
            ToastUtil.showShortForse(DeviceApplication.getmContext(), resId);
        } else {
            ToastUtil.showShort(DeviceApplication.getmContext(), resId);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onH5DevModifyCallback(SubDeviceInfoModifyEvent event) {
        TLogUtils.d("onH5DevModifyCallback");
        if (null == event) {
            return;
        }
        // The device is looked up in DeviceDB, not in devList, and may be null; each branch
        // handles that separately.
        final Device device = DeviceDB.getDeviceByDeviceId(event.getDeviceId());
        if (event.getCmd() == CloudRequestCMD.MODIFY_NICK) {
            // A null nickname is sent as an empty string.
            final String nickName = event.getNickName() == null ? "" : event.getNickName();
            if (device != null) {
                // Boolean.parseBoolean yields true only for "true" (ignoring case), so a null or
                // other value sends false.
                DeviceModelImpl.getInstance().setDeviceInfo(device.getDeviceId(), "", "", "", Boolean.parseBoolean(device.getOpenDisturb()), nickName, true, new DefaultDeviceCallBack() {
                    @Override
                    public void setDeviceInfoCallBack(CloudRequestRes res) {
                        if (res == CloudRequestRes.SUCCESS) {
                            TLogUtils.d("onH5DevModifyCallback：modify nick success");
                            ToastUtil.showShort(getActivity(), R.string.dev_change_nick_ok);
                            // An empty requested nickname falls back to the device name, so
                            // clearing a nickname posts the device name as the new show name.
                            String showName = TextUtils.isEmpty(event.getNickName()) ? device.getDeviceName() : nickName;
                            // Posting here makes onDevModifyAttributeCallback update devList and
                            // DeviceDB with the confirmed name.
                            EventBus.getDefault().post(new DevModifyAttributeEvent(CloudRequestCMD.MODIFY_DEV_ATTRIBUTE,
                                    device.getDeviceId(), showName, "", ""));
                        } else if (res == CloudRequestRes.FAIL) {
                            TLogUtils.d("onH5DevModifyCallback：modify nick fail");
                            ToastUtil.showShort(getActivity(), R.string.dev_change_nick_fail);
                        }
                    }
                });
            }
        } else if (event.getCmd() == CloudRequestCMD.MODIFY_LOCATION) {
            final String newLocationId = event.getRoomId();
            String newLocationName = "";
            //获取对应id的位置名称
            List<RoomLocationBean> lists =
                    BaseApplication.getIns().getDaoSession().getRoomLocationBeanDao().loadAll();
            // Scans every stored room without breaking, so the last match wins. If no room
            // matches, the name stays empty, and each stored room needs a non-null id.
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).getLocationId().equals(newLocationId)) {
                    newLocationName = lists.get(i).getLocationName();

                }
            }
            String sign = event.getSign();
            final String finalNewLocationName = newLocationName;
            // The room lookup runs first, but nothing is sent when the device is not in DeviceDB.
            if (device == null) {
                return;
            }
            DevicePresenterImpl.getInstance(getActivity()).changeDeviceLocation(device, newLocationId, sign, newLocationName, new DefaultDeviceCallBack() {
                @Override
                public void setDeviceInfoCallBack(CloudRequestRes res) {
                    if (res == CloudRequestRes.SUCCESS) {
                        TLogUtils.d("onH5DevModifyCallback：modify location success");
                        ToastUtil.showShort(getActivity(), R.string.dev_change_location_ok);
                        //更新设备的位置信息
                        device.setLocationId(newLocationId);
                        device.setLocationName(finalNewLocationName);
                        EventBus.getDefault().post(new DevModifyAttributeEvent(CloudRequestCMD.MODIFY_DEV_ATTRIBUTE,
                                device.getDeviceId(), "", finalNewLocationName, newLocationId));
                    } else if (res == CloudRequestRes.FAIL) {
                        TLogUtils.d("onH5DevModifyCallback：modify location fail");
                        ToastUtil.showShort(getActivity(), R.string.dev_change_location_fail);
                    }
                }
            });
        } else if (event.getCmd() == CloudRequestCMD.DEL_SUB_DEVICE) {
            // Deletion events are only logged.
            TLogUtils.d("onH5DevModifyCallback：DEL_SUB_DEVICE");
        }


    }

    /**
     * Wraps a device in a bean with item type 0, the same shape the detail fragment builds.
     */
    private DeviceShowBean getSmartDeviceBean(Device device) {
        DeviceShowBean deviceShowBean = new DeviceShowBean();
        deviceShowBean.setDevice(device);
        deviceShowBean.setItemType(0);
        return deviceShowBean;
    }
}
