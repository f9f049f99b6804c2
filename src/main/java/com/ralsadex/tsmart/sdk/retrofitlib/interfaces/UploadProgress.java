/*
 * Upload callbacks; UploadHelper passes the raw response body to onSuccess, not a path.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.interfaces;

/**
 * 功能:提供监听回调
 */

public interface UploadProgress {

    void onProgress(long current, long total, boolean isLoading);

    void onSuccess(String path);

    void onFailed(Throwable e, String message);

}
