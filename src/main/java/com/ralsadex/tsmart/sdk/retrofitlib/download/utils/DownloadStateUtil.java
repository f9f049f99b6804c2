/*
 * Answers state questions about a DownloadInfo by comparing its integer getState() with one fixed
 * code per method: 1 waiting, 2 downloading, 3 paused, 4 finished, 5 error.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.download.utils;

import com.ralsadex.tsmart.sdk.retrofitlib.download.model.DownloadInfo;

/**
 * 下载状态工具类.
 */
public class DownloadStateUtil {
    
    /**
     * Returns true only for state 4 and false for any other value; a null downloadInfo throws
     * NullPointerException, as in every method here.
     */
    public static boolean isFinsh(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() == 4) {
            return true;
        } else {
            return false;
        }
    }
    //是否正在下载
    public static boolean isDownloading(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() == 2) {
            return true;
        } else {
            return false;
        }
    }
    
    public static boolean isError(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() == 5) {
            return true;
        } else {
            return false;
        }
    }
    //是否是暂停的
    public static boolean isPause(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() == 3) {
            return true;
        } else {
            return false;
        }
    }
    //等待下载的
    public static boolean isWaiting(DownloadInfo downloadInfo) {
        if (downloadInfo.getState() == 1) {
            return true;
        } else {
            return false;
        }
    }
    
}
