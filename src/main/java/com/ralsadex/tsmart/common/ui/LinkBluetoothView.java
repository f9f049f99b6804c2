/*
 * The same looping arc-and-ring connection animation with three icons instead of two: one at the
 * top and two lower down on the left and right, all on the outer circle. setStep accepts 1 to 3,
 * lights the icon for that step and marks it in choseLight, so earlier icons stay lit after the
 * step moves on. onDraw spreads rings only around the current step's icon and keeps requesting
 * frames through invalidate.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.tsmart.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接过程方法图
 */
public class LinkBluetoothView extends View {
    public static final int STEP_FIRST = 1;
    public static final int STEP_SECOND = STEP_FIRST + 1;
    public static final int STEP_THIRD = STEP_SECOND + 1;
    public static final int STEP_FOURTH = STEP_THIRD + 1;

    private Paint paint;
    private Paint paintW;
    private Paint spreadPaint;
    private Paint paintBG;
    private int center;
    private int startAngle = -90;
    private int minAngle = -90;
    private int sweepAngle = 120;
    private RectF rectF;
    private int curAngle = 0;

    private Bitmap top;
    private Bitmap topLight;
    private Bitmap left, leftLight, leftNormal;
    private Bitmap right, rightNormal, rightLight;

    private Paint paintRes;

    private float normalH, lightH;

    private List<Integer> spreadRadius1 = new ArrayList<>();
    private List<Integer> alphas1 = new ArrayList<>();

    private List<Integer> spreadRadius2 = new ArrayList<>();
    private List<Integer> alphas2 = new ArrayList<>();

    private List<Integer> spreadRadius3 = new ArrayList<>();
    private List<Integer> alphas3 = new ArrayList<>();

    private int distance = 1;
    private int maxRadius = 60;
    private int step = 1;
    /**
     * One flag per step, set to 1 by setStep; needLight reads entries 1 and 2 for the left and
     * right icons, while the top icon is always drawn lit.
     */
    private int choseLight[] = new int[3];

    public LinkBluetoothView(Context context) {
        super(context);
        init(context);
    }

    public LinkBluetoothView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkBluetoothView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getStep() {
        return step;
    }

    /**
     * A value outside 1 to 3 returns early and leaves step, the bitmaps and choseLight untouched;
     * a lit icon is never switched back to normal.
     */
    public void setStep(@IntRange(from = 1, to = 3) int step) {
        if (step == 1) {
            top = topLight;
        } else if (step == 2) {
            left = leftLight;
        } else if (step == 3) {
            right = rightLight;
        } else {
            return;
        }
        this.step = step;
        choseLight[step - 1] = 1;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Geometry depends only on the width: the arc square spans center * 2 / 3 to center * 4 /
        // 3, and a new ring starts once the newest passes center / 12.
        center = getWidth() / 2;
        rectF = new RectF(center * 2 / 3, center * 2 / 3, center * 4 / 3, center * 4 / 3);
        maxRadius = center / 12;
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, R.color.comm_link_line_color));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);

        paintW = new Paint();
        paintW.setColor(ContextCompat.getColor(context, R.color.comm_white));
        paintW.setStyle(Paint.Style.STROKE);
        paintW.setStrokeWidth(8);

        paintBG = new Paint();
        paintBG.setStyle(Paint.Style.FILL);
        paintBG.setColor(ContextCompat.getColor(context, R.color.comm_blue_line));

        paintRes = new Paint();

        topLight = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_icon_link_device_wifi_light);
        leftLight = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_icon_link_home_light);
        leftNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_icon_link_home_normal);
        rightNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_icon_link_device_normal);
        rightLight = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_icon_link_device_light);

        top = topLight;
        left = leftNormal;
        right = rightNormal;

        // Both heights come from the left icon pair and are reused to centre the top and right
        // icons too.
        lightH = leftLight.getHeight();
        normalH = leftNormal.getHeight();
        alphas1.add(255);
        spreadRadius1.add(0);

        alphas2.add(255);
        spreadRadius2.add(0);

        alphas3.add(255);
        spreadRadius3.add(0);

        spreadPaint = new Paint();
        spreadPaint.setStyle(Paint.Style.STROKE);
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(ContextCompat.getColor(context, R.color.comm_white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc follows the same cycle as in LinkBleView: it grows from 120 to 300 degrees in
        // steps of 5, then its start chases the fixed end down to a 20 degree sweep, and the cycle
        // restarts from wherever the start wrapped to.
        if (startAngle == minAngle) {
            sweepAngle += 5;
        }
        if (sweepAngle >= 300 || startAngle > minAngle) {
            startAngle += 5;
            if (sweepAngle > 20) {
                sweepAngle -= 5;
            }
        }
        if (startAngle > minAngle + 300) {
            startAngle = startAngle % 360;
            minAngle = startAngle;
            sweepAngle = 20;
        }

        // setAlpha changes the alpha of the shared paint's colour, so the outer circle is drawn at
        // 85 and the inner one at 95 out of 255.
        paint.setAlpha(85);
        paint.setStrokeWidth(3);
        canvas.drawCircle(center, center, center * 2 / 3, paint);

        paint.setAlpha(95);
        paint.setStrokeWidth(5);
        canvas.drawCircle(center, center, center / 3, paint);

        // With center 300, the icons land at (300, 100), (114, 366) and (486, 366), each about 200
        // from the centre, on the outer circle of radius center * 2 / 3.
        drawPic(canvas, center, center / 3, top, true, step == 1);
        drawPic(canvas, center * 0.38f, center * 11 / 9, left, needLight(1), step == 2);
        drawPic(canvas, center * 1.62f, center * 11 / 9, right, needLight(2), step == 3);

        paintW.setStrokeWidth(8);

        curAngle += 2;
        canvas.rotate(curAngle, center, center);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paintW);

        invalidate();
    }

    private boolean needLight(int i) {
        return choseLight[i] == 1;
    }

    private void drawPic(Canvas canvas, float centerX, float centerY, Bitmap left, boolean light, boolean spread) {
        if (spread) {
            switch (step) {
                case STEP_FIRST:
                    drawGif(canvas, centerX, centerY, spreadRadius1, alphas1);
                    break;
                case STEP_SECOND:
                    drawGif(canvas, centerX, centerY, spreadRadius2, alphas2);
                    break;
                // Step 3 falls through into default, which only breaks, so it ends the same way as
                // the other cases.
                case STEP_THIRD:
                    drawGif(canvas, centerX, centerY, spreadRadius3, alphas3);
                default:
                    break;
            }
        }
        float delta = (light ? lightH : normalH) / 2;
        // Each icon is drawn 4 pixels below its centred position.
        canvas.drawBitmap(left, centerX - delta, centerY - delta + 4, paintRes);
    }

    /**
     * Each frame grows and fades every ring by distance, starts a new ring once the newest passes
     * maxRadius, and evicts the oldest when three exist, leaving at most two.
     */
    private void drawGif(Canvas canvas, float centerX, float centerY, List<Integer> radius, List<Integer> alphas) {
        for (int i = 0; i < radius.size(); i++) {
            int alpha = alphas.get(i);
            spreadPaint.setAlpha(alpha);
            int ridus = radius.get(i);
            canvas.drawCircle(centerX, centerY, ridus + 20, spreadPaint);

            if (alpha > 0 && ridus < 300) {
                alphas.set(i, alpha - distance > 0 ? alpha - distance : 1);
                radius.set(i, ridus + distance);
            }
        }
        if (radius.get(radius.size() - 1) > maxRadius) {
            radius.add(0);
            alphas.add(255);
        }

        if (radius.size() >= 3) {
            alphas.remove(0);
            radius.remove(0);
        }
    }
}
