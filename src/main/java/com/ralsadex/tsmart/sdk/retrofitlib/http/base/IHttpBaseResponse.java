package com.ralsadex.tsmart.sdk.retrofitlib.http.base;

import android.support.annotation.NonNull;
import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base response callback. Subclasses fix T in their declared superclass so getClassType can
 * recover it at runtime.
 */
public abstract class IHttpBaseResponse<T> {
    public abstract void onSuccess(T user);

    public void onFail(String errMsg, int statusCode){

    }

    public void onFail(String errMsg, int statusCode, @NonNull String code){

    }

    public void onTimeout() {

    }

    /**
     * @param requestId 请求id
     * @param errorCode 错误代码
     * @param errorDes 错误描述
     * @param captchaURL 字符验证码URL
     */
    public void onCaptchaError(String requestId, int errorCode, String errorDes, String captchaURL){

    }
    /**
     * Only the direct superclass is inspected. An anonymous subclass such as new
     * IHttpBaseResponse<User>(){} yields User, while a raw subclass yields Object.class.
     */
    public Type getClassType() {
        return getSuperclassTypeParameter(getClass(), 0);
    }

    /**
     * 通过反射, 获得定义 Class 时声明的父类的泛型参数的类型. 如无法找到, 返回 Object.class.
     *
     * @param clazz clazz
     * @param index index
     * @return Type
     */
    private Type getSuperclassTypeParameter(Class<?> clazz, int index) {
        Type genType = clazz.getGenericSuperclass();
        Log.d("getSuperclass","genType = " + genType);
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] typeParams = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= typeParams.length || index < 0) {
            return Object.class;
        }
        return typeParams[index];
    }
}
