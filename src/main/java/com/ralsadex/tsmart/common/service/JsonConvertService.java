/*
 * Adapts Gson to ARouter's SerializationService under the route path on the class, so objects can
 * be converted to JSON and back.
 */
package com.ralsadex.tsmart.common.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.google.gson.Gson;

import java.lang.reflect.Type;

@Route(path = "/common/json_service")
public class JsonConvertService implements SerializationService {
    /**
     * Stays null until init runs, and every conversion method dereferences it, so init must come
     * first.
     */
    private Gson mGson;

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return mGson.fromJson(input,clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return mGson.toJson(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        return mGson.fromJson(input,clazz);
    }

    @Override
    public void init(Context context) {
        this.mGson = new Gson();
    }
}
