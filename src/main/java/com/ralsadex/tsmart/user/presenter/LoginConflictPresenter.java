/*
 * Fetches the currently logged-in user's info from the IoT manager for a given base URL and
 * reports the raw response string, or a plain failure, to ILoginConflictView.
 */
package com.ralsadex.tsmart.user.presenter;

import com.ralsadex.tsmart.sdk.TclSmartManager;
import com.ralsadex.tsmart.sdk.module.iot.interfaces.IIotManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;

public class LoginConflictPresenter {

    private ILoginConflictView loginConflictView;
    /**
     * Obtained once, when the presenter is constructed.
     */
    private IIotManager iotManager = TclSmartManager.getIotManager();

    public LoginConflictPresenter(ILoginConflictView loginConflictView) {
        this.loginConflictView = loginConflictView;
    }

    public void getCurrentLoginUserInfo(String baseUrl) {
        iotManager.getCurrentLoginUserInfo(baseUrl, new IHttpBaseResponse<String>() {
            @Override
            public void onSuccess(String s) {
                if (null != loginConflictView) {
                    loginConflictView.onGetUserInfoSuccess(s);
                }
            }

            // The error text and code are dropped; the view only learns that the request failed.
            @Override
            public void onFail(String error, int code) {
                if (loginConflictView != null) {
                    loginConflictView.onGetUserInfoFail();
                }
            }
        });
    }
}
