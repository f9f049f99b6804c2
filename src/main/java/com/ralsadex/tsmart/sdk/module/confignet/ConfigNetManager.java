/*
 * Sends the network-configuration requests to the server. Each asynchronous method puts its
 * arguments into a request body, either a one-key map or a JSON string. It then passes the body to
 * sendRequest, which hands it to HttpManager along with the caller's callback and returns the
 * request id. The single-argument getBindInfo is the exception: it posts on the calling thread,
 * parses the reply itself and returns a BindResult or null.
 */
package com.ralsadex.tsmart.sdk.module.confignet;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsadex.tsmart.sdk.module.confignet.interfaces.IConfigNetManager;
import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;
import com.ralsadex.tsmart.sdk.softap.bean.BindResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ConfigNetManager implements IConfigNetManager {
    @Override
    public String getManualNetwork(String productKey, IHttpBaseResponse<?> response) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("productKey", productKey);
        return sendRequest(RequestEntity.post(ConfigNetApiPath.GET_MANUAL_NETWORK, paramsMap), response);
    }

    @Override
    public String requestShare(String deviceId, IHttpBaseResponse<?> response) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("deviceId", deviceId);
        return sendRequest(RequestEntity.post(ConfigNetApiPath.REQUEST_SHARE, paramsMap), response);
    }

    @Override
    public String getDevice(List<String> productKeys, List<Pair<String, String>> pairs, IHttpBaseResponse<?> response) {
        // Builds {"productKeys":[...],"deviceInfos":[{"category":first,"company":second},...]} and
        // sends it as a raw JSON string rather than a map. Empty lists give empty arrays; a null
        // list throws NullPointerException in the for-each before any request is made.
        JsonObject object = new JsonObject();
        JsonArray jsonProductKeys = new JsonArray();
        for (String value : productKeys) {
            jsonProductKeys.add(value);
        }
        JsonArray jsonDeviceInfos = new JsonArray();
        for (Pair<String, String> pair : pairs) {
            JsonObject temp = new JsonObject();
            temp.addProperty("category", pair.first);
            temp.addProperty("company", pair.second);
            jsonDeviceInfos.add(temp);
        }
        object.add("productKeys", jsonProductKeys);
        object.add("deviceInfos", jsonDeviceInfos);
        return sendRequest(RequestEntity.post(ConfigNetApiPath.GET_DEVICE, object.toString()), response);
    }

    @Override
    public String getClassInfo(IHttpBaseResponse<?> response) {
        return sendRequest(RequestEntity.post(ConfigNetApiPath.GET_CLASS_INFO, ""), response);
    }

    @Override
    public String getBindInfo(String bindCode, IHttpBaseResponse<?> response) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("bindCode", bindCode);
        return sendRequest(RequestEntity.post(ConfigNetApiPath.GET_BIND_INFO, paramsMap), response);
    }

    /**
     * Synchronous variant: the post and the body read run on the calling thread, so it should not
     * be called where blocking matters.
     */
    @Override
    public BindResult getBindInfo(String bindCode) {
        Map<String, Object> paramsMap = new HashMap<>(1);
        paramsMap.put("bindCode", bindCode);
        try {
            ResponseBody body = HttpManager.getInstance().execPost(RequestEntity.post(ConfigNetApiPath.GET_BIND_INFO, paramsMap));
            String ss = body.string();
            JSONObject jsonObject = new JSONObject(ss);
            // getInt throws if "code" is missing, and the catch below then turns that into a null
            // result.
            int code = jsonObject.getInt("code");
            // Both 200 and 0 count as success, and only then is "data" mapped onto BindResult with
            // Gson. Any other code falls through to null, as does any exception from the network,
            // body reading or JSON parsing.
            if (code == 200 || code == 0) {
                Gson gson = new Gson();
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                BindResult devTypeResult = gson.fromJson(jsonObject1.toString(), BindResult.class);
                return devTypeResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Dispatches through the entity's own method and wraps the typed callback with
     * HttpResponseHelper. The returned id comes from the entity, so every public async method
     * returns the id of exactly the request it built.
     */
    private static <T> String sendRequest(RequestEntity entity, IHttpBaseResponse<T> call) {
        HttpManager.getInstance().request(entity.method, entity, HttpResponseHelper.create(call));
        return entity.getRequestId();
    }
}
