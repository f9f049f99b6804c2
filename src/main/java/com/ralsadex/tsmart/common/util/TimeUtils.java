package com.ralsadex.tsmart.common.util;

import java.util.Date;

/**
 * The time helpers of com.blankj.utilcode.util.TimeUtils used here, with its default format
 * "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    /**
     * Span from the given time to now, in units of unit milliseconds.
     */
    public static long getTimeSpanByNow(String time, int unit) {
        return com.blankj.utilcode.util.TimeUtils.getTimeSpanByNow(time, unit);
    }

    public static String date2String(Date date) {
        return com.blankj.utilcode.util.TimeUtils.date2String(date);
    }
}
