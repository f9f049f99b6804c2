/*
 * Static helpers for the user settings screens. An account with no phone number is treated as a
 * third-party account, which routes the safe-code and password-verification flows to different
 * activities. The door-open flows branch on whether the user has a safe code, ask the SDK setting
 * manager for its lock status, then route to the /user/sc_check page or show dialogs. Room names
 * go through checkRoomName before the name dialog calls back, and results reach other screens
 * through activity starts, router navigation and EventBus events.
 */
package com.ralsadex.tsmart.user.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.bean.RoomLocationBean;
import com.ralsadex.tsmart.common.bean.ScStatusBean;
import com.ralsadex.tsmart.common.event.CloseRnMsgBoxEvent;
import com.ralsadex.tsmart.common.service.ServiceProvider;
import com.ralsadex.tsmart.common.ui.CommonWebActivity;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.EnvironmentUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.push.FinishRnEvent;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.data.SettingRepository;
import com.ralsadex.tsmart.user.safecode.PwdSqSettingActivity;
import com.ralsadex.tsmart.user.safecode.SafeTipActivity;
import com.ralsadex.tsmart.user.safecode.SetSafeCodeActivity;
import com.ralsadex.tsmart.user.safecode.VerifyPhoneActivity;
import com.ralsadex.tsmart.user.safecode.VerifyPwdSqActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SettingHelper {
    private static final String TAG = "SettingHelper";

    /**
     * Path suffixes appended to the current environment's H5 URL and port by startPrivatePage and
     * startServicePage.
     */
    private static final String AGREEMENT = "/help/Agreement.html";
    private static final String PRIVACY_POLICY = "/help/Privacy_policyDoc.html";

    /**
     * 开启核实密码页面
     */
    public static void startVerifyPwdPage() {
        if (isThirdAccount()) {//第三方账号无绑定手机号异常处理
            ActivityUtils.startActivity(VerifyPwdSqActivity.class);
        } else {
            ActivityUtils.startActivity(VerifyPhoneActivity.class);
        }

    }


    /**
     * 开启设置安全码流程
     */
    public static void startSetSafeCode(Context context) {
        if (isThirdAccount()) {//第三方账号无绑定手机号异常处理
            ActivityUtils.startActivity(PwdSqSettingActivity.class);
        } else {
            SetSafeCodeActivity.show(context, 0, null, null);
        }
    }


    /**
     * 是否为第三方账户
     */
    public static boolean isThirdAccount() {
        // TextUtils.isEmpty is true for both null and "", so either counts as having no phone.
        return TextUtils.isEmpty(SettingRepository.getInstance().getUserInfo().getPhone());
    }


    /**
     * 获取剩余时间
     */
    public static String getRemainMinute(String lockedTime) {
        try {
            // Treats the value as milliseconds and truncates to whole minutes: "150000" gives "2",
            // and anything under 60000 gives "0". A null or non-numeric string throws
            // NumberFormatException and yields "".
            return String.valueOf(Long.valueOf(lockedTime)/(1000*60));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 弹出清空缓存提示
     */
    public static BaseDialog showCleanCacheDialog(Context context, BaseDialog.OnBaseDialogClickListener listener) {
        // Cancel gets no listener of its own and the confirm button calls the caller's listener;
        // the dialog is shown before being returned so the caller can dismiss it later.
        BaseDialog dialog = new BaseDialog(context)
                .setRightBtnBold(false)
                .setStrContent(context.getString(R.string.user_str_clean_title))
                .setStrLeftBtn(R.string.comm_cancel, R.color.comm_black, null)
                .setStrRightBtn(R.string.user_str_clean_confirm, R.color.comm_black, listener);

        dialog.show();
        return dialog;
    }

    /**
     * 房间名格式校验
     */
    public static boolean checkRoomName(String roomName) {
        // Checks run in order and stop at the first failure, each with its own toast; the empty
        // check comes first so the later checks never receive null.
        if (TextUtils.isEmpty(roomName)) {
            ToastUtil.showSafe("房间名不能为空");
            return false;
        }

        if (CommonUtil.isExistIllegalChar(roomName)) {
            ToastUtil.showSafe("不支持空格、标点和字符");
            return false;
        }

        if (hasSameName(roomName)) {
            ToastUtil.showSafe("房间名重复");
            return false;
        }
        return true;
    }

    private static boolean hasSameName(String roomName) {
        boolean hasSame = false;
        // Exact, case-sensitive match against each stored room location name; the first hit ends
        // the loop.
        List<RoomLocationBean> roomLocations = SettingRepository.getInstance().getRoomLocations();
        for (RoomLocationBean bean : roomLocations) {
            if (roomName.equals(bean.getLocationName())) {
                hasSame = true;
                break;
            }
        }
        return hasSame;
    }

    /**
     * 添加房间弹窗
     *
     * @param context  上下文
     * @param callback 点击保存的回调
     */
    public static void showAddRoomDialog(Context context, final DialogCallback callback) {
        // Adding a room is the rename dialog with no original name, so the field starts blank and
        // every input is validated.
        showModifyNameDialog(context, null, callback);
    }

    public static void showModifyNameDialog(Context context, final String originRoomName, final DialogCallback callback) {
        // A null or empty original name selects add mode.
        final boolean hasOriginName = !TextUtils.isEmpty(originRoomName);

        final BaseDialog dialog = BaseDialogUtils.getInputDialog(context,
                context.getString(R.string.user_room_name),
                context.getString(R.string.user_input_room_name))
                .setStrLeftBtn(context.getString(R.string.comm_cancel), 0, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setStrRightBtn(context.getString(R.string.comm_save_str), 0, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        // Input is taken without trimming, so the exact text is both compared and
                        // validated.
                        String input = dialog.getNoTrimInput();
                        // Saving an unchanged name closes the dialog without calling back;
                        // otherwise that name, if among the stored rooms, would fail the duplicate
                        // check.
                        if (hasOriginName && TextUtils.equals(input, originRoomName)) {
                            dialog.dismiss();
                            return;
                        }
                        // On invalid input the dialog stays open behind the toast; the callback
                        // only sees names that passed every check, and the dialog closes after it
                        // returns.
                        if (checkRoomName(input)) {
                            callback.onClick(input);
                            dialog.dismiss();
                        }
                    }
                });

        if (hasOriginName) {
            dialog.setEditText(true, originRoomName);
        }

        // Outside touches cannot dismiss it, so it is meant to end through its buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 打开隐私政策
     */
    public static void startPrivatePage(Context context) {
        // The URL is the plain concatenation of host, port and path, with no separator added
        // between them.
        CommonWebActivity.show(context,
                EnvironmentUtil.getCurEnv().getH5Url() + EnvironmentUtil.getCurEnv().getPort() + PRIVACY_POLICY,
                context.getString(R.string.user_str_register_agree3));
    }

    /**
     * 打开服务条款
     */
    public static void startServicePage(Context context) {
        CommonWebActivity.show(context,
                EnvironmentUtil.getCurEnv().getH5Url() + EnvironmentUtil.getCurEnv().getPort() + AGREEMENT,
                context.getString(R.string.user_str_register_agree1));

    }

    /**
     * 点击开门
     */
    public static void openDoorOrCheck(final String deviceId, final String sessionId, final boolean videoContinuePlay, final boolean check) {
        // The top activity is captured now and reused inside the asynchronous callbacks, so
        // dialogs open on whichever activity was on top at the time of the call.
        final Activity context = ActivityUtils.getTopActivity();
        // Only users with a safe code go through the lock check; others get a guidance page in
        // check mode or a one-button tip otherwise.
        if (ServiceProvider.getSetting().getUserInfo().hasSc()) {
            //1.判断锁定状态
            TclSmartManager.getSettingManager().safetyCodeStatus(new IHttpBaseResponse<ScStatusBean>() {
                @Override
                public void onSuccess(ScStatusBean scStatusBean) {
                    //2.锁定拦截
                    if (scStatusBean.isLocked()) {
                        // While locked, a dialog shows the remaining minutes from getRemainMinute;
                        // its button posts the close-box event and FinishRnEvent before
                        // dismissing.
                        BaseDialogUtils.forbidCheckScDialog(context, getRemainMinute(scStatusBean.lockedTime), new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View view, BaseDialog dialog) {
                                sendCloseRnDialogEvent();
                                EventBus.getDefault().post(new FinishRnEvent());
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // Check mode opens the safe-code page with no extras; otherwise both
                        // sessionId and deviceId must be non-empty, and if either is empty nothing
                        // happens and no close event is sent.
                        if (check) {
                            ARouter.getInstance()
                                    .build("/user/sc_check")
                                    .navigation();
                        } else {
                            if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(deviceId)) {
                                ARouter.getInstance().build("/user/sc_check")
                                        .withString("sessionId", sessionId)
                                        .withString("deviceId", deviceId)
                                        .withBoolean("videoContinuePlay", videoContinuePlay)
                                        .navigation();
                                //跳转到页面之后原生层关闭遮罩层
                                sendCloseRnDialogEvent();
                            }
                        }
                    }
                }

                @Override
                public void onFail(String msg, int errCode) {
                    // The status request's failure message is shown as a toast after the base
                    // handling runs.
                    super.onFail(msg, errCode);
                    ToastUtil.showSafe(msg);
                }
            });
        } else {
            //3.引导页面是不同的
            if (check) {
                ActivityUtils.startActivity(SafeTipActivity.class);
            } else {
                BaseDialogUtils.getDefaultDialogOneTips(context, context.getString(R.string.user_no_sc_tip), new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        sendCloseRnDialogEvent();
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    /**
     * 点击开门
     */
    public static void openDoorOrCheck(final String deviceId, final String sessionId, final String randomCode, final boolean videoContinuePlay, final boolean check, final boolean needSafetyCode) {
        // Same flow as the other overload, plus a randomCode forwarded to the safe-code page and a
        // needSafetyCode switch that skips the lock check.
        final Activity context = ActivityUtils.getTopActivity();
        if (ServiceProvider.getSetting().getUserInfo().hasSc()) {
            // 不需要安全码时直接开门
            if (!needSafetyCode) {
                TclSmartManager.getSettingManager().openDoor("", deviceId, randomCode, new IHttpBaseResponse<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        TLogUtils.dTag(TAG,"不用安全码后设置成功");
                        ToastUtil.showSafe("开门成功");
                    }
                });
                return;
            }
            //1.判断锁定状态
            TclSmartManager.getSettingManager().safetyCodeStatus(new IHttpBaseResponse<ScStatusBean>() {
                @Override
                public void onSuccess(ScStatusBean scStatusBean) {
                    //2.锁定拦截
                    if (scStatusBean.isLocked()) {
                        BaseDialogUtils.forbidCheckScDialog(context, getRemainMinute(scStatusBean.lockedTime), new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View view, BaseDialog dialog) {
                                sendCloseRnDialogEvent();
                                EventBus.getDefault().post(new FinishRnEvent());
                                dialog.dismiss();
                            }
                        });
                    } else {
                        if (check) {
                            ARouter.getInstance()
                                    .build("/user/sc_check")
                                    .navigation();
                        } else {
                            // Unlike the other overload, only deviceId must be non-empty;
                            // sessionId may be empty and is forwarded as it is.
                            if (!TextUtils.isEmpty(deviceId)) {
                                ARouter.getInstance().build("/user/sc_check")
                                        .withString("sessionId", sessionId)
                                        .withString("deviceId", deviceId)
                                        .withString("randomCode", randomCode)
                                        .withBoolean("videoContinuePlay", videoContinuePlay)
                                        .navigation();
                                //跳转到页面之后原生层关闭遮罩层
                                sendCloseRnDialogEvent();
                            }
                        }
                    }
                }

                @Override
                public void onFail(String msg, int errCode) {
                    super.onFail(msg, errCode);
                    ToastUtil.showSafe(msg);
                }
            });
        } else {
            //3.引导页面是不同的
            if (check) {
                ActivityUtils.startActivity(SafeTipActivity.class);
            } else {
                BaseDialogUtils.getDefaultDialogOneTips(context, context.getString(R.string.user_no_sc_tip), new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        sendCloseRnDialogEvent();
                        dialog.dismiss();
                    }
                }).show();
            }
        }
    }

    private static void sendCloseRnDialogEvent() {
        // Called after navigating to the check page or confirming a dialog, and posts on the
        // default EventBus.
        EventBus.getDefault().post(new CloseRnMsgBoxEvent());
    }


    /**
     * Receives the room name only after it passed checkRoomName and differs from the original
     * name.
     */
    public interface DialogCallback {
        void onClick(String input);
    }
}
