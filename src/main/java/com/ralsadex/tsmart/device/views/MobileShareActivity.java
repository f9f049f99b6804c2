/*
 * Shares one device, chosen by the "DEV_ID" extra, with another account typed into edtPhone. On
 * open, the device is looked up in the local DB, its picture and name are shown, and the accounts
 * bound to it are requested from the cloud into ownerList. Pressing OK first runs isShared against
 * ownerList and the signed-in user. If that passes, the target account is looked up, a confirm
 * dialog is shown, and confirming sends the share request. A successful share closes the screen.
 * Every cloud reply arrives on the single callBack object, which reads and writes deviceId and
 * ownerList on this activity.
 */
package com.ralsadex.tsmart.device.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.ShareAccountInfo;
import com.ralsadex.tsmart.common.bean.UsersForDevItem;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.DialogCallBack;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The <code>MobileShareActivity.java</code> class
 *
 * 设备分享界面
 */
@Route(path = "/dev/mobileshare")
public class MobileShareActivity extends BaseAppCompatActivity {
    private Button btnOk;
    private EditText edtPhone;
    private ImageView devHeadIcon;
    private TextView txtNickName;

    /**
     * Stays null when the DB has no device for the id. In that case no picture, name or owner list
     * is loaded.
     */
    private Device curDevice = null;
    private String deviceId = "";
    /**
     * Empty until getUsersForDeviceCallBack reports SUCCESS, and then replaced as a whole. Before
     * that reply arrives, isShared can only check the signed-in phone.
     */
    private List<UsersForDevItem> ownerList = new ArrayList<>();

    /**
     * 检查被分享者有没有绑定设备，绑定了就走提示界面，没绑定就走分享确认界面
     */
    private boolean isShared() {
        String tipStr = getString(R.string.dev_share_toself_not_permitted);
        // The text is trimmed, so " 123456 " is compared as "123456", the same string later sent
        // to getShareAccountInfo.
        String str = edtPhone.getText().toString().trim();

        // true means "stop here, do not share". Any match below sets it.
        boolean state = false;

        if (BaseUtil.isValidList(ownerList)) {
            //查看分享目标帐号是否已经绑定了设备
            for (UsersForDevItem itemUserForDev : ownerList) {
                String ownerId = itemUserForDev.getUserId();

                // The typed text is compared with each owner's user ID, and the first match ends
                // the loop. If that ID is also the signed-in user's ID, the self-share tip is
                // shown; otherwise the "already bound" tip is shown.
                if (str.equals(ownerId)) {
                    if (str.equals(TclSmartManager.getUserManger().getUserId())) {
                        tipStr = getString(R.string.dev_share_toself_not_permitted);
                    } else {
                        tipStr = getString(R.string.dev_device_binded);
                        TLogUtils.d("isShared：" + tipStr);
                    }

                    ToastUtil.showShort(this, tipStr);
                    state = true;
                    break;//目标账户已经是设备所有者，不需要继续分享，直接结束
                }
            }
        }

        //分享者，也就是当前登录都不允许分享设备给自己
        if (str.equals(ServiceProvider.getSetting().getUserInfo().getPhone())) {
            state = true;
            ToastUtil.showShort(this, getString(R.string.dev_share_toself_not_permitted));
            TLogUtils.d("isShared：" + getString(R.string.dev_share_toself_not_permitted));
        }
        return state;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dev_activity_mobileshare;
    }

    /**
     * 获取目标账户信息回调
     */
    private DefaultDeviceCallBack callBack = new DefaultDeviceCallBack() {

        @Override
        public void getShareAccountInfoReply(CloudRequestRes res, String errMsg, final ShareAccountInfo shareAccountInfo) {
            if (res == CloudRequestRes.SUCCESS) {
                TLogUtils.d("getShareAccountInfoReply：callBack SUCCESS userid->" + shareAccountInfo.getUserId());

                // A SUCCESS reply with a blank user ID is treated as "no such account", so no
                // dialog is opened.
                if (!BaseUtil.isValidString(shareAccountInfo.getUserId())) {
                    ToastUtil.showShort(MobileShareActivity.this, R.string.dev_no_account_info);
                    return;
                }

                DialogUtil.getShareDeviceDialog(MobileShareActivity.this, shareAccountInfo.getNickName(), shareAccountInfo.getUserId(), shareAccountInfo.getHeadUrl(),
                        new DialogCallBack() {

                            @Override
                            public void onClick(ComConstants.ButtonClick btnResult, int noticeType, String ip) {
                                if (btnResult == ComConstants.ButtonClick.OK) {
                                    TLogUtils.d("getShareAccountInfoReply：shareDevice2Other");
                                    // Reads deviceId when OK is pressed, not when the dialog
                                    // opened.
                                    DeviceModelImpl.getInstance().shareDevice2Other(deviceId, shareAccountInfo.getUserId(), callBack);
                                }
                            }
                        }).show();
            } else if (res == CloudRequestRes.TIMEOUT) {
                TLogUtils.d("getShareAccountInfoReply：timeout");
                ToastUtil.showShort(MobileShareActivity.this, R.string.dev_request_cloud_timeout_tip);
            } else {
                TLogUtils.d("getShareAccountInfoReply：位置错误");

                // A null or blank error message from the cloud falls back to a generic
                // unknown-error text, so the toast is never empty.
                if (!BaseUtil.isValidString(errMsg)) {
                    errMsg = getString(R.string.dev_unknown_error);
                }

                ToastUtil.showShort(MobileShareActivity.this, errMsg);
            }
        }

        @Override
        public void shareDevice2Other(CloudRequestRes res, String errMsg) {
            if (res == CloudRequestRes.SUCCESS) {
                TLogUtils.d("shareDevice2Other：SUCCESS");
                ToastUtil.showShort(MobileShareActivity.this, getString(R.string.dev_share_success));
                // Only a confirmed successful share closes the screen. On a timeout or an error,
                // the user stays here and can retry.
                MobileShareActivity.this.finish();
            } else if (res == CloudRequestRes.TIMEOUT) {
                TLogUtils.d("shareDevice2Other：TIMEOUT");
                ToastUtil.showShort(MobileShareActivity.this, R.string.dev_request_cloud_timeout_tip);
            } else {
                TLogUtils.d("shareDevice2Other：未知错误");

                if (!BaseUtil.isValidString(errMsg)) {
                    errMsg = getString(R.string.dev_unknown_error);
                }

                ToastUtil.showShort(MobileShareActivity.this, errMsg);
            }
        }

        @Override
        public void getUsersForDeviceCallBack(final CloudRequestRes res, List<UsersForDevItem> listUser) {
            // Only SUCCESS updates ownerList. FAIL and TIMEOUT keep the previous list, which is
            // empty on first load.
            switch (res) {
                case SUCCESS:
                    TLogUtils.d("getUsersForDeviceCallBack：SUCCESS");
                    ownerList = listUser;
                    break;
                case FAIL:
                    TLogUtils.d("getUsersForDeviceCallBack：FAIL");
                    break;
                case TIMEOUT:
                    TLogUtils.d("getUsersForDeviceCallBack：TIMEOUT");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 点击事件监听器
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Compares by view id, so this listener reacts only to the OK button even if it is
            // attached elsewhere.
            if (btnOk.getId() == id) {
                // 分享前，检查被分享者有没有绑定设备，绑定了就走提示界面，没绑定就走分享界面
                if (isShared()) {
                    return;
                }

                TLogUtils.d("btnOk click：call getShareAccountInfo");
                DeviceModelImpl.getInstance().getShareAccountInfo(edtPhone.getText().toString().trim(), callBack);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.d("onCreate");
        super.onCreate(savedInstanceState);
        initView();
        // The key must match the one written by enterMobileShareActiivty. A missing extra gives
        // null, and then no device is found.
        deviceId = this.getIntent().getStringExtra("DEV_ID");
        curDevice = DeviceDB.getDeviceByDeviceId(deviceId);

        if (null != curDevice) {
            PicGetUtil.getInstance().loadRawPic(this, curDevice.getHeadUrl(), null, devHeadIcon, R.drawable.dev_head_default);
            // The request is asynchronous. If the user presses OK before the reply arrives,
            // isShared sees the old, empty ownerList.
            DeviceModelImpl.getInstance().getUsersOfDevice(curDevice.getDeviceId(), callBack);//拉取绑定账户
        }

        getToolbarTitle().setText(R.string.dev_mobile_share);
        getToolbarTitle().setTextColor(Color.parseColor("#000000"));
        if (null != curDevice) {
            txtNickName.setText(curDevice.getShowName());
        }
    }

    @Override
    public void onResume() {
        TLogUtils.d("onResume");
        super.onResume();
    }

    /**
     * 输入监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            TLogUtils.d("beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TLogUtils.d("onTextChanged");

            // Runs on every edit, deletions included. For example, "12345" disables OK and
            // "123456" enables it.
            if (edtPhone.getText().toString().trim().length() >= 6) {
                btnOk.setEnabled(true);
            } else {
                btnOk.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            TLogUtils.d("afterTextChanged");
        }
    };

    /**
     * open share device ui
     *
     * @param devId device id
     */
    public static void enterMobileShareActiivty(Context context, String devId) {
        // Entry point for other screens. Only the device id is passed, and everything else is
        // loaded in onCreate.
        TLogUtils.d("enterMobileShareActiivty devId->" + devId);
        Intent intent = new Intent(context, MobileShareActivity.class);
        intent.putExtra("DEV_ID", devId);
        context.startActivity(intent);
    }

    /**
     * 设备分享发起界面，初始化控件
     */
    private void initView() {
        TLogUtils.d("initView");
        btnOk = (Button) findViewById(R.id.btnOk);
        edtPhone = (EditText) findViewById(R.id.edtPhone);
        // textWatcher and onClickListener are field initializers, so they are already set when
        // onCreate calls this method.
        edtPhone.addTextChangedListener(textWatcher);
        btnOk.setOnClickListener(onClickListener);
        devHeadIcon = (ImageView) findViewById(R.id.devHeadIcon);
        txtNickName = (TextView) findViewById(R.id.txtNickName);
    }

    /**
     * 设备分享确认操作
     *
     * @param targetId 目标ID
     */
    private void shareConfirm(String deviceId, String targetId) {
        // Uses the shared callBack, so its reply is handled by the shareDevice2Other method above,
        // the same as a dialog confirmation.
        TLogUtils.d("shareConfirm");
        DeviceModelImpl.getInstance().shareDevice2Other(deviceId, targetId, callBack);
    }
}
