package com.ralsadex.tsmart.sdk.retrofitlib.interfaces;

/**
 * 功能:提供预请求操作  后请求操作
 * 描述:例子：开启加载框 关闭加载框
 */

public interface IHttpLoading {

    /**
     * 预请求操作
     */
    void onPreViewAction();

    /**
     * 后请求操作
     */
    void onAfterViewAction();
}
