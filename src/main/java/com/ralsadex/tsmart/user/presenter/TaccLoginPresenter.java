/*
 * Drives the login screen for password and third-party sign-in, and fetches a picture captcha,
 * passing each result back to the view. Both login methods register the single MyLoginListener on
 * the user manager just before sending the request, so every login outcome lands in that inner
 * class. That class always dismisses the view's dialog first, then reports success, a failure with
 * a fresh captcha, or a timeout. The captcha fetch uses its own one-off response handler instead
 * of the listener. The constructor calls init, which sets up the user manager and listener once.
 */
package com.ralsadex.tsmart.user.presenter;

import android.content.Context;
import android.util.Log;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.module.login.UserManger;
import com.ralsadex.tsmart.sdk.module.login.interf.IUserManger;
import com.ralsadex.tsmart.sdk.module.login.interf.LoginListener;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.user.R;
import com.ralsadex.tsmart.user.bean.CaptchaResult;

public class TaccLoginPresenter {
    private static final String    TAG = "TaccLoginPresenter";
    private ILoginMainView iTaccLoginView;

    private Context context;

    /**
     * User manager from the SDK, assigned in init; every login request goes through it.
     */
    private IUserManger           loginManager;
    private LoginListener         loginListener;

    public TaccLoginPresenter( Context context,ILoginMainView iTaccLoginView) {
        this.context = context;
        this.iTaccLoginView = iTaccLoginView;
        init();
    }

    public void init() {
        loginManager = TclSmartManager.getUserManger();
        loginListener = new MyLoginListener();

    }

    /**
     * 邮箱，手机号登录
     *
     * @param accountName
     * @param accountPassword
     */
    public void onLogin(String accountName, String accountPassword, String captchaKey, String captchaValue) {
        // Registering the listener right before each request ties that request's result to this
        // presenter's listener.
        loginManager.setOnLoginListener(loginListener);
        loginManager.loginPassword(accountName, accountPassword, captchaKey, captchaValue);
    }

    /**
     * 第三方登录
     *
     * @param thirdType
     * @param partyId
     * @param unionId
     * @param partyToken
     * @param refreshToken
     * @param appId
     */
    public void onThLogin(String thirdType, String partyId, String unionId, String partyToken, String refreshToken,
            String appId) {
        TLogUtils.dTag(TAG, "onThLogin type = " + thirdType);
        loginManager.setOnLoginListener(loginListener);
        loginManager.loginThird(thirdType, partyId, unionId, partyToken, refreshToken, appId);
        // These third-party values are stored on the UserManger singleton right after the request
        // is sent, not inside the listener, so they are recorded whatever the login outcome.
        UserManger.getInstance().setThType(thirdType);
        UserManger.getInstance().setThPartyId(partyId);
        UserManger.getInstance().setThUnionId(unionId);
        UserManger.getInstance().setThPartyToken(partyToken);
        UserManger.getInstance().setThRefreshToken(refreshToken);
        UserManger.getInstance().setThAppId(appId);

    }

    public void getPicCode() {
        TclSmartManager.getUserManger().getRegisterCaptcha(new IHttpBaseResponse<CaptchaResult>() {
            @Override
            public void onSuccess(CaptchaResult result) {
                // On success the view gets the captcha key and image URL, then setErrorText is
                // called with an empty message and code 4; the failure and timeout paths pass code
                // 0 instead.
                iTaccLoginView.showPicCode(result.getCaptchakey(), result.getUrl());
                iTaccLoginView.setErrorText("", 4);
            }

            @Override
            public void onFail(String msg, int errorCode) {
                super.onFail(msg, errorCode);
                iTaccLoginView.setErrorText(msg, 0);
            }

            @Override
            public void onTimeout() {
                super.onTimeout();
                // The timeout text is read from string resources through the stored context.
                iTaccLoginView.setErrorText(context.getString(R.string.user_timeout), 0);
            }
        });
    }

    private class MyLoginListener implements LoginListener {

        @Override
        public void onLoginSuccess(String userId) {
            Log.e(TAG, "onLoginSuccess----->");
            iTaccLoginView.dismissDialog();
            iTaccLoginView.onSuccess(userId);
        }

        /**
         * A failed login hands the view the captcha key and image URL that came with the failure,
         * so the next attempt uses a new captcha, and then shows the message.
         */
        @Override
        public void onLoginFail(String msg, int errorCode, String captchaKey, String picUrl) {
            TLogUtils.eTag(TAG, "login fail msg:" + msg + ",code:" + errorCode + ", cap = " + captchaKey);
            iTaccLoginView.dismissDialog();
            iTaccLoginView.showPicCode(captchaKey, picUrl);
            iTaccLoginView.setErrorText(msg, 0);
        }

        /**
         * A timeout closes the dialog and shows the same resource string as the captcha timeout.
         */
        @Override
        public void onTimeout() {
            iTaccLoginView.dismissDialog();
            iTaccLoginView.setErrorText(context.getResources().getString(R.string.user_timeout), 0);
        }
    }
}
