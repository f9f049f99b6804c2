// Host stand-in (test scope): a refused request of the cloud stand-in, answered as the envelope's error.
package com.ralsadex.tsmart.host.cloud;

import com.google.gson.JsonObject;

/**
 * A request the cloud stand-in refuses: the envelope's business code and message, and the "data"
 * the SDK reads from a failure (e.g. a fresh captcha), or null.
 */
public class CloudException extends Exception {

    /** A required field is missing or malformed. */
    public static final int BAD_PARAM = 10001;
    /** No account is registered under that name. */
    public static final int NO_ACCOUNT = 10002;
    /** The account is registered already. */
    public static final int ACCOUNT_EXISTS = 10003;
    /** The password does not match. */
    public static final int WRONG_PASSWORD = 10004;
    /** The picture code is missing or wrong. */
    public static final int WRONG_CAPTCHA = 10005;
    /** The SMS code is missing or wrong (the app shows it under the code field). */
    public static final int WRONG_SMS_CODE = 10080;
    /** No such device, or the caller does not see it. */
    public static final int NO_DEVICE = 10201;
    /** Only the device's owner may do that. */
    public static final int NOT_OWNER = 10202;
    /** The device is shared with that user already. */
    public static final int ALREADY_SHARED = 10203;
    /** The share request answered is no longer pending. */
    public static final int SHARE_GONE = 10061;
    /** No access token was sent. */
    public static final int NOT_LOGGED_IN = 100401;
    /** The token is unknown, expired, or its session was replaced by a login elsewhere (the app's login conflict). */
    public static final int TOKEN_REFUSED = 100402;

    final int code;
    final JsonObject data;

    public CloudException(int code, String message) {
        this(code, message, null);
    }

    public CloudException(int code, String message, JsonObject data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
