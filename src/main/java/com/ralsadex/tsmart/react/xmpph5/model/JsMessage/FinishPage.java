/*
 * Handles both finish codes that the factory routes here, and picks the callback from msg.what.
 * Code 10000 asks the host to go back, and code 10050 asks it to close the current page; any other
 * code does nothing.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class FinishPage implements IJsMessageCallback {
    private final String TAG = "HybridModel";
    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {
        if (msg.what == 10000) {
            TLogUtils.dTag(TAG, "MESSAGE_WHAT_FINISH_H5--->");
            hybridModel.modelCallBack.msgForBack();

        } else if (msg.what == 10050) {
            TLogUtils.dTag(TAG, "FINISH_CUR_ACTIVITY--->");
            hybridModel.modelCallBack.msgForFinish();
        }
    }
}
