/*
 * Single callback a retry page invokes to run its action again.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.interfaces;

/**
 * 功能:重试页面回调
 */

public interface OnReTryCallBack {
    void onRetry();
}
