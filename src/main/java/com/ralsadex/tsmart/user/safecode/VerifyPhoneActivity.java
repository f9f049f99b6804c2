/*
 * Resets the safe code using a verification code requested from the view model on open and again
 * on tapping the count view. The user fills three inputs in turn: the verification code, the new
 * code and its confirmation. Finishing each field stores its value and moves focus to the next
 * one. A text watcher shared by all three hides every error tip once any field has text, and
 * enables complete only when each field holds six characters. Submitting compares the two new
 * codes, lets the first input run its own check, then sends the new code with the verification
 * code. Success or a confirmed back press posts a SetScFinishEvent and closes the screen.
 */
package com.ralsadex.tsmart.user.safecode;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.ui.PasswordInputView;
import com.ralsadex.tsmart.common.ui.VerifyPhoneView;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.SimpleTextWatcher;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.RespModel;
import com.ralsadex.tsmart.user.bean.SetScFinishEvent;
import com.ralsadex.tsmart.user.databinding.VerifyCodeBinding;
import com.ralsadex.tsmart.user.viewmodel.VerifyCodeViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VerifyPhoneActivity extends BaseBindingActivity<VerifyCodeBinding> implements View.OnClickListener {

    private VerifyCodeViewModel mViewModel;
    /**
     * These are set only when an input reports completion, so they hold the last finished entry
     * rather than what is on screen now.
     */
    private String mCode1;
    private String mCode2;
    private String mVerifyCode;

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_verify_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.user_str_check_pwd_sq));
        mViewModel = ViewModelProviders.of(this).get(VerifyCodeViewModel.class);
        mBinding.setVm(mViewModel);
        mBinding.setLifecycleOwner(this);
        mViewModel.getVerifyCode();
        setupView();
        subscribeUi();
    }


    private void setupView() {
        mBinding.pivCode1.setAutoFocus(false);
        mBinding.pivCode2.setAutoFocus(false);
        // Focus starts on the verification-code field, while the two code inputs don't take focus
        // by themselves.
        mBinding.vcCode.requestFocuse();
        mBinding.tvVerifyCount.setOnClickListener(this);
        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Whitespace-only text leaves the tips shown, but every change re-evaluates the
                // button.
                if (s.toString().trim().length() > 0) {
                    hideError(mBinding.tvError1);
                    hideError(mBinding.tvError2);
                    hideError(mBinding.tvError3);
                }
                checkBtEnable();
            }
        };
        mBinding.vcCode.addTextChangedListener(simpleTextWatcher);
        mBinding.vcCode.setInputOverListener(new VerifyPhoneView.InputOverListener() {
            @Override
            public void onInputOver(String code) {
                mVerifyCode = code;
                mBinding.pivCode1.setFocused(true);
            }
        });
        mBinding.pivCode1.setInputOverListener(new PasswordInputView.InputOverListener() {
            @Override
            public boolean onInputOver(String code) {
                mCode1 = code;
                mBinding.pivCode2.setFocused(true);
                return false;
            }
        });
        mBinding.pivCode1.addTextChangedListener(simpleTextWatcher);
        mBinding.pivCode2.addTextChangedListener(simpleTextWatcher);
        mBinding.pivCode2.setInputOverListener(new PasswordInputView.InputOverListener() {
            @Override
            public boolean onInputOver(String code) {
                mCode2 = code;
                return true;
            }
        });
        mBinding.tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
    }

    private void onSubmit() {
        if (checkCode()) {
            resetSc();
        } else {
            clearAllInput();
        }
    }

    private void checkBtEnable() {
        String code1 = mBinding.pivCode1.getCurCode();
        String code2 = mBinding.pivCode2.getCurCode();
        String code3 = mBinding.vcCode.getCurCode();
        // For example, fields of 6, 6 and 5 characters keep the button disabled.
        boolean enable = code1.length() == 6 && code2.length() == 6 && code3.length() == 6;
        mBinding.tvComplete.setEnabled(enable);
    }

    /**
     * 是否合法
     */
    private boolean checkCode() {
        // A mismatch is reported under the third error view before any digit-pattern check runs.
        if (!mCode1.equals(mCode2)) {
            showError(mBinding.tvError3, R.string.user_pwd_not_same);
            return false;
        }
        // The checkSelf result picks the message: 0 accepts, 1 shows the repeat-digit tip and 2
        // the consecutive-digit tip. Any other value rejects the code without a message.
        int checkResult = mBinding.pivCode1.checkSelf(mCode1);
        if (checkResult == 0) {
            hideError(mBinding.tvError2);
            return true;
        } else if (checkResult == 1) {
            showError(mBinding.tvError2, R.string.user_not_input_repeat_num);
        } else if (checkResult == 2) {
            showError(mBinding.tvError2, R.string.user_not_input_continues_num);
        }
        return false;
    }

    private void showError(TextView tvError, @StringRes int msg) {
        showError(tvError, getString(msg));
    }

    private void showError(TextView tvError, String msg) {
        tvError.setText(msg);
        tvError.setVisibility(View.VISIBLE);
    }


    private void hideError(TextView tvError) {
        tvError.setVisibility(View.GONE);
    }

    private void resetSc() {
        // Each submit observes the LiveData returned for that request. On failure all inputs are
        // cleared. A response code of 10080 puts the server message under the first error view,
        // and other failures show it as a toast.
        mViewModel.resetSafeCode(mCode1, mVerifyCode).observe(this, respModel -> {
            if (respModel.successful()) {
                ToastUtil.showSafe(R.string.user_reset_sc_sucess);
                notifyFinish(true);
            } else {
                clearAllInput();
                if (respModel.code == 10080) {
                    showError(mBinding.tvError1, respModel.msg);
                } else {
                    ToastUtil.showSafe(respModel.msg);
                }
            }
        });
    }

    /**
     * Clears all three inputs and returns focus to the verification field so entry restarts from
     * the top. mCode1 and mCode2 keep their old values until the fields finish again.
     */
    private void clearAllInput() {
        mBinding.pivCode1.clear();
        mBinding.pivCode2.clear();
        mBinding.vcCode.clearCode();
        mBinding.vcCode.requestFocuse();
    }

    private void notifyFinish(boolean success) {
        EventBus.getDefault().post(new SetScFinishEvent(success));
        finish();
    }

    private void subscribeUi() {
        mViewModel.loading().observe(this, loading -> {
            if (loading) {
                showLoading(R.string.user_str_under_verify);
            } else {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        mViewModel.getVerifyCode();
    }

    @Override
    protected boolean handleEvent() {
        return true;
    }

    /**
     * Closes this screen when any SetScFinishEvent arrives, such as the one SetSafeCodeActivity
     * posts when it finishes.
     */
    @Subscribe
    public void onEvent(SetScFinishEvent setScFinish) {
        finish();
    }

    @Override
    public void onBackPressed() {
        BaseDialogUtils.getDefaultDialog(this,
                getString(R.string.user_str_give_up_set_sc),
                new BaseDialog.OnBaseDialogClickListener() {
                    @Override
                    public void onClick(View view, BaseDialog dialog) {
                        notifyFinish(false);
                        dialog.dismiss();
                    }
                }).show();
    }

}
