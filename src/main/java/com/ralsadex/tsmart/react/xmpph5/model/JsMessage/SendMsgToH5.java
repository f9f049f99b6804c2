/*
 * Loads the script string from the message bundle into the web view exactly as it is received,
 * with no escaping or wrapping. The sender therefore builds the whole script text.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class SendMsgToH5 implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {


        TLogUtils.dTag(TAG, "SendMsgToH5--->");
        String msgScript = msg.getData().getString("script");
        TLogUtils.dTag(TAG, "msgScript->" + msgScript);
        hybridModel.modelCallBack.webViewLoadUrl(msgScript, false);
    }
}
