/*
 * An OkHttp interceptor for multipart uploads that sets Content-Type to multipart/form-data. It
 * also adds an accessToken header whenever UserManger holds a non-empty token, with no expiry
 * check or refresh. create returns a new instance on each call.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http.factory;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.module.login.UserManger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UploadFileFactory implements Interceptor{
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String token = UserManger.getInstance().getAccessToken();
        Log.e("RequestJsonFactory","accessToken present = " + !TextUtils.isEmpty(token));
        builder.addHeader("Content-Type","multipart/form-data");
        if(!TextUtils.isEmpty(token)){
            builder.addHeader("accessToken", token);
        }
        return chain.proceed(builder.build());
    }

    public static UploadFileFactory create() {
        return new UploadFileFactory();
    }
}
