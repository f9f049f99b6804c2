/*
 * View for the main login screen, exposing its phone and password fields, captcha display, error
 * text and loading dialog.
 */
package com.ralsadex.tsmart.user.presenter;

import android.widget.EditText;

public interface ILoginMainView {
    void dismissDialog();

    void setErrorText(String s, int maxErrorMsgLength);

    EditText getPhoneView();

    EditText getPassView();

    void showPicCode(String captchaUrl, String captchaKey);

    void getPicCode();

    void showLoadingDialog(String phone);

    void onSuccess(String s);

}
