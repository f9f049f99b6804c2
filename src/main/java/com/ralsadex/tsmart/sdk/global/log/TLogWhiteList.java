/*
 * Holds a fixed set of license IDs whose holders may see the floating log panel;
 * TFloatLogManager.setCheckLicense sets its flag when an ID is found here.
 */
package com.ralsadex.tsmart.sdk.global.log;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示 float log view 的 license 白名单
 */
public class TLogWhiteList {

    private static List<String> list = new ArrayList<>();

    static {
        list.add("2005735");
        list.add("2003345");
        list.add("2004091");
        list.add("2005743");
        list.add("2013939");
        list.add("2012708");
        list.add("3234123");
        list.add("2012723");
        list.add("2000819");
        list.add("2003419");
        list.add("1044570");
        list.add("2012306");
        list.add("2004114");
        list.add("2003398");
        list.add("2124019");
        list.add("2124686");
        list.add("2012646");
        list.add("2124689");
        list.add("1004701");
        list.add("2004701");
        list.add("2012723");
        list.add("1308771");
        list.add("1308513");
        list.add("2124425");
        list.add("2004586");
        list.add("2004119");
        list.add("2005510");
        list.add("2002057");
        list.add("2002027");
        list.add("2002038");
        list.add("2005832");
        list.add("2005976");
        list.add("2003255");
        list.add("2004152");
        list.add("2004747");
        list.add("2004234");
        list.add("2004202");
        list.add("2007775");
        list.add("2015502");
        list.add("2005628");
        list.add("2005731");
        list.add("2005406");
        list.add("2007204");
        list.add("2012632");
        list.add("2014152");
        list.add("2015180");
    }

    /**
     * Returns false for null or empty input. Otherwise it compares the trimmed input with each
     * trimmed entry, case-sensitively, and returns true at the first exact match, so the order and
     * any repeated entries don't change the result; "2005735 " with a trailing space matches.
     */
    public static boolean isInWhiteList(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }

        if (null == list) {
            return false;
        }

        if (list.isEmpty()) {
            return false;
        }

        for (String white : list) {
            if (src.trim().equals(white.trim())) {
                return true;
            }
        }

        return false;
    }

}
