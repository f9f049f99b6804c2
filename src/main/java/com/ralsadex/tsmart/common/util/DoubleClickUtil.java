package com.ralsadex.tsmart.common.util;

import android.view.View;

public class DoubleClickUtil {

    /**
     * Makes the view ignore clicks for the next delayMillis, so a quick second tap does nothing.
     */
    public static void shakeClick(final View v, long delayMillis) {
        if (v == null) {
            return;
        }
        v.setClickable(false);
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        }, delayMillis);
    }
}
