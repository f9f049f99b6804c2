/*
 * An RxJava observer that reads a raw HTTP response body, decides from its JSON whether the call
 * succeeded, and reports the outcome to an HttpRespondResult callback. onSubscribe registers the
 * Disposable with HttpManager under the request id. onNext parses the body, which may use either a
 * code/message/data shape or an error_code/error_des shape. On success it hands the payload string
 * to the callback only when that callback is an HttpRespondObjectResult. Failures from onError,
 * from non-success codes or from parse errors lead to both onAfterViewAction and onFailure, except
 * that HTTP 408 and 504 errors become onTimeout.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http.base;

import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.exception.ExceptionHandle;
import com.ralsadex.tsmart.sdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.HttpRespondObjectResult;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.HttpRespondResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * T is bounded by ResponseBody so that onNext can read the body as raw text.
 */
public class BaseSubscriber<T extends ResponseBody> implements Observer<T> {
    private static final String TAG = "BaseSubscriber";
    /**
     * Every path dereferences callback without a null check, so it must be non-null.
     */
    protected HttpRespondResult callback;
    /**
     * Key under which onSubscribe registers the Disposable with HttpManager.add.
     */
    protected String mRequestId;

    public BaseSubscriber(HttpRespondResult callback, String requestId) {
        super();
        this.callback = callback;
        this.mRequestId = requestId;
    }

    @Override
    public void onError(Throwable e) {
        Log.i("BaseSubscriber", "onError ------>");
        // Here the error is reported first and onAfterViewAction runs afterwards, which is the
        // reverse of the order used in onNext.
        onFailure(e);
        callback.onAfterViewAction();
    }

    @Override
    public void onComplete() {
        // Nothing is done on completion, because results are delivered from onNext and onError.
        Log.i("BaseSubscriber", "onComplete ------>");
    }

    @Override
    public void onSubscribe(Disposable d) {
        HttpManager.getInstance().add(mRequestId, d);
    }

    @Override
    public void onNext(T responseResult) {
        try {
            // string() consumes the whole body and can throw IOException, which the first catch
            // handles.
            String json = responseResult.string();
            TLogUtils.iTag(TAG, "onNext json = " + json);
            boolean ret = false;
            JSONObject object = new JSONObject(json);
            // optString returns an empty string for a missing key, and an empty code is what
            // triggers the fallback shape below.
            String code = object.optString("code");
            String message = object.optString("message");
            String jsonData = object.optString("data");
            String success = "";
            int flag = 0;
            // flag set to 1 records that the body used the error_code shape, so a success then
            // delivers the whole JSON rather than "data".
            if(TextUtils.isEmpty(code)){
                code = object.optString("error_code");
                message = object.optString("error_des");
                flag = 1;
            }
            if (isSuccess(json, code)) {
                // For example, {"code":"0","data":{...}} delivers the text of data, while a body
                // with "error_code":"0" delivers the entire JSON string.
                if(object.has("data") && flag == 0) {
                    success = object.getString("data");
                }else {
                    success = json;
                }
                ret = true;
            } else {
                // parseInt throws NumberFormatException for a non-numeric code, including an empty
                // one when neither code nor error_code exists, and that exception is caught below.
                ResponseThrowable baseResult = new ResponseThrowable(null, Integer.parseInt(code));
                baseResult.message = message;
                baseResult.setJsonData(jsonData);
                callback.onAfterViewAction();
                callback.onFailure(baseResult);
            }
            if (ret) {
                // Other callback types receive no success notification from this method.
                if (callback instanceof HttpRespondObjectResult) {
                    ((HttpRespondObjectResult) callback).addTask(success);
                }
            }
        } catch (IOException e) {
            TLogUtils.iTag(TAG, "catch IOException----->");
            e.printStackTrace();
            callback.onAfterViewAction();
            callback.onFailure(ExceptionHandle.handleException(e));
        } catch (JSONException e) {
            TLogUtils.iTag(TAG, "catch JSONException----->");
            e.printStackTrace();
            callback.onAfterViewAction();
            callback.onFailure(ExceptionHandle.handleException(e));
        } catch (NumberFormatException e) {
            TLogUtils.iTag(TAG, "catch NumberFormatException----->");
            e.printStackTrace();
            callback.onAfterViewAction();
            callback.onFailure(ExceptionHandle.handleException(e));
        }
    }

    /**
     * The p2puid test searches the raw text, so the substring appearing anywhere in the body
     * counts as success whatever the code is.
     */
    private boolean isSuccess(String json, String code) {
        if ("0".equals(code) || "200".equals(code)) {
            return true;
        } else if(json.contains("p2puid")){
            //当有p2puid这个字段时，按成功处理
            return true;
        } else
            return false;
    }

    private void onFailure(Throwable error) {
        if (error instanceof Exception) {
            if (error instanceof HttpException) {
                Log.i("BaseSubscriber", "HttpException");
                HttpException httpException = (HttpException) error;
                // Both 408 and 504 return right after onTimeout and skip onFailure.
                if (httpException.code() == 408) {
                    callback.onTimeout();
                    return;
                } else if (httpException.code() == 504) {
                    callback.onTimeout();
                    return;
                }
            }
            callback.onFailure(ExceptionHandle.handleException((Exception) error));
        } else {
            Log.i("BaseSubscriber", "unHttpException");
            // Throwables that are not Exceptions, such as Errors, are wrapped with code 1000.
            callback.onFailure(new ResponseThrowable(error, 1000));
        }
    }

    public class LogUtil {
        public void e(String tag, String msg) {
            if (tag == null || tag.length() == 0
                    || msg == null || msg.length() == 0)
                return;

            // Messages longer than 3072 characters are split, so a 7000-character message is
            // logged as 3072, 3072 and 856 characters.
            int segmentSize = 3 * 1024;
            long length = msg.length();
            if (length <= segmentSize) {// 長度小於等於限制直接打印
                Log.e(tag, msg);
            } else {
                while (msg.length() > segmentSize) {// 循环分段打印日志
                    String logContent = msg.substring(0, segmentSize);
                    msg = msg.substring(segmentSize);
                    Log.e(tag, logContent);
                }
                Log.e(tag, msg);// 打印剩余日志
            }
        }
    }
}
