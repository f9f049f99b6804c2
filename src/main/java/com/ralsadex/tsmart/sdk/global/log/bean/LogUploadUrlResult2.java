package com.ralsadex.tsmart.sdk.global.log.bean;

/**
 * Reply of the log server's upload-URL request: {"error_code":0,"data":{"url":""}}. The url is
 * URL-encoded and takes the log zip as a PUT body.
 */
public class LogUploadUrlResult2 {

    private int error_code;
    private String error_des;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    @Override
    public String toString() {
        return "LogUploadUrlResult2{" +
                "error_code=" + error_code +
                ", error_des='" + error_des + '\'' +
                ", url='" + (data == null ? null : data.url) + '\'' +
                '}';
    }
}
