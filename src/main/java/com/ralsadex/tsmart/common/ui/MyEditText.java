/*
 * Text field that keeps the cursor at the end of its text and ignores a touch-down arriving within
 * 500 ms of the previous one.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyEditText extends AppCompatEditText {
    private long lastTime = 0;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Any cursor move or selection, whether by tap or by code, is reset to the end of the
        // text.
        setSelection(getText().length());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long current = System.currentTimeMillis();
            // Example: downs at 0, 300 and 900 ms; the one at 300 is consumed, and the one at 900
            // (600 ms later) passes through. lastTime is updated either way, so a steady run of
            // quick taps stays blocked.
            if (current - lastTime < 500) {
                lastTime = current;
                return true;
            }
            lastTime = current;
        }
        return super.onTouchEvent(event);
    }
}
