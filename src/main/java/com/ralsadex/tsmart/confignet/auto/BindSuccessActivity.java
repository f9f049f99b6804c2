/*
 * Shows the result of a finished bind and lets the user adjust it before returning to the main
 * dashboard. ARouter injects the BindResult and install icon. The screen shows the device name,
 * its type and an optional install image, and the room list comes from the settings service. The
 * shown name is made unique among the devices stored for the chosen location by appending a
 * number, and any name that differs from the bound one is kept in mNickName. The go button sends a
 * pending room or nickname through setDeviceInfo, then, whatever the outcome, posts a
 * DevModifyAttributeEvent and navigates to the main route.
 */
package com.ralsadex.tsmart.confignet.auto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.DialogCallBack;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.confignet.R;
import com.ralsadex.tsmart.confignet.adapter.LocationAdapter;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.DevModifyAttributeEvent;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * ROUTE_BIND is both this activity's route and the target that start navigates to.
 */
@Route(path = BindSuccessActivity.ROUTE_BIND)
public class BindSuccessActivity extends BaseBindingActivity {
    private static final String TAG = "BindSuccessActivity";
    public static final String ROUTE_BIND = "/config/bind";

    private LocationAdapter mAdapter;

    private TextView mTvLocation;
    private TextView mTvDeviceNick;
    private ImageView mIconRight;
    /**
     * Flipped by the show-location row; true means the room list is expanded.
     */
    boolean showLocation = false;
    private View mLayoutLocation;
    /**
     * Pending nickname. Null or empty means no rename is sent, and modifyDevInfo may skip the
     * request entirely.
     */
    private String mNickName;
    /**
     * The room picked from the list. It stays null until the user picks one, and while null no
     * location is sent.
     */
    private RoomLocationBean mCurRoom;

    /**
     * Package-private so the injector in this package can assign it directly; it is null until
     * inject runs in onCreate.
     */
    @Autowired(name = KEY_BIND_RESULT)
    BindResult mBindResult;

    @Autowired(name = KEY_INSTALL_ICON)
    String mInstallIcon;

    private static final String KEY_BIND_RESULT = "key_bind_result";
    private static final String KEY_INSTALL_ICON = "install_icon";
    String mDeviceId;

    /**
     * The BindResult travels as an object extra, which the injector decodes with
     * SerializationService; the icon travels as a plain string.
     */
    public static void start(Context context, BindResult result, String installIcon) {
        ARouter.getInstance().build(ROUTE_BIND)
                .withObject(KEY_BIND_RESULT, result)
                .withString(KEY_INSTALL_ICON, installIcon)
                .navigation(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.config_str_net_add_dev);
        // Must run before mBindResult is read on the next line. That read has no null check, so
        // this screen needs a bind result in its intent.
        ARouter.getInstance().inject(this);
        mDeviceId = mBindResult.getDeviceId();
        initView();
        loadData();
    }

    @SuppressWarnings("unchecked")
    private void loadData() {
        // Each saved room becomes one selectable row; an empty list leaves the room list empty.
        List<RoomLocationBean> rooms = ServiceProvider.getSetting().loadAllRooms();
        List<LocationAdapter.RoomSelectModel> models = new ArrayList<>();
        for (RoomLocationBean room : rooms) {
            models.add(LocationAdapter.RoomSelectModel.fromLocation(room));
        }
        mAdapter.setNewData(models);

        //清除msgId缓存
        MqttManager.getInstance().clearMsgIdCache();
    }

    private void initView() {
        mIconRight = (ImageView) findViewById(R.id.icon_right);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        if (!TextUtils.isEmpty(mInstallIcon)) {
            ImageView iv_install = (ImageView) findViewById(R.id.iv_install_img);
            Log.d(TAG, "load installIcon: " + mInstallIcon);
            Glide.with(this).load(mInstallIcon).into(iv_install);
        }
        mLayoutLocation = findViewById(R.id.layout_location);
        mTvDeviceNick = (TextView) findViewById(R.id.tv_device_nick);
        TextView tv_device_type = (TextView) findViewById(R.id.tv_device_type);
        if (mBindResult != null) {
            // handleDeviceName may also set mNickName, so a renamed duplicate counts as a pending
            // change even if the user edits nothing.
            mTvDeviceNick.setText(handleDeviceName(mBindResult.getLocationName(), mBindResult.getDeviceName(), mBindResult.getDeviceId()));
            mTvLocation.setText(mBindResult.getLocationName());
            if (!TextUtils.isEmpty(mBindResult.getDeviceType())) {
                // config_dev_type is used as a format string with the device type filled in. The
                // type label is left unset when the type is empty.
                tv_device_type.setText(String.format(Locale.getDefault(), getString(R.string.config_dev_type), mBindResult.getDeviceType()));
            }
        }

        findViewById(R.id.layout_change_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改昵称
                String oldName = mTvDeviceNick.getText().toString().trim();
                DialogUtil.getModifyDevNickDialog(BindSuccessActivity.this, oldName, mDeviceId, new DialogCallBack() {
                    @Override
                    public void onClick(ComConstants.ButtonClick clickButton, int base64img, String msg) {
                        // The button passed to the callback is not checked. Whatever text the
                        // dialog hands back becomes both the pending nickname and the shown name.
                        mNickName = msg;
                        mTvDeviceNick.setText(msg);
                    }
                }).show();
            }
        });
        findViewById(R.id.btn_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyDevInfo();
            }
        });
        findViewById(R.id.layout_show_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLocation = !showLocation;
                setLocationVisible(showLocation);
            }
        });

        setupRecycler();
    }

    /**
     * An empty location returns the raw name and leaves mNickName alone. Otherwise a unique name
     * is picked, and mNickName is set when it differs and cleared when it does not.
     */
    private String handleDeviceName(String locationName, String deviceName, String deviceId) {
        Log.d(TAG, "handleDeviceName: ");
        if (TextUtils.isEmpty(locationName)) {
            return deviceName;
        }
        // Only devices stored locally under the same location name are checked for a name clash.
        List<Device> allDevices = DeviceDB.findDeviceByLocationName(locationName);
        //名称自动重命名
        String targetDevName = makeTargetDevName(allDevices, deviceName, 0, deviceId);
        if (!TextUtils.equals(targetDevName, deviceName)) {
            //true为修改了名字
            mNickName = targetDevName;
        } else {
            mNickName = null;
        }
        return targetDevName;
    }

    //遍历所有在同一个位置的设备，其中有设备的名字是和该设备的名字重复，就把该设备的名字更换一下
    private String makeTargetDevName(List<Device> allDevices, String devName, int sequence, String deviceId) {
        Log.d(TAG, "makeTargetDevName: " + devName + "," + sequence);
        // Sequence 0 keeps the bare name, and higher values append the number. With "Lamp" and
        // other devices in the location named "Lamp" and "Lamp1", it tries "Lamp", then "Lamp1",
        // then returns "Lamp2". The recursion ends because the device list is finite.
        String targetName = devName + (sequence == 0 ? "" : sequence);
        if (sameNameDeviceExits(allDevices, targetName, deviceId)) {
            return makeTargetDevName(allDevices, devName, sequence + 1, deviceId);
        }
        return targetName;
    }

    private boolean sameNameDeviceExits(List<Device> allDevices, String devName, String deviceId) {
        for (Device allDevice : allDevices) {
            // A device with the same id does not count as a clash, so a device already stored
            // under its own name keeps that name.
            if (allDevice.getShowName().equals(devName) && !allDevice.getDeviceId().equals(deviceId)) {
                return true;
            }
        }
        return false;
    }

    private void setLocationVisible(boolean visible) {
        // Expanded shows the list with a down arrow; collapsed hides it and shows a right arrow.
        if (visible) {
            mLayoutLocation.setVisibility(View.VISIBLE);
            mIconRight.setImageResource(R.drawable.comm_icon_down);
        } else {
            mLayoutLocation.setVisibility(View.GONE);
            mIconRight.setImageResource(R.drawable.comm_icon_arrow_right);
        }
    }

    private void setupRecycler() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.location_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new LocationAdapter();
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The name is recomputed from the bound device's original name for the new room. A
                // nickname typed earlier is therefore replaced, and mNickName follows the new
                // result.
                mCurRoom = mAdapter.getItem(position).room;
                final String locationName = mCurRoom.getLocationName();
                mTvLocation.setText(locationName);
                //点击切换房间后，若修改过名字会自动生成新名字，若没改过则还原为原名字
                mTvDeviceNick.setText(handleDeviceName(locationName, mBindResult.getDeviceName(), mDeviceId));
                mAdapter.update(position);
                // Collapses the room list after a pick.
                setLocationVisible(false);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_activity_bind_success;
    }

    private void modifyDevInfo() {
        // With no room picked and no pending name, the request is skipped and the user goes
        // straight to the dashboard.
        if (mCurRoom == null && TextUtils.isEmpty(mNickName)) {
            // 都没有更改
            showDeviceHome();
            return;
        }
        showLoading(R.string.config_under_modify);
        // Both values stay null when no room was picked.
        String locationId = null, doNotDelete = null;
        if (mCurRoom != null) {
            locationId = mCurRoom.getLocationId();
            doNotDelete = mCurRoom.getDontDelete();
        }
        // The flag after the nickname is true only when a nickname is pending.
        TclSmartManager.getIotManager().setDeviceInfo(mDeviceId, locationId, doNotDelete, false, mNickName, !TextUtils.isEmpty(mNickName), new IHttpBaseResponse() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.showSafe(R.string.config_save_success);
                showDeviceHome();
            }

            @Override
            public void onFail(String errMsg, int errCode) {
                // On failure the server message is toasted, and the user still leaves for the
                // dashboard, just as on success.
                super.onFail(errMsg, errCode);
                ToastUtil.showSafe(errMsg);
                showDeviceHome();
            }
        });
    }

    /**
     * @Description 去设备主页
     */
    private void showDeviceHome() {
        //刷新设备列表
        notifyDevAttrChanged();
        // Hides the loading dialog shown by modifyDevInfo before navigating. CLEAR_TOP then
        // removes any activities above an existing main screen.
        hideLoading();
        //退到Main dashboard
        ARouter.getInstance().build("/main/main")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation();
    }

    private void notifyDevAttrChanged() {
        // The event carries the device id, the pending nickname and the picked room. Anything the
        // user did not change goes out as null, and the event is posted even when the update
        // failed.
        String locationId = null;
        String locationName = null;
        if (mCurRoom != null) {
            locationId = mCurRoom.getLocationId();
            locationName = mCurRoom.getLocationName();
        }
        EventBus.getDefault().post(new DevModifyAttributeEvent(CloudRequestCMD.MODIFY_DEV_ATTRIBUTE,
                mDeviceId, mNickName, locationName, locationId));
    }
}
