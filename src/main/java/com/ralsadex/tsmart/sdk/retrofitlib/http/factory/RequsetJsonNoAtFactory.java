package com.ralsadex.tsmart.sdk.retrofitlib.http.factory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds the JSON headers like RequestJsonFactory, but no accessToken, for requests made before
 * login.
 */
public class RequsetJsonNoAtFactory implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .addHeader("Content-Type", "application/json")
                .addHeader("Accept", "application/json")
                .build());
    }
}
