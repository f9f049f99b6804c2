package com.ralsadex.tsmart.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String PATTERN_DATE = "yyyy-MM-dd";

    /**
     * Now as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime() {
        return new SimpleDateFormat(PATTERN_DATE_TIME, Locale.getDefault()).format(new Date());
    }

    /**
     * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time, as written by stampToTime.
     */
    public static long getDateTime(String dateTime) throws ParseException {
        return new SimpleDateFormat(PATTERN_DATE_TIME, Locale.getDefault()).parse(dateTime).getTime();
    }

    /**
     * A millisecond stamp given as text, as "yyyy-MM-dd HH:mm:ss".
     */
    public static String stampToTime(String stamp) {
        long millis = Long.parseLong(stamp);
        return new SimpleDateFormat(PATTERN_DATE_TIME, Locale.getDefault()).format(new Date(millis));
    }

    public static long getTimeInMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * The date dayOffset days from today (0 today, 1 tomorrow) as "yyyy-MM-dd".
     */
    public static String getDateOffset(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat(PATTERN_DATE, Locale.getDefault()).format(calendar.getTime());
    }
}
