/*
 * Turns stored scene schedule codes into display text. A repeat code has seven '0'/'1' flags, one
 * per day, with fixed texts for the everyday, workday and weekend patterns and for "0" (a single
 * run), while any other code becomes a list of day names. A time code is eight digits, HHmm for
 * the start followed by HHmm for the end, and RANGE_ALL_DAY maps to the all-day text. The
 * formatted variant parses both times and, through dateCompare and modifyEndTimePrefixIfNeed,
 * marks an end that falls before the start with next-day wording.
 */
package com.ralsadex.tsmart.scenes.util;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.tsmart.scenes.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Scene Helper
 */
public class SceneHelper {


    public static final String RANGE_ALL_DAY = "00000000";
    public static final String DATE_PATTERN_NO = "HHmm";

    /**
     * Each flag is one day in scene_week_days order: the workday code sets the first five and the
     * weekend code the last two.
     */
    public static final String REPEAT_MODE_EVERYDAY = "1111111";
    private static final String REPEAT_MODE_WEEKEND = "0000011";
    private static final String REPEAT_MODE_WORKDAY = "1111100";
    public static final String REPEAT_MODE_ONLY_ONE = "0";

    private static final int REPEAT_CODE_LEN = 7;
    private static final int TIME_CODE_LEN = 8;


    /**
     * 得到重复描述的字符串
     *
     * @param context  上下文
     * @param repeatCode 重复代码
     * @return 重复描述字符串
     */
    public static String getRepeatDesc(Context context, String repeatCode) {
        // Null or empty codes give null, and codes matching no fixed pattern fall through to a
        // custom day list.
        if (TextUtils.isEmpty(repeatCode)) return null;
        String ret;
        switch (repeatCode) {
            case REPEAT_MODE_ONLY_ONE:
                //仅一次
                ret = context.getString(R.string.scene_str_only_one);
                break;
            case REPEAT_MODE_EVERYDAY:
                //每天
                ret = context.getString(R.string.scene_str_everyday);
                break;
            case REPEAT_MODE_WORKDAY:
                //工作日
                ret = context.getString(R.string.scene_str_work_day);
                break;
            case REPEAT_MODE_WEEKEND:
                //周末
                ret = context.getString(R.string.scene_str_weekend);
                break;
            default:
                // Example: "1010000" lists the days at indices 0 and 2 joined by 、.
                ret = getCustomDesc(context, repeatCode);
                break;
        }

        return ret;
    }

    /**
     * 得到时间段描述的字符串
     *
     * @param context  上下文
     * @param timeCode 时间段代码
     * @return 时间段描述字符串
     */
    public static String getTimeDesc(Context context, String timeCode) {
        String ret;
        // Any length other than eight, e.g. "0800", returns null instead of failing in substring.
        if (TextUtils.isEmpty(timeCode) || timeCode.length() != TIME_CODE_LEN) {
            return null;
        }
        if (RANGE_ALL_DAY.equals(timeCode)) {
            ret = context.getString(R.string.scene_str_all_day);
            return ret;
        }
        // Example: "08302200" splits into 08, 30, 22 and 00 and becomes 08:30~22:00; the digits
        // themselves are not validated.
        String startHour = timeCode.substring(0, 2);
        String startMinute = timeCode.substring(2, 4);
        String endHour = timeCode.substring(4, 6);
        String endMinute = timeCode.substring(6);

        StringBuilder noStr = new StringBuilder();
        noStr.append(startHour).append(":").append(startMinute).append("~")
                .append(endHour).append(":").append(endMinute);

        return noStr.toString();
    }
    /**
     * 得到时间段描述的字符串格式
     *
     * @param context  上下文
     * @param timeCode 时间段代码
     * @return 时间段描述字符串
     */
    public static String getTimeDescFomat(Context context, String timeCode) {
        String ret;
        if (TextUtils.isEmpty(timeCode) || timeCode.length() != TIME_CODE_LEN) {
            return null;
        }
        if (RANGE_ALL_DAY.equals(timeCode)) {
            ret = context.getString(R.string.scene_str_all_day);
            return ret;
        }
        String startHour = timeCode.substring(0, 2);
        String startMinute = timeCode.substring(2, 4);
        String endHour = timeCode.substring(4, 6);
        String endMinute = timeCode.substring(6);

        StringBuilder noStr = new StringBuilder();
        noStr.append(startHour).append(":").append(startMinute);
        String tStartTime = noStr.toString();
        String tEndTime = endHour + ":" + endMinute;

        // Parsed with the HHmm pattern so that only hour and minute take part in the comparison.
        Date startDate = strToDate(startHour + startMinute);
        Date endDate = strToDate(endHour + endMinute);

        // Example: 22:00~06:00 has its end before its start, so the end gets next-day wording,
        // while 08:00~08:00 compares equal and stays unchanged.
        tEndTime = modifyEndTimePrefixIfNeed(context, tEndTime, startDate, endDate);

        StringBuilder noStr2 = new StringBuilder();
        noStr2.append(tStartTime).append("~")
                .append(tEndTime);

        return noStr2.toString();
    }

    /**
     * 得到定制日描述的字符串
     *
     * @param context   上下文
     * @param repeatStr repeat串
     * @return 定制日串
     */
    private static String getCustomDesc(Context context, String repeatStr) {
        String ret;
        final char REPEAT_CUSTOM_VALID = '1';
        char[] cs = repeatStr.toCharArray();
        StringBuilder result = new StringBuilder();
        // Only the first seven characters count: a longer code is cut off, and a shorter one
        // simply yields fewer days.
        for (int i = 0; i < cs.length && i < REPEAT_CODE_LEN; i++) {
            if (cs[i] == REPEAT_CUSTOM_VALID) {
                result.append(getDayByIndex(context, i)).append("、");
            }
        }
        if (result.length() > 0) {
            // Drops the trailing separator; a code with no '1' yields an empty string.
            ret = result.substring(0, result.length() - 1);
        } else {
            ret = "";
        }
        return ret;
    }

    private static String[] days;
    private static Locale daysLocale;

    /**
     * 根据REPEAT码中的索引得到每天的名称
     *
     * @param context 上下文
     * @param idx     该天在REPEAT码中的索引值
     * @return 该天的名称
     */
    private static String getDayByIndex(Context context, int idx) {
        // Loaded from the caller's resources and reused until the resources' locale changes.
        Locale locale = context.getResources().getConfiguration().locale;
        if (days == null || daysLocale == null || !daysLocale.equals(locale)) {
            days = context.getResources().getStringArray(R.array.scene_week_days);
            daysLocale = locale;
        }
        // The caller passes idx below seven, so the array must hold at least seven names.
        return days[idx];
    }


    /**
     * 按时、分比较两个时间的大小
     */
    public static int dateCompare(Date startDate, Date endDate) {
        // Only HOUR_OF_DAY and MINUTE are read, so whatever date the parse produced is ignored.
        Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
        endCalendar.setTime(endDate);
        int startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        int endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        int startMinute = startCalendar.get(Calendar.MINUTE);
        int endMinute = endCalendar.get(Calendar.MINUTE);
        // The sign gives the order: different hours return 1 or -1, and equal hours return the
        // minute difference, e.g. 10:05 against 10:20 gives -15.
        if (startHour > endHour) {
            return 1;
        }
        if (startHour < endHour) {
            return -1;
        }
        return startMinute - endMinute;
    }

    /**
     * 字符串转成时间格式
     */
    public static Date strToDate(String dateStr) {
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe to
        // share. Non-digit input such as "ab12" fails to parse, so the method logs the error and
        // returns null.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN_NO, Locale.getDefault());
        try {
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 修改结束时间的前缀
     */
    public static String modifyEndTimePrefixIfNeed(Context context, String tEndTime, Date startDate, Date endDate) {
        // Empty end text is returned unchanged, before any resource lookup.
        if (TextUtils.isEmpty(tEndTime)) return tEndTime;
        String strNextDay = context.getString(R.string.scene_str_next_day);
        // A negative result means the end is earlier than the start, so the range crosses
        // midnight. The startsWith check skips text that already begins with the next-day string.
        if (SceneHelper.dateCompare(endDate, startDate) < 0) {
            if (!tEndTime.startsWith(strNextDay)) {
                // 以下为第二天的情况
                tEndTime = context.getString(R.string.scene_str_second_day_holder, tEndTime);
            }

        } else if (SceneHelper.dateCompare(endDate, startDate) > 0) {
            // An end later than the start has the next-day string removed; equal times leave the
            // text as it is.
            if (tEndTime.startsWith(strNextDay)) {
                tEndTime = tEndTime.replace(strNextDay,"");
            }
        }
        return tEndTime;
    }
}
