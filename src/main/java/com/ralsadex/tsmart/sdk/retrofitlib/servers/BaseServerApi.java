/*
 * Generic Retrofit endpoints taking a relative path or a full URL. Each returns the raw
 * ResponseBody for callers to parse.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.servers;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 功能:对外暴露不同的请求方法
 */
public interface BaseServerApi {
    /**
     * encoded = true leaves slashes in path unescaped, so a value like a/b maps to two nested
     * segments.
     */
    @POST("{path}")
    Observable<ResponseBody> post(@Path(value = "path", encoded = true) String path, @Body RequestBody body);

    /**
     * Same request as post, but returns a Call that the caller executes or enqueues itself.
     */
    @POST("{path}")
    Call<ResponseBody> postSync(@Path(value = "path", encoded = true) String path, @Body RequestBody body);

    @GET("{path}")
    Observable<ResponseBody> get(@Path(value = "path", encoded = true) String path, @QueryMap Map<String, Object> options);

    //多文件上传
    @Multipart
    @POST
    Observable<ResponseBody> uploadFile(@Url String fileUrl, @PartMap Map<String, RequestBody> params);

    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);

    @POST
    Observable<ResponseBody> postUrl(@Url String url, @Body RequestBody body);
}
