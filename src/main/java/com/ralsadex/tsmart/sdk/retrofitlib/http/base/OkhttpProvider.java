package com.ralsadex.tsmart.sdk.retrofitlib.http.base;

import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * One plain OkHttpClient shared by the raw calls (AWS endpoint, token refresh, retried requests).
 * It carries no token interceptor, so a retry sent through it cannot trigger another refresh.
 */
public class OkhttpProvider {

    private static final int TIME_OUT_SECONDS = 30;

    private static class Holder {
        private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new HttpLoggingInterceptor(new HttpLog()).setLevel(HttpLoggingInterceptor.Level.BODY))
                .build();
    }

    public static OkHttpClient obtainClient() {
        return Holder.CLIENT;
    }
}
