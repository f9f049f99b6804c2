package com.ralsadex.tsmart.sdk.retrofitlib.http.base;

/**
 * How HttpManager sends a RequestEntity: GET with a query map, POST with a JSON body to a path
 * under the base URL, POSTURL with a JSON body to an absolute URL.
 */
public enum HttpMethod {
    GET,
    POST,
    POSTURL
}
