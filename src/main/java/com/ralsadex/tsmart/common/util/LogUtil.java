package com.ralsadex.tsmart.common.util;

/**
 * Builds a log tag by putting a fixed prefix before the class's simple name.
 */
public class LogUtil {
    public static String makeLogTag(Class cls) {
        return "IM_Video_Common-back->" + cls.getSimpleName();
    }
}
