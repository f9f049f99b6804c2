package com.ralsadex.tsmart.sdk.softap.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A device's JSON answer to "searchReq":
 * {"params":{"deviceId":..,"did":..,"productKey":..,"ip":..,"port":..}}.
 */
public class UdpSearchResp {

    private ParamsBean params;

    /**
     * Never null: text that is not such a JSON object gives an answer without params.
     */
    public static UdpSearchResp fromJson(String json) {
        UdpSearchResp resp = null;
        try {
            resp = new Gson().fromJson(json, UdpSearchResp.class);
        } catch (JsonParseException e) {
            // not JSON: handled as an answer without params
        }
        return resp != null ? resp : new UdpSearchResp();
    }

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String deviceId;
        private String did;
        private String productKey;
        private String ip;
        private String port;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDid() {
            return did;
        }

        public String getProductKey() {
            return productKey;
        }

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }
    }
}
