/*
 * Download callbacks: progress with speed, the saved path, or a failure.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.interfaces;

/**
 * 功能:下载回调接口
 */

public interface IDownloadProgress {
    void onProgress(long current, long total, long speed, boolean isDone);

    void onSuccess(String path);

    void onFailed(Throwable e, String message);
}
