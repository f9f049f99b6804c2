/*
 * Opens the main screen through the ARouter path /main/main and then asks the host to finish the
 * current hybrid page.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class GoToScene implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {
        // No message data is read, so every message with this code leads to the same jump.
        TLogUtils.dTag(TAG, "GoToScene--->");
        ARouter.getInstance().build("/main/main").navigation();
        hybridModel.modelCallBack.msgForFinish();
    }
}
