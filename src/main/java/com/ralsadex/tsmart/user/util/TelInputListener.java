/*
 * Enables the get-code button of an InputPhoneCodeView only while the watched phone field holds
 * exactly 11 characters.
 */
package com.ralsadex.tsmart.user.util;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralsadex.tsmart.common.ui.ClearEditText;
import com.ralsadex.tsmart.common.ui.InputPhoneCodeView;

/**
 * 监听手机号码监听类
 */
public class TelInputListener implements TextWatcher {

    private ClearEditText clearEditText;

    private InputPhoneCodeView inputPhoneCodeView;

    public TelInputListener(ClearEditText clearEditText, InputPhoneCodeView inputPhoneCodeView) {
        this.clearEditText = clearEditText;
        this.inputPhoneCodeView = inputPhoneCodeView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Length is read from the field itself rather than from s: 10 or 12 characters disable the
        // button and 11 enables it. The other two callbacks do nothing.
        if (clearEditText.length() == 11) {
            inputPhoneCodeView.setGetCodeButtonEnable(true);
        } else {
            inputPhoneCodeView.setGetCodeButtonEnable(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
