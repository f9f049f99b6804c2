/*
 * Maps the HideTitleButton string from the message bundle to one of four title-bar modes and
 * passes that mode to the host through setHideTitle. A null or unknown string changes nothing.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class HideTitleButton implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    /**
     * These are the values handed to setHideTitle; the host decides which buttons each one shows
     * or hides.
     */
    public static final int TITLE_HIDE_ALL = 2001;
    public static final int TITLE_HIDE_CHAT = 2002;
    public static final int TITLE_HIDE_SETTINGS = 2003;
    public static final int TITLE_HIDE_NO = 2004;

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {

        TLogUtils.dTag(TAG, "HideTitleButton--->");
        String hideTitleButton = msg.getData().getString("HideTitleButton");
        TLogUtils.dTag(TAG, "hideTitleButton = " + hideTitleButton);
        if (hideTitleButton == null) return;
        // The string codes do not follow the constant order: "1" gives 2003 and "2" gives 2002.
        // Example: "0" hides all, and "3" shows all.
        switch (hideTitleButton) {
            case "0":
                hybridModel.modelCallBack.setHideTitle(TITLE_HIDE_ALL); // 全部隐藏
                return;
            case "1":
                hybridModel.modelCallBack.setHideTitle(TITLE_HIDE_SETTINGS); // 设置隐藏
                return;
            case "2":
                hybridModel.modelCallBack.setHideTitle(TITLE_HIDE_CHAT); // 对话隐藏
                return;
            case "3":
                hybridModel.modelCallBack.setHideTitle(TITLE_HIDE_NO);// 全部显示
                return;
            default:
                break;
        }
    }
}
