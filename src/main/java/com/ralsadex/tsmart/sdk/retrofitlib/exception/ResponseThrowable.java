package com.ralsadex.tsmart.sdk.retrofitlib.exception;

/**
 * A failed request: the business or HTTP code, the message to show, and the reply's "data" text
 * when the server sent one.
 */
public class ResponseThrowable extends Exception {
    public int code;
    public String message;
    private String jsonData;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
