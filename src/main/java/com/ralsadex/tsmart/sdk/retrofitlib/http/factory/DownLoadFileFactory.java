package com.ralsadex.tsmart.sdk.retrofitlib.http.factory;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * For file downloads: asks for the body uncompressed, so its Content-Length gives the real size
 * for progress. RetrofitClient also leaves body logging off while this factory is set.
 */
public class DownLoadFileFactory implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("Accept-Encoding", "identity")
                .build());
    }

    public static DownLoadFileFactory create() {
        return new DownLoadFileFactory();
    }
}
