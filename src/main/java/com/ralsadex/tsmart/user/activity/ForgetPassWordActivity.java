/*
 * Runs the forgotten-password flow. It loads a picture captcha, then sends the phone number with
 * the captcha key and the typed captcha text to request an SMS code. It then submits the phone,
 * SMS code and new password through ForgetPwdPresenter. When the presenter reports resetPassDone,
 * the activity logs in with the same phone and password through TaccLoginPresenter, and onSuccess
 * clears the task and routes to the main screen. The captcha key from getCaptcha is shared state
 * that getCode must send back, and one TextWatcher re-checks all three fields to enable the code
 * and submit buttons.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.bean.ErrorBean;
import com.ralsadex.tsmart.common.ui.ClearEditText;
import com.ralsadex.tsmart.common.ui.InputPhoneCodeView;
import com.ralsadex.tsmart.common.ui.dialog.DialogUtil;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.InputPassWordFilter;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.CaptchaResult;
import com.ralsadex.tsmart.user.presenter.ForgetPwdPresenter;
import com.ralsadex.tsmart.user.presenter.IForgetPwdView;
import com.ralsadex.tsmart.user.presenter.ILoginMainView;
import com.ralsadex.tsmart.user.presenter.TaccLoginPresenter;
import com.ralsadex.tsmart.user.util.UserUtil;

public class ForgetPassWordActivity extends BaseAppCompatActivity
        implements IForgetPwdView, ILoginMainView, TextWatcher,
        View.OnClickListener {

    private static final String TAG = ForgetPassWordActivity.class.getSimpleName();

    /**
     * Mode values carried in the "type" extra; getLayoutId treats only FORGET specially, so RESET
     * or any other value selects the reset layout.
     */
    public static final int FORGET = 1; //忘记密码
    public static final int RESET = 2; //重置密码

    protected ClearEditText edtPhone;
    protected ImageView imageCode;
    protected ImageView ivRefresh;
    protected ClearEditText edtPicCode;
    protected RelativeLayout imageCodeLayout;
    protected InputPhoneCodeView inputPhoneCodeView;
    /**
     * Starts true; each tap on image_show_pass flips it, and UserUtil.switchImageResource applies
     * it to the password field and the eye icon.
     */
    private boolean showPass = true; //显示密码
    protected ImageView imageShowPass;
    protected ClearEditText edtPass;
    protected TextView tvErrorMsg;
    protected TextView btnLogin;
    protected ImageView imageBack;
    private String strCode;
    private String strPicCode;
    private String strPwd;
    private ForgetPwdPresenter pwdPresenter;
    private String strPhone;
    /**
     * Key of the captcha currently shown, set in getCaptcha and sent with the typed captcha text
     * in getCode; it is null until the first captcha arrives.
     */
    private String picCodeKey;
    TaccLoginPresenter taccLoginPresenter;
    protected TipsDialog tipsDialog;

    /**
     * Defaults to FORGET and is overwritten from the intent at the start of onCreate.
     */
    private int type = FORGET;

    /**
     * Puts userName and type into the intent; userName prefills the phone field in initData and
     * type chooses the layout.
     */
    public static void enter(Context context, String userName, int type) {
        Intent intent = new Intent(context, ForgetPassWordActivity.class);
        intent.putExtra("userName", userName);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        TLogUtils.dTag(TAG, "type is " + type);
        if (type == FORGET) {
            return R.layout.user_activity_forget_pass_word;
        } else {
            return R.layout.user_activity_resetpassword;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that any layout lookup made during the base class's
        // creation already sees the requested mode rather than the FORGET default.
        type = getIntent().getIntExtra("type", FORGET);
        super.onCreate(savedInstanceState);
        // Views must be bound first: initData and initEvent dereference edtPhone, edtPass and
        // inputPhoneCodeView and would throw on null fields otherwise.
        initView();
        setToolBarTitle(getString(R.string.user_str_login_problem));
        setStatusBar();
        initData();
        initEvent();
    }

    private void initData() {
        if (null != getIntent() && getIntent().hasExtra("userName")) {
            edtPhone.setText(getIntent().getStringExtra("userName"));
        }

        // Both presenters must exist before getPicCode below, which calls pwdPresenter.
        pwdPresenter = new ForgetPwdPresenter(this, this);
        pwdPresenter.init();
        taccLoginPresenter = new TaccLoginPresenter(this, this);
        taccLoginPresenter.init();
        edtPass.setFilters(new InputFilter[]{new InputPassWordFilter(16, 8)});
        UserUtil.switchImageResource(edtPass, showPass, imageShowPass);
        // A first captcha is requested as soon as the screen opens, so picCodeKey is normally set
        // before the user asks for an SMS code.
        getPicCode();
    }

    private void initEvent() {
        inputPhoneCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCode();
            }
        });
        // All three fields share this watcher, so afterTextChanged re-evaluates every field
        // whichever one changed.
        edtPhone.addTextChangedListener(this);
        edtPicCode.addTextChangedListener(this);
        edtPass.addTextChangedListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_code || view.getId() == R.id.iv_refresh) {
            getPicCode();
        } else if (view.getId() == R.id.image_show_pass) {
            showPass = !showPass;
            UserUtil.switchImageResource(edtPass, showPass, imageShowPass);
        } else if (view.getId() == R.id.btn_login) {
            // Only the password format is checked here via UserUtil.isPasswordInfo; the phone and
            // SMS code are sent trimmed but otherwise unchecked, and a failing password just shows
            // a toast.
            strPhone = this.edtPhone.getText().toString().trim();
            strPwd = edtPass.getText().toString().trim();
            strCode = inputPhoneCodeView.getCodeStr().trim();
            if (UserUtil.isPasswordInfo(strPwd)) {
                pwdPresenter.resetPass(strPhone, strCode, strPwd);
            } else {
                ToastUtil.showShort(this, R.string.user_str_register_pass_error);
            }
        }
    }

    /**
     * Checks, in order, a non-empty phone (alert dialog) and non-empty captcha text (toast), then
     * asks the presenter for an SMS code with the stored captcha key.
     */
    private void getCode() {
        strPhone = this.edtPhone.getText().toString().trim();
        if (strPhone.length()==0) {
            DialogUtil.getAlertDialog(this, null, getResources().getString(R.string.user_str_register_phone)).show();
            return;
        }
        strPicCode = this.edtPicCode.getText().toString().trim();
        if (TextUtils.isEmpty(strPicCode)) {
            ToastUtil.showShort(this, getResources().getString(R.string.user_str_please_phonepic_code));
            return;
        }
        pwdPresenter.getCode(strPhone, picCodeKey, strPicCode);
    }

    /**
     * Shows the loading dialog and clears the error line before the request; getCaptcha or
     * showErrorMsg later dismisses the dialog.
     */
    @Override
    public void getPicCode() {
        showLoadingDialog("获取图形验证码");
        hideErrorMsg();
        pwdPresenter.getPicCode();
    }

    @Override
    public void showPicCode(String key, String imageCode) {

    }

    /**
     * Finishes every open activity and clears the not-logged-in flag. It then stores the phone
     * field's text, not the userName argument, as the user name and navigates to the "/main/main"
     * route.
     */
    @Override
    public void onSuccess(String userName) {
        ActivityUtils.finishAllActivities();
        Global.setNoLoin(false);
        UserManger.getInstance().setUserName(edtPhone.getText().toString().trim());
        ARouter.getInstance().build("/main/main").navigation();
    }

    private void hideErrorMsg() {
        tvErrorMsg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showErrorMsg(final String msg) {
        // Dismisses any loading dialog first so the error text is not hidden behind it.
        dismissDialog();
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(msg);
    }

    /**
     * The dialog is created once and reused; showing it is posted to the UI thread so presenter
     * callbacks arriving on other threads can call this.
     */
    @Override
    public void showLoadingDialog(final String msg) {
        if (null == tipsDialog) {
            tipsDialog = new TipsDialog(this);
        }
        KeyboardUtils.hideSoftInput(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tipsDialog.loadLoading(msg).showDialog();
            }
        });
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    /**
     * The index argument is ignored; every error goes to the single error line.
     */
    @Override
    public void setErrorText(String errorString, int index) {
        showErrorMsg(errorString);
    }

    @Override
    public EditText getPassView() {
        return edtPass;
    }

    @Override
    public EditText getPhoneView() {
        return edtPhone;
    }

    /**
     * Does nothing when no dialog exists, it is not showing, or the activity is destroyed;
     * otherwise the dismissal is posted to the UI thread.
     */
    @Override
    public void dismiss() {
        if (null != tipsDialog && tipsDialog.isShowing() && !isDestroyed()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tipsDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void onError(ErrorBean error) {
        tvErrorMsg.setVisibility(View.VISIBLE);
        tvErrorMsg.setText(error.getMsg());
        dismiss();
    }

    /**
     * Keeps the new captcha key for the next getCode call and loads the image from the returned
     * URL into imageCode.
     */
    @Override
    public void getCaptcha(CaptchaResult captchaResult) {
        dismissDialog();
        picCodeKey = captchaResult.getCaptchakey();
        String urlString = captchaResult.getUrl();
        PicGetUtil.getInstance().loadRecHeadPic(this, urlString, "-1", imageCode, -1);
    }

    @Override
    public void getCodeDone() {
        // The countdown starts only after the presenter confirms the code request, not when the
        // button is tapped.
        inputPhoneCodeView.getTimer().start();
    }

    @Override
    public void getCodeFail() {
        // A failed code request replaces the captcha, so the user must type the new image's text
        // before trying again.
        getPicCode();
    }

    @Override
    public void resetPassDone() {
        // Logs in with the phone and new password read again from the fields, passing empty
        // strings for the remaining two login arguments.
        String phoneNum = edtPhone.getText().toString().trim();
        String pwd = edtPass.getText().toString().trim();
        showLoadingDialog(getString(R.string.user_str_login_logining));
        taccLoginPresenter.onLogin(phoneNum, pwd, "", "");
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    /**
     * Example: an 11-character phone plus a captcha of "ab" enables the code button. With those, a
     * 7-character password keeps submit disabled and an 8th character enables it. A 10-character
     * phone disables both buttons whatever the other fields hold.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (this.edtPhone.getText().toString().trim().length() == 11
                && edtPicCode.getText().toString().trim().length() > 0) {
            inputPhoneCodeView.setGetCodeButtonEnable(true);
            if (edtPass.getText().toString().trim().length() >= 8) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        } else {
            inputPhoneCodeView.setGetCodeButtonEnable(false);
            btnLogin.setEnabled(false);
        }
    }

    /**
     * Registers this activity as click listener for the captcha image, refresh icon, show-password
     * icon and submit button; imageBack and imageCodeLayout are only looked up.
     */
    private void initView() {
        edtPhone = (ClearEditText) findViewById(R.id.edt_phone);
        imageCode = (ImageView) findViewById(R.id.image_code);
        imageCode.setOnClickListener(this);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
        ivRefresh.setOnClickListener(this);
        edtPicCode = (ClearEditText) findViewById(R.id.edt_pic_code);
        imageCodeLayout = (RelativeLayout) findViewById(R.id.image_code_layout);
        inputPhoneCodeView = (InputPhoneCodeView) findViewById(R.id.input_code_layout);
        imageShowPass = (ImageView) findViewById(R.id.image_show_pass);
        imageShowPass.setOnClickListener(this);
        edtPass = (ClearEditText) findViewById(R.id.edt_pass);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        btnLogin = (TextView) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        imageBack = (ImageView) findViewById(R.id.image_back);
    }
}
