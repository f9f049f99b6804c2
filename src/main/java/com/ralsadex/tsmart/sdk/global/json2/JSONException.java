package com.ralsadex.tsmart.sdk.global.json2;

/**
 * Unchecked JSON failure: bad syntax, a missing key or a value of the wrong type.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
