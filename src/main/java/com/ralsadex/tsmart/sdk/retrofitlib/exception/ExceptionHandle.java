/*
 * Converts any Throwable from a request into a ResponseThrowable holding a numeric code and a
 * user-facing message, after logging the original at error level. HTTP errors keep their status
 * code and get a message by status range. JSON parsing failures get the fixed code 1001,
 * connection or timeout failures 1002, SSL handshake failures 1005, unknown-host failures 1006,
 * and anything else 1000.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.exception;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 网络请求异常处理类.
 */
public class ExceptionHandle {
    private static final String TAG = "ExceptionHandle";

    //异常处理
    public static ResponseThrowable handleException(Throwable e) {
        Log.e(TAG, "网络请求异常： ", e);
        ResponseThrowable ex;
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ex = new ResponseThrowable(e, httpException.code());

            //按HTTP状态码区间设置提示信息
            if (isBetween(httpException.code(), 100, 200)) {
                ex.message = "临时响应";
            } else if (isBetween(httpException.code(), 300, 400)) {
                ex.message = "重定向";
            } else if (isBetween(httpException.code(), 400, 500)) {
                ex.message = "操作超时，请稍后重试";
            } else if (httpException.code() >= 500) {
                ex.message = "操作超时，请稍后重试";
            }
            return ex;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException) {
            //均视为解析错误
            ex = new ResponseThrowable(e, 1001);
            ex.message = "数据解析异常";
            return ex;
        } else if (e instanceof ConnectException
                || e instanceof SocketTimeoutException) {
            //均视为网络错误
            ex = new ResponseThrowable(e, 1002);
            ex.message = "当前网络较差或无网络";
            return ex;
        } else if (e instanceof SSLHandshakeException) {
            //ssl证书验证失败
            ex = new ResponseThrowable(e, 1005);
            ex.message = "证书验证失败";
            return ex;
        } else if (e instanceof UnknownHostException) {
            //网络错误
            ex = new ResponseThrowable(e, 1006);
            ex.message = "当前网络较差或无网络";
            return ex;
        } else {
            //未知错误
            ex = new ResponseThrowable(e, 1000);
            ex.message = "操作超时，请稍后重试";
            return ex;
        }
    }

    /**
     * 判断value是否在[start, end)区间内
     */
    private static boolean isBetween(int value, int start, int end) {
        // Half-open range: status 400 fails isBetween(400, 300, 400) and passes isBetween(400,
        // 400, 500), so each boundary status lands in exactly one branch.
        return value >= start && value < end;
    }

}
