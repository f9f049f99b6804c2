/*
 * Stores the title sent by the page in the model and, when it is valid, shows it through the
 * host's setTitle.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.ralsadex.tsmart.common.util.BaseUtil;
import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class UpdateTitleInfo implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {


        TLogUtils.dTag(TAG, "UpdateTitleInfo--->");
        // currTitle is overwritten even with a null or blank value, while only a valid title
        // reaches the host.
        hybridModel.currTitle = msg.getData().getString("title");
        TLogUtils.dTag(TAG, "title = " + hybridModel.currTitle);
        if (!BaseUtil.isValidString(hybridModel.currTitle)) {
            return;
        }
        hybridModel.modelCallBack.setTitle(hybridModel.currTitle);
    }
}
