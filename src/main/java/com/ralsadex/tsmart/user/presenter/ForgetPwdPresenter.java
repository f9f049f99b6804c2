/*
 * Drives the forgotten-password flow against the SDK user manager: fetching an image captcha,
 * requesting a reset SMS code, and submitting the new password. Each request passes an anonymous
 * IHttpBaseResponse whose callbacks forward results to the IForgetPwdView or show a toast. The
 * expected order is picture captcha, then the SMS code using that captcha's key and answer, then
 * the reset using the SMS code.
 */
package com.ralsadex.tsmart.user.presenter;

import android.app.Activity;
import android.content.Context;

import com.ralsadex.tsmart.common.util.ToastUtil;
import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.utils.LoginUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.CaptchaResult;

public class ForgetPwdPresenter {
    private static final String TAG = ForgetPwdPresenter.class.getSimpleName();
    private IForgetPwdView forgetPwdView;
    private Context context;
    private Activity activity;

    /**
     * The context is cast to Activity, so it must be one; any other Context throws
     * ClassCastException here.
     */
    public ForgetPwdPresenter(Context context, IForgetPwdView iForgetPwdView) {
        forgetPwdView = iForgetPwdView;
        this.context = context;
        this.activity = (Activity) context;
    }

    public void init() {

    }

    public void showErrorMsg(String msg) {
        forgetPwdView.dismiss();
        forgetPwdView.showErrorMsg(msg);
    }

    /**
     * Toasts go through runOnUiThread so that network callbacks can call this from a background
     * thread.
     */
    private void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(context, msg);
            }
        });
    }

    public void getPicCode() {
        // On failure the server's error text is shown; a timeout shows the localized user_timeout
        // string instead.
        TclSmartManager.getUserManger().getRegisterCaptcha(new IHttpBaseResponse<CaptchaResult>() {
            @Override
            public void onSuccess(CaptchaResult t) {
                forgetPwdView.getCaptcha(t);
            }

            @Override
            public void onFail(String error, int code) {
                super.onFail(error, code);
                forgetPwdView.showErrorMsg(error);
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                forgetPwdView.showErrorMsg(context.getString(R.string.user_timeout));
            }
        });
    }

    public void getCode(String account, String pictureCode, String captchaKey) {
        // The SDK receives the captcha key before the picture code, the reverse of this method's
        // parameter order. Success shows a fixed toast and then tells the view; failure toasts the
        // error and calls getCodeFail.
        TclSmartManager.getUserManger().getResetPwdMsm(account, captchaKey, pictureCode, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String s) {
                showToast("验证码发送成功");
                if (null != forgetPwdView) {
                    forgetPwdView.getCodeDone();
                }
            }

            @Override
            public void onFail(String error, int code) {
                super.onFail(error, code);
                showToast(error);
                if (null != forgetPwdView) {
                    forgetPwdView.getCodeFail();
                }
            }
        });
    }

    public void resetPass(String account, String code, String password) {
        // The password is MD5-hashed with LoginUtil before it is sent. On failure only a toast
        // appears; the view is not told.
        TclSmartManager.getUserManger().resetPwd(account, LoginUtil.md5(password), code, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String s) {
                TLogUtils.dTag(TAG, "resetPass result = " + s);
                if (null != forgetPwdView) {
                    forgetPwdView.resetPassDone();
                }
            }

            @Override
            public void onFail(String error, int code) {
                showToast(error);
            }
        });
    }
}
