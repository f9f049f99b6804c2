/*
 * Carries a captcha response as a url plus a key, with plain getters, setters and two
 * constructors; the empty constructor lets the bean be built before its fields are filled.
 */
package com.ralsadex.tsmart.user.bean;

import com.google.gson.annotations.SerializedName;
import com.ralsadex.tsmart.sdk.global.bean.BaseBean;

public class CaptchaResult extends BaseBean {
    private String url;
    /**
     * Gson reads and writes this field under the JSON name captchaKey, so the Java field can be
     * renamed without changing the wire name.
     */
    @SerializedName("captchaKey")
    private String captchakey;

    public CaptchaResult() {
    }

    public CaptchaResult(String url, String captchakey) {
        this.url = url;
        this.captchakey = captchakey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCaptchakey() {
        return captchakey;
    }

    public void setCaptchakey(String captchakey) {
        this.captchakey = captchakey;
    }
}
