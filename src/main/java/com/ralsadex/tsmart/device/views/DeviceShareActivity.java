/*
 * Shows the share options for one device loaded from DeviceDB: a phone-number route, a QR-code
 * route, and a list of recently shared-with users, any of whom can be given the device after a
 * confirmation dialog. onCreate reads the DEV_ID extra, resolves the Device, then builds the views
 * before the adapter. Each onResume asks DeviceModelImpl for the recent users. Both that reply and
 * the share result come back through the single callBack field, which replaces shareList and
 * refreshes the adapter, or shows a toast. The top-right button opens DeviceShareManageActivity
 * for the same device id.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.ShareAccountInfo;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.DialogCallBack;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.RecentShareUserAdapter;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享设备
 */
@Route(path = "/dev/share")
public class DeviceShareActivity extends BaseAppCompatActivity {
    private RelativeLayout mobileLayout;
    private RelativeLayout qrCodeLayout;
    private RecyclerView sharerRV;
    private RecentShareUserAdapter adapter;

    /**
     * Resolved in onCreate from DeviceDB using the DEV_ID extra; its id is passed on to the share
     * request and to the phone, QR and manage screens.
     */
    private Device curDevice = null;

    /**
     * Backs the adapter rows, and the item-click listener reads it by row position; each
     * successful recent-user reply replaces it and hands it to the adapter.
     */
    private List<ShareAccountInfo> shareList = new ArrayList<ShareAccountInfo>();

    @Override
    protected int getLayoutId() {
        // The same layout is used by DeviceShareManageActivity, which hides the share rows and tip
        // it does not need.
        return R.layout.dev_activity_devshare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.d("onCreate");
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The key must match the one enterDeviceShareActiivty puts into the intent.
        String devId = intent.getStringExtra("DEV_ID");
        if (TextUtils.isEmpty(devId)) {
            finish();
        }

        curDevice = DeviceDB.getDeviceByDeviceId(devId);
        if (curDevice == null) {
            finish();
        }

        getToolbarTitle().setText(R.string.dev_device_share);
        getToolbarTitle().setTextColor(Color.parseColor("#000000"));
        // initView must run before init, because init attaches the adapter to the sharerRV that
        // initView looks up.
        initView();
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recent users are requested on every resume, so coming back from the phone, QR or manage
        // screens reloads the list; the reply arrives in callBack.getRecentShareUserReply.
        TLogUtils.d("onResume");
        // 获取最近分享人员列表
        DeviceModelImpl.getInstance().getRecentShareUser(callBack);
    }

    /**
     * 进入分享
     */
    public static void enterDeviceShareActiivty(Context context, String devId) {
        // Only the device id travels in the intent; the receiving onCreate reloads the full Device
        // from DeviceDB.
        TLogUtils.d("enterDeviceShareActiivty: devId->" + devId);
        Intent i = new Intent(context, DeviceShareActivity.class);
        i.putExtra("DEV_ID", devId);
        context.startActivity(i);
    }

    /**
     * 初始化view
     */
    private void initView() {
        TLogUtils.d("initView");
        mobileLayout = (RelativeLayout) findViewById(R.id.mobileShareLayout);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.qrCodeLayout);
        // Both rows share one listener, which tells them apart by view id.
        mobileLayout.setOnClickListener(onClickListener);
        qrCodeLayout.setOnClickListener(onClickListener);

        // 设置显示样式为线性显示
        sharerRV = (RecyclerView) findViewById(R.id.sharerRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sharerRV.setLayoutManager(layoutManager);
    }

    /**
     * init
     */
    private void init() {
        TLogUtils.d("init()");
        adapter = new RecentShareUserAdapter(shareList, false);
        adapter.setHasStableIds(true);
        // The child-click position selects the user in shareList whose nick name, id and avatar
        // URL fill the confirmation dialog.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // 确认后将设备分享给该用户
                DialogUtil.getShareDeviceDialog(DeviceShareActivity.this, shareList.get(position).getNickName(),
                        shareList.get(position).getUserId(), shareList.get(position).getHeadUrl(), new DialogCallBack() {
                            @Override
                            public void onClick(ComConstants.ButtonClick btnClicked, int msgType, String event) {
                                // Only the OK button sends the cloud share; any other button makes
                                // no request. The outcome returns through
                                // callBack.shareDevice2Other.
                                if (btnClicked == ComConstants.ButtonClick.OK) {
                                    TLogUtils.d("init()：call shareDevice2Other userId->" + shareList.get(position).getUserId());
                                    DeviceModelImpl.getInstance().shareDevice2Other(curDevice.getDeviceId(), shareList.get(position).getUserId(), callBack);
                                }
                            }
                        }).show();
            }
        });
        sharerRV.setAdapter(adapter);
        showRightTopButton(getString(R.string.dev_have_shared), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoubleClickUtil.shakeClick(view, 800L);
                TLogUtils.d("init(): enterDeviceShareManageActiivty");
                // Opens the manage screen with the same device id; that screen loads the users
                // already holding the device.
                DeviceShareManageActivity.enterDeviceShareManageActiivty(DeviceShareActivity.this, curDevice.getDeviceId());
            }
        });
    }

    /**
     * 按钮监听
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (qrCodeLayout.getId() == viewId) {//扫码分享，进入扫码分享页面
                TLogUtils.d("jump to DeviceQRCodeActivity");
                Intent intent = new Intent(DeviceShareActivity.this, DeviceQRCodeActivity.class);
                // When curDevice is null, the QR screen starts with no DEV_ID extra.
                if (curDevice != null) {
                    intent.putExtra("DEV_ID", curDevice.getDeviceId());
                }
                // With NEW_TASK and CLEAR_TOP, an existing DeviceQRCodeActivity in the task is
                // brought forward and the activities above it are finished, instead of a new copy
                // being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (mobileLayout.getId() == viewId) {// 手机分享，进入手机分享页面
                TLogUtils.d("jump to MobileShareActivity");
                MobileShareActivity.enterMobileShareActiivty(DeviceShareActivity.this, curDevice.getDeviceId());
            }
        }
    };

    /**
     * 云端请求的回调
     */
    private DefaultDeviceCallBack callBack = new DefaultDeviceCallBack() {
        @Override
        public void getRecentShareUserReply(CloudRequestRes cloudRequestRes, String userId, List<ShareAccountInfo> list) {
            // Any result other than SUCCESS keeps the previous list and rows, and shows a toast.
            if (cloudRequestRes == CloudRequestRes.SUCCESS) {
                TLogUtils.d("getRecentShareUserReply success");
                // On success the list may be null or empty; the adapter shows either as no rows.
                shareList = list;
                // 刷新数据: every reply, since one of the same size may hold other users
                adapter.refreshData(shareList);
            } else {
                TLogUtils.d("getRecentShareUserReply fail");
                ToastUtil.showShort(DeviceShareActivity.this, "最近分享人获取失败");
            }
        }

        @Override
        public void shareDevice2Other(CloudRequestRes cloudRequestRes, String msg) {
            if (cloudRequestRes == CloudRequestRes.SUCCESS) {
                TLogUtils.d("shareDevice2Other success");
                ToastUtil.showShort(DeviceShareActivity.this, "设备分享成功");
            } else {
                TLogUtils.d("shareDevice2Other fail");
                // If BaseUtil.isValidString accepts the reply message, that message is shown;
                // otherwise a fixed failure text is shown.
                ToastUtil.showShort(DeviceShareActivity.this, BaseUtil.isValidString(msg) ? msg : "设备分享失败");
            }
        }
    };
}
