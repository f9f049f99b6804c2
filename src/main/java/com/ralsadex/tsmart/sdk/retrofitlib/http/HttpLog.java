/*
 * Forwards each line from OkHttp's HttpLoggingInterceptor to the SDK logger at debug level, tagged
 * HttpLogInfo.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 打印网络请求返回的结果.
 */
public class HttpLog implements HttpLoggingInterceptor.Logger {

    @Override
    public void log(String message) {
        TLogUtils.dTag("HttpLogInfo",message);
    }

}
