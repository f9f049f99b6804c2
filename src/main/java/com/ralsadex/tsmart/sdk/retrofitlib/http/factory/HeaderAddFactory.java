/*
 * Interceptor that appends a fixed set of headers to each request before passing it down the
 * chain.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http.factory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the given headers to every request.
 */
public class HeaderAddFactory implements Interceptor {

    private final HashMap<String, String> headers;

    public HeaderAddFactory(HashMap<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // A null map leaves the request unchanged.
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    // addHeader appends, so a name the request already carries ends up with two
                    // values; entries with a null key or value are skipped.
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }
        return chain.proceed(builder.build());
    }
}
