/*
 * Contract for the account layer: session values such as the access token, refresh token, expiry
 * and user id are read and written through getters and setters, while network requests take an
 * IHttpBaseResponse callback and login outcomes go to the LoginListener. Set that listener before
 * calling loginPassword or loginThird, since their results are delivered only there.
 */
package com.ralsadex.tsmart.sdk.module.login.interf;

import com.ralsadex.tsmart.sdk.module.login.bean.LoginBean;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

/**
 * Account and session operations. The login methods report through the LoginListener set with
 * setOnLoginListener; the other requests report through their callback.
 */
public interface IUserManger {

    /**
     * Wipes every stored session value.
     */
    void clearCache();

    /**
     * Closes the MQTT connection.
     */
    void logOut();

    /**
     * A synchronous read of the stored token; use getDeviceAccessToken when an expired token must
     * be refreshed first.
     */
    String getAccessToken();

    /**
     * Hands over the access token, refreshing it first when it has expired.
     */
    void getDeviceAccessToken(IHttpBaseResponse<String> callBack);

    String getBroker();

    String getRefreshToken();

    String getExpireTime();

    /**
     * setAccesstoken and setExpireTime are separate calls, so a caller replacing the token sets
     * both to keep them consistent.
     */
    void setAccesstoken(String accesstoken);

    void setExpireTime(String tokenExpireTime);

    String getUserId();

    String getTVproduckey();

    boolean isLogin();

    /**
     * captchaKey is the one an earlier onLoginFail handed over and captcha is the user's answer;
     * the outcome reaches the LoginListener.
     */
    void loginPassword(String account, String password, String captcha, String captchaKey);

    /**
     * Connects MQTT with the given session, or with the stored one when loginBean is null.
     */
    void connectMqtt(LoginBean loginBean);

    void loginThird(String type, String thirdPartyId, String unionId, String thirdPartyToken,
                    String thirdPartyRefreshToken, String thirdAppId);

    /**
     * The listener receives the result of loginPassword and loginThird, including a timeout.
     */
    void setOnLoginListener(LoginListener listener);

    void getRegisterSms(String account, IHttpBaseResponse<?> callBack);

    void register(String account, String password, String smsCode, String captcha, String captchaKey,
                  IHttpBaseResponse<?> callBack);

    void getRegisterCaptcha(IHttpBaseResponse<?> callBack);

    void getResetPwdMsm(String account, String captcha, String captchaKey, IHttpBaseResponse<?> callBack);

    void resetPwd(String account, String pwd, String smsCode, IHttpBaseResponse<?> callBack);

    void sendOldSmsCode(String account, IHttpBaseResponse<?> callBack);

    void checkOldSmsCode(String account, String smsCode, IHttpBaseResponse<?> callBack);

    void sendNewSmsCode(String account, IHttpBaseResponse<?> callBack);

    void changeMobile(String account, String newAccount, String smsCode, IHttpBaseResponse<?> callBack);

    void modifyPassword(String oldPWd, String newPWd, IHttpBaseResponse<?> callBack);

    void getThirdAccountList(IHttpBaseResponse<?> callBack);

    void bindThirdAccount(String app_id, String redirect_uri, String thirdLabel, String code,
                          IHttpBaseResponse<?> callBack);

    void unBindThirdAccount(String thirdLabel, IHttpBaseResponse<?> callBack);

    void getThirdAccountParams(String thirdLabel, IHttpBaseResponse<?> callBack);

    void tvSelfBind(String huanId, String token, IHttpBaseResponse<?> callBack);

    /**
     * Overload that also passes an invoker value.
     */
    void tvSelfBind(String huanId, String token, String invoker, IHttpBaseResponse<?> callBack);

    /**
     * Differs from refreshTokens, which also takes a language and an app id.
     */
    void refreshToken(String userId, String refreshToken, IHttpBaseResponse<?> callBack);

    void getMasterInfo(IHttpBaseResponse<?> callBack);

    void reportInfo(IHttpBaseResponse<?> callBack);

    void refreshTokens(String lang, String userId, String refreshToken, String appId,
                       IHttpBaseResponse<?> callBack);
}
