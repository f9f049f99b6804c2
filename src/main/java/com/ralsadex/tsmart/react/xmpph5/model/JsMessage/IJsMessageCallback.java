/*
 * Declares the single entry point that every JS message handler implements.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;

public interface IJsMessageCallback {

    /**
     * This is called with the handler's context, the shared model and the message that was
     * dispatched.
     */
    public void execJsMessage(Context activity, HybridModel hybridModel, Message msg);
}
