/*
 * Draws a white rounded card with a soft shadow, inset from the view's edges by the shadow radius.
 * Padding grows by the same radius so the children sit on the card and not on the shadow band.
 * With density 2, the shadow radius is 12px, corners are 16px and the shadow is offset 4px down.
 * Padding grows by 12 on every side, and a 200x100 view gets the card rect (12, 12, 188, 88).
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout drawn as a white rounded card with a soft shadow around it. The shadow takes the
 * padding, so the children sit on the card.
 */
public class ShadowLayout extends FrameLayout {

    private static final float SHADOW_RADIUS_DP = 6;
    private static final float CORNER_RADIUS_DP = 8;
    private static final int SHADOW_COLOR = 0x33000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCard = new RectF();
    private final float mShadowRadius;
    private final float mCornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mShadowRadius = SHADOW_RADIUS_DP * density;
        mCornerRadius = CORNER_RADIUS_DP * density;
        // The shadow layer is drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // FrameLayout skips onDraw by default, and without this line the card would never be
        // painted.
        setWillNotDraw(false);
        mPaint.setColor(Color.WHITE);
        // The shadow is offset down by a third of its radius, so it is heavier under the card than
        // above it.
        mPaint.setShadowLayer(mShadowRadius, 0, mShadowRadius / 3, SHADOW_COLOR);
        // Rounding up keeps a fractional radius inside the padding: density 1.75 gives 10.5, so
        // the padding is 11.
        int pad = (int) Math.ceil(mShadowRadius);
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad,
                getPaddingBottom() + pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is rebuilt on every draw so it follows size changes without a layout hook.
        mCard.set(mShadowRadius, mShadowRadius, getWidth() - mShadowRadius, getHeight() - mShadowRadius);
        canvas.drawRoundRect(mCard, mCornerRadius, mCornerRadius, mPaint);
        super.onDraw(canvas);
    }
}
