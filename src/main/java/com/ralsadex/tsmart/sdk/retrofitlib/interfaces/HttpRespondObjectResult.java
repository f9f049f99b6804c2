/*
 * Callback that turns a raw response string into a typed result. The constructor takes the target
 * type from the given IHttpBaseResponse, and addTask hands the string to ResponseResult. Whatever
 * getResult returns then goes to the abstract typed onSuccess.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.interfaces;

import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.ResponseResult;

import java.lang.reflect.Type;

/**
 * 类名：HttpRespondObjectResult.
 * <p/>
 * 功能：对象返回的属性监听器
 * <p/>
 */

public abstract class HttpRespondObjectResult<T> extends HttpRespondResult {
    private ResponseResult<T> responseResult;

    public HttpRespondObjectResult(IHttpBaseResponse<T> result) {
        super();
        Type tClazz = result.getClassType();
        responseResult = new ResponseResult<>(tClazz);
    }

    /**
     * Description: 接受数据
     */
    public void addTask(String t) {
        responseResult.setJson(t);
        onSuccess(responseResult.getResult());
    }

    /**
     * Left empty, since typed results arrive through onSuccess(T) instead.
     */
    @Override
    public void onSuccess(String t) {
    }

    public abstract void onSuccess(T data);
}
