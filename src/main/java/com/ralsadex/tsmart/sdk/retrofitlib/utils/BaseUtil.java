/*
 * Null-safe emptiness checks that return true only for a string or list holding at least one
 * character or element.
 */
package com.ralsadex.tsmart.sdk.retrofitlib.utils;

import java.util.List;

public class BaseUtil {

    public static boolean isValidString(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isValidList(List<?> list) {
        return list != null && !list.isEmpty();
    }
}
