/*
 * Registration view: error text, captcha image with its key, SMS countdown display, button state,
 * loading dialog, and code requests.
 */
package com.ralsadex.tsmart.user.presenter;

public interface IRegisterView {

    void showErrorMsg(String str);

    void hideErrorMsg();

    void showPic(String picUrl, String key);

    void timerFinish();

    void showCodeSecond(long seconds);

    void setButtonEnable(boolean b);

    void showLoadingDialog(String msg);

    void dismissDialog();

    void getPhoneCode();

    void getPicCode();
}
