/*
 * Draws an animated scanning sweep: a gradient-filled wedge outlined by a thin arc that widens,
 * then trails forward and narrows, while the canvas keeps spinning. onSizeChanged sets the center,
 * gradient and arc bounds that onDraw needs before it advances the angles and schedules the next
 * frame.
 */
package com.ralsadex.tsmart.common.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.tsmart.common.R;

public class ScanView extends View {

    private Paint fillPaint;
    private Paint strokePaint;
    private float center;
    private int[] gradientColors;
    private Context context;

    private RadialGradient radialGradient;
    private RectF arcRect;
    private int startAngle = -90;
    private int minAngle = -90;
    private int sweepAngle = 120;
    private int curAngle = 0;

    public ScanView(Context context) {
        this(context, null);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        gradientColors = new int[]{ContextCompat.getColor(context, R.color.comm_blue_2), ContextCompat.getColor(context, R.color.comm_blue_1)};

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setDither(true);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(3f);
        strokePaint.setColor(ContextCompat.getColor(context, R.color.comm_blue_line));
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
         // Taken from the width only, so a square view is assumed.
         center = getWidth() / 2;
        radialGradient = new RadialGradient(center, center, center, gradientColors, null, Shader.TileMode.CLAMP);
        // The arc occupies the middle half: width 400 gives center 200 and bounds 100 to 300.
        arcRect = new RectF(center / 2, center / 2, center * 3 / 2, center * 3 / 2);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        //绘制渐变
        fillPaint.setShader(radialGradient);


        // The wedge widens 6 degrees per frame while its start holds, from 120 to 300 in 30
        // frames.
        if (startAngle == minAngle) {
            sweepAngle += 6;
        }
        // After 300, the start advances 6 degrees per frame and the sweep narrows by 6, ending at
        // 18, as 24 is the last value above 20.
        if (sweepAngle >= 300 || startAngle > minAngle) {
            startAngle += 6;
            if (sweepAngle > 20) {
                sweepAngle -= 6;
            }
        }

        // From -90 this fires when start reaches 216; the cycle then restarts there with a 20
        // degree sweep.
        if (startAngle > minAngle + 300) {
            //角度归零
            startAngle %= 360;
            minAngle = startAngle;
            sweepAngle = 20;

        }

        canvas.rotate(curAngle += 3, center, center);
        canvas.drawArc(arcRect, startAngle, sweepAngle, true, fillPaint);
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, strokePaint);

        postInvalidateDelayed(10);
    }
}
