package com.ralsadex.tsmart.common.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * The sdk's BaseUtil (isValidString, isValidList) under the common package, plus isValidData for
 * strings, collections, maps and arrays alike.
 */
public class BaseUtil extends com.ralsadex.tsmart.sdk.retrofitlib.utils.BaseUtil {

    /**
     * True for a non-empty CharSequence, collection, map or array, and for any other non-null
     * object.
     */
    public static boolean isValidData(Object data) {
        if (data == null) {
            return false;
        }
        if (data instanceof CharSequence) {
            return ((CharSequence) data).length() > 0;
        }
        if (data instanceof Collection) {
            return !((Collection<?>) data).isEmpty();
        }
        if (data instanceof Map) {
            return !((Map<?, ?>) data).isEmpty();
        }
        if (data.getClass().isArray()) {
            return Array.getLength(data) > 0;
        }
        return true;
    }
}
