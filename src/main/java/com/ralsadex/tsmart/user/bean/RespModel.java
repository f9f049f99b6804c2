/*
 * Immutable response result that pairs a message with an integer code, where only code 0 counts as
 * success.
 */
package com.ralsadex.tsmart.user.bean;

public class RespModel {
    public final String msg;
    public final int code;

    public static final int ERR_VERIFY_CODE = 10080;
    public static final int ERR_VERIFY_PP = 10281;

    public RespModel(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    public static RespModel success() {
        return new RespModel("success", 0);
    }

    /**
     * True only for code 0, the code that success() builds.
     */
    public boolean successful() {
        return this.code == 0;
    }
}
