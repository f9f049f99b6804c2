/*
 * Handles the safe-code actions of a settings screen: setting it, changing it, checking it, and
 * resetting it either with a phone verification code or with security questions. Each method
 * hashes the typed code to an MD5 hex string and passes it to mSettingManager with a response
 * callback. Each callback publishes the outcome on a single-shot live event. Setting and changing
 * report through mSetCodeLive, both resets report through resetCallback, and checking reports
 * through verifyCallback.
 */
package com.ralsadex.tsmart.user.viewmodel;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ralsadex.tsmart.common.bean.CheckScResult;
import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;
import com.ralsadex.tsmart.user.bean.SecurityQuestion;
import com.ralsadex.tsmart.user.binding.SingleLiveEvent;
import com.ralsadex.tsmart.user.data.SettingRepository;

import java.util.List;

public class SetScViewModel extends BaseSettingVm {

    /**
     * Kept private and handed out only as read-only LiveData by setCodeCallback. Both setSafeCode
     * and updateSafeCode write to it, so an observer cannot tell which of the two produced a
     * value.
     */
    private final SingleLiveEvent<Boolean> mSetCodeLive = new SingleLiveEvent<>();

    public final SingleLiveEvent<CheckScResult> verifyCallback = new SingleLiveEvent<>();

    public final SingleLiveEvent<Boolean> resetCallback = new SingleLiveEvent<>();

    /**
     * Operation type sent with the phone-based reset. VerifyCodeViewModel requests its
     * verification code with the same string.
     */
    private static final String OPT_TYPE = "resetSafeCode";

    public SetScViewModel(@NonNull Application application) {
        super(application);
    }

    public void setSafeCode(final String code, List<SecurityQuestion> questions) {
        // Null questions send a null question payload rather than an empty JSON list.
        final String sq;
        if (questions != null) {
            sq = JsonParseUtil.modeToJson(questions);
        }else {
            sq = null;
        }
        // code must be non-null. getBytes uses the platform default charset before hashing.
        mSettingManager.setSafetyCode(EncryptUtils.encryptMD5ToString(code.getBytes()),
                sq, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String data) {
                // 保险柜密码设置成功,更新状态
                SettingRepository.getInstance().setHasSc();
                mSetCodeLive.setValue(true);
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                ToastUtils.showShort(msg);
                mSetCodeLive.setValue(false);
            }
        });

    }

    /**
     * The phone is read from the repository's cached user info at call time, so that info must
     * already be loaded.
     */
    public void resetSafeCode(String code, String verifyCode) {
        String phone = SettingRepository.getInstance().getUserInfo().getPhone();
        mSettingManager.resetSafetyCode(EncryptUtils.encryptMD5ToString(code.getBytes()),
                phone, verifyCode, OPT_TYPE, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String data) {
                resetCallback.setValue(true);
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                ToastUtil.showSafe(msg);
                resetCallback.setValue(false);
            }
        });
    }

    /**
     * Unlike setSafeCode, this method has no null branch: questions is serialized exactly as
     * given.
     */
    public void thResetSafeCode(String code, List<SecurityQuestion> questions) {
        final String sq = JsonParseUtil.modeToJson(questions);
        mSettingManager.thResetSafetyCode(EncryptUtils.encryptMD5ToString(code.getBytes()), sq, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String data) {
                resetCallback.setValue(true);
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                ToastUtil.showSafe(msg);
                resetCallback.setValue(false);
            }
        });
    }

    /**
     * Both codes are hashed the same way as in setSafeCode, and the result goes to the same
     * mSetCodeLive event.
     */
    public void updateSafeCode(String oldCode, String newCode) {
        String encryptOld = EncryptUtils.encryptMD5ToString(oldCode.getBytes());
        String encryptNew = EncryptUtils.encryptMD5ToString(newCode.getBytes());

        mSettingManager.updateSecurityQuestion(encryptOld, encryptNew, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String data) {
                mSetCodeLive.setValue(true);
            }

            @Override
            public void onFail(String msg, int code) {
                super.onFail(msg, code);
                mSetCodeLive.setValue(false);
                ToastUtils.showShort(msg);
            }
        });
    }

    public LiveData<Boolean> setCodeCallback() {
        return mSetCodeLive;
    }

    /**
     * Every callback path calls stopLoading to balance the startLoading here. A success posts the
     * plain code the user typed, not its hash.
     */
    public void checkSafeCode(final String code) {
        startLoading();
        mSettingManager.checkSafetyCode(EncryptUtils.encryptMD5ToString(code.getBytes()),
                "11111", null, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String data) {
                verifyCallback.setValue(CheckScResult.success(code));
                stopLoading();
            }

            @Override
            public void onFail(String msg, int code, @NonNull String stringData) {
                super.onFail(msg, code, stringData);
                String count = JsonUtils.getString(stringData, "errorCount");
                verifyCallback.setValue(CheckScResult.fail(count));
                stopLoading();
            }

            @Override
            public void onFail(String msg, int code) {
                ToastUtil.showSafe(msg);
                stopLoading();
            }
        });
    }


}
