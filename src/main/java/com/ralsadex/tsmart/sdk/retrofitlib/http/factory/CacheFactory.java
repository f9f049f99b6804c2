package com.ralsadex.tsmart.sdk.retrofitlib.http.factory;

import android.content.Context;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.NetWorkUtil;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP cache for offline use: without a network, requests are answered from the cache (a cached
 * reply may be up to a week old) instead of failing. Online requests go out as usual and the
 * cache keeps what the server allows.
 */
public class CacheFactory implements Interceptor {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static final int OFFLINE_MAX_STALE_DAYS = 7;

    public static CacheFactory create() {
        return new CacheFactory();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetWorkUtil.isNetworkAvailable()) {
            request = request.newBuilder()
                    .cacheControl(new CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(OFFLINE_MAX_STALE_DAYS, TimeUnit.DAYS)
                            .build())
                    .build();
        }
        return chain.proceed(request);
    }

    public File getCacheFileDir() {
        Context context = TclSmartSdk.getInstance().getContext();
        File base = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getCacheDir();
        return new File(base, "http_cache");
    }

    /**
     * In bytes.
     */
    public long getCacheSize() {
        return CACHE_SIZE;
    }
}
