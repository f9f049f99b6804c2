package com.ralsadex.tsmart.sdk.module.login.interf;

/**
 * Replies of the user-center service, called on a binder thread.
 */
public interface OnLoginStatusChangeCallBack {

    void onLoginState(boolean isLogin);

    void onSuccess(String json);

    void onError();

    void onAutoLoginsuccess(String uid);
}
