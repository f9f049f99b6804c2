/*
 * Reads the settingUrl string from the message bundle and hands it to the host callback, which
 * uses it for the top-right settings target.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class GetSettingUrl implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {

        TLogUtils.dTag(TAG, "GetSettingUrl--->" + msg.getData().getString("settingUrl"));
        String settingUrl = msg.getData().getString("settingUrl");
        // If the key is absent the value is null, and it is passed on unchanged.
        hybridModel.modelCallBack.setSettingUrl(settingUrl);
    }
}
