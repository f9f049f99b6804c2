/*
 * Relative layout that reports each size change to a single optional listener after the normal
 * layout handling has run.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

/**
 * 此类主要用来监听相对布局控件的变化
 */
public class EventRelativeLayout extends RelativeLayout {

    private static final String TAG = EventRelativeLayout.class.getSimpleName();

    /**
     * Only one listener is kept; setting another replaces it, and null disables callbacks.
     */
    private OnResizeListener mListener;//处理回调数据

    public EventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnResizeListener l) {
        mListener = l;
    }

    public interface OnResizeListener {
        void OnResize(int w, int h, int oldw, int oldh);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so the listener sees the view already at its new size; the
        // old sizes are 0 when the view has just been added.
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "EventRelativeLayout onSizeChanged ");
        if (mListener != null) {
            Log.d(TAG, "EventRelativeLayout onSizeChanged mListener w = " + w + ", h= " + h + ", oldw = " + oldw + ", oldh = " + oldh);
            //当布局大小发生变化时，将新的宽和高，旧的宽和高回传出去
            mListener.OnResize(w, h, oldw, oldh);
        }
    }
}
