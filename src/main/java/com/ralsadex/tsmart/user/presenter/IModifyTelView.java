/*
 * View for changing the phone number: button state, errors, and advancing.
 */
package com.ralsadex.tsmart.user.presenter;

public interface IModifyTelView {
    void setButtonEnable(boolean isEnable);

    void showErrorMsg(String s);

    void enterNext();
}
