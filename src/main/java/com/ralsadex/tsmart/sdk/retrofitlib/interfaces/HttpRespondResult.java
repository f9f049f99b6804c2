/*
 * Abstract request callback: subclasses supply onSuccess and onFailure, onTimeout does nothing
 * unless overridden, and the two view actions drive a loading indicator only when the context is
 * an ILoading. It also keeps the OkHttp request and response handed to it for later reading.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.interfaces;

import android.content.Context;

import com.ralsadex.tsmart.sdk.retrofitlib.exception.ResponseThrowable;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能:请求结果回调
 * <p>
 * When the given context is an {@link ILoading} UI, the pre/after view actions start and finish its
 * loading indicator with the tip text.
 */
public abstract class HttpRespondResult implements IHttpLoading {

    private Context context;
    private String tip;
    private Request request;
    private Response response;

    /**
     * Leaves context null, so both view actions do nothing.
     */
    public HttpRespondResult() {
    }

    public HttpRespondResult(Context context) {
        // The tip stays null and is passed to onStartLoading as is.
        this(null, context);
    }

    public HttpRespondResult(String tip, Context context) {
        this.tip = tip;
        this.context = context;
    }

    public abstract void onSuccess(String result);

    public abstract void onFailure(ResponseThrowable e);

    public void onTimeout() {
    }

    @Override
    public void onPreViewAction() {
        if (context instanceof ILoading) {
            ((ILoading) context).onStartLoading(tip);
        }
    }

    @Override
    public void onAfterViewAction() {
        if (context instanceof ILoading) {
            ((ILoading) context).onFinishLoading();
        }
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
