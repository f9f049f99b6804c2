package com.ralsadex.tsmart.sdk.softap.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A device's JSON answer to "setReq", e.g. {"msgId":"123","method":"setResp","params":{"mac":"..."}}.
 */
public class UdpConfigResp {

    private ParamsBean params;

    /**
     * Never null: text that is not such a JSON object gives an answer without params.
     */
    public static UdpConfigResp fromJson(String json) {
        UdpConfigResp resp = null;
        try {
            resp = new Gson().fromJson(json, UdpConfigResp.class);
        } catch (JsonParseException e) {
            // not JSON: handled as an answer without params
        }
        return resp != null ? resp : new UdpConfigResp();
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String mac;

        public String getMac() {
            return mac;
        }
    }
}
