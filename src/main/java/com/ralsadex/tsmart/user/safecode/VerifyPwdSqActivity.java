/*
 * Lets the user answer two security questions and enter a new six-digit safe code twice, then asks
 * the server to reset the code. onCreate binds CheckSqViewModel to the layout and loads the
 * questions. It shows a loading dialog while the view model reports loading, and it wires the
 * input listeners. Every edit re-runs the button check, so the complete button is enabled only
 * with both answers filled and two six-character codes. onNextStep validates the codes locally and
 * then resetCode submits them; success posts SetScFinishEvent and closes the screen, while failure
 * clears all fields and draws new questions.
 */
package com.ralsadex.tsmart.user.safecode;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.ui.PasswordInputView;
import com.ralsadex.tsmart.common.util.SimpleTextWatcher;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.RespModel;
import com.ralsadex.tsmart.user.bean.SetScFinishEvent;
import com.ralsadex.tsmart.user.databinding.VerifyPqBinding;
import com.ralsadex.tsmart.user.viewmodel.CheckSqViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VerifyPwdSqActivity extends BaseBindingActivity<VerifyPqBinding> {

    private CheckSqViewModel mViewModel;
    /**
     * Last complete entry from each code view, set only by the input-over listeners below;
     * checkValid compares them, so both listeners must have fired before a submit.
     */
    private String mCode1;
    private String mCode2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.user_str_check_pwd_sq));
        mViewModel = ViewModelProviders.of(this).get(CheckSqViewModel.class);
        mBinding.setVm(mViewModel);
        mBinding.setLifecycleOwner(this);
        mViewModel.loadUserSq();
        subscribeUi();
        initView();
    }

    private void subscribeUi() {
        mViewModel.loading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean loading) {
                if (loading) {
                    showLoading(R.string.user_str_under_verify);
                } else {
                    hideLoading();
                }
            }
        });
    }

    @Override
    protected boolean handleEvent() {
        return true;
    }

    private void initView() {
        // Both code views skip auto focus so the cursor starts on the first answer field.
        mBinding.pivCode1.setAutoFocus(false);
        mBinding.pivCode2.setAutoFocus(false);
        mBinding.editAnswer1.requestFocus();

        mBinding.pivCode1.setInputOverListener(new PasswordInputView.InputOverListener() {
            @Override
            public boolean onInputOver(String inputContent) {
                mCode1 = inputContent;
                // Once the first code is complete, focus moves on to the second code view.
                mBinding.pivCode2.setFocused(true);
                return false;
            }
        });

        mBinding.pivCode2.setInputOverListener(new PasswordInputView.InputOverListener() {
            @Override
            public boolean onInputOver(String inputContent) {
                mCode2 = inputContent;
                return true;
            }
        });

        SimpleTextWatcher simpleTextWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString().trim();
                // Only non-empty text hides the three error labels, so when clearAllInput empties
                // the answer fields an error shown just before stays visible.
                if (str.length() > 0) {
                    hideError(mBinding.tvError2);
                    hideError(mBinding.tvError3);
                    hideError(mBinding.tvError1);
                }

                checkCompleteBtEnable();
            }
        };

        mBinding.pivCode1.addTextChangedListener(simpleTextWatcher);
        mBinding.pivCode2.addTextChangedListener(simpleTextWatcher);
        mBinding.editAnswer1.addTextChangedListener(simpleTextWatcher);
        mBinding.editAnswer2.addTextChangedListener(simpleTextWatcher);
    }

    @Override
    protected boolean hideSoftInputTouchNoFocus() {
        return true;
    }

    /**
     * A msgResId of -1 keeps the label's current text and only makes it visible, as resetCode does
     * for tvError1.
     */
    private void showError(TextView textView, @StringRes int msgResId) {
        if (msgResId != -1) {
            textView.setText(msgResId);
        }
        textView.setVisibility(View.VISIBLE);
    }

    private void hideError(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    private void checkCompleteBtEnable() {
        Editable editAnswer1Text = mBinding.editAnswer1.getText();
        Editable editAnswer2Text = mBinding.editAnswer2.getText();
        Editable editPwd1Text = mBinding.pivCode1.getText();
        Editable editPwd2Text = mBinding.pivCode2.getText();
        // Answers are checked untrimmed, so a lone space counts as an answer. Example: both
        // answers filled and codes of 6 and 6 characters enable the button, while codes of 6 and 5
        // disable it.
        if (editAnswer1Text != null && editAnswer2Text != null && editPwd1Text != null && editPwd2Text != null) {
            boolean enable = !TextUtils.isEmpty(editAnswer1Text.toString())
                    && !TextUtils.isEmpty(editAnswer2Text.toString())
                    && editPwd1Text.length() == 6
                    && editPwd2Text.length() == 6;
            mBinding.tvComplete.setEnabled(enable);
        } else {
            mBinding.tvComplete.setEnabled(false);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_verify_pwd_protect;
    }

    private void resetCode() {
        // Sends the first code, already matched against the second by checkValid, with
        // mViewModel.getSq(); the RespModel arrives through the returned LiveData.
        mViewModel.thResetSafeCode(mCode1, mViewModel.getSq())
                .observe(this, new Observer<RespModel>() {
                    @Override
                    public void onChanged(RespModel respModel) {
                        if (respModel.successful()) {
                            ToastUtil.showSafe(R.string.user_reset_sc_sucess);
                            notifyFinish(true);
                        } else {
                            clearAllInput();
                            // Result code 10281 shows tvError1 with its existing text, and any
                            // other failure toasts the server message. New questions are generated
                            // after either failure, so the old answers no longer apply.
                            if (respModel.code == 10281) {
                                showError(mBinding.tvError1, -1);
                            } else {
                                ToastUtil.showSafe(respModel.msg);
                            }
                            mViewModel.genRandomQuestions();
                        }
                    }
                });
    }

    private void clearAllInput() {
        mBinding.editAnswer1.setText("");
        mBinding.editAnswer2.setText("");
        mBinding.pivCode1.clear();
        mBinding.pivCode2.clear();
    }

    private void notifyFinish(boolean success) {
        EventBus.getDefault().post(new SetScFinishEvent(success));
        finish();
    }

    /**
     * Called with the clicked view; input that fails checkValid clears every field instead of
     * being submitted.
     */
    public void onNextStep(View view) {
        if (checkValid()) {
            resetCode();
        } else {
            clearAllInput();
        }
    }

    private boolean checkValid() {
        // A mismatch returns before the pattern check, so one attempt shows at most one of
        // tvError3 or tvError2.
        if (!mCode1.equals(mCode2)) {
            showError(mBinding.tvError3, R.string.user_pwd_not_same);
            return false;
        }
        // checkSelf result 0 passes, and 1 and 2 show the repeated-digit and consecutive-digit
        // messages; any other value fails without a message.
        int res = mBinding.pivCode1.checkSelf(mCode1);
        if (res == 0) {
            return true;
        } else if (res == 1) {
            showError(mBinding.tvError2, R.string.user_not_input_repeat_num);
        } else if (res == 2) {
            showError(mBinding.tvError2, R.string.user_not_input_continues_num);
        }
        return false;
    }

    /**
     * Closes this screen whenever a SetScFinishEvent is delivered, including the one notifyFinish
     * posts.
     */
    @Subscribe
    public void onEvent(SetScFinishEvent e) {
        finish();
    }
}
