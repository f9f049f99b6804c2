/*
 * View side of the forgotten-password screen, receiving captcha results, SMS-code outcomes, reset
 * completion, errors and loading-dialog requests from its presenter.
 */
package com.ralsadex.tsmart.user.presenter;

import com.ralsadex.tsmart.common.bean.ErrorBean;
import com.ralsadex.tsmart.user.bean.CaptchaResult;

public interface IForgetPwdView {
    void dismiss();

    void showErrorMsg(String s);

    void getCaptcha(CaptchaResult captchaResult);

    void getCodeDone();

    void getCodeFail();

    void resetPassDone();

    void onError(ErrorBean errorBean);

    void showLoadingDialog(String s);
}
