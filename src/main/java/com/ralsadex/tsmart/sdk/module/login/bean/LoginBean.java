package com.ralsadex.tsmart.sdk.module.login.bean;

import com.ralsadex.tsmart.sdk.global.bean.BaseBean;

/**
 * The session data of a login or register reply. expiryDate is the access token's expiry in epoch
 * milliseconds, kept as the string received; loadBalance is the MQTT broker URI to connect to.
 */
public class LoginBean extends BaseBean {

    private String userId;

    private String accessToken;

    private String refreshToken;

    private String expiryDate;

    private String loadBalance;

    public String getUserId() {
        return userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getLoadBalance() {
        return loadBalance;
    }
}
