package com.ralsadex.tcastsdk.mediacontroller.request;

import com.ralsadex.tcastsdk.util.Response2;

/**
 * 取消请求时放入的应答标记
 * 
 */
public final class CancelRequest extends Response2 {
}
