/*
 * An immutable description of one HTTP call: its path, its method, and either a parameter map for
 * GET or a JSON string body for POST. The GET factory leaves the body empty, and the POST
 * factories leave the map null. getRequestId hashes only the path with LoginUtil.md5, so two
 * requests to the same path share an id.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http.base;

import android.util.Log;

import com.ralsadex.tsmart.sdk.module.login.utils.LoginUtil;
import com.ralsadex.tsmart.sdk.retrofitlib.utils.JsonParseUtil;

import java.util.HashMap;
import java.util.Map;

public class RequestEntity {
    public final Map<String, Object> map;
    public final String pathUrl;
    public final HttpMethod method;
    public final String jsonBody;

    private RequestEntity(Map<String, Object> map, String pathUrl, String body, HttpMethod method) {
        this.map = map;
        this.pathUrl = pathUrl;
        this.jsonBody = body;
        this.method = method;
    }

    public static RequestEntity get(String pathUrl, Map<String, Object> map) {
        return new RequestEntity(map, pathUrl, "", HttpMethod.GET);
    }

    public static RequestEntity post(String pathUrl, String body) {
        return new RequestEntity(null, pathUrl, body, HttpMethod.POST);
    }

    public String getRequestId() {
        return LoginUtil.md5(pathUrl);
    }

    /**
     * When the map is non-null, it is serialized twice: once for the log and once for the body.
     */
    public static RequestEntity post(String pathUrl, Map<String, ?> map) {
        if (map != null) {
            Log.i("RequestEntity", "jsonBody = " + JsonParseUtil.modeToJson(map));
        }
        return post(pathUrl, JsonParseUtil.modeToJson(map));
    }
}
