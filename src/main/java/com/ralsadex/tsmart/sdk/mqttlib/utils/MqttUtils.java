/*
 * Turns a JSON payload into an XML message string for a device. Both converters parse the JSON,
 * build sender and receiver addresses from the user and device IDs, and pass them to the XML
 * serializer with a message ID from createXmlMsgId. createMqttMsgId separately yields a random
 * small integer.
 */
package com.ralsadex.tsmart.sdk.mqttlib.utils;

import android.text.TextUtils;

import com.ralsadex.tsmart.sdk.global.json2.JSONException;
import com.ralsadex.tsmart.sdk.global.json2.JSONObject;
import com.ralsadex.tsmart.sdk.global.json2.XML;

import java.util.Random;

/**
 * @description:MQTT
 */
public class MqttUtils {

    /**
     * json数据转换成xmpp
     *
     * @param jsonString
     * @param msgId
     * @param userId
     * @param did
     * @param model
     * @param versions
     * @return
     */
    public static String jsonToXml(String jsonString, int msgId, String userId, String did, String model, String versions) {
        // Null or empty input returns "", the same value a caught JSONException leaves.
        if (TextUtils.isEmpty(jsonString)) {
            return "";
        }
        String finalString = "";
        try {
            // The receiver resource suffix defaults to zx01, and only the two exact,
            // case-sensitive version tags below change it. versions must not be null, since equals
            // is called on it and only JSONException is caught.
            String versionStr = "zx01";
            if (versions.equals("HWIOT")) {
                versionStr = "hwiot";
            } else if (versions.equals("JDIOT")) {
                versionStr = "jdiot";
            }
            JSONObject jsonObject = new JSONObject(jsonString);
            // The payload must hold an object msg with an object attr. devid is written there,
            // replacing any existing value.
            jsonObject.getJSONObject("msg").getJSONObject("attr").put("devid", did);
            String sfrom = userId + "@ralsadex.com/PH-android-zx01-2";
            // Example: did "d1", model "m" and an unrecognized version give "d1@", then the same
            // fixed domain as sfrom, then "/m-linux-zx01-1".
            String sto = did + "@ralsadex.com/" + model + "-linux-" + versionStr + "-1";
            finalString = XML.toString(jsonObject, "body", "message", createXmlMsgId(msgId), sfrom, sto);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalString;
    }

    /**
     * json数据转换成xmpp
     *
     * @param jsonString
     * @param to
     * @param msgId
     * @param userId
     * @param did
     * @return
     */
    public static String jsonToIqXml(String jsonString, String to, int msgId, String userId, String did) {
        if (TextUtils.isEmpty(jsonString)) {
            return "";
        }
        String finalString = "";
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String sfrom = userId + "@ralsadex.com/PH-android-zx01-2";
            finalString = XML.toIqString(jsonObject, "iq", createXmlMsgId(msgId), to, sfrom, did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalString;
    }

    /**
     * 生成xml中的msgid
     *
     * @param msgId
     * @return
     */
    public static String createXmlMsgId(int msgId) {
        // Example: msgId 42 gives "android_42_" followed by the current epoch milliseconds, so two
        // calls with the same msgId in the same millisecond yield the same ID.
        return new StringBuffer().append("android_").append(msgId).append("_")
                .append(System.currentTimeMillis()).toString();
    }

    /**
     * 生成mqtt中的msgid
     *
     * @return
     */
    public static int createMqttMsgId() {
        // Returns 0 to 99999 inclusive from a fresh Random on each call, and values can repeat.
        return new Random().nextInt(100000);
    }
}
