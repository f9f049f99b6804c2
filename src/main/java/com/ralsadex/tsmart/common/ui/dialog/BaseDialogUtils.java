/*
 * Static factories that build BaseDialog instances already filled with content, an optional title,
 * an optional input field and one or two buttons. Most of them return the dialog unshown, so the
 * caller must call show. getGiveUpAddDevDialog, getModifyDevNickDialog, showOpenBleDialog,
 * showDeletePermission, showSafePwdErrDialog, forbidInputSafePwdDialog and forbidCheckScDialog
 * show it themselves. Button clicks go to the OnBaseDialogClickListener passed in, except where a
 * listener is built inline here. The last three methods write formatted, partly colored text
 * straight into the content TextView instead of going through setStrContent.
 */
package com.ralsadex.tsmart.common.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.TimeUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;

public class BaseDialogUtils {

    public static BaseDialog getSampleDialog(Context context, String content) {
        return new BaseDialog(context).setStrContent(content);
    }

    public static BaseDialog getTitleDialog(Context context, String title, String content) {
        return new BaseDialog(context).setStrTitle(title).setStrContent(content);
    }

    /**
     * Passing true to setEditTextHint turns the input field on with the given hint; no buttons are
     * set here, so the caller adds them.
     */
    public static BaseDialog getInputDialog(Context context, String title, String hint) {
        return new BaseDialog(context).setStrTitle(title).setEditTextHint(true, hint);
    }

    /**
     * Only the right confirm button reaches the caller's listener; the left cancel button gets a
     * null listener, so its click is left to BaseDialog's own handling.
     */
    public static BaseDialog getDefaultDialog(Context context, String content,
            final BaseDialog.OnBaseDialogClickListener listener) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setStrContent(content);
        dialog.setStrLeftBtn(R.string.comm_cancel, 0, null);
        dialog.setStrRightBtn(R.string.comm_confirm, 0, listener);

        return dialog;
    }

    /**
     * The single button sits in the left slot and has no listener; the overload below builds the
     * same dialog but forwards the click.
     */
    public static BaseDialog getDefaultDialogOneTips(Context context, String content) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setStrContent(content);
        dialog.setStrLeftBtn(R.string.comm_explain, 0, null);
        return dialog;
    }

    public static BaseDialog getDefaultDialogOneTips(Context context, String content,
            final BaseDialog.OnBaseDialogClickListener listener) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setStrContent(content);
        dialog.setStrLeftBtn(R.string.comm_explain, 0, listener);
        return dialog;
    }

    public static BaseDialog getForbiddenUnlockDialogOneTips(Context context, String title,
            String content, final BaseDialog.OnBaseDialogClickListener listener) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setStrTitle(title);
        dialog.setStrContent(content);
        dialog.setStrLeftBtn(R.string.comm_explain, 0, listener);
        return dialog;
    }

    /**
     * Same layout as getDefaultDialog, but the right button carries the settings label; nothing
     * here opens a settings screen, so the caller's listener must do the navigation.
     */
    public static BaseDialog getGpsDialog(Context context, String content,
            final BaseDialog.OnBaseDialogClickListener listener) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setStrContent(content);
        dialog.setStrLeftBtn(R.string.comm_cancel, 0, null);
        dialog.setStrRightBtn(R.string.comm_label_settings, 0, listener);
        return dialog;
    }

    /**
     * Uses the two-argument constructor with true together with a head image, and puts its only
     * button in the right slot with no listener.
     */
    public static BaseDialog getWifiNotConfigDialog(Context context) {
        BaseDialog dialog = new BaseDialog(context, true);
        dialog.setStrContent(R.string.comm_wifi_no_config);
        dialog.setHeadImage(R.drawable.comm_icon_dialog_head_wifi);
        dialog.setStrRightBtn(R.string.comm_explain, 0, null);
        return dialog;
    }

    /**
     * The settings button carries its own listener, so callers only need to show the result.
     */
    public static BaseDialog getNoWifiDialog(Context context) {
        return new BaseDialog(context).setStrContent(R.string.comm_no_wifi).setRightBtnBold(false)
                .setStrLeftBtn(R.string.comm_cancel, 0, null)
                .setStrRightBtn(R.string.comm_to_setting, R.color.comm_color_5697ff,
                        new BaseDialog.OnBaseDialogClickListener() {
                            @Override
                            public void onClick(View view, BaseDialog dialog) {
                                // The dialog is dismissed before the activity starts, so it is
                                // gone when the user comes back. The intent starts from the
                                // dialog's own context rather than from the factory's argument.
                                dialog.dismiss();
                                dialog
                                        .getContext()
                                        .startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                            }
                        });
    }

    /**
     * Shows the dialog at once and returns nothing, so the only handle the caller gets is the
     * dialog passed to its listener.
     */
    public static void getGiveUpAddDevDialog(Context context,
            BaseDialog.OnBaseDialogClickListener listener) {
        new BaseDialog(context).setStrContent(R.string.comm_give_up_add_device).setRightBtnBold(false)
                .setStrLeftBtn(R.string.comm_cancel, 0, null)
                .setStrRightBtn(R.string.comm_give_up_add, R.color.comm_color_ef2936, listener).show();
    }

    /**
     * The edit field starts filled with the given nickname; the save click goes to the caller's
     * listener, and the dialog is shown at once.
     */
    public static void getModifyDevNickDialog(Context context, String nickName,
            BaseDialog.OnBaseDialogClickListener listener) {
        new BaseDialog(context, false).setStrTitle(R.string.comm_nick_name)
                .setRightBtnBold(false).setEditText(true, nickName)
                .setStrLeftBtn(R.string.comm_cancel, 0, null)
                .setStrRightBtn(R.string.comm_save_str, R.color.comm_color_5697ff, listener).show();
    }

    /**
     * Cancelling shows the comm_tip_ble_notopen toast and then dismisses; the open button is left
     * entirely to the caller's listener.
     */
    public static void showOpenBleDialog(Context context, BaseDialog.OnBaseDialogClickListener listener) {
        new BaseDialog(context).setStrContent(R.string.comm_tip_open_ble)
                .setStrLeftBtn(R.string.comm_cancel, 0, new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        ToastUtil.showSafe(R.string.comm_tip_ble_notopen);
                        dialog.dismiss();
                    }
                }).setStrRightBtn(R.string.comm_str_open, 0, listener).show();
    }

    /**
     * One-button dialog with the close image hidden and the edit field turned off explicitly; the
     * button label is a literal string rather than a resource.
     */
    public static BaseDialog getSingleConfin(Context context, String str) {
        return new BaseDialog(context, true)
                .showCloseImage(false)
                .setHeadImage(R.drawable.comm_icon_dialog_head_gateway)
                .setStrContent(str)
                .setStrLeftBtn("我知道了", 0, null)
                .showEditText(false, "");
    }

    /**
     * Shown before it is returned, so the caller gets a live dialog it can dismiss later.
     */
    public static BaseDialog showDeletePermission(Context context, BaseDialog.OnBaseDialogClickListener listener) {
        BaseDialog dialog = new BaseDialog(context)
                .setRightBtnBold(false)
                .setStrContent(context.getString(R.string.comm_door_lock_delete_permission))
                .setStrLeftBtn(R.string.comm_cancel, 0, null)
                .setStrRightBtn(R.string.comm_confirm, R.color.comm_black, listener);
        dialog.show();
        return dialog;
    }

    /**
     * Builds a titled dialog with empty content, then overwrites the content TextView directly
     * because the message is HTML. errCount is wrapped in a font tag and substituted into
     * comm_input_pwd_count, so an errCount of 3 appears as the number 3 in the highlight color.
     */
    public static BaseDialog showSafePwdErrDialog(Context context, int errCount,
            BaseDialog.OnBaseDialogClickListener leftListener,
            BaseDialog.OnBaseDialogClickListener rightListener) {
        BaseDialog dialog = getTitleDialog(context, context.getString(R.string.comm_pass_word_error), "");
        dialog.getTvContent()
                .setText(Html.fromHtml(context.getString(R.string.comm_input_pwd_count, "<font color='#ff4d59'>" + errCount + "</font>")));
        dialog.setStrLeftBtn(R.string.comm_cancel, 0, leftListener)
                .setStrRightBtn(R.string.comm_input_pwd_again, 0, rightListener).show();
        // Made non-cancelable after show, so the back key cannot close it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static BaseDialog forbidInputSafePwdDialog(Context context, String msg) {
        // forbidTime stays 0 when msg is null or empty; otherwise TimeUtils turns msg into a span
        // from now in units of 1000 * 60 ms, one minute.
        long forbidTime = 0;
        if (!TextUtils.isEmpty(msg))
            forbidTime = TimeUtils.getTimeSpanByNow(msg, 1000 * 60);
        // The number shown is that span plus 60. An empty msg gives 60, and a span of 5 gives 65.
        long t = forbidTime + 60;
        BaseDialog dialog = getTitleDialog(context, context.getString(R.string.comm_input_safe_pwd_error_title), "");

        String tStr = String.valueOf(t);
        SpannableStringBuilder style = new SpannableStringBuilder(context.getString(R.string.comm_last_time_tips, tStr));

        // The color covers the inserted number, wherever it falls in the formatted text and
        // whatever its length.
        int start = style.toString().indexOf(tStr);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4d59")), start, start + tStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog.getTvContent().setText(style);
        // Size and style are reset after the text is set; passing NORMAL keeps the current
        // typeface family but drops any bold or italic style.
        dialog.getTvContent().setTextSize(14);
        dialog.getTvContent().setTypeface(dialog.getTvContent().getTypeface(), Typeface.NORMAL);
        // The single confirm button has no listener, and this dialog stays cancelable, unlike
        // forbidCheckScDialog.
        dialog.setStrLeftBtn(R.string.comm_confirm, 0, null).show();

        return dialog;
    }

    /**
     * minute is inserted as given, with no arithmetic; String.valueOf turns a null minute into the
     * text "null".
     */
    public static BaseDialog forbidCheckScDialog(Context context, String minute, BaseDialog.OnBaseDialogClickListener listener) {
        BaseDialog dialog = getTitleDialog(context, context.getString(R.string.comm_forbid_check_sc_title), "");
        String minuteStr = String.valueOf(minute);
        SpannableStringBuilder style = new SpannableStringBuilder(context.getString(R.string.comm_last_time_tips, minuteStr));

        // The color covers the inserted minute value, wherever it falls in the formatted text
        // and whatever its length.
        int start = style.toString().indexOf(minuteStr);
        // The span is applied only when the value is non-empty and is found in the formatted text;
        // otherwise the text is shown without color.
        if (start >= 0 && minuteStr.length() > 0)
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4d59")), start, start + minuteStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        dialog.getTvContent().setText(style);
        dialog.getTvContent().setTextSize(14);
        dialog.getTvContent().setTypeface(dialog.getTvContent().getTypeface(), Typeface.NORMAL);
        dialog.setStrLeftBtn(R.string.comm_confirm, 0, listener).show();
        // Touch-outside and back dismissal are both disabled, so neither a tap outside nor the
        // back key closes it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
}
