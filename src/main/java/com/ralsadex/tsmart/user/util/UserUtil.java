package com.ralsadex.tsmart.user.util;

import android.text.TextUtils;

import com.ralsadex.tsmart.common.util.CommonUtil;

/**
 * Account helpers of the user screens. The password eye toggle (switchImageResource) is the one in
 * CommonUtil.
 */
public class UserUtil extends CommonUtil {

    /**
     * A password is 8 to 16 characters and holds both letters and digits, for example "abc12345".
     */
    public static boolean isPasswordInfo(String password) {
        return !TextUtils.isEmpty(password) && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])\\S{8,16}$");
    }

    /**
     * Hides the middle four digits of an 11-digit phone number, e.g. "13812345678" gives
     * "138****5678". Anything else is returned unchanged ("" for null).
     */
    public static String replacePhoneNum(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
