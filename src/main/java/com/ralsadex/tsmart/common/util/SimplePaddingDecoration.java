/*
 * Reserves the divider height under each child in getItemOffsets, then fills that strip across the
 * child's width in onDraw. With the transparent default or a height of zero or less, nothing is
 * painted and only the gap remains.
 */
package com.ralsadex.tsmart.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider dividerHeight pixels high below every item, painted in dividerColor (left empty when
 * no colour is given).
 */
public class SimplePaddingDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerHeight;
    private final Paint mPaint;

    public SimplePaddingDecoration(Context context, int dividerHeight) {
        this(context, dividerHeight, Color.TRANSPARENT);
    }

    public SimplePaddingDecoration(Context context, int dividerHeight, int dividerColor) {
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is applied to every item, the last one included, so the list ends with one extra
        // gap.
        outRect.bottom = mDividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Passing Color.TRANSPARENT explicitly also counts as giving no colour.
        if (mDividerHeight <= 0 || mPaint.getColor() == Color.TRANSPARENT) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Child bounds exclude the offset, so a strip starting at the child's bottom edge
            // covers exactly the reserved gap.
            float top = child.getBottom();
            c.drawRect(child.getLeft(), top, child.getRight(), top + mDividerHeight, mPaint);
        }
    }
}
