/*
 * Lists the users a device is currently shared with and lets each share be revoked. It reuses the
 * share layout, hides its share rows and recent-share tip, and shows an empty-state layout while
 * the list has no entries. onCreate loads the Device, builds the views and the adapter, then
 * requests the user list. The reply replaces mUserList, drops the signed-in user's own entry and
 * redraws the rows. A revoke passes through a confirmation dialog and a per-request callback that
 * records delUserId before forwarding to the shared callBack, which removes that user on success.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.UsersForDevItem;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.DeviceUserNewAdapter;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已分享的设备管理页面
 */
public class DeviceShareManageActivity extends BaseAppCompatActivity {
    private final String TAG = DeviceShareManageActivity.class.getSimpleName();
    private RelativeLayout mobileLayout;
    private RelativeLayout qrCodeLayout;
    private RecyclerView sharerRV;
    private LinearLayout dataLayout;
    private LinearLayout nodataLayout;

    private Device curDevice = null;
    /**
     * A successful user-list reply replaces this list as a whole; refreshUi reads it to decide
     * whether the empty state shows.
     */
    private List<UsersForDevItem> mUserList = new ArrayList<>();

    private DeviceUserNewAdapter shareDevAdapter;
    /**
     * Id of the removal whose reply is being handled; unShareDeviceCallBack drops that entry from
     * mUserList on success.
     */
    private String delUserId;

    @Override
    protected int getLayoutId() {
        return R.layout.dev_activity_devshare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.d("onCreate");
        super.onCreate(savedInstanceState);

        String devId = getIntent().getStringExtra("DEV_ID");
        // Looks up the device by the id that enterDeviceShareManageActiivty placed in the intent.
        curDevice = DeviceDB.getDeviceByDeviceId(devId);
        getToolbarTitle().setText(R.string.dev_have_shared_manage);
        getToolbarTitle().setTextColor(Color.parseColor("#000000"));

        // initView must come before init and refreshUi, which use the sharerRV and nodataLayout it
        // finds.
        initView();
        init();
        // Runs while the list is still empty, so the empty state shows until the user list
        // arrives.
        refreshUi("init()");

        // 获取设备已分享的用户列表
        TLogUtils.d("onCreate：call getUsersOfDevice");
        // The reply is delivered to callBack.getUsersForDeviceCallBack.
        DeviceModelImpl.getInstance().getUsersOfDevice(curDevice.getDeviceId(), callBack);
    }

    private void refreshUi(String desc) {
        TLogUtils.d("refreshUi: tag:" + desc);
        // For example, two guests left after the signed-in user's entry is dropped hide the empty
        // state; revoking the last of them shows it again.
        if (BaseUtil.isValidList(mUserList)) {
            nodataLayout.setVisibility(View.GONE);
        } else {
            nodataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        TLogUtils.d("onResume");
        super.onResume();
    }

    /**
     * 进入已分享的设备管理页面
     */
    public static void enterDeviceShareManageActiivty(Context context, String devId) {
        TLogUtils.d("enterDeviceShareManageActiivty： devId-> " + devId);
        Intent i = new Intent(context, DeviceShareManageActivity.class);
        i.putExtra("DEV_ID", devId);
        context.startActivity(i);
    }

    /**
     * 初始化view
     */
    private void initView() {
        TLogUtils.d("initView");
        // These views belong to the shared share layout and are hidden because this screen only
        // manages existing shares.
        findViewById(R.id.mobileShareLayout).setVisibility(View.GONE);
        findViewById(R.id.qrCodeLayout).setVisibility(View.GONE);
        findViewById(R.id.txtRecentShareTip).setVisibility(View.GONE);

        // 设置显示样式为线性显示
        sharerRV = (RecyclerView) findViewById(R.id.sharerRV);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sharerRV.setLayoutManager(layoutManager);

        // 无 数据界面
        nodataLayout = (LinearLayout) findViewById(R.id.nodataLayout);
        // Starts visible; refreshUi hides it once mUserList has entries.
        nodataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * init
     */
    private void init() {
        TLogUtils.d("init()");
        // The adapter receives the device id and hands it back, together with a user id, through
        // removeShare.
        shareDevAdapter = new DeviceUserNewAdapter(mUserList, curDevice.getDeviceId());
        sharerRV.setAdapter(shareDevAdapter);
        shareDevAdapter.setUnShareListener(new DeviceUserNewAdapter.RemoveShareListener() {
            @Override
            public void removeShare(final String deviceId, final String userId) {
                // An id rejected by BaseUtil.isValidString ends the click with no dialog and no
                // request.
                if (!BaseUtil.isValidString(userId)) {
                    return;
                }
                BaseDialogUtils.getDefaultDialog(DeviceShareManageActivity.this, getString(R.string.dev_remove_share), new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View v, BaseDialog dialog) {
                        // 取消设备分享
                        TLogUtils.i("init->unShareDevice->dialog onClick");
                        // unShareDevice takes a list of user ids, so the single user is wrapped in
                        // a one-element list.
                        List<String> userIds = new ArrayList<>();
                        userIds.add(userId);
                        DeviceModelImpl.getInstance().unShareDevice(deviceId, userIds, true, new DefaultDeviceCallBack() {
                            @Override
                            public void unShareDeviceCallBack(CloudRequestRes result, String desc, boolean success) {
                                // delUserId is set only when this request's reply arrives, just
                                // before the shared handler reads it, so the handler removes the
                                // user this request named.
                                delUserId = userId;
                                callBack.unShareDeviceCallBack(result, desc, success);
                            }
                        });
                        // The dialog closes as soon as the request is sent, without waiting for
                        // the reply.
                        dialog.dismiss();
                    }
                }).show();
            }
        });
    }

    /**
     * 云端请求的回调
     */
    private DefaultDeviceCallBack callBack = new DefaultDeviceCallBack() {
        /**
         * 获取设备分享用户列表
         */
        @Override
        public void getUsersForDeviceCallBack(CloudRequestRes cloudRequestRes, List<UsersForDevItem> userList) {
            // FAIL, TIMEOUT and any other result only log, so the list and the rows keep their
            // earlier contents.
            switch (cloudRequestRes) {
                case SUCCESS:
                    TLogUtils.d("getUsersOfDeviceCallBack success");
                    mUserList = userList;
                    shareDevAdapter.setNewData(mUserList);
                    // 删除当前用户
                    for (UsersForDevItem item : mUserList) {
                        if (item.getUserId().equals(TclSmartManager.getUserManger().getUserId())) {
                            mUserList.remove(item);
                            break;
                        }
                    }
                    // Redraws the rows after the removal so the signed-in user is not listed; a
                    // reply holding that user plus two guests leaves two rows.
                    shareDevAdapter.notifyDataSetChanged();
                    refreshUi("getUsersForDeviceCallBack");
                    break;
                case FAIL:
                    TLogUtils.d("getUsersOfDeviceCallBack fail");
                    break;
                case TIMEOUT:
                    TLogUtils.d("getUsersOfDeviceCallBack timeout");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void unShareDeviceCallBack(CloudRequestRes result, String desc, boolean success) {
            if (result == CloudRequestRes.SUCCESS) {
                TLogUtils.d("callBack unShareDeviceCallBack 删除成功");
                // Removes the first entry whose id equals delUserId, then stops for the same
                // ConcurrentModificationException reason as the loop above.
                for (UsersForDevItem item : mUserList) {
                    if (item.getUserId().equals(delUserId)) {
                        mUserList.remove(item);
                        break;
                    }
                }
                // Passes the shortened list back to the adapter, and refreshUi shows the empty
                // state if it is now empty.
                shareDevAdapter.setNewData(mUserList);
                refreshUi("remove success");
            } else {
                TLogUtils.i("callBack unShareDeviceCallBack 解除分享失败");
                // On failure the row stays in place and only a toast reports it.
                ToastUtil.showShort(DeviceShareManageActivity.this, getString(R.string.dev_unshare_fail));
            }
        }
    };
}
