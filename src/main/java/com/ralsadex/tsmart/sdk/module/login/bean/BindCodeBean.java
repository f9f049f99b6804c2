/*
 * Data holder for a bind code and its expiry, both kept as strings with plain getters and setters;
 * toString prints both fields.
 */
package com.ralsadex.tsmart.sdk.module.login.bean;

import com.ralsadex.tsmart.sdk.global.bean.BaseBean;

public class BindCodeBean extends BaseBean {

    /**
     * 过期时间
     */
    private String expiryDate;

    /**
     * 二维码的Code值
     */
    private String bindCode;

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example expiryDate='null'.
        return "BindCodeBean{" +
                "expiryDate='" + expiryDate + '\'' +
                ", bindCode='" + bindCode + '\'' +
                '}';
    }
}
