package com.ralsadex.tsmart.react.xmpph5.bean;

import com.google.gson.Gson;

/**
 * The "searchSubDevice" message to the H5 page: the search action, the found sub-device's did and
 * step, and the error code ("0" when found or bound). Fields left null are not written.
 */
public class SubDevSearchBean {
    private String action;
    private String did;
    private String errorCode;
    private String step;

    public void setAction(String action) {
        this.action = action;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
