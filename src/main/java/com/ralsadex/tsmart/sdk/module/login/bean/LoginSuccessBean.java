/*
 * Login result type that adds a captchaRule string, with its accessor pair, to the fields
 * inherited from LoginBean.
 */
package com.ralsadex.tsmart.sdk.module.login.bean;

public class LoginSuccessBean extends LoginBean {

    /**
     * 密码需要包含字符
     */
    private String captchaRule;

    public String getCaptchaRule() {
        return captchaRule;
    }

    public void setCaptchaRule(String captchaRule) {
        this.captchaRule = captchaRule;
    }
}
