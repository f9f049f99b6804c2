/*
 * Draws an animated link diagram: two faint rings around the point (center, center), a bitmap on
 * each side of that horizontal line, ripple rings around one of them, and a white arc that spins
 * inside the rings. Each onDraw advances the arc, the rotation and the ripples by one frame, then
 * calls invalidate while animating is true, so the animation drives itself until stop() is called.
 * setStep picks the right-hand bitmap and the side that ripples: step 1 ripples the left, step 2
 * the right, and step 3 neither. center, rectF and maxRadius are set only in onSizeChanged.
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

public class LinkView extends android.view.View {

    public static final int STEP_FIRST = 1;

    public static final int STEP_SECOND = 2;

    public static final int STEP_THIRD = 3;

    /**
     * Marker annotation placed on the step value passed to setStep.
     */
    public @interface Step {
    }

    /**
     * 画笔
     */
    private Paint paint;

    private Paint paintW;

    private Paint paintBG;

    private Paint paintRes;

    /**
     * Half the view width, used as both the x and the y of the centre, so the view height is never
     * consulted.
     */
    private int center;

    /**
     * 开始旋转角度
     */
    private int startAngle = -90, minAngle = -90;

    /**
     * 旋转弧度
     */
    private int sweepAngle = 120;

    /**
     * 容器
     */
    private RectF rectF;

    /**
     * Accumulated canvas rotation in degrees; it grows by 2 every frame, so the arc spins on top
     * of its own sweep changes.
     */
    private int curAngle = 0;

    /**
     * 当前记录的扩散半径
     */
    private List<Integer> spreadRadius1 = new ArrayList<>();

    /**
     * 当前记录的扩散半径的透明度
     */
    private List<Integer> alphas1 = new ArrayList<>();

    /**
     * 当前记录的扩散半径
     */
    private List<Integer> spreadRadius2 = new ArrayList<>();

    /**
     * 当前记录的扩散半径的透明度
     */
    private List<Integer> alphas2 = new ArrayList<>();

    /**
     * 当前记录的扩散半径
     */
    private List<Integer> spreadRadius3 = new ArrayList<>();

    /**
     * 当前记录的扩散半径的透明度
     */
    private List<Integer> alphas3 = new ArrayList<>();

    /**
     * 每次扩散的步长
     */
    private int distance = 1;

    /**
     * 扩散的时候最大半径
     */
    private int maxRadius = 60;

    /**
     * 扩散圆画笔
     */
    private Paint spreadPaint;

    /**
     * While true, each onDraw requests the next frame through invalidate; after stop() the view
     * itself asks for no more frames.
     */
    private boolean animating = true;

    private Bitmap left, right, leftLight, rightLight, topLight, topNormal, rightNormal;

    /**
     * Bitmap heights used in drawPic to centre a bitmap on its point; the same value offsets both
     * x and y, so the bitmaps are treated as square.
     */
    private float normalH, lightH;

    private int step = STEP_FIRST;

    public int getStep() {
        return step;
    }

    /**
     * Only the three step constants change the right bitmap: 1 shows the normal one, and 2 or 3
     * the light one; any other value keeps the current bitmap. Nothing is invalidated here, so the
     * change shows on the next frame.
     */
    public void setStep(@Step int step) {
        this.step = step;
        if (step == STEP_FIRST) {
            right = rightNormal;
        }
        if (step == STEP_SECOND) {
            right = rightLight;
        } else if (step == STEP_THIRD) {
            right = rightLight;
        }
    }

    public void stop() {
        this.animating = false;
    }

    public LinkView(Context context) {
        super(context);
        this.init(context);
    }

    public LinkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public LinkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A width of 600 gives center 300 and an arc box spanning 200..400, a circle of radius 100
        // that matches the middle ring drawn in onDraw; maxRadius becomes 25. Integer division
        // truncates each bound.
        this.center = this.getWidth() / 2;

        // 实例化扇形对象
        this.rectF = new RectF(this.center * 2 / 3, this.center * 2 / 3, this.center * 4 / 3, this.center * 4 / 3);
        // Ripple spacing: a new ring starts once the newest ring has grown past this radius.
        this.maxRadius = this.center / 12;
    }

    private void init(Context context) {
        // 初始化画笔
        this.paint = new Paint();
        this.paint.setColor(ContextCompat.getColor(context, R.color.comm_link_line_color));
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(3);
        this.paintW = new Paint();
        this.paintW.setColor(ContextCompat.getColor(context, R.color.comm_white));
        this.paintW.setStyle(Paint.Style.STROKE);
        this.paintW.setStrokeWidth(8);

        this.paintBG = new Paint();
        this.paintBG.setStyle(Paint.Style.FILL);
        this.paintBG.setColor(ContextCompat.getColor(context, R.color.comm_blue_line));

        this.paintRes = new Paint();
        this.paintRes.setAntiAlias(true);
        this.paintRes.setDither(true);
        this.paintRes.setFilterBitmap(true);

        this.leftLight = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_link_route_light);
        this.rightNormal = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_link_yun_normal);
        this.rightLight = BitmapFactory.decodeResource(context.getResources(), R.drawable.comm_link_yun_light);
        this.left = this.leftLight;
        this.right = this.rightNormal;
        // left is always the light bitmap, so lightH is its height; normalH comes from the normal
        // right bitmap, and drawPic picks between the two with its switchOn flag.
        this.lightH = this.left.getHeight();
        this.normalH = this.rightNormal.getHeight();

        // Each ripple list starts with one ring at radius 0 and full alpha, because drawGif reads
        // the last element and would fail on an empty list.
        this.alphas1.add(255);
        this.spreadRadius1.add(0);
        this.alphas2.add(255);
        this.spreadRadius2.add(0);
        this.alphas3.add(255);
        this.spreadRadius3.add(0);
        this.spreadPaint = new Paint();
        this.spreadPaint.setStyle(Paint.Style.STROKE);
        this.spreadPaint.setAntiAlias(true);
        this.spreadPaint.setAlpha(255);
        this.spreadPaint.setColor(ContextCompat.getColor(context, R.color.comm_white));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 逐渐显现
        if (this.startAngle == this.minAngle) {
            // While the start sits at minAngle, the sweep grows by 5 degrees per frame, e.g. from
            // 120 to 300 in 36 frames.
            this.sweepAngle += 5;
        }

        /*
         * 逐渐隐藏
         */
        if (this.sweepAngle >= 300 || this.startAngle > this.minAngle) {
            // Once the sweep reaches 300, the start advances 5 per frame and the sweep shrinks by
            // 5 until it holds at 20. The tail catches up with a fixed head, and then the short
            // arc travels; from -90, the start is at 190 when the sweep hits 20.
            this.startAngle += 5;
            if (this.sweepAngle > 20) {
                this.sweepAngle -= 5;
            }
        }
        if (this.startAngle > this.minAngle + 300) {
            // When the start is more than 300 past minAngle (215 in the first cycle), it is
            // wrapped into 0..359 and becomes the new minAngle, and the sweep is reset to 20, so
            // the next frame begins a new growth phase from there.
            this.startAngle = this.startAngle % 360;
            this.minAngle = this.startAngle;
            this.sweepAngle = 20;
        }

        // 背景直径
        this.paint.setAlpha(85);
        this.paint.setStrokeWidth(3);
        // The outer ring has a radius of two thirds of center, so it spans x from center/3 to 5/3
        // of center, the two points where the bitmaps are drawn.
        canvas.drawCircle(this.center, this.center, this.center * 2 / 3, this.paint);

        this.paint.setAlpha(95);
        this.paint.setStrokeWidth(5);
        // 中间背景
        canvas.drawCircle(this.center, this.center, this.center / 3, this.paint);

        // 设置左右连接点
        this.drawPic(canvas, this.center * 0.333F, this.center, this.left, true, this.step == STEP_FIRST);
        // The left bitmap always uses the light offset and ripples only at step 1; the right one
        // uses the light offset from step 2 on and ripples only at step 2. At step 3 both show the
        // static rings.
        this.drawPic(canvas, this.center * 1.666F, this.center, this.right, this.step > STEP_FIRST, this.step == STEP_SECOND);
        // 绘制圈内旋转
        this.paintW.setStrokeWidth(8);
        this.paintW.setAntiAlias(true);
        // Rotation is applied after the rings and bitmaps are drawn, so only the arc is turned.
        canvas.rotate(this.curAngle += 2, this.center, this.center);
        canvas.drawArc(this.rectF, this.startAngle, this.sweepAngle, false, this.paintW);
        if (this.animating)
            invalidate();
    }

    /**
     * Draws either the animated ripple set for the current step or two fixed rings, then the
     * bitmap centred on (px, py). The fixed rings use i = 2 and 3: radius 60 at alpha 127, and
     * radius 70 at alpha 85.
     */
    private void drawPic(Canvas canvas, float px, float py, Bitmap res, boolean switchOn, boolean ripple) {
        if (ripple) {
            switch (this.step) {
                case STEP_FIRST:
                    this.drawGif(canvas, px, py, this.spreadRadius1, this.alphas1);
                    break;
                case STEP_SECOND:
                    this.drawGif(canvas, px, py, this.spreadRadius2, this.alphas2);
                    break;
                case STEP_THIRD:
                    this.drawGif(canvas, px, py, this.spreadRadius3, this.alphas3);
                    break;
            }
        } else {
            for (int i = 2; i <= 3; i++) {
                this.spreadPaint.setAlpha(255 / i);
                // 绘制正常水波
                canvas.drawCircle(px, py, i * 10 + 40, this.spreadPaint);
            }
        }
        float floatX =px - (switchOn ? this.lightH : this.normalH) / 2;
        float floatY = py - (switchOn ? this.lightH : this.normalH) / 2;
        canvas.drawBitmap(res, floatX, floatY , this.paintRes);
    }

    /**
     * Each ring is drawn 20 pixels beyond its stored radius. Per frame its radius grows by
     * distance and its alpha drops by distance, floored at 1 so it never reaches 0, until the
     * radius reaches 300.
     */
    private void drawGif(Canvas canvas, float px, float py, List<Integer> spreadRadius, List<Integer> alphas) {
        for (int i = 0; i < spreadRadius.size(); i++) {
            int alpha = alphas.get(i);
            this.spreadPaint.setAlpha(alpha);
            int radius = spreadRadius.get(i);
            // 绘制正常水波
            canvas.drawCircle(px, py, radius + 20, this.spreadPaint);
            if (alpha > 0 && radius < 300) {
                alpha = (int) ((alpha - this.distance) > 0 ? alpha - this.distance : 1);
                radius = (int) (radius + this.distance);
                alphas.set(i, alpha);
                spreadRadius.set(i, radius);
            }
        }

        // A fresh ring is appended when the newest one passes maxRadius, and the oldest is dropped
        // once there are three, so at most two remain after each call. With maxRadius 25, a ring
        // is added every 26 frames and each ring lives about 52 frames, fading from 255 to about
        // 203.
        if (spreadRadius.get(spreadRadius.size() - 1) > this.maxRadius) {
            spreadRadius.add(0);
            alphas.add(255);
        }
        if (spreadRadius.size() >= 3) {
            alphas.remove(0);
            spreadRadius.remove(0);
        }
    }
}
