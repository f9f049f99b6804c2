/*
 * Gives the language code used to pick translated text: any Chinese locale is reported as "cn",
 * and any other as the locale's own language code.
 */
package com.ralsadex.tsmart.react.reactnative.utils;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public class RnToolUtils {

    private static final String TAG = "RnToolUtils";

    /**
     * 语言国际化用到的缩写
     */
    public static String getCurLanguage(Context context) {
        String lang = "";
        // Chinese becomes "cn" rather than "zh"; other locales pass through, so English gives
        // "en".
        if (RnToolUtils.isZh(context)) {
            lang = "cn";
        } else {
            lang = context.getResources().getConfiguration().locale.getLanguage();
        }
        Log.d(TAG, "isZh  lang = " + lang);
        return lang;
    }

    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        Log.d(TAG, "isZh  language = " + language);
        if (language != null && language.endsWith("zh"))
            return true;
        else
            return false;
    }
}
