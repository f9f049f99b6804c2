/*
 * Sets the model's isNeedRefresh flag from the isRefresh string in the message bundle.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class SetRefreshFlag implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {


        TLogUtils.dTag(TAG, "SetRefreshFlag--->");
        String isRefresh = msg.getData().getString("isRefresh");
        // When the key is absent, the flag keeps its earlier value.
        if (isRefresh != null) {
            // Boolean.valueOf gives true only for "true" in any letter case; for example "1" or
            // "yes" set it to false.
            hybridModel.isNeedRefresh = Boolean.valueOf(isRefresh);
            TLogUtils.dTag(TAG, "after isNeedRefresh : " + hybridModel.isNeedRefresh);
        }
    }
}
