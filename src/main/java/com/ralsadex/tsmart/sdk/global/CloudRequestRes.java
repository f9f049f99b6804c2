package com.ralsadex.tsmart.sdk.global;

/**
 * Outcome of a cloud request.
 */
public enum CloudRequestRes {
    SUCCESS,
    FAIL,
    TIMEOUT
}
