/*
 * Posts the shop-info request with an empty body through the shared HTTP manager. The caller's
 * callback is wrapped by the response helper before it goes to the request.
 */
package com.ralsadex.tsmart.mall.api;

import com.ralsadex.tsmart.sdk.retrofitlib.HttpManager;
import com.ralsadex.tsmart.sdk.retrofitlib.http.HttpResponseHelper;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.IHttpBaseResponse;
import com.ralsadex.tsmart.sdk.retrofitlib.http.base.RequestEntity;

public class MallApi {

    private static final String SHOPP_INFO = "/v1/thing/shopp_info";

    public static String getShopInfo(IHttpBaseResponse<?> callback) {
        return sendRequest(RequestEntity.post(SHOPP_INFO, ""), callback);
    }

    private static <T> String sendRequest(RequestEntity requestEntity, IHttpBaseResponse<T> baseCallback) {
        HttpManager.getInstance().request(requestEntity.method, requestEntity, HttpResponseHelper.create(baseCallback));
        // The request's own id is returned so a caller can tell this request apart from others;
        // the view model ignores it.
        return requestEntity.getRequestId();
    }
}
