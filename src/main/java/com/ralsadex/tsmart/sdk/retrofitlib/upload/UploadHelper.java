/*
 * Uploads a list of files as one multipart POST and reports their combined progress on the main
 * thread. Each part's write callback adds its bytes to a shared counter and posts a message, and
 * the handler forwards the counters to the listener. The JSON code field in the response decides
 * between onSuccess and onFailed. Counters, flag and listener are instance state, so a second
 * upload on the same helper resets them.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.upload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralsadex.tsmart.sdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.UploadProgress;
import com.ralsadex.tsmart.sdk.retrofitlib.servers.BaseServerApi;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.RxUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:上传控制类
 * 描述:项目启动了当前的进度监听
 */

public class UploadHelper {
    private final String TAG = "UploadHelper";
    private Disposable mDisposable;
    private BaseServerApi api;
    private MediaType dataMediaType = MediaType.parse("multipart/form-data");
    private UploadProgress iProgressListener;
    /**
     * Latches true once the total is reached; later progress messages are then ignored until
     * upload resets it.
     */
    private boolean isDone = false;
    /**
     * Bytes written so far, summed over all files of the current upload.
     */
    private long curUploadProgress = 0L;
    private long totalUploadProgress = 0L;

    public UploadHelper(BaseServerApi api) {
        this.api = api;
    }

    private final int HANDLER_CODE = 102;
    /**
     * Runs on the main looper, so listener calls land there whatever thread writes the body.
     * Example: with a total of 1000, reading 1000 sets isDone and reports done=true, and no report
     * follows it. A zero total never counts as done.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != iProgressListener) {
                if (msg.what == HANDLER_CODE) {
                    long dMax = curUploadProgress;
                    long max = totalUploadProgress;
                    if (!isDone) {
                        Log.d(TAG, "upload curProgress: " + dMax + " totalProgress = " + max);
                        isDone = (dMax >= max && max != 0);
                        iProgressListener.onProgress(dMax, max, isDone);
                    }
                }
            }
        }
    };

    /**
     * 功能:上传
     * 描述:完成 上传
     */
    public void upload(final FileUploadEntity entity, UploadProgress iProgressListener) {
        // Reset first, or a finished earlier upload would keep the handler from reporting this
        // one.
        isDone = false;
        this.iProgressListener = iProgressListener;
        resetValue();
        HashMap<String, RequestBody> partMap = displayFile(entity);
        // An empty file list yields null; then no request is sent and the listener gets no
        // callback.
        if (null != partMap) {
            uploading(entity.getUrl(), partMap);
        }
    }

    private void uploading(String url, HashMap<String, RequestBody> map) {
        // Posts one message up front so the listener gets a report before any bytes are written.
        startSendMsg();
        api.uploadFile(url, map).compose(RxUtils.applyTransform())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                        iProgressListener.onFailed(e, e.getMessage());
                        closeUpload();
                        Log.e(TAG, "upload onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        closeUpload();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody object) {
                        try {
                            // Reads the whole body; an IOException here, or a body that is not
                            // JSON, ends in the catch below.
                            String object_str = new String(object.bytes(), "utf-8");
                            Log.i(TAG, "upload result = " + object_str);
                            JSONObject jsonObject = new JSONObject(object_str);
                            // optInt gives 0 when code is absent, so a JSON body without a code
                            // counts as success.
                            int code = jsonObject.optInt("code");
                            Log.i(TAG, "upload code = " + code);
                            if (code == 0 || code == 200) {
                                iProgressListener.onSuccess(object_str);
                                Log.d(TAG, "upload onNext: " + object_str);
                            } else {
                                String message = jsonObject.optString("message");
                                ResponseThrowable throwable = new ResponseThrowable(new Throwable(), code);
                                throwable.message = message;
                                // A server error such as code 500 goes through onError, which
                                // reports the server message and closes the upload.
                                onError(throwable);
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            iProgressListener.onFailed(e, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Called from onError and onComplete. It clears the counter and drops queued messages before
     * disposing, so no stale progress follows.
     */
    public void closeUpload() {
        // 关闭通信
        resetValue();
        stopSendMsg();
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    private void startSendMsg() {
        // Once done, pending messages are removed instead of posting more, so the final report
        // stays last.
        if (isDone) {
            stopSendMsg();
            return;
        }
        handler.sendEmptyMessage(HANDLER_CODE);
    }

    private void stopSendMsg() {
        Log.d(TAG, "stopSendMsg");
        if (handler != null) {
            handler.removeMessages(HANDLER_CODE);
        }
    }

    private void resetValue() {
        curUploadProgress = 0L;
    }

    /**
     * 封装请求体
     */
    private HashMap<String, RequestBody> displayFile(final FileUploadEntity entity) {
        List<File> file = entity.getFiles();
        if (file.size() <= 0) {
            Log.d(TAG, "[displayFile] upload no found file!");
            return null;
        }
        HashMap<String, RequestBody> partMap = new HashMap<>();
        for (int index = 0; index < file.size(); index++) {
            final File tempFile = file.get(index);
            // Holds this file's last reported position; only the difference goes to the shared
            // counter, so reports of 300 then 700 add 300 then 400.
            final long[] lastFileProgress = {0L};
            RequestBody fileRQ = RequestBody.create(dataMediaType, tempFile);
            UploadFileRequestBody uploadFileRequestBody = new UploadFileRequestBody(fileRQ, new UploadFileRequestBody.UploadBodyListener() {
                @Override
                public void onProgress(long current, long total, boolean isLoading) {
                    curUploadProgress += current - lastFileProgress[0];
                    lastFileProgress[0] = current;
                    // Read from the entity on every callback, so the done check compares against
                    // the size of all files.
                    totalUploadProgress = entity.getFilesTotalSize();
                    startSendMsg();
                }
            });
            // Retrofit places the key inside name="…" of Content-Disposition, so the embedded
            // quotes yield name="file0"; filename="a.jpg" for the first file.
            partMap.put("file" + index + "\"; filename=\"" + tempFile.getName(), uploadFileRequestBody);
        }
        return partMap;
    }
}
