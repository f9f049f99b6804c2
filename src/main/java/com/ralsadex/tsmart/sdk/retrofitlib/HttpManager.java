/*
 * Routes the SDK's network work through one shared instance. Downloads go to the download manager.
 * Uploads and GET/POST calls go through a RetrofitClient that is built from a single reused
 * builder. RxJava disposables are kept by tag so that running calls can be cancelled. Each public
 * request method picks a private helper by comparing the HttpMethod's string form. The helper
 * configures the builder (interceptors, log flag, headers or factories), builds a client and
 * issues the call. If an asynchronous request throws, the builder is dropped so the next call
 * starts from a fresh one.
 */
package com.ralsadex.tsmart.sdk.retrofitlib;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ralsadex.tsmart.sdk.global.TclSmartSdk;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.download.DownLoadManager;
import com.ralsadex.tsmart.sdk.retrofitlib.download.model.DownloadInfo;
import com.ralsadex.tsmart.sdk.retrofitlib.http.RetrofitClient;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.HttpMethod;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.AwsRefreshTokenInterceptor;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.CacheFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.DownLoadFileFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.RequestJsonFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.http.factory.UploadFileFactory;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.HttpRespondResult;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.IDownloadProgress;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.RxActionManager;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tsmart.sdk.retrofitlib.receiver.NetWorkStateReceiver;
import com.ralsadex.tsmart.sdk.retrofitlib.upload.FileUploadEntity;
import com.ralsadex.tsmart.sdk.retrofitlib.upload.UploadHelper;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.ResponseBody;

/**
 * <p>
 *   请求服务的总管理类
 * <p/>
 */
public class HttpManager implements RxActionManager<Object> {

    private static final String TAG = "HttpManager";

    /**
     * Created eagerly when the class loads, so every caller of getInstance shares the same
     * builder, cache flag and tag map.
     */
    private static HttpManager sInstance = new HttpManager();

    public static HttpManager getInstance() {
        return sInstance;
    }

    /**
     * Reused and reconfigured by every request until a failure in request sets it to null.
     */
    private RetrofitClient.Builder builder;
    /**
     * Maps a caller-chosen tag to the Disposable of its running call; adding with an existing tag
     * replaces the earlier entry.
     */
    private Map<Object, Disposable> maps = new HashMap<>();

    /**
     * Read on every getBuilder call; nothing here removes a cache factory already added to the
     * existing builder, so switching this off later does not undo it.
     */
    private static boolean useCache = false;

    public void setUseCache(boolean useCache) {
        HttpManager.useCache = useCache;
    }


    /**
     * Creates the builder lazily; when caching is on, a CacheFactory is added on each fetch, not
     * only when the builder is first created.
     */
    private RetrofitClient.Builder getBuilder() {
        if (builder == null) {
            builder = new RetrofitClient.Builder();
        }
        if (useCache){
            builder.addCacheFactory(CacheFactory.create());
        }
        return builder;
    }

    /**
     * Listens for Wi-Fi state and connectivity broadcasts; a disconnect pauses every download task
     * in the shared download manager, and a reconnect starts them all again.
     */
    private void registerNetWorkListener(Context context){
        // 创建意图过滤器
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetWorkStateReceiver receiver = new NetWorkStateReceiver();
        receiver.setNetWorkStateListener(new NetWorkStateReceiver.NetWorkStateListener() {
            @Override
            public void disConnect() {
                //网络断开，暂停所有线程下载
                DownLoadManager.getManager().pauseAllTask();
            }

            @Override
            public void resumeConnect() {
                //网络打开，开启所有线程下载
                DownLoadManager.getManager().startAllTask();
            }
        });
        // 注册网络变化广播
        context.registerReceiver(receiver, filter);
    }

    /**
     * 下载文件
     *
     * @param info     DownloadInfo
     * @param filePath 文件路径
     * @param progress 文件下载回调
     */
    public void download(DownloadInfo info, String filePath, IDownloadProgress progress) {
        // The path is set on the shared manager before the task is added and started, so it is in
        // place when the task begins.
        DownLoadManager.getManager().setFilePath(filePath);
        DownLoadManager.getManager().addTask(info, progress);
        DownLoadManager.getManager().startTask(info);
    }

    /**
     * 上传文件
     *
     * @param entity   FileUploadEntity
     * @param progress 上传文件回调
     */
    public UploadHelper upload(FileUploadEntity entity, UploadProgress progress) {

        // Uploads use their own chain with logging off and the download and upload file factories;
        // unlike request, exceptions here reach the caller and the builder is not reset.
        return getBuilder()
                .initInterceptor()
                .addDownLoadFileFactory(DownLoadFileFactory.create())
                .isLog(false)
                .addUploadFileFactory(UploadFileFactory.create())
                .build()
                .upLoadFiles(entity, progress);
    }

    /**
     * 请求
     *
     * @param httpMethod        请求种类
     * @param request           请求实体类
     * @param httpRespondResult 结果回调
     */
    public void request(HttpMethod httpMethod, RequestEntity request, HttpRespondResult httpRespondResult) {
        try {
            // Matches on toString rather than enum identity; an unrecognised type only logs, and a
            // null httpMethod throws a NullPointerException that the catch below handles.
            if (httpMethod.toString().equals(HttpMethod.GET.toString())) {
                toGet(request, httpRespondResult);
            } else if (httpMethod.toString().equals(HttpMethod.POST.toString())) {
                toPost(request, httpRespondResult);
            } else if (httpMethod.toString().equals(HttpMethod.POSTURL.toString())) {
                toPostUrl(request, httpRespondResult);
            }else {
                TLogUtils.iTag(TAG,"Type unknown");
            }

        } catch (Exception e) {
            TLogUtils.eTag(TAG, "request----> " + e.getLocalizedMessage());
            // Dropping the builder makes the next getBuilder create a new one; the result callback
            // is not invoked on this path.
            builder = null;
        }
    }

    /**
     * 请求
     *
     * @param httpMethod        请求种类
     * @param request           请求实体类
     * @param headerParams      设置http请求头参数
     * @param httpRespondResult 结果回调
     */
    public void request(HttpMethod httpMethod, RequestEntity request,
                        HashMap<String, String> headerParams, HttpRespondResult httpRespondResult) {
        // Same dispatch as the overload without headers, but every branch uses a header helper,
        // and none of those adds the interceptor from buildInterceptor.
        try {
            if (httpMethod.toString().equals(HttpMethod.GET.toString())) {
                toGetWithHeader(request,headerParams, httpRespondResult);
            } else if (httpMethod.toString().equals(HttpMethod.POST.toString())) {
                toPostWithHeader(request, headerParams, httpRespondResult);
            } else if (httpMethod.toString().equals(HttpMethod.POSTURL.toString())) {
                toPostUrlWithHeader(request,headerParams, httpRespondResult);
            }else {
                TLogUtils.iTag(TAG,"Type unknown");
            }
        } catch (Exception e) {
            TLogUtils.eTag(TAG, "request header----> " + e.getLocalizedMessage());
            builder = null;
        }
    }


    /**
     * 执行post请求，同步请求
     */
    public ResponseBody execPost(RequestEntity request) throws IOException {
        // Blocks until the POST completes; an IOException is passed to the caller and, unlike the
        // asynchronous path, does not reset the builder.
        return getBuilder().initInterceptor().isLog(true)
                .addInterceptor(buildInterceptor())
                .build().toPostSync(request);
    }

    private void toGet(RequestEntity request, HttpRespondResult httpRespondResult) {
        getBuilder().initInterceptor().isLog(true)
                .addInterceptor(buildInterceptor())
                .build().toGet(request, httpRespondResult);
    }

    /**
     * Adds the caller's headers instead of the interceptor chosen by buildInterceptor.
     */
    private void toGetWithHeader(RequestEntity request, HashMap<String, String> headerParams, HttpRespondResult httpRespondResult) {
        getBuilder().initInterceptor().isLog(true)
                .addHeader(headerParams)
                .build().toGet(request, httpRespondResult);
    }

    private void toPost(RequestEntity request, HttpRespondResult httpRespondResult) {
        getBuilder().initInterceptor().isLog(true)
                .addInterceptor(buildInterceptor())
                .build().toPost(request, httpRespondResult);
    }

    private void toPostWithHeader(RequestEntity request,HashMap<String, String> headerParams, HttpRespondResult httpRespondResult) {
        getBuilder().initInterceptor()
                .isLog(true)
                .addHeader(headerParams)
                .build().toPost(request, httpRespondResult);
    }

    /**
     * 支持直接接口调用
     */
    private void toPostUrl(RequestEntity request, HttpRespondResult httpRespondResult) {
        // Registers RequestJsonFactory through addRequestJsonFactory instead of adding the
        // interceptor from buildInterceptor, whatever the AWS setting is.
        getBuilder().initInterceptor()
                .isLog(true)
                .addRequestJsonFactory(RequestJsonFactory.create())
                .build().toPostUrl(request, httpRespondResult);
    }

    /**
     * 支持直接接口调用和header
     */
    private void toPostUrlWithHeader(RequestEntity request,HashMap<String, String> headerParams, HttpRespondResult httpRespondResult) {
        getBuilder().initInterceptor()
                .isLog(true)
                .addHeader(headerParams)
                .build().toPostUrl(request, httpRespondResult);
    }

    /**
     * Chooses the token-refresh interceptor when the SDK reports an AWS app, and otherwise the
     * JSON request factory, which is used here as an Interceptor.
     */
    private Interceptor buildInterceptor() {
        if (TclSmartSdk.getInstance().isAwsApp()) {
            return AwsRefreshTokenInterceptor.create();
        } else {
            return RequestJsonFactory.create();
        }
    }

    //管理RxJava，
    //对应线程没有结束时，可强制结束对应线程
    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void add(Object tag, Disposable disposable) {
        // Only records the disposable; disposing it is left to cancel or cancelAll.
        maps.put(tag, disposable);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void remove(Object tag) {
        // Removes the tag without disposing it, so the call keeps running untracked.
        if (!maps.isEmpty()) {
            maps.remove(tag);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void removeAll() {
        // Clears tracking without disposing anything, unlike cancelAll.
        if (!maps.isEmpty()) {
            maps.clear();
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void cancel(Object tag) {
        if (maps.isEmpty()) {
            return;
        }
        // An unknown tag, or a tag whose stored value is null, is ignored.
        if (maps.get(tag) == null) {
            return;
        }
        // Only a live disposable is disposed and removed; an entry that is already disposed stays
        // in the map until remove or removeAll is called.
        if (!maps.get(tag).isDisposed()) {
            maps.get(tag).dispose();
            maps.remove(tag);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void cancelAll() {
        if (maps.isEmpty()) {
            return;
        }
        // cancel() removes entries, so iterate over a copy of the keys
        Set<Object> keys = new HashSet<>(maps.keySet());
        // For example, with three tags where one is already disposed, the other two are disposed
        // and removed, and one entry is left behind.
        for (Object apiKey : keys) {
            cancel(apiKey);
        }
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers alter what cancel and
     * cancelAll see.
     */
    public Map<Object, Disposable> getMaps() {
        return maps;
    }
}
