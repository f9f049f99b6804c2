package com.ralsadex.tsmart.sdk.aws.api;

/**
 * Session-ending events; the session is torn down right after each is reported.
 */
public enum AwsEvent {
    /**
     * Another device has logged in with this account.
     */
    LOGIN_CONFLICT,
    /**
     * The refresh token has expired (or no endpoint is known): the user must log in again.
     */
    REFRESH_TOKEN_EXPIRED
}
