/*
 * Read-only model of the registration reply: its fields keep the JSON keys' snake_case names and
 * have no setters, so only deserialization fills them; error_des has no getter.
 */
package com.ralsadex.tsmart.sdk.global.log.bean;

/**
 * Reply of the log server's device registration: {"error_code":0,"error_des":"","data":{"token":""}}.
 */
public class DevRegResult {

    private int error_code;
    private String error_des;
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
