/*
 * Reads a device status out of a JSON push message. The constructor keeps only the message's
 * "data" object, as JSON text. getStatus then uses Gson to map that text onto one of two private
 * models, chosen by the type string. "online" data carries parallel deviceId and status lists, and
 * "reset" data carries only a deviceId list. Each failure, from bad JSON to an unknown type or
 * device, ends in null rather than an exception.
 */
package com.ralsadex.tsmart.react.reactnative.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AwsPushMsgParser {

    public static final String IDENTIFIER_ONLINE = "online";
    public static final String IDENTIFIER_RESET = "reset";

    /**
     * Null when the message is not valid JSON or has no "data" object; getStatus then always
     * returns null.
     */
    private String mData;

    public AwsPushMsgParser(String awsMsg) {
        try {
            JSONObject jsonObject = new JSONObject(awsMsg);
            this.mData = jsonObject.getJSONObject("data").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStatus(String type, String deviceId) {
        try {
            Gson gson = new Gson();
            if (mData == null) {
                return null;
            }
            // type must not be null; a type other than the two identifiers falls through to null.
            if (type.equals(IDENTIFIER_ONLINE)) {
                OnLine onLine = gson.fromJson(mData, OnLine.class);
                return onLine.getStatusById(deviceId);
            }
            if (type.equals(IDENTIFIER_RESET)) {
                Reset reset = gson.fromJson(mData, Reset.class);
                return reset.getStatusById(deviceId);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 关于是否out Line的实体类
     */
    private static class OnLine {
        /**
         * Parallel lists filled by Gson from keys of the same names: for
         * {"deviceId":["a","b"],"status":["0","1"]}, device "b" is at index 1 and yields "1".
         */
        private List<String> deviceId;
        private List<String> status;

        String getStatusById(String deviceId1) {
            try {
                // A missing list, or a status list shorter than deviceId, throws inside the loop
                // and is caught, giving null.
                for (int i = 0; i < deviceId.size(); i++) {
                    if (deviceId.get(i).equals(deviceId1)) {
                        return status.get(i);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * 复位重启实体类
     */
    private static class Reset {
        private List<String> deviceId;

        String getStatusById(String deviceId1) {
            try {
                for (int i = 0; i < deviceId.size(); i++) {
                    if (deviceId.get(i).equals(deviceId1)) {
                        // Being listed is the whole answer: any listed device reports "1", and an
                        // unlisted one gets null.
                        return "1";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
