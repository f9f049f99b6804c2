/*
 * Holds the raw JSON of a response and its converted value for the target Type given at
 * construction. setJson stores the text and converts it at once. String and Object targets receive
 * the text itself, other types are parsed with Gson, and any parse exception leaves the result
 * null.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http.base;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class ResponseResult<T> {
    private static final String TAG = "ResponseResult";
    private T result;
    private Type clzType;
    private String json;

    public ResponseResult(Type type) {
        clzType = type;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
        Log.i(TAG,"clzType = " + clzType);
        if (clzType == String.class|| clzType == Object.class) {
            result = (T) json;
        } else {
            try {
                result = new Gson().fromJson(json, clzType);
            } catch (Exception ex) {
                result = null;
            }
        }
    }

    public T getResult() {
        return result;
    }
}
