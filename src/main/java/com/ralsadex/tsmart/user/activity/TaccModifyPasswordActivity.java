/*
 * Runs the change-password screen: the user types the current and a new password, the confirm
 * button is enabled only once both are long enough, and a tap sends them through the SDK user
 * manager. The shared TipsDialog shows loading while the request runs. The request callback either
 * closes the screen on success or shows the server's message inline and dismisses the dialog.
 * onCreate must call initView before init, because init attaches watchers and an input filter to
 * the views initView looks up.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.ui.ClearEditText;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.InputPassWordFilter;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.util.UserUtil;

public class TaccModifyPasswordActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Passes no extras, so the screen always opens with empty fields and both visibility flags at
     * their initial values.
     */
    public static void enter(Context context) {
        context.startActivity(new Intent(context, TaccModifyPasswordActivity.class));
    }

    protected ImageView image2;
    protected ImageView imageShowOldPass;
    protected ClearEditText edtOldPass;
    protected ImageView imageShowNewPass;
    protected ClearEditText edtNewPass;
    protected TextView tvErrorMsg;
    protected TextView btnConfirm;

    /**
     * Both flags start true and are flipped before each call to UserUtil.switchImageResource, so
     * the first tap on an eye icon passes false for that field.
     */
    private boolean showOldPass = true;
    private boolean showNewPass = true;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_setting_modify_password_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        init();
    }


    private void initView() {
        imageShowOldPass = findViewById(R.id.image_show_old_pass);
        imageShowOldPass.setOnClickListener(this);
        edtOldPass = findViewById(R.id.edt_old_pass);
        image2 = findViewById(R.id.image2);
        imageShowNewPass = findViewById(R.id.image_show_new_pass);
        imageShowNewPass.setOnClickListener(this);
        edtNewPass = findViewById(R.id.edt_new_pass);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
    }

    private void showMsg(String msg) {
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
    }

    private void init() {
        edtNewPass.addTextChangedListener(new MyTextWatcher());
        edtOldPass.addTextChangedListener(new MyTextWatcher());
        getToolbarTitle().setText(getResources().getString(R.string.user_str_modify_psw));
        //设置新密码的输入过滤
        edtNewPass.setFilters(new InputFilter[]{new InputPassWordFilter(16, 8)});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String oldPass;
        String newPass;
        if (id == R.id.image_show_old_pass) {
            showOldPass = !showOldPass;
            UserUtil.switchImageResource(edtOldPass, showOldPass, imageShowOldPass);
        } else if (id == R.id.image_show_new_pass) {
            showNewPass = !showNewPass;
            UserUtil.switchImageResource(edtNewPass, showNewPass, imageShowNewPass);
        } else if (id == R.id.btnConfirm) {
            // Both values are trimmed before use, so leading or trailing spaces are never sent.
            // Only the new password is checked locally; the old one is judged by the server.
            oldPass = this.edtOldPass.getText().toString().trim();
            newPass = this.edtNewPass.getText().toString().trim();
            // Clearing any previous server error first keeps a stale message from sitting beside a
            // new attempt.
            tvErrorMsg.setVisibility(View.INVISIBLE);// 隐藏错误消息
            if (!UserUtil.isPasswordInfo(newPass)) {
                ToastUtil.showShort(this, R.string.user_str_register_pass_error);
                return;
            }
            // Created on the first confirm and reused for later attempts. The same field is read
            // by the request callbacks and by onDestroy.
            if (dialog == null) {
                dialog = new TipsDialog(this);
            }
            dialog.showDialog();
            dialog.loadLoading("");
            //开始修改密码
            modifyPwd(oldPass, newPass);
        }
    }

    private void modifyPwd(final String oldPass, final String newPass) {
        //开始修改密码
        TclSmartManager.getUserManger().modifyPassword(oldPass, newPass, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String s) {
                // The loading dialog is switched to a success message and the activity finishes
                // right away; onDestroy then dismisses the dialog if it is still showing.
                if (dialog != null) {
                    dialog.loadSuccess(getString(R.string.comm_operationSuccess));
                }
                finish();
            }

            @Override
            public void onFail(String errorMessage, int errorCode) {
                super.onFail(errorMessage, errorCode);
                // The server's message goes to the inline error text, which stays visible until
                // the next confirm tap hides it. Dismissing the dialog lets the user edit and
                // retry.
                showMsg(errorMessage);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    TipsDialog dialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is cleared only when the dialog was showing; a dialog that is already
        // hidden keeps its reference.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Each field gets its own instance, and each instance re-checks the lengths of both fields, so
     * typing in either one updates the confirm button.
     */
    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Needs at least 8 characters in the new password and 6 in the old one; for example,
            // lengths 8 and 5 leave the button disabled. These are untrimmed lengths, so spaces
            // count here even though they are trimmed before sending.
            if (edtNewPass.length() >= 8
                    && edtOldPass.length() >= 6) {
                btnConfirm.setEnabled(true);
            } else {
                btnConfirm.setEnabled(false);
            }
        }
    }
}
