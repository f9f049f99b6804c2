/*
 * Login view callbacks for closing, toasts, and UI updates on login or offline.
 */
package com.ralsadex.tsmart.user.presenter;

public interface ILoginView {
    void finishSelf();

    void showToast(String msg);

    void onLogin();

    void doForLoginSuc();

    void loginSuccess();

    void updateUIForLoginSuc();

    void updateUIforOffline();

}
