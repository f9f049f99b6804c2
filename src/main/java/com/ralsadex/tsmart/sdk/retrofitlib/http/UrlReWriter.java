/*
 * Contract for turning a request path into the path actually sent.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.http;

/**
 * Url重写接口.
 */
public interface UrlReWriter {
    String rewriteUrl(String path);
}
