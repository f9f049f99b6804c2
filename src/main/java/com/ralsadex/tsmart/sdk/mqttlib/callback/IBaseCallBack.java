package com.ralsadex.tsmart.sdk.mqttlib.callback;

/**
 * 基础回调.
 */
public interface IBaseCallBack {
    /**
     * onSuccess
     */
    void onSuccess();

    /**
     * onFail
     */
    void onFail(String code, int throwable);
}
