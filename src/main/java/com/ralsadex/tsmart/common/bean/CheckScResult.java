/*
 * The outcome of a check. success stores only a code, and fail stores only an error count.
 * lastErrorTime is set only through the full constructor or its setter.
 */
package com.ralsadex.tsmart.common.bean;

import android.text.TextUtils;

public class CheckScResult {
    private String lastErrorTime;
    private String errorCount;
    private String code;

    public CheckScResult(String lastErrorTime, String errorCount, String code) {
        this.lastErrorTime = lastErrorTime;
        this.errorCount = errorCount;
        this.code = code;
    }

    public static CheckScResult success(String code) {
        return new CheckScResult(null, null, code);
    }

    public static CheckScResult fail(String errorCount) {
        return new CheckScResult(null, errorCount, null);
    }

    /**
     * Success depends only on code being non-empty. For example, fail("3") leaves code null and
     * returns false, and success("") also returns false.
     */
    public boolean isSuccess() {
        return !TextUtils.isEmpty(code);
    }

    public String getLastErrorTime() {
        return lastErrorTime;
    }

    public void setLastErrorTime(String lastErrorTime) {
        this.lastErrorTime = lastErrorTime;
    }

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
