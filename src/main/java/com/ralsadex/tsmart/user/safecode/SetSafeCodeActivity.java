/*
 * Runs one screen that sets, updates, resets or verifies a six-digit safe code, with the mode
 * taken from mType. In the set, update and reset modes the user types a code that must not be one
 * repeated digit or a run of consecutive digits, then types it again. Only a matching second entry
 * enables the complete button, whose click sends the code to SetScViewModel with the old code,
 * verification code or question list the mode needs. In verify mode each finished entry is checked
 * by the view model, and a pass reopens this route in update mode with the returned code. Finished
 * calls post a SetScFinishEvent and close the screen.
 */
package com.ralsadex.tsmart.user.safecode;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.common.base.BaseBindingActivity;
import com.ralsadex.tsmart.common.bean.CheckScResult;
import com.ralsadex.tsmart.common.ui.PasswordInputView;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialog;
import com.ralsadex.tsmart.common.ui.dialog.BaseDialogUtils;
import com.ralsadex.tsmart.common.util.SimpleTextWatcher;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.SecurityQuestion;
import com.ralsadex.tsmart.user.bean.SetScFinishEvent;
import com.ralsadex.tsmart.user.binding.SimpleCallback;
import com.ralsadex.tsmart.user.viewmodel.SetScViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置或修改安全码
 */

@Route(path = "/user/set_safecode")
public class SetSafeCodeActivity extends BaseBindingActivity implements View.OnClickListener {


    /**
     * Failure count that blocks further checks; below it, the tip shows MAX_ERR_COUNT minus the
     * reported count as attempts left.
     */
    private static final int MAX_ERR_COUNT = 5;
    private static final String KEY_FOR_WHAT = "for_what";
    private static final String KEY_PARAMS = "params";
    private static final String KEY_OLD_CODE = "old_code";
    private static final String KEY_VERIFY_CODE = "key_verify_code";
    public static final int TYPE_UPDATE = 3;
    public static final int TYPE_RESET = 1;
    public static final int TYPE_REST_THIRD = 4;
    public static final int TYPE_SET = 0;
    public static final int TYPE_VERIFY = 2;
    /**
     * First accepted entry, compared against the confirmation; it only matters while firstCheck is
     * false.
     */
    private String firstCode;
    private TextView mTvTipSet;
    private TextView mTvErrorTip;
    protected PasswordInputView mLayPwdInput;
    @Autowired(name = KEY_PARAMS)
    List<SecurityQuestion> mQuestions;
    @Autowired(name = KEY_OLD_CODE)
    String mOldCode;
    @Autowired(name = KEY_FOR_WHAT)
    int mType;
    @Autowired(name = KEY_VERIFY_CODE)
    String mVerifyCode;
    private SetScViewModel mViewModel;
    private View mTvInputTip;
    private View mBtnComplete;


    /**
     * Launches this screen through the router, and the list travels as an object extra that the
     * generated injector parses back. No old code is passed here; onVerifySuccess is the path that
     * supplies one.
     */
    public static void show(@NonNull Context context, int forWhat, @Nullable List<SecurityQuestion> questions, @Nullable String verifyCode) {
        ARouter.getInstance().build("/user/set_safecode")
                .withInt(KEY_FOR_WHAT, forWhat)
                .withObject(KEY_PARAMS, questions)
                .withString(KEY_VERIFY_CODE, verifyCode)
                .navigation(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, because renderByType reads mType to pick the title
        // and tips.
        ARouter.getInstance().inject(this);
        initView();
        // The view model is created after initView; the listeners registered there read mViewModel
        // only when they fire on input or clicks.
        mViewModel = ViewModelProviders.of(this).get(SetScViewModel.class);
        subscribeUi();
    }

    private void subscribeUi() {
        // resetCallback delivers a success flag, while the setCodeCallback observer here only
        // handles success; both end in onCallResult, which posts the finish event and closes the
        // screen.
        mViewModel.resetCallback.observe(this, success -> onCallResult(success));
        mViewModel.setCodeCallback().observe(this, new SimpleCallback() {
            @Override
            protected void success() {
                onCallResult(true);
            }
        });
        mViewModel.verifyCallback.observe(this, this::verifyResult);
        mViewModel.loading().observe(this, loading -> {
            if (loading) {
                showLoading(R.string.user_str_under_verify);
            } else {
                hideLoading();
            }
        });
    }

    /**
     * Handles a verify-mode check. A pass forwards the code returned in the result, and a failure
     * clears the input and shows how many attempts remain.
     */
    private void verifyResult(CheckScResult result) {
        if (result.isSuccess()) {
            onVerifySuccess(result.getCode());
        } else {
            mLayPwdInput.clear();
            showCheckErrTip(result.getErrorCount());
        }
    }

    private void showCheckErrTip(String errorCount) {
        int errCount;
        // A non-numeric count falls back to 1, e.g. "abc" shows 5 - 1 = 4 attempts left.
        try {
            errCount = Integer.valueOf(errorCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            errCount = 1;
        }
        // Only an exact count of 5 opens the blocking dialog, whose button closes the screen. A
        // count of "3" instead shows 5 - 3 = 2 remaining in the error tip.
        if (errCount == MAX_ERR_COUNT) {
            BaseDialogUtils.forbidCheckScDialog(this, "60", new BaseDialog.OnBaseDialogClickListener() {
                @Override
                public void onClick(View view, BaseDialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            });
        } else {
            mTvErrorTip.setVisibility(View.VISIBLE);
            mTvErrorTip.setText(String.format(Locale.getDefault(), getString(R.string.user_str_error_check_count), MAX_ERR_COUNT - errCount));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_activity_set_safe_code;
    }


    private void initView() {
        mBtnComplete = findViewById(R.id.btn_complete);
        mBtnComplete.setOnClickListener(this);
        mTvInputTip = findViewById(R.id.tv_input_tip);
        mTvTipSet = findViewById(R.id.tv_tip_set);
        mTvErrorTip = findViewById(R.id.tv_error_tip);
        mLayPwdInput = findViewById(R.id.lay_pwd_input);
        mLayPwdInput.setInputOverListener(new PasswordInputView.InputOverListener() {
            @Override
            public boolean onInputOver(String code) {
                // In verify mode every complete entry goes straight to the view model. Otherwise
                // the two-entry check decides the return value, which is true only when the
                // confirmation matches.
                if (mType == TYPE_VERIFY) {
                    mViewModel.checkSafeCode(code);
                    return true;
                }
                return checkValid(code);
            }
        });
        mLayPwdInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                // Typing again hides an earlier error tip, while clearing the field to empty
                // leaves the tip shown.
                if (editable.length() > 0) {
                    hideTip();
                }
            }
        });
        renderByType();
    }

    /**
     * True while waiting for the first entry and false while waiting for the confirmation; a
     * mismatch sets it back to true.
     */
    private boolean firstCheck = true;

    /**
     * @return 两次输入一致时为 true
     */
    private boolean checkValid(String code) {
        if (firstCheck) {
            if (doFirstCheck(code)) {
                firstCode = code;
                firstCheck = false;
                toSecondCheck();
            } else {
                onFirstCheckFail();
            }
        } else {
            // A mismatch shows a tip and restarts from the first entry, so the repeat and run
            // checks apply again.
            if (code.equals(firstCode)) {
                onSecondCheckDone();
                return true;
            } else {
                showTip(R.string.user_str_code_not_equals);
                toFirstCheck();
                firstCheck = true;
            }
        }
        return false;
    }

    private boolean doFirstCheck(String code) {
        // All-same digits are rejected first, then ascending or descending runs. For example,
        // "111111" shows the repeat tip, "123456" and "654321" show the run tip, and "135790"
        // passes.
        if (checkRepeat(code)) {
            showTip(R.string.user_input_no_repeat);
        } else if (checkContinuous(code, false) || checkContinuous(code, true)) {
            showTip(R.string.user_input_no_continuos);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Compares character codes, so every step must be exactly +1. With desc the list is reversed
     * first, so "654321" is read as "123456" and counts as a run. A one-character code has no
     * steps and returns true.
     */
    private boolean checkContinuous(String code, boolean desc) {
        char[] cs = code.toCharArray();
        List<Integer> values = new ArrayList<>();
        for (char c : cs) {
            values.add(Integer.valueOf(c));
        }
        if (desc) {
            Collections.reverse(values);
        }
        for (int i = 1; i < values.size(); i++) {
            if (values.get(i) - values.get(i - 1) != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every character equals the first; the code must be non-empty because cs[0] is read
     * before any length test.
     */
    private boolean checkRepeat(String code) {
        char[] cs = code.toCharArray();
        char v1 = cs[0];
        for (int i = 1; i < cs.length; i++) {
            if (cs[i] != v1) {
                return false;
            }
        }
        return true;
    }


    private void renderByType() {
        // Verify mode also asks for the current code and hides the input tip, while the other
        // modes keep the layout's own prompt. An mType outside these constants leaves the title
        // unset.
        switch (mType) {
            case TYPE_RESET:
            case TYPE_REST_THIRD:
                setToolBarTitle(getString(R.string.user_str_reset_safe_code));
                break;
            case TYPE_SET:
                setToolBarTitle(getString(R.string.user_str_set_safe_code));
                break;
            case TYPE_UPDATE:
                setToolBarTitle(getString(R.string.user_str_modify_safe_code));
                break;
            case TYPE_VERIFY:
                setToolBarTitle(getString(R.string.user_str_check_id));
                mTvTipSet.setText(R.string.user_str_please_input_cur_pwd);
                mTvInputTip.setVisibility(View.GONE);
                break;
        }

    }


    public void onSecondCheckDone() {
        mBtnComplete.setEnabled(true);
    }

    /**
     * The complete button becomes visible but stays disabled until onSecondCheckDone, and the
     * input is cleared for the repeated entry.
     */
    public void toSecondCheck() {
        mBtnComplete.setVisibility(View.VISIBLE);
        mTvInputTip.setVisibility(View.GONE);
        mTvTipSet.setText(R.string.user_str_please_input_again);
        mBtnComplete.setEnabled(false);
        mLayPwdInput.clear();
    }

    /**
     * Hides the complete button and restores the first-entry prompt; the caller is the one that
     * resets firstCheck.
     */
    public void toFirstCheck() {
        mBtnComplete.setVisibility(View.GONE);
        mTvInputTip.setVisibility(View.VISIBLE);
        mTvTipSet.setText(R.string.user_str_please_set_6code);
        mLayPwdInput.clear();
    }

    public void showTip(int res) {
        mTvErrorTip.setVisibility(View.VISIBLE);
        mTvErrorTip.setText(res);
    }

    private void hideTip() {
        mTvErrorTip.setVisibility(View.GONE);
    }

    public void onFirstCheckFail() {
        mLayPwdInput.clear();
    }

    /**
     * Opens this same route in update mode carrying the verified code, then closes the verify
     * screen. The new instance later sends that code with the new one to updateSafeCode.
     */
    public void onVerifySuccess(String oldCode) {
        ARouter.getInstance().build("/user/set_safecode")
                .withString(KEY_OLD_CODE, oldCode)
                .withInt(KEY_FOR_WHAT, TYPE_UPDATE)
                .navigation();
        finish();
    }

    public void onCallResult(boolean success) {
        if (success) {
            // Verify mode shows no toast here, but every mode still posts the finish event with
            // the given flag.
            if (mType == TYPE_SET) {
                ToastUtil.showSafe(R.string.user_str_sc_set_success);
            } else if (mType == TYPE_UPDATE) {
                ToastUtil.showSafe(R.string.user_str_sc_modify_success);
            } else if (mType == TYPE_RESET || mType == TYPE_REST_THIRD) {
                ToastUtil.showSafe(R.string.user_str_sc_reset_success);
            }
        }
        notifyFinish(success);
    }

    /**
     * Posts the result before closing; VerifyPhoneActivity, for one, finishes itself when this
     * event arrives.
     */
    private void notifyFinish(boolean success) {
        EventBus.getDefault().post(new SetScFinishEvent(success));
        finish();
    }

    @Override
    public void onClick(View v) {
        // Sends whatever code the input currently holds along with the value each mode needs.
        // Update sends the old code, reset sends the verification code, and the third-party reset
        // and set modes send the question list. Verify mode sends nothing from here.
        String code = mLayPwdInput.getCode();
        if (mType == TYPE_UPDATE) {
            mViewModel.updateSafeCode(code, mOldCode);
        } else if (mType == TYPE_RESET) {
            mViewModel.resetSafeCode(code, mVerifyCode);
        } else if (mType == TYPE_REST_THIRD) {
            mViewModel.thResetSafeCode(code, mQuestions);
        } else if (mType == TYPE_SET) {
            mViewModel.setSafeCode(code, mQuestions);
        }
    }

    @Override
    public void onBackPressed() {
        // Verify mode and any unknown mode go back at once. The other modes ask first, and
        // confirming posts a failed finish event and closes the screen.
        String dialogTitle;
        if (mType == TYPE_SET) {
            dialogTitle = getString(R.string.user_str_give_up_set_sc);
        } else if (mType == TYPE_RESET || mType == TYPE_UPDATE || mType == TYPE_REST_THIRD) {
            dialogTitle = getString(R.string.user_str_give_up_reset_sc);
        } else {
            super.onBackPressed();
            return;
        }
        BaseDialogUtils.getDefaultDialog(this, dialogTitle, new BaseDialog.OnBaseDialogClickListener() {
            @Override
            public void onClick(View view, BaseDialog dialog) {
                notifyFinish(false);
                dialog.dismiss();
            }
        }).show();
    }
}
