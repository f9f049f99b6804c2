/*
 * First step of changing the account's phone number. It shows the current number masked, sends a
 * code to that number when the code view is tapped, and checks the typed code with the server
 * before opening the second step. The current number is read from SettingRepository in init and is
 * used for both the send and the check requests. A text watcher enables the next button as soon as
 * any code is typed.
 */
package com.ralsadex.tsmart.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseAppCompatActivity;
import com.ralsadex.tsmart.common.ui.InputPhoneCodeView;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.data.SettingRepository;
import com.ralsadex.tsmart.user.presenter.IModifyTelView;
import com.ralsadex.tsmart.user.util.UserUtil;

/*
 * 个人中心修改手机号页面一
 */
public class ModifyTelOneActivity extends BaseAppCompatActivity implements IModifyTelView,View.OnClickListener {


    protected TextView tvOldTel;
    protected InputPhoneCodeView inputPhoneCodeView;
    protected TextView tvErrorMsg;
    protected TextView btnNext;
    private String oldAccount;

    public static void enter(Context context) {
        context.startActivity(new Intent(context, ModifyTelOneActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        getToolbarTitle().setText(getResources().getString(R.string.user_str_modify_mobile));
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_modify_tel_one;
    }

    private void init() {
        // The countdown timer starts only after the server confirms that the code was sent. On
        // failure, the server message is shown after a fixed prefix.
        inputPhoneCodeView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      TclSmartManager.getUserManger().sendOldSmsCode(oldAccount, new IHttpBaseResponse<String>() {
                          @Override
                          public void onSuccess(String s) {
                              inputPhoneCodeView.getTimer().start();
                              ToastUtil.showShort(ModifyTelOneActivity.this, "验证码发送成功");
                              tvErrorMsg.setVisibility(View.INVISIBLE);
                          }

                          @Override
                          public void onFail(String msg, int errCode) {
                              super.onFail(msg, errCode);
                              tvErrorMsg.setText("验证码发送失败" + msg);
                              tvErrorMsg.setVisibility(View.VISIBLE);
                          }
                      });
                  }
              }
        );
        // oldAccount is assigned after the click listener is registered, but the listener reads it
        // only when tapped, and by then it is set.
        oldAccount = SettingRepository.getInstance().getUserInfo().getPhone();
        tvOldTel.setText(UserUtil.replacePhoneNum(oldAccount));
        inputPhoneCodeView.setGetCodeButtonEnable(true);
        //监听输入框，控制 按钮的是否可用
        inputPhoneCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty code enables next. Its length is not checked here; the server
                // check decides.
                if (editable.length() >= 1) {
                    setButtonEnable(true);
                } else {
                    setButtonEnable(false);
                }
            }
        });
    }

    @Override
    public void setButtonEnable(boolean enable) {
        if (enable) {
            btnNext.setEnabled(true);
        } else {
            btnNext.setEnabled(false);
        }
    }


    @Override
    public void showErrorMsg(String msg) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btn_next){
            String checkkey =inputPhoneCodeView.getCodeStr();
            // On success, the second step opens and this screen stays underneath.
            // ModifyTelTwoActivity later closes it with finishAllActivities after a successful
            // change.
            TclSmartManager.getUserManger().checkOldSmsCode(oldAccount,checkkey, new IHttpBaseResponse<String>() {
                @Override
                public void onSuccess(String s) {
                    ModifyTelTwoActivity.enter(ModifyTelOneActivity.this);
                    tvErrorMsg.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFail(String msg, int errCode) {
                    super.onFail(msg, errCode);
                    tvErrorMsg.setText(msg);
                    tvErrorMsg.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    @Override
    public void enterNext() {

    }

    /**
     * 初始化view
     */
    private void initView() {
        tvOldTel = findViewById(R.id.tv_old_tel);
        inputPhoneCodeView = findViewById(R.id.input_code_layout);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        btnNext = findViewById(R.id.btn_next);
        btnNext.setOnClickListener(this);
    }
}
