/*
 * Shows and edits the settings of one device, which is looked up in DeviceDB by the DEV_ID string
 * extra of the starting intent. initView binds the rows and listeners. initData then fills them
 * from curDevice and sets masterId, which later callbacks read. Renaming, toggling the openDisturb
 * switch and unbinding each call DeviceModelImpl, and its callback updates curDevice and the
 * views. The activity is registered on EventBus from onCreate until onDestroy: it applies location
 * changes, finishes when a push notice reports this device removed, and posts the current
 * openDisturb value as it is destroyed.
 */
package com.ralsadex.tsmart.device.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.UsersForDevItem;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.DialogCallBack;
import com.ralsadex.tsmart.common.event.PushNoticeEvent;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.DevModifyAttributeEvent;
import com.ralsadex.tsmart.sdk.global.bean.DevSettingEvent;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.push.PushNoticeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen is registered under this ARouter path, and enterGeneralSetActiivty can also start it
 * with an explicit Intent; either way onCreate reads the DEV_ID extra to find the device.
 */
@Route(path = "/dev/settalk")
public class GeneralDeviceSetActivity extends BaseBindingActivity {

    private static final String TAG = "GeneralDeviceSetActivity";

    protected RelativeLayout devDeleteLayout;
    protected RelativeLayout devVersionLayout;
    protected ToggleButton devNotifSwitch;
    protected TextView txtWifiId;
    protected TextView txtDevId;
    protected TextView txtDevVersison;
    protected TextView txtLocationName;
    protected TextView txtBindtime;
    protected TextView txtNickName;
    protected TextView txtdevMaster;
    protected RelativeLayout changeNickLayout, locationLayout;
    protected TextView txtDevType;

    /**
     * Holds the nickname entered in the rename dialog. If it is empty when the request succeeds,
     * the device name replaces it.
     */
    private String changeDevName = "";  // 新的设备昵称
    private Context context;
    protected TipsDialog tipsDialog;

    /**
     * Null when DeviceDB has no device for the given id; onCreate then finishes the screen before
     * initData runs.
     */
    private Device curDevice = null;
    /**
     * Owner user id, or "" when curDevice's value fails BaseUtil.isValidString. It is compared
     * with the current user id to choose between unbind and unshare, and with each user in the
     * device's user list to find the owner's nickname.
     */
    private String masterId = "";
    /**
     * Kept as a field so that the confirm handler created inside the click listener can dismiss
     * the same dialog it belongs to.
     */
    private Dialog mDialog;
    /**
     * When false, the switch listener ignores changes, so reverting the switch in code after a
     * failed request does not send another request.
     */
    private boolean isListen = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.d("onCreate ");
        super.onCreate(savedInstanceState);

        // The lookup runs before initView, because initView reads curDevice to set the switch
        // state and the Wi-Fi row.
        curDevice = DeviceDB.getDeviceByDeviceId(getIntent().getStringExtra("DEV_ID"));
        // EventBus throws if the same subscriber is registered twice, so registration happens only
        // when it is missing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        context = this;
        // Views are bound even if the device is missing, because initView returns early on its own
        // when curDevice is null.
        initView();

        // When the device is missing, the screen finishes at once. onDestroy then skips posting
        // DevSettingEvent, since curDevice is null, but still unregisters.
        if (curDevice == null) {
            TLogUtils.d("onCreate：device null, finish");
            finish();
            return;
        } else {
            initData();
        }

        TLogUtils.d("onCreate：device null, finish");
        // Runs after initData because deviceCallBack matches users against masterId, which
        // initData sets.
        DeviceModelImpl.getInstance().getUsersOfDevice(curDevice.getDeviceId(), deviceCallBack);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dev_general_set_activity;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        TLogUtils.d("initData");

        TLogUtils.d("initData 设备型号：" + curDevice.getDeviceType());
        TLogUtils.d("initData 设备Id：" + curDevice.getDeviceId());

        // An owner id that fails the validity check becomes "", so later code can compare it
        // without a null check.
        masterId = BaseUtil.isValidString(curDevice.getMasterId()) ? curDevice.getMasterId() : "";

        TLogUtils.d("initData 设备主人：" + masterId);

        String devType = curDevice.getDeviceType();
        // An empty type hides the row. The text is still set, so the view holds the same value
        // either way.
        if (TextUtils.isEmpty(curDevice.getDeviceType())) {
            txtDevType.setVisibility(View.GONE);
        }
        txtDevType.setText(devType);

        String deviceId = curDevice.getDeviceId();
        txtDevId.setText(deviceId);

        TLogUtils.d("initData 固件版本号：" + curDevice.getFirmwareVersion());
        // The version row is shown only when the firmware string passes the validity check;
        // otherwise it is hidden.
        if (BaseUtil.isValidString(curDevice.getFirmwareVersion())) {
            devVersionLayout.setVisibility(View.VISIBLE);
            txtDevVersison.setText(curDevice.getFirmwareVersion());
        } else {
            devVersionLayout.setVisibility(View.GONE);
        }

        txtLocationName.setText(curDevice.getLocationName());

        String bindTime = curDevice.getBindTime();
        TLogUtils.d("initData bindTime = " + bindTime);

        bindTime = BaseUtil.isValidString(bindTime) ? bindTime : "";
        txtBindtime.setText(bindTime);
        txtNickName.setText(curDevice.getShowName());

        String wifiId = curDevice.getSsid();
        // initView already hides this row for an empty SSID. Here the text is set only when there
        // is an SSID to show.
        if (TextUtils.isEmpty(wifiId)) {
            txtWifiId.setVisibility(View.GONE);
        } else {
            txtWifiId.setText(wifiId);
        }
        // Shows the raw owner id until deviceCallBack, if it finds the owner's nickname, replaces
        // it.
        txtdevMaster.setText(masterId);

        // The title is a fixed string resource, not the device name; initTitleText applies the
        // same title after a rename.
        String title = getString(R.string.dev_general_set);
        getToolbarTitle().setText(title);
        getToolbarTitle().setTextColor(Color.parseColor("#000000"));
    }

    /**
     * The extra key here must match the one onCreate reads.
     */
    public static void enterGeneralSetActiivty(Context context, String deviceId) {
        TLogUtils.d("enterGeneralSetActiivty");
        Intent intent = new Intent(context, GeneralDeviceSetActivity.class);
        intent.putExtra("DEV_ID", deviceId);
        context.startActivity(intent);
    }

    /**
     * Repeats the title setup from initData; it is called after a successful rename.
     */
    private void initTitleText() {
        String title = getString(R.string.dev_general_set);
        getToolbarTitle().setText(title);
        getToolbarTitle().setTextColor(Color.parseColor("#000000"));
    }

    /**
     * Runs on the main thread because it writes to a view. It also receives the event that this
     * activity posts after its own rename.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevModifyAttributeCallback(final DevModifyAttributeEvent devAttributeBean) {
        TLogUtils.d("onDevModifyAttributeCallback: cmd->" + devAttributeBean.getCloudRequestCMD());
        // Any command other than MODIFY_DEV_ATTRIBUTE is ignored.
        if (devAttributeBean.getCloudRequestCMD() != CloudRequestCMD.MODIFY_DEV_ATTRIBUTE) {
            return;
        }

        String devNewNick = devAttributeBean.getDevNick();
        String devNewLocationId = devAttributeBean.getDevLocationId();
        String devNewLocationName = devAttributeBean.getDevLocationName();

        // Both the id and the name must be valid before the location is applied. Events that only
        // carry a nickname, or another device's, leave the location as it is.
        if (curDevice != null && curDevice.getDeviceId().equals(devAttributeBean.getDeviceId())
                && BaseUtil.isValidString(devNewLocationId) && BaseUtil.isValidString(devNewLocationName)) {
            curDevice.setLocationId(devNewLocationId);
            curDevice.setLocationName(devNewLocationName);
            txtLocationName.setText(devNewLocationName);
        }
        // The nickname carried by the event is only logged here; txtNickName is updated only by
        // this activity's own rename callback.
        TLogUtils.d("initData event.getDeviceId()->" + devNewNick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushNotice(PushNoticeEvent event) {
        TLogUtils.d("onPushNotice: type->" + event.getPushNotice().getType());
        switch (event.getPushNotice().getType()) {
            case "unbindDevice":
            case "resetDevice":
            case "unshareDevice":
            case "delDevice":
                String deviceId = event.getPushNotice().getNotice().getDeviceId();
                // The id is checked for validity before equals is called on it, and only a notice
                // for this device closes the screen.
                if (BaseUtil.isValidString(deviceId) && deviceId.equals(curDevice.getDeviceId())) {
                    TLogUtils.d("onPushNotice: device deleted, finish");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        TLogUtils.d("onDestroy");
        // Lets other subscribers pick up the do-not-disturb value the user left in place. It is
        // skipped when the screen finished for a missing device.
        if (curDevice != null) {
            TLogUtils.d("onDestroy: notify RN to refresh openDisturb");
            DevSettingEvent devSettingEvent = new DevSettingEvent();
            devSettingEvent.setOpenDisturb(curDevice.getOpenDisturb());
            EventBus.getDefault().post(devSettingEvent);
        }
        // Unregistering before super.onDestroy stops events from reaching an activity that is
        // being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Binds every view field first, so the click listener can read the row ids. Only the switch
     * state and the Wi-Fi row need curDevice.
     */
    private void initView() {
        TLogUtils.d("initView");
        devDeleteLayout = findViewById(R.id.deviceDelLayout);
        devDeleteLayout.setOnClickListener(onClickListener);

        devVersionLayout = findViewById(R.id.devVersionLayout);

        txtDevVersison = (TextView) findViewById(R.id.txtDevVersison);

        txtdevMaster = (TextView) findViewById(R.id.txtdevMaster);

        txtBindtime = (TextView) findViewById(R.id.txtBindtime);
        txtDevType = (TextView) findViewById(R.id.txtDevType);
        txtDevId = (TextView) findViewById(R.id.txtDevId);
        txtDevId.requestFocus();  // 设置焦点
        txtWifiId = (TextView) findViewById(R.id.txtWifiId);
        txtNickName = (TextView) findViewById(R.id.txtNickName);
        changeNickLayout = (RelativeLayout) findViewById(R.id.changeNickLayout);
        changeNickLayout.setOnClickListener(onClickListener);

        txtLocationName = (TextView) findViewById(R.id.txtLocationName);
        locationLayout = (RelativeLayout) findViewById(R.id.locationLayout);
        locationLayout.setOnClickListener(onClickListener);

        devNotifSwitch = findViewById(R.id.devNotifSwitch);

        if (curDevice == null) {
            TLogUtils.d("initView： device null, return");
            return;
        }

        // openDisturb is stored as a string, and Boolean.valueOf returns true only for "true"
        // ignoring case; null or any other text gives false. The switch is set before its listener
        // is attached, so the initial state sends no request.
        devNotifSwitch.setChecked(Boolean.valueOf(curDevice.getOpenDisturb()));
        devNotifSwitch.setOnCheckedChangeListener(onCheckedChangeListener);

        devDeleteLayout.setOnClickListener(onClickListener);

        if (TextUtils.isEmpty(curDevice.getSsid())) {
            txtWifiId.setVisibility(View.GONE);
        }

        // 用代码传递一个focus事件
        txtDevVersison.requestFocus();
        // Pulls focus onto the version text at the end of setup, moving it from txtDevId, which
        // asked for it earlier.
        txtDevVersison.requestFocusFromTouch();//点击,或者触摸屏幕获取焦点
    }


    /**
     * Only the user-list callback is overridden. On success it shows the nickname of the first
     * user whose id equals masterId and whose nickname is valid. For example, with masterId "u1"
     * and users [u2/"A", u1/"B"], the owner row shows "B". FAIL and TIMEOUT only log, so the raw
     * owner id stays visible.
     */
    DefaultDeviceCallBack deviceCallBack = new DefaultDeviceCallBack() {
        @Override
        public void getUsersForDeviceCallBack(CloudRequestRes cloudRequestRes, List<UsersForDevItem> userlist) {
            switch (cloudRequestRes) {
                case SUCCESS:
                    TLogUtils.d("getUsersForDeviceCallBack success");
                    if (BaseUtil.isValidList(userlist)) {
                        for (UsersForDevItem item : userlist) {
                            if (item.getUserId().equals(masterId) && BaseUtil.isValidString(item.getNickName())) {
                                txtdevMaster.setText(item.getNickName());
                                break;
                            }
                        }
                    }
                    break;
                case FAIL:
                    TLogUtils.d("getUsersForDeviceCallBack fail");
                    break;
                case TIMEOUT:
                    TLogUtils.d("getUsersForDeviceCallBack timeout");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the new openDisturb value with the other string arguments blank and the last flag
     * false. The rename call instead passes the nickname and true.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // The guard comes first, so the revert below ends here without sending a request.
            if (!isListen) return;
            TLogUtils.d("onCheckedChanged");
            DeviceModelImpl.getInstance().setDeviceInfo(curDevice.getDeviceId(), "", "", "",
                    isChecked, "", false, new DefaultDeviceCallBack() {
                        @Override
                        public void setDeviceInfoCallBack(CloudRequestRes cloudRequestRes) {
                            if (cloudRequestRes == CloudRequestRes.SUCCESS) {
                                TLogUtils.d("modify openDisturb success");
                                // Both curDevice and the cached device in DeviceDB are updated here.
                                curDevice.setOpenDisturb(String.valueOf(isChecked));
                                // The cached DeviceDB entry is looked up again by id, so later
                                // DeviceDB reads see the new value too.
                                DeviceDB.getDeviceByDeviceId(curDevice.getDeviceId()).setOpenDisturb(String.valueOf(isChecked));
                            } else if (cloudRequestRes == CloudRequestRes.FAIL) {
                                TLogUtils.d("modify openDisturb fail");
                                ToastUtil.showShort(GeneralDeviceSetActivity.this, R.string.dev_change_disturbe_fail);
                                // The order matters: disable the listener, flip the switch back,
                                // then enable it again, so the revert does not send a second
                                // request.
                                isListen = false;
                                devNotifSwitch.setChecked(!isChecked);
                                isListen = true;
                            }
                        }
                    });
        }
    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view is identified by id among the three clickable rows bound in
            // initView.
            int viewId = view.getId();
            if (changeNickLayout.getId() == viewId) {
                String devName = curDevice.getShowName();
                // The dialog starts with the current display name and returns the edited name on
                // OK; other buttons do nothing.
                DialogUtil.getModifyDevNickDialog(context, devName, curDevice.getDeviceId(), new DialogCallBack() {
                    @Override
                    public void onClick(ComConstants.ButtonClick type, int pos, String newDevName) {
                        if (ComConstants.ButtonClick.OK == type) {
                            changeDevName = newDevName;
                            DeviceModelImpl.getInstance().setDeviceInfo(curDevice.getDeviceId(), "", "", "",
                                    Boolean.valueOf(curDevice.getOpenDisturb()), changeDevName, true, new DefaultDeviceCallBack() {
                                        @Override
                                        public void setDeviceInfoCallBack(CloudRequestRes cloudRequestRes) {
                                            if (cloudRequestRes == CloudRequestRes.SUCCESS) {
                                                TLogUtils.d("modify nick success");
                                                ToastUtil.showShort(GeneralDeviceSetActivity.this, R.string.dev_change_nick_ok);
                                                // If the name was cleared, the device name is used,
                                                // so the nickname and display name both become the
                                                // device name.
                                                if (TextUtils.isEmpty(changeDevName)) {
                                                    changeDevName = curDevice.getDeviceName();
                                                }
                                                curDevice.setNickName(changeDevName);
                                                curDevice.setShowName(changeDevName);

                                                // Posts the new name with blank location fields so
                                                // other screens can refresh. This activity also
                                                // receives the event, and its existing handler
                                                // leaves the location unchanged.
                                                DevModifyAttributeEvent event = new DevModifyAttributeEvent(
                                                        CloudRequestCMD.MODIFY_DEV_ATTRIBUTE, curDevice.getDeviceId(), changeDevName, "", "");
                                                EventBus.getDefault().post(event);
                                                txtNickName.setText(changeDevName);
                                                initTitleText();
                                            } else if (cloudRequestRes == CloudRequestRes.FAIL) {
                                                TLogUtils.d("modify nick fail");
                                                ToastUtil.showShort(GeneralDeviceSetActivity.this, R.string.dev_change_nick_fail);
                                            }
                                        }
                                    });
                        }
                    }
                }).show();
            } else if (locationLayout.getId() == viewId) {
                // Opens the location screen for this device. The location label here changes only
                // through onDevModifyAttributeCallback.
                DevLocationActivity.enterDevLocationActiivty(GeneralDeviceSetActivity.this, curDevice.getDeviceId());
            } else if (R.id.deviceDelLayout == viewId) {
                String unbindDevTitle = getResources().getString(R.string.dev_dialog_unbind_dev_title);
                // The confirm dialog has a title and no message; only its confirm action is wired.
                mDialog = DialogUtil.getDoubleButtonDialog(context,
                        R.drawable.dev_icon_dialog_head_unbind_device,
                        unbindDevTitle,
                        "",
                        new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View v, BaseDialog dialog) {
                                TLogUtils.d("deviceDelLayout 确认按钮 解绑设备");
                                // The loading dialog is shown before the request; both unbind
                                // paths dismiss it when their callback runs.
                                showLoadingDialog(getString(R.string.dev_device_webpage_loading_content));
                                if (mDialog != null) mDialog.dismiss();
                                if (curDevice != null) {
                                    // The owner unbinds the device. Any other user unshares only
                                    // themselves, passing a list that holds just the current user
                                    // id.
                                    if (masterId.equals(TclSmartManager.getUserManger().getUserId())) {
                                        DeviceModelImpl.getInstance().unbindDevice(curDevice.getDeviceId(), callBack);
                                    } else {
                                        List<String> userIds = new ArrayList<>();
                                        userIds.add(TclSmartManager.getUserManger().getUserId());
                                        DeviceModelImpl.getInstance().unShareDevice(curDevice.getDeviceId(), userIds, false, new DefaultDeviceCallBack() {
                                            @Override
                                            public void unShareDeviceCallBack(CloudRequestRes cloudRequestRes, String userId, boolean isQuit) {
                                                // The loading dialog is dismissed first, whatever
                                                // the result.
                                                dismissDialog();
                                                if (cloudRequestRes == CloudRequestRes.SUCCESS) {
                                                    TLogUtils.d(getString(R.string.dev_unbind_device_success));
                                                    ToastUtil.showShort(GeneralDeviceSetActivity.this, R.string.dev_unbind_device_success);

                                                    // Posts the simulated unbind notice before
                                                    // finishing, while curDevice still holds the id.
                                                    notifyH5Page();
                                                    finish();
                                                } else {
                                                    TLogUtils.d(getString(R.string.dev_unbind_device_fail));
                                                    ToastUtil.showShort(GeneralDeviceSetActivity.this, R.string.dev_unbind_device_fail);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        }
                );
                mDialog.show();
            }
        }
    };

    /**
     * Owner unbind result. On success it notifies and closes the screen like the unshare path; on
     * failure it only logs and shows no toast.
     */
    private DefaultDeviceCallBack callBack = new DefaultDeviceCallBack() {
        @Override
        public void unBindDeviceCallBack(CloudRequestRes cloudRequestRes, String deviceId) {
            dismissDialog();
            if (cloudRequestRes == CloudRequestRes.SUCCESS) {
                TLogUtils.d("callBack unBindDeviceCallBack SUCCESS");
                notifyH5Page();
                finish();
            } else {
                TLogUtils.d("callBack unBindDeviceCallBack FAIL");
            }
        }
    };

    /**
     * The TipsDialog is created once, on first use. Showing it is posted to the UI thread so this
     * method can be called from any thread.
     */
    public void showLoadingDialog(final String msg) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipsDialog.loadLoading(msg).showDialog();
            }
        });
    }

    /**
     * dismiss  加载进度条
     */
    public void dismissDialog() {
        // Dismisses only when the dialog exists, is showing and the activity is not destroyed; the
        // dismiss itself is posted to the UI thread.
        if (tipsDialog != null && tipsDialog.isShowing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipsDialog.dismiss();
                }
            });
        }
    }

    /**
     * 通知H5页面更新设备数据
     */
    private void notifyH5Page() {
        // Builds a PushNoticeBean of type "unbindDevice" with this device's id and posts it on
        // EventBus, in the same shape as a server push. curDevice must be non-null when this is
        // called.
        TLogUtils.d("notifyH5Page");
        // 模拟发送一条解绑设备的push消息
        PushNoticeBean event = new PushNoticeBean();
        event.setType("unbindDevice");

        PushNoticeBean.NoticeBean noticeBean = new PushNoticeBean.NoticeBean();
        noticeBean.setDeviceId(curDevice.getDeviceId());

        event.setNotice(noticeBean);
        EventBus.getDefault().post(event);
    }
}
