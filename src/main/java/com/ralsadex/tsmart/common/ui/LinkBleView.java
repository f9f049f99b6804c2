/*
 * An endlessly redrawn connection animation with two concentric circles, an icon at each end of
 * the outer circle's horizontal diameter, rings spreading from the current step's icon, and a
 * white arc on the inner circle that grows, shrinks and spins. Each onDraw advances the arc
 * angles, the rotation and the ring lists, then calls invalidate so the next frame follows. The
 * geometry comes from onSizeChanged, and setStep swaps the right icon between its normal and lit
 * bitmap.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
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
public class LinkBleView extends View {
    public static final int STEP_FIRST = 1;
    public static final int STEP_SECOND = STEP_FIRST + 1;
    public static final int STEP_THIRD = STEP_SECOND + 1;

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

    private Bitmap left;
    private Bitmap leftLight;
    private Bitmap right;
    private Bitmap rightNormal;
    private Bitmap rightLight;

    private Paint paintRes;

    private float normalH, lightH;

    private List<Integer> spreadRadius1 = new ArrayList<>();
    private List<Integer> alphas1 = new ArrayList<>();

    private List<Integer> spreadRadius2 = new ArrayList<>();
    private List<Integer> alphas2 = new ArrayList<>();

    /**
     * Each frame a ring's radius grows and its alpha falls by this much; maxRadius is replaced by
     * center / 12 once the size is known.
     */
    private int distance = 1;
    private int maxRadius = 60;


    private int step = 1;

    public LinkBleView(Context context) {
        super(context);
        init(context);
    }

    public LinkBleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkBleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public int getStep() {
        return step;
    }

    /**
     * Only 1 and 2 change the right bitmap; any other value is stored but keeps whichever right
     * icon was last chosen.
     */
    public void setStep(int step) {
        this.step = step;
        if (step == 1) {
            right = rightNormal;
        }
        if (step == 2) {
            right = rightLight;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        center = getWidth() / 2;
        // The arc's bounds are a square around the centre with side 2 * center / 3, so the arc
        // runs along the inner circle of radius center / 3. With a width of 600, center is 300,
        // the square spans 200 to 400 and maxRadius is 25. Only the width is read, so the drawing
        // assumes the view is at least as tall as it is wide.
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
        leftLight = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_icon_net_ble_light);
        rightNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_icon_link_device_normal);
        rightLight = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_icon_link_device_light);
        left = leftLight;
        right = rightNormal;

        // lightH comes from the lit left icon and normalH from the normal right icon; drawPic uses
        // these two for every icon it centres.
        lightH = left.getHeight();
        normalH = right.getHeight();
        alphas1.add(255);
        spreadRadius1.add(0);

        alphas2.add(255);
        spreadRadius2.add(0);

        spreadPaint = new Paint();
        spreadPaint.setStyle(Paint.Style.STROKE);
        spreadPaint.setAntiAlias(true);
        spreadPaint.setAlpha(255);
        spreadPaint.setColor(ContextCompat.getColor(context, R.color.comm_white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While startAngle equals minAngle, the sweep grows by 5 per frame; from 120 it reaches
        // 300 after 36 frames. After that, startAngle advances 5 as the sweep shrinks 5, so the
        // arc's far end stays fixed while its start catches up, until the sweep bottoms out at 20.
        if (startAngle == minAngle) {
            sweepAngle += 5;
        }
        if (sweepAngle >= 300 || startAngle > minAngle) {
            startAngle += 5;
            if (sweepAngle > 20) {
                sweepAngle -= 5;
            }
        }
        // Once the start is more than 300 past minAngle (first at 215 against -90), it is wrapped
        // modulo 360 and becomes the new minAngle with a sweep of 20, so the next frame starts
        // growing again from there.
        if (startAngle > minAngle + 300) {
            startAngle = startAngle % 360;
            minAngle = startAngle;
            sweepAngle = 20;
        }

        paint.setStrokeWidth(3);
        canvas.drawCircle(center, center, center * 2 / 3, paint);

        paint.setStrokeWidth(5);
        canvas.drawCircle(center, center, center / 3, paint);

        // Both icons sit center * 2 / 3 from the centre, on the outer circle. The left one is
        // drawn lit and spreads in step 1; the right one is drawn lit in any step but 1 and
        // spreads only in step 2.
        drawPic(canvas, center / 3, center, left, true, step == 1);
        drawPic(canvas, center * 5 / 3, center, right, step != 1, step == 2);

        paintW.setStrokeWidth(8);

        curAngle += 2;
        canvas.rotate(curAngle, center, center);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paintW);

        invalidate();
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
            }
        }
        // Centres the bitmap by half of lightH or normalH on both axes, treating each icon as
        // square.
        float delta = (light ? lightH : normalH) / 2;
        canvas.drawBitmap(left, centerX - delta, centerY - delta, paintRes);
    }


    private void drawGif(Canvas canvas, float centerX, float centerY, List<Integer> radius, List<Integer> alphas) {
        for (int i = 0; i < radius.size(); i++) {
            int alpha = alphas.get(i);
            spreadPaint.setAlpha(alpha);
            int ridus = radius.get(i);
            canvas.drawCircle(centerX, centerY, ridus + 20, spreadPaint);

            if (alpha > 0 && ridus < 300) {
                // Alpha is floored at 1 here rather than 0, and a ring stops growing once its
                // radius reaches 300.
                alphas.set(i, alpha - distance > 0 ? alpha - distance : 1);
                radius.set(i, ridus + distance);
            }
        }
        // When the newest ring passes maxRadius, a fresh one starts at radius 0 and alpha 255, and
        // a third ring evicts the oldest, so at most two remain after each call. With maxRadius
        // 25, a ring spawns its successor at radius 26 and is dropped at about 52, drawn 20 larger
        // than that.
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
