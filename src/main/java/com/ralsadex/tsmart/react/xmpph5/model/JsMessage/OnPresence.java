/*
 * Calls the page's onPresence function with a device id and a presence type. Both are taken from
 * the message bundle, and both are escaped into single-quoted script arguments.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;

import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class OnPresence implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {

        TLogUtils.dTag(TAG, "OnPresence--->");
        // When the key is absent or holds null, type defaults to "1" and deviceId defaults to the
        // model's own device id.
        String type = msg.getData().getString("type", "1");

        String deviceId = msg.getData().getString("deviceId", hybridModel.getDeviceId());
        String script = "javascript:onPresence('" + escapeJs(deviceId) + "','" + escapeJs(type) + "')";
        TLogUtils.dTag(TAG, "onPresence script: " + script);
        hybridModel.modelCallBack.webViewLoadUrl(script, false);
    }

    private static String escapeJs(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c == '\u2028' || c == '\u2029') {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
