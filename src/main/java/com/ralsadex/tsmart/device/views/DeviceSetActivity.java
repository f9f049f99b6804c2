/*
 * Shows and edits one device's settings. onCreate loads the device from DeviceDB by the "DEV_ID"
 * extra and closes the page if none is found; otherwise it binds the views, fills in the device
 * details and picks which rows are visible from the devsetconfig.json asset entry that matches the
 * device's platform. Row taps and the do-not-disturb switch call DeviceModelImpl, which reports
 * back through DefaultDeviceCallBack overrides that update curDevice and the screen. EventBus
 * events update the location or close the page when the device is removed. curDevice and masterId
 * are shared by every callback, so the page is registered with EventBus in onCreate and
 * unregistered in onDestroy.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.Device;
import com.ralsadex.tsmart.common.bean.UsersForDevItem;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.DeviceDB;
import com.ralsadex.tsmart.common.event.DialogCallBack;
import com.ralsadex.tsmart.common.event.EditLocationEvent;
import com.ralsadex.tsmart.common.event.PushNoticeEvent;
import com.ralsadex.tsmart.common.ui.MyGridView;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.common.util.DoubleClickUtil;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.ProgressDialogUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.device.R;
import com.ralsadex.tsmart.device.adapter.DeviceUserAdapter;
import com.ralsadex.tsmart.device.bean.DeviceTalkSetConfig;
import com.ralsadex.tsmart.device.listeners.DefaultDeviceCallBack;
import com.ralsadex.tsmart.device.model.DeviceModelImpl;
import com.ralsadex.tsmart.device.tslparser.TSLPareseUtils;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.CloudRequestRes;
import com.ralsadex.tsmart.sdk.global.DevModifyAttributeEvent;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.push.PushNoticeBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 设置设备设置(对讲相关的设置项)
 * <p>
 */

@Route(path = "/dev/generalset")
public class DeviceSetActivity extends BaseBindingActivity {
    protected ImageView userPicCIV;

    protected TextView devTitleTV, devTypeTv, devIDTV, devMasterTV, devBindTime, devBindNetTv, tvDevNickName, tvDevLocation;
    protected ToggleButton mNotifySwitch;

    protected RelativeLayout disturbeLayout;
    private static final String TAG = "DeviceSetActivity";

    private ProgressDialogUtil mProgressDialogUtil;

    protected RelativeLayout layClearCache;

    protected RelativeLayout relaChangeDevLocation, mQRCodeRL, sharedControlUserRelativelayout, changeDevNameLay;

    protected RelativeLayout devHomeMode;
    protected RelativeLayout btnLay;
    protected RelativeLayout warmPromptRelativeLayout;

    protected ToggleButton warmPromptSwitch;
    protected MyGridView sharedUserGV;
    protected LinearLayout linSet02;

    protected TextView ridRelationBtn;

    private Context context;
    /**
     * Static handle to the running instance. It is set in onCreate and cleared in onDestroy only
     * if it still points at this instance, so a newer page that has replaced it keeps its
     * reference.
     */
    public static DeviceSetActivity mDevTalkSetActivity;
    /**
     * Holds the name used in the toolbar title. The rename dialog overwrites it with the typed
     * text, and it falls back to the device name when a successful rename leaves it empty.
     */
    private String changeDevName = "";
    /**
     * Loaded from DeviceDB in onCreate. When it stays null the activity finishes, and the
     * listeners below read it without checking.
     */
    private Device curDevice = null;
    private List<UsersForDevItem> mUserList = new ArrayList<UsersForDevItem>();
    private DeviceUserAdapter shareDevAdapter;
    private String devTitle = "";
    /**
     * Kept as an empty string rather than null, so the masterId.equals(currentUserId) checks in
     * this class cannot throw when the device has no valid master id.
     */
    private String masterId = "";
    /**
     * Created on first use in showLoadingDialog and reused for later loading prompts.
     */
    protected TipsDialog tipsDialog;
    /**
     * Keeps the unbind confirmation dialog so its confirm handler can dismiss it before the
     * request starts.
     */
    private Dialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.dev_talk_set_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLogUtils.d("onCreate ");
        super.onCreate(savedInstanceState);

        // The key matches the extra written by enterDevTalkSetActiivty and by the share page
        // intent.
        String deviceId = getIntent().getStringExtra("DEV_ID");
        TLogUtils.d("onCreate：deviceId：" + deviceId);

        // 获取设备和masterId
        curDevice = DeviceDB.getDeviceByDeviceId(deviceId);
        if (curDevice != null) {
            // An invalid master id becomes "", so the page treats the current user as a
            // non-master.
            masterId = BaseUtil.isValidString(curDevice.getMasterId()) ? curDevice.getMasterId() : "";

            TLogUtils.d("onCreate：masterId：" + masterId);
        }

        // 需要用到EventBus获取此页面界面回调的东西
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard matters because EventBus throws if the same subscriber is registered
            // twice.
            EventBus.getDefault().register(this);
        }

        // 初始化界面控件
        initView();

        // initView has already run at this point. It binds every view but returns before touching
        // device data when curDevice is null.
        mDevTalkSetActivity = this;
        context = this;

        // 设备不存在时直接关闭页面
        if (curDevice == null) {
            TLogUtils.d("onCreate：curDevice==null，finish Activity");
            // Returning right after finish keeps the code below from dereferencing a null device.
            this.finish();
            return;
        }

        // findViews only checks for a null device and sets nothing up.
        findViews();

        // 设置名称、类型、ID、master、绑定时间等设备基本信息
        if (curDevice != null) {
            // 设置图片
            if (curDevice.getHeadUrl() != null) {
                // Loads the device head picture into userPicCIV. comm_device_head_default is
                // passed as the fallback image.
                PicGetUtil
                        .getInstance()
                        .loadRawPic(
                                this,
                                curDevice.getHeadUrl(),
                                null,
                                userPicCIV,
                                R.drawable.comm_device_head_default);
            }

            // 设置设备名字
            devTitle = curDevice.getShowName();
            devTitleTV.setText(devTitle);

            // 设置设备类型
            String type = getResources().getString(R.string.dev_device_desc) + curDevice.getDeviceType();
            // An empty device type hides the row, but its text is still set to the label alone.
            if (TextUtils.isEmpty(curDevice.getDeviceType())) {
                devTypeTv.setVisibility(View.GONE);
            }
            devTypeTv.setText(type);

            // 组织deviceID和版本号的显示格式
            String devId_devVersion = getString(R.string.dev_ID_str) + curDevice.getDeviceId();
            // Firmware is appended only when valid. For example, deviceId "D1" with firmware "2.0"
            // gives the dev_ID_str text + "D1" + the dev_firmversion text + "2.0)".
            if (BaseUtil.isValidString(curDevice.getFirmwareVersion())) {
                devId_devVersion += getString(R.string.dev_firmversion) + curDevice.getFirmwareVersion() + ")";
            }
            devIDTV.setText(devId_devVersion);

            // 设置主用户
            String masterText = getResources().getString(R.string.dev_talk_set_activity_device_text_str) + masterId;
            // Shows the raw masterId at first. getUsersForDeviceCallBack swaps it for the master's
            // nickname once the user list arrives.
            devMasterTV.setText(masterText);

            // 设置昵称
            tvDevNickName.setText(devTitle);

            // 设置位置
            tvDevLocation.setText(curDevice.getLocationName());

            // 设置绑定时间
            String bindTime = curDevice.getBindTime();
            TLogUtils.d("onCreate bindTime = " + bindTime);
            // An invalid bind time becomes "", so the label is shown with nothing after it.
            if (!BaseUtil.isValidString(bindTime)) {
                bindTime = "";
            }

            // Devices on the "HWIOT" platform show a fixed string in place of the bind time.
            if ("HWIOT".equals(curDevice.getPlatform())) {
                devBindTime.setText(getString(R.string.dev_third_huawei));
            } else {
                String bindtime = getResources().getString(R.string.dev_talk_set_activity_bindtime_text_str) + bindTime;
                devBindTime.setText(bindtime);
            }


            // 设置使用昵称
            tvDevNickName.setText(curDevice.getShowName());

            // 设置绑定的网络
            String bindNet = curDevice.getSsid();
            // No SSID hides the bound-network row; initView applies the same rule.
            if (TextUtils.isEmpty(bindNet)) {
                devBindNetTv.setVisibility(View.GONE);
            } else {
                bindNet = getString(R.string.dev_talk_set_activity_bindnet_text_str) + bindNet;
                devBindNetTv.setText(bindNet);
            }

            // 设置标题
            initTitleText();
        }
    }


    /**
     * 启动设备设置页面
     */
    public static void enterDevTalkSetActiivty(Context context, String deviceId) {
        TLogUtils.d("enterDevTalkSetActiivty");
        Intent intent = new Intent(context, DeviceSetActivity.class);
        intent.putExtra("DEV_ID", deviceId);
        context.startActivity(intent);
    }


    /**
     * 主用户且非华为设备时显示共享入口
     */
    private void initQrCodeLayout() {
        TLogUtils.d("initQrCodeLayout");
        if (curDevice != null) {
            if (masterId.equals(TclSmartManager.getUserManger().getUserId())) {
                if ("HWIOT".equals(curDevice.getPlatform())) {
                    return;
                }
                mQRCodeRL.setVisibility(View.VISIBLE);
                mQRCodeRL.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * 设置页面标题
     */
    private void initTitleText() {

        // Rebuilds the title from the device's current show name, so it reflects a rename once
        // curDevice is updated. The method reads curDevice without a null check.
        changeDevName = curDevice.getShowName();

        String title = changeDevName + getResources().getString(R.string.dev_str_title_set);
        getToolbarTitle().setText(title);
        // Forces black title text on the toolbar.
        getToolbarTitle().setTextColor(Color.parseColor("#000000"));
    }

    private void findViews() {
        if (curDevice == null) {
            return;
        }
    }

    @Override
    public void onPause() {
        TLogUtils.d("onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        TLogUtils.d("onResume");
        super.onResume();

        // 重新请求设备用户列表
        TLogUtils.d("onResume: getUsersOfDevice again");
        // Runs each time the page comes back to the front, including after returning from the
        // share or location pages, so the user list and master nickname are refreshed.
        DeviceModelImpl.getInstance().getUsersOfDevice(curDevice.getDeviceId(), deviceCallBack);

        if (curDevice != null) {
            // initViews only writes a log line. The real view setup happens in initView during
            // onCreate.
            initViews();
            initTitleText();
        }
    }

    /**
     * 获取设备用户列表回调
     */
    DefaultDeviceCallBack deviceCallBack = new DefaultDeviceCallBack() {
        @Override
        public void getUsersForDeviceCallBack(CloudRequestRes res, List<UsersForDevItem> devUserList) {
            // Only SUCCESS changes state; FAIL and TIMEOUT just log and keep the previous list.
            switch (res) {
                case SUCCESS:
                    TLogUtils.d("getUsersForDeviceCallBack success");
                    // The page's list is replaced by the list delivered to the callback.
                    mUserList = devUserList;

                    if (BaseUtil.isValidList(mUserList)) {
                        //设置master昵称
                        for (UsersForDevItem item : mUserList) {
                            // Stops at the first entry whose id equals masterId and that has a
                            // valid nickname. If no entry qualifies, the label keeps the raw
                            // masterId.
                            if (item.getUserId().equals(masterId) && BaseUtil.isValidString(item.getNickName())) {
                                String masterUserNick = getResources().getString(R.string.dev_talk_set_activity_device_text_str) + item.getNickName();
                                devMasterTV.setText(masterUserNick);
                                break;
                            }
                        }

                        // 从列表中删除当前用户自己
                        for (final UsersForDevItem item : mUserList) {
                            // The loop breaks right after remove, so the for-each iterator never
                            // advances over the changed list, which would throw
                            // ConcurrentModificationException.
                            if (item.getUserId().equals(TclSmartManager.getUserManger().getUserId())) {
                                mUserList.remove(item);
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
     * Set to false while the switch is flipped back in code, so that change does not send another
     * request.
     */
    private boolean isListen = true;
    //免打扰 勿扰设置开关，
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton button, final boolean isChecked) {
            // Ignores checked changes that this class makes itself while reverting after a
            // failure.
            if (!isListen) {
                return;
            }

            TLogUtils.d("onCheckedChanged");

            // Sends only the new disturb flag, with empty name fields and false as the flag
            // argument. The rename call below uses the same method with the name and true.
            DeviceModelImpl.getInstance().setDeviceInfo(curDevice.getDeviceId(), "", "", "", isChecked, "", false, new DefaultDeviceCallBack() {
                @Override
                public void setDeviceInfoCallBack(CloudRequestRes res) {
                    if (res == CloudRequestRes.SUCCESS) {
                        TLogUtils.d("setDeviceInfo：disturb sucess");
                        Device oldDevice = DeviceDB.getDeviceByDeviceId(curDevice.getDeviceId());
                        // On success, the flag is stored as the string "true" or "false" on the
                        // device returned by DeviceDB and on curDevice. This matches the Boolean.parseBoolean read
                        // in initView.
                        oldDevice.setOpenDisturb(String.valueOf(isChecked));
                        curDevice.setOpenDisturb(String.valueOf(isChecked));
                    } else if (res == CloudRequestRes.FAIL) {
                        TLogUtils.d("setDeviceInfo：disturb fail");
                        ToastUtil.showShort(DeviceSetActivity.this, R.string.dev_change_disturbe_fail);

                        // On failure the switch is put back to its previous state. isListen is
                        // lowered around the change so the listener returns early.
                        isListen = false;
                        mNotifySwitch.setChecked(!isChecked);
                        isListen = true;
                    }
                }
            });

        }
    };
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //防止重复点击，800毫秒内，点一次无效
            DoubleClickUtil.shakeClick(v, 800L);
            // Clicks are routed by view id against the bound fields, so those views must already
            // exist, which initView ensures.
            int id = v.getId();

            // 修改设备昵称，通过dialog输入新昵称
            if (changeDevNameLay.getId() == id) {
                // The dialog opens with the current show name and the device id.
                String changeName = curDevice.getShowName();
                DialogUtil.getModifyDevNickDialog(context, changeName, curDevice.getDeviceId(), new DialogCallBack() {
                    @Override
                    public void onClick(ComConstants.ButtonClick button, int index, String cmd) {
                        if (ComConstants.ButtonClick.OK == button) {
                            TLogUtils.d("getModifyDevNickDialog：okclick to modify nick");
                            // cmd carries the nickname typed into the dialog.
                            changeDevName = cmd;

                            // Passes the stored disturb flag back unchanged, so a rename does not
                            // alter the do-not-disturb setting.
                            DeviceModelImpl.getInstance().setDeviceInfo(
                                    curDevice.getDeviceId(),
                                    "", "", "",
                                    Boolean.parseBoolean(curDevice.getOpenDisturb()),
                                    changeDevName, true,
                                    new DefaultDeviceCallBack() {
                                        @Override
                                        public void setDeviceInfoCallBack(CloudRequestRes res) {
                                            if (res == CloudRequestRes.SUCCESS) {
                                                TLogUtils.d("getModifyDevNickDialog：modify nick success");
                                                ToastUtil.showShort(DeviceSetActivity.this, R.string.dev_change_nick_ok);

                                                //更新设备昵称后，更改curDevice的数据
                                                if (TextUtils.isEmpty(changeDevName)) {
                                                    changeDevName = curDevice.getDeviceName();
                                                }
                                                curDevice.setNickName(changeDevName);
                                                curDevice.setShowName(changeDevName);

                                                //通知设备属性已修改
                                                EventBus.getDefault().post(
                                                        new DevModifyAttributeEvent(
                                                                CloudRequestCMD.MODIFY_DEV_ATTRIBUTE,
                                                                curDevice.getDeviceId(),
                                                                changeDevName, "", ""));

                                                // Updates the nickname row, the toolbar title and
                                                // the header name in turn, all from the same
                                                // changeDevName.
                                                tvDevNickName.setText(changeDevName);
                                                initTitleText();

                                                devTitleTV.setText(changeDevName);

                                            } else if (res == CloudRequestRes.FAIL) {
                                                TLogUtils.d("getModifyDevNickDialog：modify nick fail");
                                                ToastUtil.showShort(DeviceSetActivity.this, R.string.dev_change_nick_fail);
                                            }
                                        }
                                    });
                        }
                    }
                }).show();

            } else if (mQRCodeRL.getId() == id) {
                // 点击进行分享页面
                TLogUtils.d("jump to DeviceShareActivity");
                // Opens the share page for this device, passing the id under the same "DEV_ID"
                // key.
                Intent intent = new Intent(DeviceSetActivity.this, DeviceShareActivity.class);
                intent.putExtra("DEV_ID", curDevice.getDeviceId());

                // With CLEAR_TOP, an existing share page in the task is brought forward and the
                // activities above it are cleared, rather than a second one being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
            } else if (relaChangeDevLocation.getId() == id) {

                TLogUtils.d("jump to DeviceLocationActivity");
                // The location page reports its result back through EditLocationEvent, which
                // onDevSetLocationCallback handles.
                DevLocationActivity.enterDevLocationActiivty(DeviceSetActivity.this, curDevice.getDeviceId());

            } else if (R.id.bu_ridRelation == id) {
                // Asks for confirmation first; nothing is sent until the confirm button is
                // pressed.
                mDialog = DialogUtil.getDoubleButtonDialog(context,
                        R.drawable.dev_icon_dialog_head_unbind_device,
                        getResources().getString(R.string.dev_dialog_unbind_dev_title),
                        getResources().getString(R.string.dev_unbind_device_lose_control_tips),
                        new BaseDialog.OnBaseDialogClickListener() {

                            @Override
                            public void onClick(View v, BaseDialog dialog) {
                                TLogUtils.d("onClick确认按钮 解绑设备");
                                // The loading prompt stays up until dismissDialog runs in
                                // whichever result callback fires.
                                showLoadingDialog(getString(R.string.dev_device_webpage_loading_content));

                                if (mDialog != null) {
                                    mDialog.dismiss();
                                }

                                if (curDevice != null) {
                                    // The master unbinds the whole device through callBack. Any
                                    // other user only removes their own share, by sending a list
                                    // that holds just their user id.
                                    if (masterId.equals(TclSmartManager.getUserManger().getUserId())) {
                                        DeviceModelImpl.getInstance().unbindDevice(curDevice.getDeviceId(), callBack);
                                        TLogUtils.d("master device unbindDevice");
                                    } else {
                                        List<String> userId = new ArrayList<>();
                                        userId.add(TclSmartManager.getUserManger().getUserId());
                                        TLogUtils.d("not master device unShare device");
                                        DeviceModelImpl.getInstance().unShareDevice(curDevice.getDeviceId(), userId, false, new DefaultDeviceCallBack(){
                                            @Override
                                            public void unShareDeviceCallBack(CloudRequestRes res, String result, boolean isToast) {
                                                // The loading prompt is closed before the result is
                                                // checked, so it goes away on both success and
                                                // failure.
                                                dismissDialog();
                                                if (res == CloudRequestRes.SUCCESS) {
                                                    TLogUtils.d("unShareDevice " + getString(R.string.dev_unbind_device_success));
                                                    //通知H5更新设备
                                                    notifyH5Page();
                                                    DeviceSetActivity.this.finish();
                                                } else {
                                                    TLogUtils.d("unShareDevice " + getString(R.string.dev_unbind_device_fail));
                                                    ToastUtil.showShort(DeviceSetActivity.this, R.string.dev_unbind_device_fail);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                // The dialog is shown here and stays referenced in mDialog so the confirm handler
                // can dismiss it.
                mDialog.show();
            }
        }
    };


    /**
     * 解绑成功回调
     */
    private DefaultDeviceCallBack callBack = new DefaultDeviceCallBack() {
        @Override
        public void unBindDeviceCallBack(CloudRequestRes result, String devId) {
            // Result of the master's unbind. On success it posts the unbind notice and closes the
            // page; on failure it only logs, with no toast.
            dismissDialog();
            if (result == CloudRequestRes.SUCCESS) {
                TLogUtils.d("callBack unBindDeviceCallBack SUCCESS");

                //通知H5更新设备
                notifyH5Page();
                DeviceSetActivity.this.finish();

            } else {

                TLogUtils.d("callBack unBindDeviceCallBack FAIL");

            }
        }
    };

    /**
     * Delivered on the main thread, so the location label can be set directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevSetLocationCallback(EditLocationEvent event) {
        TLogUtils.d("onDevSetLocationCallback： deviceId->" + event.getDeviceId() + "|" + event.getRoomName());
        // Only events for the device shown here change the label.
        if (event.getDeviceId().equals(curDevice.getDeviceId())) {
            tvDevLocation.setText(event.getRoomName());
        }
    }

    /**
     * @param event 设备属性修改事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevModifyAttributeCallback(DevModifyAttributeEvent event) {
        TLogUtils.d("onDevModifyAttributeCallback");
        // Ignores attribute events for any command other than MODIFY_DEV_ATTRIBUTE.
        if (event.getCloudRequestCMD() != CloudRequestCMD.MODIFY_DEV_ATTRIBUTE) {
            return;
        }

        String changeId = event.getDeviceId();
        String devNick = event.getDevNick();
        String devLocationId = event.getDevLocationId();
        String devLocationName = event.getDevLocationName();

        // Applies a location change only for this device and only when both the location id and
        // name are valid. It stores them on curDevice and the label; a nickname carried by the
        // event is logged but not applied here.
        if (curDevice != null && curDevice.getDeviceId().equals(changeId)
                && (BaseUtil.isValidString(devLocationId)) && (BaseUtil.isValidString(devLocationName))) {
            curDevice.setLocationId(devLocationId);
            curDevice.setLocationName(devLocationName);
            tvDevLocation.setText(devLocationName);
        }
        TLogUtils.d("onCreate " + changeId + " : " + devNick);
    }

    /**
     * 监听设备解绑、重置、取消共享、删除推送
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushNotice(PushNoticeEvent event) {
        // Closes the page when a push says this device was unbound, reset, unshared or deleted;
        // other types are ignored.
        TLogUtils.d("onPushNotice：event.type->" + event.getPushNotice().getType());
        String type = event.getPushNotice().getType();
        switch (type) {
            case "unbindDevice":
            case "resetDevice":
            case "unshareDevice":
            case "delDevice":
                String devId = event.getPushNotice().getNotice().getDeviceId();
                // Checks the pushed device id first, then compares it with the device on screen.
                if (BaseUtil.isValidString(devId) && devId.equals(curDevice.getDeviceId())) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only writes a log line.
     */
    private void initViews() {
        TLogUtils.d("initViews ");
    }

    /**
     * Only writes a log line and is not called in this class.
     */
    private void initShareDev() {
        TLogUtils.d("initShareDev");
    }

    @Override
    protected void onDestroy() {
        TLogUtils.d("onDestroy");
        // Balances the registration in onCreate, so no events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        // Clears the static handle only if it still refers to this instance.
        if (mDevTalkSetActivity == this) {
            mDevTalkSetActivity = null;
        }
        super.onDestroy();
    }

    /**
     * Binds every view first, then, only when a device exists, sets the switch, attaches
     * listeners, hides the network row and decides row visibility through initQrCodeLayout and
     * configView.
     */
    private void initView() {
        TLogUtils.d("initView()");

        //头像
        userPicCIV = (ImageView) findViewById(R.id.ib_userPic);
        //设备名字
        devTitleTV = (TextView) findViewById(R.id.tv_devName);
        //设备类型
        devTypeTv = (TextView) findViewById(R.id.tv_devType);
        //设备ID
        devIDTV = (TextView) findViewById(R.id.tv_devID);
        //设备绑定用户
        devMasterTV = (TextView) findViewById(R.id.tv_devMaster);
        //绑定时间
        devBindTime = (TextView) findViewById(R.id.tv_devBindTime);
        //绑定网络
        devBindNetTv = (TextView) findViewById(R.id.tv_devBindNet);
        //二维码
        mQRCodeRL = (RelativeLayout) findViewById(R.id.shareEntry);
        //修改设备名字
        tvDevNickName = (TextView) findViewById(R.id.tv_devNickName);
        //修改设备名字的布局
        changeDevNameLay = (RelativeLayout) findViewById(R.id.rela_changeDevName);

        // 设备选区
        tvDevLocation = (TextView) findViewById(R.id.tv_devLocation);
        relaChangeDevLocation = (RelativeLayout) findViewById(R.id.rela_changeDevLocation);

        // 设备主页模式View的可见性
        devHomeMode = (RelativeLayout) findViewById(R.id.device_homemode);

        //底部，警报设置switch
        warmPromptSwitch = (ToggleButton) findViewById(R.id.warm_prompt_switch);
        //底部，警报设置布局
        warmPromptRelativeLayout = (RelativeLayout) findViewById(R.id.warm_prompt_relativelayout);

        //底部 免扰设置
        disturbeLayout = (RelativeLayout) findViewById(R.id.disturbeLayout);

        //手机推送开关
        mNotifySwitch = (ToggleButton) findViewById(R.id.dev_notif_switch);

        //设备缓存
        layClearCache = (RelativeLayout) findViewById(R.id.lay_clear_cache);

        //共享用户头像
        sharedUserGV = (MyGridView) findViewById(R.id.gv_shareUser);
        //共享用户头像布局
        sharedControlUserRelativelayout = (RelativeLayout) findViewById(R.id.sharedControlUserRelativelayout);

        linSet02 = (LinearLayout) findViewById(R.id.lin_set02);


        //取消绑定
        ridRelationBtn = (TextView) findViewById(R.id.bu_ridRelation);
        btnLay = (RelativeLayout) findViewById(R.id.btn_lay);
        // Stopping here leaves the views bound but unset; onCreate then finishes the page.
        if (curDevice == null) {
            return;
        }


        // The saved flag is stored as "true" or "false". The switch is set before its listener is
        // attached, so this first state change sends no request.
        mNotifySwitch.setChecked(Boolean.parseBoolean(curDevice.getOpenDisturb()));

        mNotifySwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        // 设置点击事件
        layClearCache.setOnClickListener(onClickListener);
        // The unbind button always gets the click handler, whatever the config says.
        ridRelationBtn.setOnClickListener(onClickListener);

        final String bindNetType = curDevice.getSsid();
        if (TextUtils.isEmpty(bindNetType)) {
            devBindNetTv.setVisibility(View.GONE);
        }

        //初始化二维码布局
        initQrCodeLayout();
        // configView runs after initQrCodeLayout and may override the share row's visibility when
        // a config entry matches.
        configView();
    }

    /**
     * Reads devsetconfig.json from the assets and keeps the item list of the last entry whose
     * platform matches. That list decides which rows are shown and which respond to taps.
     */
    private void configView() {
        TLogUtils.d("configView()");

        String jsonFilePath = "devsetconfig.json";
        String configJson = TSLPareseUtils.getInstance(DeviceSetActivity.this).loadJSONFromAsset(DeviceSetActivity.this, jsonFilePath);
        TypeToken<List<DeviceTalkSetConfig>> type = new TypeToken<List<DeviceTalkSetConfig>>() {
        };
        // Gson turns the asset text into a list of per-platform entries. A null result skips the
        // matching below.
        List<DeviceTalkSetConfig> devTalkConfig = new Gson().fromJson(configJson, type.getType());
        // 取最后一个与设备平台匹配的配置项，子设备统一按TCLSUBDEV匹配
        List<DeviceTalkSetConfig.Item> configItems = null;
        if (devTalkConfig != null && devTalkConfig.size() > 0) {
            for (DeviceTalkSetConfig configItem : devTalkConfig) {
                String platform;
                // A device with a parent id is matched as "TCLSUBDEV"; otherwise its own platform
                // string is used. For example, a device with parentId "P1" uses the TCLSUBDEV
                // entry.
                if (TextUtils.isEmpty(curDevice.getParentId())) {
                    platform = curDevice.getPlatform();
                } else {
                    platform = "TCLSUBDEV";
                }
                // Assignment without a break means a later entry for the same platform replaces an
                // earlier one.
                if (configItem.getPlatform().equals(platform)) {
                    configItems = configItem.getItem();
                }
            }
        }
        // 顺序与配置项下标一一对应
        View[] viewArray = new View[]{
                mQRCodeRL,
                changeDevNameLay,
                relaChangeDevLocation,
                devHomeMode, warmPromptRelativeLayout,
                disturbeLayout,
                sharedControlUserRelativelayout,
                btnLay};

        // The config is applied only when the entry has exactly 8 items, one per view in
        // viewArray. Otherwise every row keeps its current visibility.
        if (configItems != null && configItems.size() == 8) {
            // Item 0 is not read. The share row is shown only to the master of a device that has
            // no parent.
            if (masterId.equals(TclSmartManager.getUserManger().getUserId()) && !BaseUtil.isValidString(curDevice.getParentId())) {
                mQRCodeRL.setVisibility(View.VISIBLE);
            } else {
                mQRCodeRL.setVisibility(View.GONE);
            }


            // Starts at 1 because the share row was handled above. Each remaining item sets its
            // view to VISIBLE or GONE.
            for (int i = 1; i < configItems.size(); i++) {
                viewArray[i].setVisibility(configItems.get(i).getVisible() ? View.VISIBLE : View.GONE);
                // Only indexes 1, 2, 3 and 7 (name, location, home mode and the button layout) can
                // receive the click handler, and only when editable. For example, item 2 visible
                // but not editable shows the location row, but tapping it does nothing.
                switch (i) {
                    case 1:
                    case 2:
                    case 3:
                    case 7:
                        if (configItems.get(i).getEditable()) {
                            viewArray[i].setOnClickListener(onClickListener);
                        }
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * 解绑成功后发送unbindDevice推送事件，通知页面更新设备
     */
    private void notifyH5Page() {
        // Builds a PushNoticeBean of type "unbindDevice" for the current device and posts it on
        // EventBus so other screens can drop the device.
        TLogUtils.d("notifyH5Page: send pushnotice event");

        PushNoticeBean pushNoticeBean = new PushNoticeBean();
        pushNoticeBean.setType("unbindDevice");
        PushNoticeBean.NoticeBean noticeBean = new PushNoticeBean.NoticeBean();
        noticeBean.setDeviceId(curDevice.getDeviceId());
        pushNoticeBean.setNotice(noticeBean);

        EventBus.getDefault().post(pushNoticeBean);
    }


    /**
     * Creates the tips dialog on the calling thread if needed, then shows it with msg on the UI
     * thread, so callbacks on other threads can call it.
     */
    public void showLoadingDialog(final String msg) {

        TLogUtils.d("showLoadingDialog msg: " + msg);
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

    public void dismissDialog() {
        TLogUtils.d("dismissDialog");
        // Dismisses only when the dialog exists, is showing and the activity is not destroyed.
        // Otherwise the call only logs.
        if (tipsDialog != null && tipsDialog.isShowing()) {
            if (!isDestroyed()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tipsDialog.dismiss();
                    }
                });
            }

        }
    }
}
