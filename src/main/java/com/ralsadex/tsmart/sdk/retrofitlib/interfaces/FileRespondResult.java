/*
 * Base for file-transfer callbacks. It stubs out the string-based onFailure and onSuccess
 * inherited from HttpRespondResult, so subclasses only supply onExecuting for progress and
 * onFailed for errors.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.interfaces;

import android.content.Context;

import com.ralsadex.tsmart.sdk.retrofitlib.exception.ResponseThrowable;

/**
 * 功能:文件请求结果回调
 */

public abstract class FileRespondResult extends HttpRespondResult {

    public FileRespondResult() {
        super();
    }

    public FileRespondResult(Context context) {
        super(context);
    }

    public FileRespondResult(String tip, Context context) {
        super(tip, context);
    }

    @Override
    public void onFailure(ResponseThrowable responseThrowable) {

    }

    @Override
    public void onSuccess(String t) {

    }

    public abstract void onExecuting(long progress, long total, boolean done);

    public abstract void onFailed(String message);

}
