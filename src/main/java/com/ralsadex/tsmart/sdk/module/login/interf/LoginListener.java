package com.ralsadex.tsmart.sdk.module.login.interf;

/**
 * Outcome of a login, which ends only when the MQTT connection is up.
 */
public interface LoginListener {

    void onLoginSuccess(String userId);

    /**
     * captchaKey and captchaUrl are non-empty only when the server asks for a picture captcha.
     */
    void onLoginFail(String msg, int code, String captchaKey, String captchaUrl);

    void onTimeout();
}
