package com.ralsadex.tsmart.sdk.retrofitlib.utils;

import com.google.gson.Gson;

/**
 * Gson conversions between beans and JSON text.
 */
public class JsonParseUtil {

    private static final Gson GSON = new Gson();

    /**
     * A null model gives "null".
     */
    public static String modeToJson(Object model) {
        return GSON.toJson(model);
    }

    public static <T> T jsonToMode(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
