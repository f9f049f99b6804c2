/*
 * Wraps an IHttpBaseResponse in an anonymous HttpRespondObjectResult that relays success, failure
 * and timeout to it, and defines JSON key names for code, message and data plus an
 * error_code/error_des pair.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.retrofitlib.exception.ResponseThrowable;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.interfaces.HttpRespondObjectResult;

/**
 * 处理服务器返回JSON的帮助类.
 */
public class HttpResponseHelper {

    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String DATA = "data";

    public static final String TER_CODE = "error_code";
    public static final String TER_MESSAGE = "error_des";


    /**
     * Each override checks callBack for null, so passing null yields a result whose events are
     * silently dropped.
     */
    public static <T> HttpRespondObjectResult create(final IHttpBaseResponse<T> callBack) {
        return new HttpRespondObjectResult<T>(callBack) {
            @Override
            public void onSuccess(T response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onFailure(ResponseThrowable responseThrowable) {
                if (callBack != null) {


                    callBack.onFail(responseThrowable.getMessage(), responseThrowable.getCode());
                    // A failure with non-empty JSON data reaches the callback twice: first through
                    // the two-argument onFail above, then through the three-argument one with the
                    // raw JSON.
                    if (!TextUtils.isEmpty(responseThrowable.getJsonData())){
                        callBack.onFail(responseThrowable.message, responseThrowable.code, responseThrowable.getJsonData());
                    }


                }
            }

            @Override
            public void onTimeout() {
                if (callBack != null) {
                    callBack.onTimeout();
                }
            }
        };
    }

}
