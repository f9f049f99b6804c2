/*
 * Drives phone-number sign-up: initView binds the widgets and click listeners, then init wires the
 * RegisterPresenter, the TaccLoginPresenter, the field watchers and the result callbacks. The
 * register button is enabled only while the presenter's watcher reports all four fields filled
 * (kept in checkValid) and the agreement box is checked, and both listeners recompute this from
 * the shared flag. Pressing register checks the password locally and sends the fields with the
 * picture-code key stored by showPic. On success the returned bean is used to connect MQTT, and
 * MyLoginListener completes the login by saving credentials and routing to the main page. Failures
 * write into tvErrorMsg, and a failed registration also fetches a new picture code.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.ui.ClearEditText;
import com.ralsadex.tsmart.common.ui.InputPhoneCodeView;
import com.ralsadex.tsmart.common.ui.dialog.TipsDialog;
import com.ralsadex.tsmart.common.util.EditWatcherUtils;
import com.ralsadex.tsmart.common.util.InputPassWordFilter;
import com.ralsadex.tsmart.common.util.PicGetUtil;
import com.ralsadex.tsmart.common.util.StatusBarUtil;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.CloudRequestCMD;
import com.ralsadex.tsmart.sdk.global.Global;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.module.login.bean.LoginSuccessBean;
import com.ralsadex.tsmart.sdk.module.login.interf.LoginListener;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.helper.SettingHelper;
import com.ralsadex.tsmart.user.presenter.ILoginMainView;
import com.ralsadex.tsmart.user.presenter.IRegisterView;
import com.ralsadex.tsmart.user.presenter.RegisterPresenter;
import com.ralsadex.tsmart.user.presenter.TaccLoginPresenter;
import com.ralsadex.tsmart.user.util.UserUtil;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseAppCompatActivity
    implements IRegisterView, ILoginMainView, View.OnClickListener {

  private static final String TAG = "RegisterActivity";
  //隐私条款路径
  private final static String PRIVACY_POLICY = "/help/Privacy_policyDoc.html";

  //用户协议路径
  private final static String AGREEMENT = "/help/Agreement.html";

  /**
   * Starts the screen with a plain intent and no extras.
   */
  public static void enter(Context context) {
    Intent intent = new Intent(context, RegisterActivity.class);
    context.startActivity(intent);
  }

  protected ImageView imageBack;
  protected ClearEditText edtPhone;
  protected InputPhoneCodeView inputPhoneCodeView;
  protected ImageView image3;
  protected ImageView imageCode;
  protected ImageView ivRefresh;
  protected ClearEditText edtPicCode;
  protected ImageView image2;
  protected ImageView imageShowPass;
  protected ClearEditText edtPass;
  protected TextView tvErrorMsg;
  protected TextView btnRegister;
  protected TextView tvRule1;
  protected TextView tvRule2;
  protected CheckBox checkbox;
  protected ClearEditText edtCode;
  protected TextView btnGetCode;
  /**
   * Visibility flag for the password, flipped by image_show_pass and handed to
   * UserUtil.switchImageResource with the field and icon.
   */
  private boolean showPass = true;
  /**
   * Last result of the four-field watcher, stored so the agreement checkbox listener can combine
   * it with its own state.
   */
  private boolean checkValid = false;
  private RegisterPresenter presenter;
  TaccLoginPresenter taccLoginPresenter;
  private TipsDialog tipsDialog;
  /**
   * Key delivered with the picture in showPic and sent with register so the typed picture code is
   * matched to that image; it stays null until showPic runs.
   */
  private String picKey;
  private CheckBox mCbAgree;
  /**
   * Created once in init but registered with the user manager only after registration succeeds.
   */
  MyLoginListener loginListener;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //沉浸式状态栏设置
    StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.comm_white), 0);
    StatusBarUtil.setLightMode(this);
    // initView must come first, because init dereferences the widgets it binds, such as mCbAgree
    // and edtPass.
    initView();
    init();
  }

  private void init() {
    presenter = new RegisterPresenter(this, this);
    inputPhoneCodeView.setImagetViewVisiable();
    taccLoginPresenter = new TaccLoginPresenter(this, this);
    taccLoginPresenter.init();
    // This instance may be replaced later: dismissDialog clears the field and showLoadingDialog
    // creates a new one.
    tipsDialog = new TipsDialog(this);
    presenter.initData();
    // Watches phone, SMS code, password and picture code. When all four are filled, onWatch is
    // true, and the button is enabled only if the agreement box is also checked.
    presenter.addWatcher(edtPhone, edtCode, edtPass, edtPicCode, new EditWatcherUtils.IsAllInput() {
      @Override public void onWatch(boolean onWatch) {
        checkValid = onWatch;
        btnRegister.setEnabled(onWatch && mCbAgree.isChecked());
      }
    });
    edtPass.setHint(getString(R.string.user_str_register_pass_hint));
    edtPass.setClearIconVisible(false);
    // setFilters replaces any filters set on the field, so only this password filter applies.
    edtPass.setFilters(new InputFilter[] { new InputPassWordFilter(16, 8) });
    UserUtil.switchImageResource(edtPass, showPass, imageShowPass);
    loginListener = new MyLoginListener();
    presenter.setRegisterListener(new RegisterPresenter.OnRegisterListener() {
      // Swaps the registering dialog for a logging-in one. The listener is set before connectMqtt
      // so the login result reaches MyLoginListener.
      @Override public void onSuccess(LoginSuccessBean bean) {
        dismissDialog();
        showLoadingDialog(getResources().getString(R.string.user_str_login_logining));
        //连接mqtt
        TclSmartManager.getUserManger().setOnLoginListener(loginListener);
        TclSmartManager.getUserManger().connectMqtt(bean);
      }

      // A new picture code is requested after each failure, so the user retypes against a fresh
      // image and key.
      @Override public void onError(String msg) {
        showErrorMsg(msg);
        dismissDialog();
        getPicCode();
      }
    });
    edtPhone.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The get-code button is enabled at exactly 11 characters; with 10 or 12 it is disabled.
        if (edtPhone.length() == 11) {
          inputPhoneCodeView.setGetCodeButtonEnable(true);
        } else {
          inputPhoneCodeView.setGetCodeButtonEnable(false);
        }
      }

      @Override public void afterTextChanged(Editable s) {

      }
    });
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Dismisses a dialog that is still showing when the activity ends.
    dismissDialog();
  }

  /**
   * Countdown tick: the button is greyed, disabled and shows the remaining seconds, for example 42
   * formatted into the timer string.
   */
  @Override public void showCodeSecond(long seconds) {
    btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.comm_btn_stroke_grey_color));
    btnGetCode.setText(getString(R.string.user_str_timer_get_phone_code, seconds));
    btnGetCode.setEnabled(false);
  }

  @Override protected int getLayoutId() {
    return R.layout.user_activity_regist;
  }

  /**
   * Dispatches on view id; tv_rule1 opens the service agreement and tv_rule2 the privacy page.
   */
  @Override public void onClick(View v) {
    if (v.getId() == R.id.image_back) {
      finish();
    } else if (v.getId() == R.id.image_code || v.getId() == R.id.iv_refresh) {
      getPicCode();
    } else if (v.getId() == R.id.image_show_pass) {
      showPass = !showPass;
      UserUtil.switchImageResource(edtPass, showPass, imageShowPass);
    } else if (v.getId() == R.id.btn_register) {
      String phone = edtPhone.getText().toString().trim();
      String code = edtCode.getText().toString().trim();
      String picCode = edtPicCode.getText().toString().trim();
      String pass = edtPass.getText().toString().trim();
      // Only the password is validated here. The other fields go to the presenter trimmed but
      // otherwise as typed.
      if (!UserUtil.isPasswordInfo(pass)) {
        ToastUtil.showShort(this, R.string.user_str_register_pass_error);
        return;
      }
      // The loading dialog is dismissed by the OnRegisterListener callbacks in init.
      showLoadingDialog(getResources().getString(R.string.user_str_login_registering));
      presenter.register(phone, code, picCode, pass, picKey);
    } else if (v.getId() == R.id.tv_rule2) {
      onPrivacyPolicy();
    } else if (v.getId() == R.id.tv_rule1) {
      onAgreement();
    } else if (v.getId() == R.id.btn_get_code) {
      getPhoneCode();
    }
  }

  @Override public void showErrorMsg(String msg) {
    tvErrorMsg.setVisibility(View.VISIBLE);
    tvErrorMsg.setText(msg);
  }

  /**
   * INVISIBLE rather than GONE keeps the message's space in the layout, so the form does not
   * shift.
   */
  @Override public void hideErrorMsg() {
    tvErrorMsg.setVisibility(View.INVISIBLE);
  }

  /**
   * Undoes showCodeSecond: restores the label and colour and re-enables the button.
   */
  @Override public void timerFinish() {
    btnGetCode.setText(getString(R.string.user_str_get_phone_code));
    btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.comm_discovery_school_background));
    btnGetCode.setEnabled(true);
  }

  /**
   * Sets the register button from the watcher value alone, without looking at the agreement box.
   */
  @Override public void setButtonEnable(boolean onWatch) {
    if (onWatch) {
      btnRegister.setEnabled(true);
    } else {
      btnRegister.setEnabled(false);
    }
  }

  @Override public void getPicCode() {
    presenter.getPicCode();
  }

  @Override public void showPicCode(String msg, String time) {

  }

  /**
   * The key is stored before the image loads, so a register click always sends the key of the most
   * recently delivered picture.
   */
  @Override public void showPic(String pic, String key) {
    this.picKey = key;
    PicGetUtil.getInstance().loadRecHeadPic(this, pic, "-1", imageCode, -1);
  }

  /**
   * An empty number and a number whose length is not 11 get different messages. The countdown
   * timer starts before the request, so it runs even if the request later fails.
   */
  @Override public void getPhoneCode() {
    String phone = edtPhone.getText().toString().trim();
    if (TextUtils.isEmpty(phone)) {
      showErrorMsg(getString(R.string.user_str_register_phone));
      return;
    }
    if (phone.length() != 11) {
      showErrorMsg(getString(R.string.user_str_login_error_username));
      return;
    }
    inputPhoneCodeView.getTimer().start();
    presenter.getPhoneCode(phone, new RegisterPresenter.GetPhoneCodeListener() {
      @Override public void onSuccess() {
        ToastUtil.showShort(RegisterActivity.this, "获取验证码成功");
        hideErrorMsg();
      }

      @Override public void onError(String message) {
        // An empty error message leaves the current error text unchanged.
        if (!TextUtils.isEmpty(message)) {
          showErrorMsg(message);
        }
      }
    });
  }

  @Override public void onSuccess(String result) {

  }

  public void onPrivacyPolicy() {
    TLogUtils.dTag(TAG, "onPrivacyPolicy");
    SettingHelper.startPrivatePage(this);
  }

  public void onAgreement() {
    TLogUtils.dTag(TAG, "onAgreement");
    SettingHelper.startServicePage(this);
  }

  /**
   * Recreates the dialog when dismissDialog has cleared it.
   */
  @Override public void showLoadingDialog(String message) {
    if (tipsDialog == null) {
      tipsDialog = new TipsDialog(this);
    }
    tipsDialog.loadLoading(message).showDialog();
  }

  /**
   * The field is cleared only when the dialog was showing; a created but hidden dialog is kept for
   * reuse.
   */
  @Override public void dismissDialog() {
    if (tipsDialog != null && tipsDialog.isShowing()) {
      tipsDialog.dismiss();
      tipsDialog = null;
    }
  }

  @Override public void setErrorText(String msg, int what) {
    tvErrorMsg.setVisibility(View.VISIBLE);
    tvErrorMsg.setText(msg);
  }

  @Override public EditText getPassView() {
    return edtPass;
  }

  @Override public EditText getPhoneView() {
    return edtPhone;
  }

  /**
   * Binds views and click listeners. The agreement box cb_agree starts checked, while the separate
   * checkbox view gets no listener here.
   */
  private void initView() {
    imageBack = (ImageView) findViewById(R.id.image_back);
    imageBack.setOnClickListener(this);
    edtPhone = (ClearEditText) findViewById(R.id.edt_phone);
    inputPhoneCodeView = (InputPhoneCodeView) findViewById(R.id.input_code_layout);
    image3 = (ImageView) findViewById(R.id.image3);
    imageCode = (ImageView) findViewById(R.id.image_code);
    imageCode.setOnClickListener(this);
    ivRefresh = (ImageView) findViewById(R.id.iv_refresh);
    ivRefresh.setOnClickListener(this);
    edtPicCode = (ClearEditText) findViewById(R.id.edt_pic_code);
    image2 = (ImageView) findViewById(R.id.image2);
    imageShowPass = (ImageView) findViewById(R.id.image_show_pass);
    imageShowPass.setOnClickListener(this);
    edtPass = (ClearEditText) findViewById(R.id.edt_pass);
    tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
    btnRegister = (TextView) findViewById(R.id.btn_register);
    btnRegister.setOnClickListener(this);
    tvRule1 = (TextView) findViewById(R.id.tv_rule1);
    tvRule1.setOnClickListener(this);
    tvRule2 = (TextView) findViewById(R.id.tv_rule2);
    tvRule2.setOnClickListener(this);
    checkbox = (CheckBox) findViewById(R.id.checkbox);
    btnGetCode = (TextView) findViewById(R.id.btn_get_code);
    btnGetCode.setOnClickListener(this);
    edtCode = (ClearEditText) findViewById(R.id.edt_code);
    mCbAgree = (CheckBox) findViewById(R.id.cb_agree);
    // Checked before the listener is attached, so no change callback fires during setup.
    mCbAgree.setChecked(true);
    mCbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With checkValid false, for example a blank picture code, ticking the box still leaves
        // the button disabled.
        btnRegister.setEnabled(checkValid && isChecked);
      }
    });
  }

  /**
   * Receives the MQTT login result started after a successful registration.
   */
  private class MyLoginListener implements LoginListener {

    /**
     * Clears the not-logged-in flag and broadcasts LOGIN. It then saves the phone and password as
     * they read at this moment, opens the main route and closes the sign-up screen.
     */
    @Override public void onLoginSuccess(String userName) {
      dismissDialog();
      Global.setNoLoin(false);
      EventBus.getDefault().post(CloudRequestCMD.LOGIN);
      UserManger.getInstance().setUserName(edtPhone.getText().toString().trim());
      UserManger.getInstance().setPassWord(edtPass.getText().toString().trim());
      ARouter.getInstance().build("/main/main").navigation();
      finish();
    }

    /**
     * Login failure and timeout both show the same registration-data error.
     */
    @Override public void onLoginFail(String packageId, int errorCode, String errorMsg, String extra) {
      dismissDialog();
      showErrorMsg(getString(R.string.user_str_login_register_data_back_error));
    }

    @Override public void onTimeout() {
      dismissDialog();
      showErrorMsg(getString(R.string.user_str_login_register_data_back_error));
    }
  }
}
