/*
 * Lets a UI component show and hide a loading indicator.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.interfaces;

/**
 * 描述: UI组件提供加载接口
 */

public interface ILoading {
    void onStartLoading(String msg);
    void onFinishLoading();
}
