/*
 * Sends the SDK's HTTP requests through a Retrofit service. The nested Builder assembles an
 * OkHttpClient with an ordered interceptor chain, timeouts, an optional cache and body logging,
 * then a Retrofit with RxJava2 and Gson, and passes the built pieces to the constructor. Each
 * request method rewrites the path's API version with UrlPathReWriter before calling
 * BaseServerApi. The asynchronous methods first hand their callback to the RequestComFactory
 * interceptor, then subscribe a BaseSubscriber carrying that callback and the request id, while
 * toPostSync blocks and returns the body.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.BaseSubscriber;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.CacheFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.DownLoadFileFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.HeaderAddFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.RequestComFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.RequestJsonFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.RequsetJsonNoAtFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.UploadFileFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.HttpRespondResult;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tsmart.sdk.retrofitlib.servers.BaseServerApi;
import com.ralsadex.tsmart.sdk.retrofitlib.upload.FileUploadEntity;
import com.ralsadex.tsmart.sdk.retrofitlib.upload.UploadHelper;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求客户端.
 */
public class RetrofitClient {

    private String TAG = "RetrofitClient";

    private BaseServerApi serverApi;
    private Retrofit retrofit;
    private Retrofit.Builder retrofitBuilder;
    private OkHttpClient okHttpClient;
    private OkHttpClient.Builder okHttpClientBuilder;

    private MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    private MediaType dataMediaType = MediaType.parse("multipart/form-data");


    public  RetrofitClient(BaseServerApi api, Retrofit retrofit
            , Retrofit.Builder builder, OkHttpClient client,OkHttpClient.Builder okHttpClientBuilder) {
        serverApi = api;
        this.retrofit = retrofit;
        retrofitBuilder = builder;
        okHttpClient = client;
        this.okHttpClientBuilder = okHttpClientBuilder;

        // TclSmartSdk is read at construction, so the app type at that moment fixes the rewrite
        // for this client's lifetime. Type 100 gives useV1 false, which turns a v1 path segment
        // into v2; any other type turns v2 into v1.
        mPathReWriter = new UrlPathReWriter(TclSmartSdk.getInstance().getAppType() != 100);

    }

    //rewriteUrl 按应用类型重写url中的接口版本
    private final UrlReWriter mPathReWriter;

    public void toPost(RequestEntity requestEntity, HttpRespondResult callBack){
        // Finds the first RequestComFactory among the client's interceptors and sets this callBack
        // on it before sending. build() always adds one, but a client passed straight to the
        // public constructor may have none, and then nothing is set.
        for (final Interceptor interceptor : okHttpClient.interceptors()){
            if (interceptor instanceof RequestComFactory) {
                RequestComFactory factory = ((RequestComFactory) interceptor);
                factory.setHttpRespondResult(callBack);
                break;
            }
        }
        TLogUtils.iTag(TAG, "post body: " + requestEntity.jsonBody);
        RequestBody requestBody = RequestBody.create(jsonMediaType, requestEntity.jsonBody);
        // The path is version-rewritten first; the Observable then goes through
        // RxUtils.applyTransform() and is consumed by a BaseSubscriber that holds the callback and
        // the entity's request id.
        serverApi.post(mPathReWriter.rewriteUrl(requestEntity.pathUrl),requestBody)
                .compose(RxUtils.applyTransform())
                .subscribe(new BaseSubscriber(callBack,requestEntity.getRequestId()));
    }

    /**
     * Same steps as toPost, differing only in calling BaseServerApi.postUrl instead of post.
     */
    public void toPostUrl(RequestEntity requestEntity, HttpRespondResult callBack){
        for (final Interceptor interceptor : okHttpClient.interceptors()){
            if (interceptor instanceof RequestComFactory) {
                RequestComFactory factory = ((RequestComFactory) interceptor);
                factory.setHttpRespondResult(callBack);
                break;
            }
        }
        TLogUtils.iTag(TAG, "post body: " + requestEntity.jsonBody);
        RequestBody requestBody = RequestBody.create(jsonMediaType, requestEntity.jsonBody);
        serverApi.postUrl(mPathReWriter.rewriteUrl(requestEntity.pathUrl),requestBody)
                .compose(RxUtils.applyTransform())
                .subscribe(new BaseSubscriber(callBack,requestEntity.getRequestId()));
    }

    /**
     * Runs on the calling thread through Call.execute(), so on Android it must not be called from
     * the main thread; no callback and no RequestComFactory are involved.
     */
    public ResponseBody toPostSync(RequestEntity requestEntity) throws IOException {

        TLogUtils.iTag(TAG, "post body: " + requestEntity.jsonBody);

        RequestBody requestBody = RequestBody.create(jsonMediaType,requestEntity.jsonBody);
        Call observable = serverApi.postSync(mPathReWriter.rewriteUrl(requestEntity.pathUrl),requestBody);
        // Transport failures surface as IOException, and for a non-2xx response Retrofit's body()
        // is null, so callers must handle a null return.
        return (ResponseBody) observable.execute().body();
    }

    public void toGet(RequestEntity requestEntity, HttpRespondResult callBack){
        for (final Interceptor interceptor : okHttpClient.interceptors()){
            if (interceptor instanceof RequestComFactory) {
                RequestComFactory factory = ((RequestComFactory) interceptor);
                factory.setHttpRespondResult(callBack);
                break;
            }
        }
        // requestEntity.map goes to BaseServerApi.get together with the rewritten path; unlike the
        // post methods, no body is built or logged.
        serverApi.get(mPathReWriter.rewriteUrl(requestEntity.pathUrl), requestEntity.map)
                .compose(RxUtils.applyTransform())
                .subscribe(new BaseSubscriber(callBack,requestEntity.getRequestId()));
    }

    /**
     * Each call builds a new UploadHelper on the shared service, starts the upload with the given
     * progress listener and returns the helper.
     */
    public UploadHelper upLoadFiles(FileUploadEntity requestEntity, UploadProgress uploadProgress) {
        UploadHelper uploadServer = new UploadHelper(serverApi);
        uploadServer.upload(requestEntity, uploadProgress);
        return uploadServer;
    }

    //检查是否是合法域名地址
    private static Pattern pattern;  //校验域名的正则表达式
    private static boolean checkUrl(String url) {
        boolean flag;
        pattern = Pattern.compile("^([hH][tT]{2}[pP]://|[hH][tT]{2}[pP][sS]://)(([A-Za-z0-9-~]+).)+([A-Za-z0-9-~\\/])+$");
        Matcher matcher = pattern.matcher(url);//校验
        flag = matcher.matches();
        return flag;
    }

    public static class Builder{
        private Retrofit retrofit;
        /**
         * Applied in milliseconds to the connect, read, write and whole-call timeouts alike, with
         * a default of 30 000 ms.
         */
        private int timeOut = 30*1000;
        private boolean isLog = true;

        private Retrofit.Builder retrofitBuilder;
        private OkHttpClient.Builder okHttpClientBuilder;
        private RequestJsonFactory requestJsonFactory;
        private RequsetJsonNoAtFactory requsetJsonNoAtFactory;
        private UploadFileFactory uploadFileFactory;
        private DownLoadFileFactory downLoadFileFactory;
        private CacheFactory cacheFactory;
        private OkHttpClient okHttpClient;
        private BaseServerApi serverApi;
        private HashMap<String, String> headers;
        private List<Interceptor> interceptors = new ArrayList<>();

        public Builder(){
            TLogUtils.eTag("Builder","------->");

            retrofitBuilder = new Retrofit.Builder();

            okHttpClientBuilder = new OkHttpClient.Builder();
        }

        /**
         * Clears every optional factory, the header map and the queued custom interceptors;
         * timeOut, isLog and any client that was set are kept.
         */
        public Builder initInterceptor(){
            requestJsonFactory = null;
            requsetJsonNoAtFactory = null;
            uploadFileFactory = null;
            downLoadFileFactory = null;
            cacheFactory = null;
            headers = null;
            interceptors.clear();
            return this;
        }

        public Builder timeOut(int timeOut){
            this.timeOut = timeOut;
            return this;
        }

        public Builder isLog(boolean isLog){
            this.isLog = isLog;
            return this;
        }

        public Builder addRequestJsonFactory(RequestJsonFactory factory){
            this.requestJsonFactory = factory;
            return this;
        }

        public Builder addRequestJsonNoAtFactory(RequsetJsonNoAtFactory factory){
            this.requsetJsonNoAtFactory = factory;
            return this;
        }

        public Builder addUploadFileFactory(UploadFileFactory factory){
            this.uploadFileFactory = factory;
            return this;
        }

        public Builder addDownLoadFileFactory(DownLoadFileFactory factory){
            this.downLoadFileFactory = factory;
            return this;
        }

        public Builder addCacheFactory(CacheFactory factory){
            this.cacheFactory = factory;
            return this;
        }

        public Builder client(OkHttpClient okHttpClient){
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * 公共头部
         */
        public Builder addHeader(HashMap<String, String> headers){
            this.headers = headers;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor){
            interceptors.add(interceptor);
            return this;
        }

        public RetrofitClient build(){
            // Removes interceptors left on the shared OkHttp builder by an earlier build(), so
            // calling build() again does not stack them.
            if (okHttpClientBuilder != null){
                if (okHttpClientBuilder.interceptors().size() > 0) {
                    okHttpClientBuilder.interceptors().clear();
                }
            }

            // Response 的拦截器
            okHttpClientBuilder.addInterceptor(RequestComFactory.create());

            if(!interceptors.isEmpty()){
                for (Interceptor interceptor : interceptors){
                    okHttpClientBuilder.addInterceptor(interceptor);
                }
            }

            // The header, JSON, upload and cache interceptors follow the custom ones in this fixed
            // order, whatever order their setters were called in.
            if(headers != null){
                okHttpClientBuilder.addInterceptor(new HeaderAddFactory(headers));
            }

            if (requestJsonFactory !=  null){
                okHttpClientBuilder.addInterceptor(requestJsonFactory);
            }

            if (requsetJsonNoAtFactory != null){
                okHttpClientBuilder.addInterceptor(requsetJsonNoAtFactory);
            }

            if (uploadFileFactory != null){
                okHttpClientBuilder.addInterceptor(uploadFileFactory);
            }

            if (cacheFactory != null){
                okHttpClientBuilder.addInterceptor(cacheFactory);
                // The cache factory also supplies the directory and size of the OkHttp disk cache.
                okHttpClientBuilder.cache(new Cache(cacheFactory.getCacheFileDir(),cacheFactory.getCacheSize()));
            }

            okHttpClientBuilder.connectTimeout(timeOut,TimeUnit.MILLISECONDS);
            okHttpClientBuilder.readTimeout(timeOut,TimeUnit.MILLISECONDS);
            okHttpClientBuilder.writeTimeout(timeOut,TimeUnit.MILLISECONDS);
            // callTimeout caps the whole call, so with the default 30 000 ms a slow transfer fails
            // at 30 s even when each single read stays within its own limit.
            okHttpClientBuilder.callTimeout(timeOut,TimeUnit.MILLISECONDS);

            // 下载用不到log
            if (downLoadFileFactory == null && isLog){
                // BODY level buffers whole response bodies, so it is added only when logging is on
                // and no download factory is set.
                HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLog()).setLevel(HttpLoggingInterceptor.Level.BODY);
                okHttpClientBuilder.addInterceptor(logInterceptor);
            }

            okHttpClient = okHttpClientBuilder.build();

            retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());

            TLogUtils.iTag("RetrofitClient",checkUrl(TclSmartSdk.getInstance().getServerUrl())?"合法域名":"域名地址不合法");

            // If the URL fails the check, no base URL is set here, and retrofitBuilder.build()
            // throws IllegalStateException unless an earlier build() on this Builder already set
            // one. Retrofit also rejects a base URL whose path does not end in '/'.
            if (checkUrl(TclSmartSdk.getInstance().getServerUrl())){
                retrofitBuilder.baseUrl(TclSmartSdk.getInstance().getServerUrl());
            }

            retrofitBuilder.client(okHttpClient);

            retrofit = retrofitBuilder.build();

            serverApi = retrofit.create(BaseServerApi.class);

            return new RetrofitClient(serverApi,retrofit,retrofitBuilder,okHttpClient, okHttpClientBuilder);
        }
    }

}
