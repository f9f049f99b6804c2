package com.ralsadex.tsmart.device.xunfei;

import com.ralsadex.tsmart.sdk.global.log.TLogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of a dictation (iat) result of the speech service: the result's "ws" array holds
 * one entry per word, each with its candidates in "cw"; the first candidate's "w" is the word.
 */
public class JsonParser {

    private JsonParser() {
    }

    /** The words of one result joined, or "" when the result is not such JSON. */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("ws");
            for (int i = 0; words != null && i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).optJSONArray("cw");
                if (candidates != null && candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).optString("w"));
                }
            }
        } catch (JSONException | NullPointerException e) {
            TLogUtils.d("parseIatResult: not a dictation result: " + json);
        }
        return text.toString();
    }
}
