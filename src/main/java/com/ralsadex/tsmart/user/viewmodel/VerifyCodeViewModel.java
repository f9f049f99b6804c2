/*
 * Runs the phone-verification step of a safe-code reset. It shows a masked phone number, requests
 * a verification code, runs a 60-second resend countdown and submits the reset along with the
 * code. The countdown timer lives in a static field so it survives the ViewModel. Each new
 * instance attaches its own listener in the constructor, so a countdown that is already running
 * keeps updating the new screen. While a timer exists, getVerifyCode sends no request; the timer
 * clears the field when it finishes.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.RespModel;
import com.ralsadex.tsmart.user.data.SettingRepository;

public class VerifyCodeViewModel extends BaseSettingVm {

    private final String mPhoneNum;
    public final MutableLiveData<String> phone = new MutableLiveData<>();

    public final MutableLiveData<String> countDownText = new MutableLiveData<>();
    public final MutableLiveData<Boolean> countDownEnable = new MutableLiveData<>();
    /**
     * Null whenever no countdown is running, and set only by startCountDown.
     */
    private static MyCountDownTimer sCountDownTimer;
    private static final long COUNT_DOWN_DURATION = 60 * 1000;
    /**
     * Ticks every 200 ms, but the shown text changes once per second because onTick floors to
     * whole seconds.
     */
    private static final long COUNT_DOWN_INTERVAL = 200;

    private static final String OPT_TYPE = "resetSafeCode";

    public VerifyCodeViewModel(@NonNull Application application) {
        super(application);
        if (sCountDownTimer != null) {
            // Replaces the listener of the previous instance, so ticks go only to the newest
            // ViewModel.
            sCountDownTimer.setListener(mListener);
        }


        // Requires cached user info. The phone is captured once here for getVerifyCode, while
        // resetSafeCode reads it again on each call.
        mPhoneNum = SettingRepository.getInstance().getUserInfo().getPhone();
        bindPhone(mPhoneNum);
    }

    /**
     * Returns a new LiveData per call. It carries RespModel.success() on success or the server
     * message and code on failure.
     */
    public LiveData<RespModel> resetSafeCode(String code, String verifyCode) {
        startLoading();
        final MutableLiveData<RespModel> res = new MutableLiveData<>();

        String phone = SettingRepository.getInstance().getUserInfo().getPhone();
        mSettingManager.resetSafetyCode(EncryptUtils.encryptMD5ToString(code.getBytes()),
                phone, verifyCode, OPT_TYPE, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String data) {
                res.setValue(RespModel.success());
                stopLoading();
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                res.setValue(new RespModel(msg, code));
                stopLoading();
            }
        });
        return res;
    }

    private MyCountDownTimer.CountDownListener mListener = new MyCountDownTimer.CountDownListener() {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, for example 59,800 ms gives 59.
            long remain = millisUntilFinished / 1000;
            countDownText.setValue(String.format(getString(R.string.user_str_get_code_again_holder), remain));
        }

        @Override
        public void onFinish() {
            countDownText.setValue(getString(R.string.user_str_get_code_again));
            countDownEnable.setValue(true);
            // Clearing the static field lets the next getVerifyCode call send a request again.
            sCountDownTimer = null;
        }
    };

    public void getVerifyCode() {
        // The button is disabled before the running-timer check, so a tap during a countdown keeps
        // it disabled and sends nothing. Only onFinish or onFail enables it again.
        countDownEnable.setValue(false);

        if (sCountDownTimer != null) {
            return;
        }

        mSettingManager.getVerifyCode(mPhoneNum, OPT_TYPE, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String data) {
                // The countdown starts only after the server accepts the request.
                startCountDown();
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                countDownEnable.setValue(true);
                // Failure code 10090 shows a fixed string resource instead of the server message.
                if (code == 10090) {
                    ToastUtil.showSafe(R.string.user_opreration_freq);
                }else {
                    ToastUtil.showSafe(msg);
                }
            }
        });
    }

    // masks the characters at positions 3 to 6 of the phone number
    private void bindPhone(String mPhoneNum) {
        if (TextUtils.isEmpty(mPhoneNum)) {
            return;
        }
        // Example: "13812345678" becomes "138****5678", and a shorter value such as "12345"
        // becomes "123**".
        StringBuilder builder = new StringBuilder();
        char[] chars = mPhoneNum.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i >= 3 && i <= 6) {
                builder.append("*");
                continue;
            }
            builder.append(chars[i]);
        }
        phone.setValue(builder.toString());
    }

    private void startCountDown() {
        // The null check stops a second timer from starting while one is already running.
        if (sCountDownTimer == null) {
            sCountDownTimer = new MyCountDownTimer(COUNT_DOWN_DURATION, COUNT_DOWN_INTERVAL);
            sCountDownTimer.setListener(mListener);
            sCountDownTimer.start();
        }
    }


    /**
     * Static nested timer that only forwards ticks and finish to whichever listener was last set,
     * and does nothing while none is set.
     */
    private static class MyCountDownTimer extends CountDownTimer {

        private CountDownListener mListener;
        MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mListener != null) {
                mListener.onTick(millisUntilFinished);
            }
        }

        @Override
        public void onFinish() {
            if (mListener != null) {
                mListener.onFinish();
            }
        }

        public void setListener(CountDownListener listener) {
            this.mListener = listener;
        }

        private interface CountDownListener {
            void onTick(long millisUntilFinished);
            void onFinish();
        }
    }
}
