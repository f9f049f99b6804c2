/*
 * Second step of changing the phone number: the user types a new 11-character number, requests a
 * code for it, then submits the old number, the new number and the code. The new number is
 * recorded only when the get-code button is tapped, and the submit button needs that value as well
 * as a typed code. A successful change updates the cached phone and user name, closes all
 * activities and opens the main page. Failures show the server message under the inputs.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.ui.ClearEditText;
import com.ralsadex.tsmart.common.ui.InputPhoneCodeView;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.data.SettingRepository;
import com.ralsadex.tsmart.user.presenter.IModifyTelView;
import com.ralsadex.tsmart.user.util.TelInputListener;
import com.ralsadex.tsmart.user.util.UserUtil;

/*
 * 个人中心修改手机号页面二
 */
public class ModifyTelTwoActivity extends BaseAppCompatActivity implements IModifyTelView, View.OnClickListener {


    protected TextView tvPhoneNum;
    protected ClearEditText edtPhone;
    protected InputPhoneCodeView inputPhoneCodeView;
    protected TextView tvErrorMsg;
    protected TextView btnPut;
    private String oldAccount;
    private TipsDialog tipsDialog;
    protected TextView btnGetCode;
    private String newAccount;

    public static void enter(Context context) {
        context.startActivity(new Intent(context, ModifyTelTwoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getResources().getString(R.string.user_str_modify_mobile));
        initView();
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_modify_tel_two_activity;
    }

    private void init() {
        // Both fields share buttonListener, so an edit in either one re-evaluates the two buttons.
        // TelInputListener is also attached to the phone field.
        edtPhone.addTextChangedListener(buttonListener);
        inputPhoneCodeView.addTextChangedListener(buttonListener);
        edtPhone.addTextChangedListener(new TelInputListener(edtPhone, inputPhoneCodeView));
        oldAccount = SettingRepository.getInstance().getUserInfo().getPhone();
        tvPhoneNum.setText(UserUtil.replacePhoneNum(oldAccount));
    }

    /**
     * Recomputed on every change in either field. The first check enables both buttons when the
     * phone has 11 characters or the code has 4. Then the submit button alone is set again from
     * two conditions: the code is non-empty and newAccount is set. Example: with an 11-character
     * phone, an empty code and no code requested yet, get-code ends up enabled and submit
     * disabled, because the code is empty.
     */
    private TextWatcher buttonListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //控制是否可以点击
            if (edtPhone.length() == 11 || inputPhoneCodeView.getCodeStr().length() == 4) {
                setButtonEnable(true);
            } else {
                setButtonEnable(false);
            }
            btnPut.setEnabled(inputPhoneCodeView.getCodeStr().length() > 0 && newAccount != null);
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_put) {
            final String checkkey = inputPhoneCodeView.getCodeStr();
            showloading();
            // The old number, the newAccount saved at the last get-code tap and the typed code are
            // sent together. The loading dialog stays until success replaces it with a success
            // message or a failure dismisses it.
            TclSmartManager.getUserManger().changeMobile(oldAccount, newAccount, checkkey,
                    new IHttpBaseResponse<String>() {

                        @Override
                        public void onSuccess(String s) {
                            tipsDialog.loadSuccess("更换成功");
                            // The cached profile phone and the user name are both updated before
                            // all activities close, so they already hold the new number when the
                            // main page opens.
                            SettingRepository.getInstance().getUserInfo().setPhone(newAccount);
                            UserManger.getInstance().setUserName(newAccount);
                            ActivityUtils.finishAllActivities();
                            ARouter.getInstance().build("/main/main")
                                    .navigation();
                        }

                        @Override
                        public void onFail(String msg, int errCode) {
                            super.onFail(msg, errCode);
                            showErrorMsg(msg);
                            dismissDialog();
                        }
                    });

        } else if (v.getId() == R.id.btn_get_code) {
            // Anything that is not exactly 11 characters after trimming is rejected. The error
            // label is hidden first so that an earlier message does not linger.
            newAccount = edtPhone.getText().toString().trim();
            tvErrorMsg.setVisibility(View.INVISIBLE);
            if (newAccount.length() != 11) {
                tvErrorMsg.setText("请输入正确的手机号");
                tvErrorMsg.setVisibility(View.VISIBLE);
                return;
            }
            // The countdown starts before the request is sent; send failures are shown through
            // showErrorMsg.
            inputPhoneCodeView.getTimer().start();
            TclSmartManager.getUserManger().sendNewSmsCode(newAccount, new IHttpBaseResponse<String>() {
                @Override
                public void onSuccess(String s) {
                    ToastUtil.showShort(ModifyTelTwoActivity.this, "验证码发送成功");
                }

                @Override
                public void onFail(String msg, int errCode) {
                    super.onFail(msg, errCode);
                    showErrorMsg(msg);
                }
            });
        }
    }

    private void dismissDialog() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
    }

    private void showloading() {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this);
        }
        // One dialog is reused for loading, showing the change-binding text.
        tipsDialog.loadLoading(getString(R.string.user_str_chang_bind)).showDialog();

    }

    @Override
    public void showErrorMsg(String msg) {
        tvErrorMsg.setText(msg);
        tvErrorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissDialog();
    }

    @Override
    public void enterNext() {

    }

    @Override
    public void setButtonEnable(boolean enable) {
        // This puts the get-code button and the submit button in the same state.
        if (enable) {
            inputPhoneCodeView.setGetCodeButtonEnable(true);
            btnPut.setEnabled(true);
        } else {
            btnPut.setEnabled(false);
            inputPhoneCodeView.setGetCodeButtonEnable(false);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        tvPhoneNum = findViewById(R.id.tv_phonenum);
        edtPhone = findViewById(R.id.edt_phone);
        inputPhoneCodeView = findViewById(R.id.input_code_layout);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        btnPut = findViewById(R.id.btn_put);
        btnPut.setOnClickListener(this);
        btnGetCode = findViewById(R.id.btn_get_code);
        btnGetCode.setOnClickListener(this);
    }
}
