/*
 * Builds and configures the app's shared dialogs: plain AlertDialogs, raw Dialogs inflated from
 * layouts, and BaseDialog instances set up through chained setters. Every factory returns its
 * dialog without showing it, so the caller decides when to call show(). Button clicks reach one of
 * three places: a listener or DialogCallBack passed in, an EventBus DialogCallbackEvent tagged
 * with a DialogType, or a direct side effect such as the logout sequence. Text-entry dialogs check
 * input in their confirm handler and stay open when they reject it. Static fields hold a dialog
 * reference and a floating-window layout with its on/off flag, released through destroyDialog and
 * SharedDeviceDialogCancel.
 */
package com.ralsadex.tsmart.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.constants.ComConstants;
import com.ralsadex.tsmart.common.database.MainMessageDb;
import com.ralsadex.tsmart.common.event.DialogCallBack;
import com.ralsadex.tsmart.common.event.DialogCallbackEvent;
import com.ralsadex.tsmart.common.service.RnService;
import com.ralsadex.tsmart.common.util.ComDevUtil;
import com.ralsadex.tsmart.common.util.CommonUtil;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TFloatLogManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.mqttlib.MqttManager;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RnConst;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class DialogUtil {

    /**
     * Log tag used when getAddCustomDialog rejects input with illegal characters.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    private static String TAG = "DialogUtil";

    /**
     * Title and message are optional, and a null for either leaves that part out. item is an array
     * resource whose entries become the list rows, and listener receives the index of the clicked
     * row.
     */
    public static AlertDialog getListDialog(Context context, String title,
                                            String msg, int item,
                                            DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        if (title != null)
            builder.setTitle(title);
        if (msg != null)
            builder.setMessage(msg);
        builder.setItems(item, listener);

        return builder.create();
    }

    /**
     * Shows msg in the custom toast layout inside a dimmed dialog window with no title.
     */
    public static Dialog getAlertDialog(Context context, String method, String msg){
        Dialog dialog = new Dialog(context);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.alpha = 1f;
        // The edited attributes only reach the window once they are passed back through
        // setAttributes, and alpha 1 keeps it fully opaque.
        dialog.getWindow().setAttributes(lp);//1为完全不透明，0为完全透明，0.0~1.0之间自己设定。
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A ColorDrawable of 0 is fully transparent, so the default window frame disappears and
        // only the layout's own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // This must run before setContentView, because Android throws once content has been added
        // to the window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //要在 setContentView()之前调用.
        dialog.setContentView(R.layout.comm_custom_toast);
        TextView txtToast = (TextView) dialog.findViewById(R.id.txtToast);
        txtToast.setText(msg);
        return dialog;
    }

    /**
     * 默认对话框
     */
    public static Dialog getDoubleButtonDialog(Context context, String content, final BaseDialog.OnBaseDialogClickListener okListener) {
        // The cancel button gets a null listener, so only the confirm button runs caller code.
        return new BaseDialog(context).setStrContent(content).setStrLeftBtn(R.string.comm_cancel, R.color.comm_color_333333, null)
                .setStrRightBtn(R.string.comm_confirm, R.color.comm_color_333333, okListener);
    }

    /**
     * The caller supplies both labels and both listeners: cancel goes on the left button and ok on
     * the right.
     */
    public static Dialog getDoubleButtonDialog(Context context, String content, String ok, String cancel, final BaseDialog.OnBaseDialogClickListener okListener, final BaseDialog.OnBaseDialogClickListener cancelListener) {
        return new BaseDialog(context).setStrContent(content).setStrLeftBtn(cancel, R.color.comm_color_333333, cancelListener)
                .setStrRightBtn(ok, R.color.comm_color_333333, okListener);
    }

    /**
     * Uses the two-argument BaseDialog constructor to add a header image and title, and labels the
     * confirming button as delete.
     */
    public static Dialog getDoubleButtonDialog(Context context, int headImage, String title, String content, final BaseDialog.OnBaseDialogClickListener okListener) {
        return new BaseDialog(context, true).setHeadImage(headImage).setStrTitle(title).setStrContent(content)
                .setStrLeftBtn(R.string.comm_cancel, R.color.comm_color_333333, null)
                .setStrRightBtn(R.string.comm_delete, R.color.comm_color_333333, okListener);
    }

    /**
     * The only button cancels the dialog, so this serves as a plain notice.
     */
    public static Dialog getSingleButtonDialog(Context context, String content) {
        return new BaseDialog(context).setStrContent(content)
                .setStrRightBtn(R.string.comm_confirm, R.color.comm_color_333333, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        dialog.cancel();
                    }
                });
    }


    /**
     * 底部双按钮对话框
     */
    public static Dialog getDoubleButtonDialog(Context context, String dataText, View.OnClickListener confirmOnClickListener, View.OnClickListener denyOnClickListener) {
        // Clicks go straight to the given listeners and neither button closes the dialog by
        // itself, so each listener has to dismiss it when it should close.
        final Dialog dialog;
        Button btnConfirm;
        Button btndeny;
        TextView textViewDataDoubleDialog;

        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A transparent background plus bottom gravity anchors the layout to the bottom edge of
        // the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉对话框标题栏
        dialog.setContentView(R.layout.comm_dialog_module_double);

        btnConfirm = (Button) dialog.findViewById(R.id.confirm_double_dialog);
        btndeny = (Button) dialog.findViewById(R.id.deny_double_dialog);
        textViewDataDoubleDialog = (TextView) dialog.findViewById(R.id.textview_double_dialog);
        textViewDataDoubleDialog.setText(dataText);
        btnConfirm.setOnClickListener(confirmOnClickListener);
        btndeny.setOnClickListener(denyOnClickListener);

        return dialog;
    }

    /**
     * 底部单按钮对话框
     */
    @SuppressWarnings("TextViewUsage")
    public static Dialog getSingleButtonDialog(Context context, String dataText, View.OnClickListener confirmOnClickListener) {
        // Single-button form of the bottom dialog; as above, the listener is responsible for
        // dismissing it.
        final Dialog dialog;
        Button btnConfirm;
        TextView textViewDataDoubleDialog;

        dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉对话框标题栏
        dialog.setContentView(R.layout.comm_dialog_module_single);

        btnConfirm = (Button) dialog.findViewById(R.id.confirm_single_dialog);
        textViewDataDoubleDialog = (TextView) dialog.findViewById(R.id.textview_single_dialog);
        textViewDataDoubleDialog.setText(dataText);
        btnConfirm.setOnClickListener(confirmOnClickListener);

        return dialog;
    }

    /**
     * Static dialog reference; the factories below declare local variables also named dialog,
     * which shadow this field.
     */
    private static Dialog dialog;

    /**
     * Dismisses and clears the stored dialog only when it is showing; a stored dialog that is not
     * showing stays referenced.
     */
    public static void destroyDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    /**
     * 分母框上图片复用
     */
    public static Dialog getSingleButtonHeadImageSourceDialog(Context context, String strTakePhoto, String strAlbumSelect) {
        // Bottom sheet with two text rows and a cancel button. The choice is not returned: it is
        // posted to EventBus as a DLG_HEAD_RESOURCE event, with TAKE_PHOTO for the first row and
        // ALNUM for the second. Any exception during setup is printed and null is returned, so
        // callers must check for null before show().
        try {
            final Dialog dialog = new Dialog(context);
            RelativeLayout ItemLayoutOne;
            RelativeLayout ItemLayoutTwo;

            ImageView imgItemOne;
            ImageView imgItemTwo;

            TextView txtItemOne;
            TextView txtItemTwo;
            Button btnConfirm;


            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Zero decor padding together with MATCH_PARENT width lets the sheet span the whole
            // screen width instead of the default inset width.
            dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);

            dialog.getWindow().setGravity(Gravity.BOTTOM);

            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setAttributes(lp);

            dialog.setContentView(R.layout.comm_dialog_select_twoitem);

            btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
            // The confirm button is relabelled as cancel and only closes the dialog.
            btnConfirm.setText(context.getString(R.string.comm_label_cancel));
            btnConfirm.getPaint().setFakeBoldText(true);


            ItemLayoutOne = (RelativeLayout) dialog.findViewById(R.id.item0Layout);
            imgItemOne = (ImageView) dialog.findViewById(R.id.imgItem0);
            // The icons are hidden, so each row shows text only.
            imgItemOne.setVisibility(View.GONE);
            txtItemOne = (TextView) dialog.findViewById(R.id.txtItem0);

            // A null label becomes empty text, and any other label is trimmed before display.
            strTakePhoto = (strTakePhoto == null) ? "" : strTakePhoto.trim();
            txtItemOne.setText(strTakePhoto);


            ItemLayoutTwo = (RelativeLayout) dialog.findViewById(R.id.item1Layout);
            imgItemTwo = (ImageView) dialog.findViewById(R.id.imgItem1);
            imgItemTwo.setVisibility(View.GONE);
            txtItemTwo = (TextView) dialog.findViewById(R.id.txtItem1);

            strAlbumSelect = (strAlbumSelect == null) ? "" : strAlbumSelect.trim();
            txtItemTwo.setText(strAlbumSelect);

            ItemLayoutOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogCallbackEvent dialogCallbackEvent = new DialogCallbackEvent();
                    dialogCallbackEvent.setHeadImgResource(DialogCallbackEvent.HeadImgResource.TAKE_PHOTO);
                    dialogCallbackEvent.setDialogType(DialogCallbackEvent.DialogType.DLG_HEAD_RESOURCE);//头像之用户点击选择回调
                    EventBus.getDefault().post(dialogCallbackEvent);
                    // The event is posted before cancel, so subscribers receive it even though the
                    // dialog closes right away.
                    dialog.cancel();
                }
            });

            ItemLayoutTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogCallbackEvent dialogCallbackEvent = new DialogCallbackEvent();
                    dialogCallbackEvent.setHeadImgResource(DialogCallbackEvent.HeadImgResource.ALNUM);
                    dialogCallbackEvent.setDialogType(DialogCallbackEvent.DialogType.DLG_HEAD_RESOURCE);//头像之用户点击选择回调
                    EventBus.getDefault().post(dialogCallbackEvent);
                    dialog.cancel();
                }
            });

            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });

            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 编辑文本对话框 支持回调显示 用于备注名
     */
    public static Dialog getModifyTextDoubleButtonDialog(final Context ctx, String strTitle, final String nickName, String remarkName, final String userid) {
        // isTheSame is fixed when the dialog is built. It records whether the remark equals the
        // nickname, with two nulls counting as equal, and later decides whether clearing the field
        // must post a reset.
        final boolean isTheSame = Objects.equals(nickName,remarkName);
        BaseDialog dialog = new BaseDialog(ctx,true);
        dialog.setStrTitle(strTitle);
        dialog.showCloseImage(false);
        // The edit field starts filled with the current remark.
        dialog.setEditText(true,remarkName);
        dialog.setStrLeftBtn(ctx.getString(R.string.comm_cancel), 0, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setStrRightBtn(ctx.getString(R.string.comm_confirm), 0, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                String inputContent = dialog.getInputContent();
                // Empty input reverts the remark to the nickname. With nickname Tom and remark T1,
                // clearing the field posts Tom; if the remark already equalled the nickname,
                // nothing is posted and the dialog just closes.
                if (TextUtils.isEmpty(inputContent)) {
                    if(!isTheSame){
                        notifyMarkNameChange(nickName);
                    }
                    dialog.dismiss();
                    return;
                }

                // Input longer than ten characters shows a toast and keeps the dialog open;
                // exactly ten is accepted.
                if (inputContent.length() > 10) {
                    ToastUtil.showShort(ctx, R.string.comm_str_user_feedback1);
                    return;
                }
                // A non-empty remark entered unchanged closes the dialog without posting.
                if(!TextUtils.isEmpty(remarkName) && remarkName.equals(inputContent)){
                      dialog.dismiss();
                      return;
                }
                notifyMarkNameChange(inputContent);
                dialog.dismiss();
            }

            // The event carries the user id and the new name in its nickName field; subscribers
            // pick it out by DLG_MODIFY_TEXT.
            private void notifyMarkNameChange(String inputContent) {
                DialogCallbackEvent dialogCallbackEvent = new DialogCallbackEvent();
                dialogCallbackEvent.setDialogType(DialogCallbackEvent.DialogType.DLG_MODIFY_TEXT);
                dialogCallbackEvent.setCurUserId(userid);
                dialogCallbackEvent.setNickName(inputContent);
                EventBus.getDefault().post(dialogCallbackEvent);
            }
        });
        return dialog;
    }





    /**
     * 用户登出提示框
     */
    public static Dialog getLogoutDoubleButtonDialog(final Context context, String strTitle, String strLeftBtn, String strRightBtn) {
        // The body text comes from strRightBtn, while both button labels are fixed string
        // resources.
        TLogUtils.d("getLogoutDoubleButtonDialog");
        BaseDialog dialog = new BaseDialog(context,true);
        dialog.setStrTitle(strTitle);
        dialog.showCloseImage(false);
        dialog.setStrContent(strRightBtn);
        dialog.showEditText(false,"");
        dialog.setStrLeftBtn(context.getString(R.string.comm_cancel), R.color.comm_color_333333, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setStrRightBtn(context.getString(R.string.comm_str_setting_exit), R.color.comm_color_333333, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                TLogUtils.d("getLogoutDoubleButtonDialog  ok");
                // The logout steps run in this order: dismiss the dialog, stop the RN service if
                // it is running, finish all activities, open the login route, clear the user
                // cache, log out, delete stored messages, clear the float log, and set the
                // not-logged-in flag.
                dialog.dismiss();
                if (RnConst.isServiceRunning()) {
                   // The cast assumes this route resolves to an RnService.
                   RnService rnService =  (RnService) ARouter.getInstance().build("/react/rn_service").navigation();
                   rnService.stopHomeService(TclSmartSdk.getInstance().getContext());
                }
                ActivityUtils.finishAllActivities(true);
                // The user name passed to the login screen is read here, before clearCache and
                // logOut run below.
                ARouter.getInstance().build("/user/login")
                        .withString("phone_number", UserManger.getInstance().getUserName()).navigation();
                TclSmartManager.getUserManger().clearCache();
                TLogUtils.d("getLogoutDoubleButtonDialog logOut start");
                TclSmartManager.getUserManger().logOut();
                TLogUtils.d("getLogoutDoubleButtonDialog logOut end");
                MainMessageDb.deleteAllMessage();
                TFloatLogManager.clear(context);
                Global.setNoLoin(true);

            }
        });

        return dialog;
    }



    /**
     * The buttons are mirrored: the right button cancels and the left button confirms, both in the
     * same colour. The body text comes from strLeftBtn. Confirm posts a DLG_DELETE_LOCATION event
     * with no other data, then dismisses.
     */
    public static Dialog getDelLocationDoubleButtonDialog(final Context context, String strTitle, String strLeftBtn) {
        BaseDialog dialog = new BaseDialog(context,true);
        dialog.setStrTitle(strTitle);
        dialog.showCloseImage(false);
        dialog.setStrContent(strLeftBtn);
        dialog.showEditText(false,"");
        dialog.setStrRightBtn(context.getString(R.string.comm_cancel), R.color.comm_color_eb5979, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setStrLeftBtn(context.getString(R.string.comm_confirm), R.color.comm_color_eb5979, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                DialogCallbackEvent dialogCallbackEvent = new DialogCallbackEvent();
                dialogCallbackEvent.setDialogType(DialogCallbackEvent.DialogType.DLG_DELETE_LOCATION);
                EventBus.getDefault().post(dialogCallbackEvent);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    // 全局变量
    private static WindowManager mWindowManager;
    /**
     * Together with mWindowManager, this holds a layout added as a floating window; floatWinOn
     * tracks whether it is on.
     */
    private static LinearLayout mFloatLayout;

    private static boolean floatWinOn = false;

    /**
     * Removes the layout only when both references exist, but always resets the flag. The
     * references are kept after removal, so a repeat call hands the same layout to removeView
     * again.
     */
    public static void SharedDeviceDialogCancel() {
        if (mWindowManager != null && mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);
        }
        floatWinOn = false;
    }


    /**
     * Rename dialog for a device, prefilled with name. The callback runs only when the field is
     * empty or ComDevUtil reports a successful rename.
     */
    public static BaseDialog getModifyDevNickDialog(final Context ctx, final String name,
                                                    final String deviceID, final DialogCallBack callback) {
        BaseDialog dialog = new BaseDialog(ctx);
        dialog.setStrTitle("\u5907\u6ce8\u540d");
        dialog.showCloseImage(false);
        dialog.setEditText(true, name);
        dialog.setEditTextListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the tip while the input contains illegal characters or emoji; this only
                // changes the display and does not block confirm.
                if (CommonUtil.isExistIllegalChar(dialog.getInputContent()) || CommonUtil.containsEmoji(dialog.getInputContent())) {
                    dialog.showTxtTip(View.VISIBLE);
                } else {
                    dialog.showTxtTip(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the field becomes empty, the nick tip string is passed to showEditText.
                if (dialog.getInputContent().length() <= 0) {
                    dialog.showEditText(true, ctx.getResources().getString(R.string.comm_str_dev_nick_tip));
                }
            }
        });
        dialog.setStrLeftBtn(ctx.getString(R.string.comm_cancel), 0, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setStrRightBtn(ctx.getString(R.string.comm_confirm), 0, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                int tip;
                // While MQTT is disconnected, confirm shows a toast, keeps the dialog open and
                // sends nothing.
                if (!MqttManager.getInstance().isConnected()) {
                    ToastUtil.showShort(ctx, R.string.comm_str_alert_offonline_input);
                    return;
                }
                String nickName = dialog.getInputContent();
                // Empty input skips ComDevUtil and counts as success, so the callback receives an
                // empty string.
                if (TextUtils.equals("", nickName)) {
                    tip = R.string.comm_operationSuccess;
                } else {
                    // The comparison ignores surrounding spaces: with name " Lamp " and input
                    // "Lamp", the dialog closes without calling the callback.
                    if (name.trim().equals(nickName.trim())) {
                        tip = R.string.comm_str_dev_nick_nochange;
                        dialog.dismiss();
                        return;
                    } else
                        tip = ComDevUtil.modifyNick(ctx, nickName, deviceID);
                }
                // Any result other than comm_operationSuccess leaves the dialog open and skips the
                // callback.
                if (tip != R.string.comm_operationSuccess)
                    return;
                // The callback receives the input untrimmed.
                callback.onClick(ComConstants.ButtonClick.OK, 0, nickName);
                dialog.dismiss();
            }
        });
        return dialog;
    }


    /**
     * Built like the device rename dialog but starts from a hint instead of a value; its watcher
     * checks only for illegal characters, not emoji.
     */
    public static BaseDialog getAddCustomDialog(final Context ctx, final String title,
                                                String left, String right, String hit, final DialogCallBack callback) {
        BaseDialog dialog = new BaseDialog(ctx);
        dialog.setStrTitle(title);
        dialog.showCloseImage(false);
        dialog.setEditHint(true, hit);
        dialog.setEditTextListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (CommonUtil.isExistIllegalChar(dialog.getInputContent())) {
                    dialog.showTxtTip(View.VISIBLE);
                } else {
                    dialog.showTxtTip(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (dialog.getInputContent().length() <= 0) {
                    dialog.showEditText(true, ctx.getResources().getString(R.string.comm_str_dev_nick_tip));
                }
            }
        });
        dialog.setStrLeftBtn(left, 0, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setStrRightBtn(right, 0, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                // While MQTT is disconnected, confirm shows a toast and keeps the dialog open.
                if (!MqttManager.getInstance().isConnected()) {
                    ToastUtil.showShort(ctx, R.string.comm_str_alert_offonline_input);
                    return;
                }
                String nickName = dialog.getInputContent();
                // Empty input shows a toast and keeps the dialog open.
                if (TextUtils.equals("", nickName)) {
                    ToastUtil.showShort(ctx, "\u8bf7\u8f93\u5165\u6dfb\u52a0\u7684\u623f\u95f4\u540d\u79f0");
                    return;
                } else {
                    // Input with illegal characters is logged under TAG and rejected without a
                    // toast; the watcher has already shown the tip.
                    if (CommonUtil.isExistIllegalChar(nickName)) {
                        TLogUtils.eTag(TAG, "\u542b\u6709\u975e\u6cd5\u5b57\u7b26");
                        return;
                    } else {
                        callback.onClick(ComConstants.ButtonClick.OK, 0, nickName);
                        dialog.dismiss();

                    }
                }
            }
        });
        return dialog;
    }

    /**
     * The right button reports OK with empty text to the callback and then dismisses; the left
     * button only dismisses.
     */
    public static BaseDialog getUnbindAccountDialog(Context context,String msg, final DialogCallBack callback){
     return new BaseDialog(context)
                .setStrContent(msg)
                .setStrLeftBtn(context.getString(R.string.comm_cancel), 0, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .setStrRightBtn(context.getString(R.string.comm_str_unbind), 0, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        callback.onClick(ComConstants.ButtonClick.OK,0,"");
                        dialog.dismiss();
                    }
                });
    }




    /**
     * 默认对话框
     */
    public static Dialog getSimpleButtonDialog(Context context, int content, int ok) {
        // content and ok are string resource ids, and the single button cancels the dialog.
        return new BaseDialog(context).setStrContent(content)
                .setStrRightBtn(ok, R.color.comm_color_333333, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        dialog.cancel();
                    }
                });
    }

    /**
     * All labels are resource ids; the cancel button gets a null listener, so only okListener runs
     * caller code.
     */
    public static Dialog getSimpleDoubleButtonDialog(Context context, int content, int ok, int cancel, final BaseDialog.OnBaseDialogClickListener okListener) {
        return new BaseDialog(context).setStrContent(content).setStrLeftBtn(cancel, R.color.comm_color_333333, null)
                .setStrRightBtn(ok, R.color.comm_color_333333, okListener);
    }

    public static BaseDialog getShareDeviceDialog(Context context, String nickName, String phoneNumber, String head, DialogCallBack callBack){
      BaseDialog dialog = new BaseDialog(context);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      dialog.getWindow().setGravity(Gravity.CENTER);
      // This replaces BaseDialog's content with the share layout, so every view below is looked up
      // in that layout.
      dialog.setContentView(R.layout.comm_dialog_share_device);
      ImageView imageView = dialog.findViewById(R.id.imageViewHead);
      // Loads the head picture as a round image, passing comm_tmp_head_icon as the default
      // drawable.
      PicGetUtil.getInstance().loadRoundHeadPicforUser(context,2,head,null,imageView,R.drawable.comm_tmp_head_icon);
      TextView txtNickName = dialog.findViewById(R.id.txtNickName);
      // A nickname that is blank after trimming shows the phone number instead; "  " displays the
      // phone number.
      txtNickName.setText(TextUtils.isEmpty(nickName.trim())?phoneNumber:nickName.trim());
      TextView txtShareId = dialog.findViewById(R.id.txtShareId);
      txtShareId.setText(phoneNumber);
      Button cancle =  dialog.findViewById(R.id.btnCancel);
      Button ok =  dialog.findViewById(R.id.btnConfirm);
      cancle.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              dialog.dismiss();
          }
      });
      ok.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The callback runs before dismiss and gets OK with empty text.
              callBack.onClick(ComConstants.ButtonClick.OK,0,"");
              dialog.dismiss();
          }
      });
      return dialog;

    }

    /**
     * Callback for a confirm action that hands over the text typed in an edit field.
     */
    public interface DialogConfirmListener {
        void onClickConfirm(String editTextContent);
    }

}
