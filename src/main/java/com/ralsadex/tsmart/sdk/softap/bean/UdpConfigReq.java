/*
 * Filled through setters and turned into JSON by Gson. The nested params carry the router
 * credentials, bind code, device time and server settings.
 */
package com.ralsadex.tsmart.sdk.softap.bean;

import com.google.gson.Gson;

/**
 * The "setReq" message that hands the router and cloud settings to a device being configured,
 * e.g. {"msgId":"123","method":"setReq","version":"1","params":{"bindCode":..,"ssid":..,...}}.
 */
public class UdpConfigReq {

    private String msgId;
    private String method;
    private String version;
    private ParamsBean params;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    /**
     * Gson uses the field names as JSON keys, so renaming a field changes the message the device
     * reads. A default Gson leaves out fields that are still null, but writes unset int fields as
     * 0.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * Static, so it can be built on its own and passed to setParams.
     */
    public static class ParamsBean {
        private String bindCode;
        private String ssid;
        private String password;
        /**
         * Time-zone id, e.g. "Asia/Shanghai".
         */
        private String timezone;
        /**
         * Unix time in seconds.
         */
        private int timestamp;
        private int serverPort;
        /**
         * Which certificate set the device trusts: "dev", "test", "pre" or "release".
         */
        private String caType;
        private String serverHost;

        public void setBindCode(String bindCode) {
            this.bindCode = bindCode;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public void setServerPort(int serverPort) {
            this.serverPort = serverPort;
        }

        public void setCaType(String caType) {
            this.caType = caType;
        }

        public void setServerHost(String serverHost) {
            this.serverHost = serverHost;
        }
    }
}
