package com.ralsadex.tsmart.common.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Password input: keeps only visible ASCII characters (letters, digits, symbols; no spaces, no
 * other scripts) and at most maxLength of them. The minimum length cannot be held while typing;
 * it is checked when the password is submitted.
 */
public class InputPassWordFilter implements InputFilter {

    private final int mMaxLength;

    public InputPassWordFilter(int maxLength, int minLength) {
        mMaxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (c > 0x20 && c < 0x7f) {
                kept.append(c);
            } else {
                changed = true;
            }
        }
        int room = mMaxLength - (dest.length() - (dend - dstart));
        if (room <= 0) {
            return "";
        }
        if (kept.length() > room) {
            return kept.substring(0, room);
        }
        // null keeps the source as it is (with its spans) when nothing was removed.
        return changed ? kept.toString() : null;
    }
}
