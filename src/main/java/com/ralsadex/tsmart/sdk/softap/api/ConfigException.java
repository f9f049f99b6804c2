/*
 * Configuration failure that carries a numeric code. The factory methods pick the code, and
 * getMessage replaces the stored text with a fixed one for timeout, cancel and interrupt.
 */
package com.ralsadex.tsmart.sdk.softap.api;

/**
 * 配网异常信息
 **/
@SuppressWarnings("WeakerAccess")
public class ConfigException extends Exception {

    private static final int TIMEOUT = 1;
    private static final int ERROR = 2;
    private static final int CANCELLED = 3;
    private static final int INTERRUPT = 4;
    private static final int DEVICE_HAS_BIND = 10108;

    private final int code;

    /**
     * Public, so callers may pass any code; getMessage treats an unknown code like ERROR.
     */
    public ConfigException(String str, int code) {
        super(str);
        this.code = code;
    }

    public static ConfigException error(String message) {
        return new ConfigException(message, ERROR);
    }

    public static ConfigException timeout() {
        return new ConfigException("超时", TIMEOUT);
    }

    public static ConfigException cancel(String msg) {
        return new ConfigException(msg, CANCELLED);
    }

    public static ConfigException interrupt(String msg) {
        return new ConfigException(msg, INTERRUPT);
    }

    public int getCode() {
        return code;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public String getMessage() {
        // For example, cancel("user left").getMessage() returns the fixed cancel text, not "user
        // left"; only ERROR and unknown codes keep the constructor message.
        switch (code) {
            case TIMEOUT:
                return "超时";
            case CANCELLED:
                return "取消";
            case INTERRUPT:
                return "打断";
            default:
                return super.getMessage();
        }
    }

}
