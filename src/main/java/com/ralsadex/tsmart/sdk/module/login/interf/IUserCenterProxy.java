package com.ralsadex.tsmart.sdk.module.login.interf;

/**
 * Requests to the user-center service; each answer arrives through OnLoginStatusChangeCallBack.
 */
public interface IUserCenterProxy {

    void bindService();

    void getLoginInfo();

    void enterUserCenter();

    void getIsLogin();

    void autoLogin();
}
