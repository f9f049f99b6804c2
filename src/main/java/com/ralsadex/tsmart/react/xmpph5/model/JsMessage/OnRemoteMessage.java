/*
 * Forwards a device message body to the page as onRemoteMessage(deviceId, json, status). The body
 * takes one of two routes. If it contains "netstatus" it is parsed as JSON and sent unchanged with
 * a network status flag. Otherwise it is converted from XML to JSON and sent with status '0'. If
 * parsing fails, nothing is loaded.
 */
package com.ralsadex.tsmart.react.xmpph5.model.JsMessage;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.ralsadex.tsmart.react.xmpph5.model.HybridModel;
import com.ralsadex.tsmart.sdk.global.json2.JSONObject;
import com.ralsadex.tsmart.sdk.global.json2.XML;
import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

public class OnRemoteMessage implements IJsMessageCallback {
    private final String TAG = "HybridModel";

    @Override
    public void execJsMessage(Context context, HybridModel hybridModel, Message msg) {
        TLogUtils.dTag(TAG, "OnRemoteMessage--->");
        String xmlBody = msg.getData().getString("body");
        Log.d(TAG, "xmlBody = " + xmlBody);
        String script = "";
        String jsonBody;
        // A null body or a failed parse throws inside this block. The catch below then returns, so
        // an empty script is never loaded.
        try {
            // The check is a plain substring match anywhere in the body. Example:
            // {"netstatus":true} gives a third argument of '2', and false gives '-2'.
            if (xmlBody.contains("netstatus")) {
                jsonBody = xmlBody;
                boolean netStatus = new JSONObject(xmlBody).getBoolean("netstatus");
                String iotNetStatus = "-2";
                if (netStatus) {
                    iotNetStatus = "2";
                }
                script = "javascript:onRemoteMessage('" + escapeJs(hybridModel.getDeviceId()) + "','" + escapeJs(jsonBody) + "','" + iotNetStatus + "')";
            } else {
                // Every other body is treated as XML and re-serialized as JSON text before
                // escaping.
                JSONObject jObject = XML.toJSONObject(xmlBody);
                jsonBody = jObject.toString();
                Log.d(TAG, "jsonBody = " + jsonBody);
                script = "javascript:onRemoteMessage('" + escapeJs(hybridModel.getDeviceId()) + "','" + escapeJs(jsonBody) + "','0')";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Log.d(TAG, "callJsOnRemoteMessage script: " + script);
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
