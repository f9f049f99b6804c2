/*
 * A round button that shows a label and toggles its checked state on tap or through setCheck. Both
 * routes go through reSet, which clears the progress and schedules a redraw 100 ms later. In the
 * checked state, onDraw runs its own frame loop. Each frame grows an arc by 5 percent and shrinks
 * the label, then schedules the next frame 10 ms later. Once progress reaches 100, drawTickPath
 * draws a two-segment tick a step per frame and reports onAnimationEnd once. Tick geometry comes
 * from onLayout and circle sizes from onMeasure, so both must run before drawing.
 */
package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.tsmart.common.R;
import com.ralsadex.tsmart.common.util.DisplayUtil;

public class CheckButtonView extends View {

    private Context context;
    private Paint circlePaint; // 画笔
    private Paint textPaint;

    private Paint roundPaint;
    private Paint linePaint;
    /**
     * Animation progress in percent, raised by 5 on each checked frame and reset to 0 by reSet.
     */
    private int progress=0;
    /**
     * The unchecked label's baseline, captured on the first unchecked draw and reused afterwards.
     */
    private int firstBaseLine;
    private String label = getResources().getString(R.string.comm_open);

    /**
     * Half the measured width; used both as the circle's center offset and as its radius.
     */
    private int center;
    private boolean isCheck;
    /**
     * Lengths of the tick's two segments, recomputed on every layout.
     */
    private float mLeftLineDistance;
    private float mRightLineDistance;
    private static final int DEF_DRAW_SIZE = 25; //dp
    private Paint mTickPaint;
    private Path mTickPath;
    /**
     * How far along the tick's combined length, from 0 to left plus right, has been drawn.
     */
    private float mDrewDistance;
    private Point[] mTickPoints;
    private int mWidth;
    /**
     * Paint text size in pixels; the checked animation scales it down to 0 as progress reaches
     * 100.
     */
    private float textSize = 50;

    private int screenHeight, screenWidth;
    private OnAnimationEndListener onAnimationEndListener;
    /**
     * Ensures onAnimationEnd fires only once for each reSet, although drawTickPath keeps being
     * called on later draws.
     */
    private boolean tickEndReported;


    public interface OnAnimationEndListener{
        void onAnimationEnd(boolean isCheck);
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    public CheckButtonView(Context context) {
        super(context);
        this.context = context;
        isCheck = false;
        setUpClick();
        initPaint();
    }

    public CheckButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        isCheck = false;
        setUpClick();
        initPaint();
    }

    public CheckButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        isCheck = false;
        setUpClick();
        initPaint();
    }


    private void initPaint(){
        circlePaint = new Paint();
        circlePaint.setStrokeWidth(5);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.WHITE);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(textSize);
        Typeface FONT_ROBOTO_BOLD = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        textPaint.setTypeface(FONT_ROBOTO_BOLD);
        textPaint.setColor(getResources().getColor(R.color.comm_discovery_school_background));

        roundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        roundPaint.setColor(getResources().getColor(R.color.comm_discovery_school_background));
        roundPaint.setStrokeWidth(dp2px(context, 3));
        roundPaint.setStyle(Paint.Style.STROKE);

        mTickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTickPaint.setStyle(Paint.Style.STROKE);
        mTickPaint.setStrokeCap(Paint.Cap.ROUND);
        mTickPaint.setColor(getResources().getColor(R.color.comm_discovery_school_background));
        mTickPath = new Path();

        mTickPoints = new Point[3];
        mTickPoints[0] = new Point();
        mTickPoints[1] = new Point();
        mTickPoints[2] = new Point();
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
        reSet();
    }

    private void setUpClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state and restarts the animation from the beginning.
                isCheck = !isCheck;
                reSet();
            }
        });
    }

    public void reSet() {
        progress = 0;
        tickEndReported = false;
        // Checked starts the tick from nothing; unchecked marks it as fully drawn.
        mDrewDistance = isCheck ? 0 : mLeftLineDistance + mRightLineDistance;
        drawTickDelayed();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getMeasuredWidth();

        // Tick points sit on a 30-unit grid of the view size. At 300x300 they are (110,140),
        // (140,170) and (200,110), giving segment lengths of about 42.4 and 84.9.
        mTickPoints[0].x = Math.round(getMeasuredWidth() / 30f * 11f);
        mTickPoints[0].y = Math.round(getMeasuredHeight() / 30f * 14f);

        mTickPoints[1].x = Math.round(getMeasuredWidth() / 30f * 14f);
        mTickPoints[1].y = Math.round(getMeasuredHeight() / 30f * 17f);

        mTickPoints[2].x = Math.round(getMeasuredWidth() / 30f * 20f);
        mTickPoints[2].y = Math.round(getMeasuredHeight() / 30f * 11f);

        mLeftLineDistance = (float) Math.sqrt(Math.pow(mTickPoints[1].x - mTickPoints[0].x, 2) + Math.pow(mTickPoints[1].y - mTickPoints[0].y, 2));
        mRightLineDistance = (float) Math.sqrt(Math.pow(mTickPoints[2].x - mTickPoints[1].x, 2) + Math.pow(mTickPoints[2].y - mTickPoints[1].y, 2));
        mTickPaint.setStrokeWidth(10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after setMeasuredDimension, so these hold the final measured size.
        int widthMeasureSize = measureSize(widthMeasureSpec);
        int heightMeasureSize = measureSize(heightMeasureSpec);
        // Replaces the size from super.onMeasure with the one chosen by measureSize.
        setMeasuredDimension(widthMeasureSize, heightMeasureSize);
        center = getMeasuredWidth() / 2;
        screenHeight = getMeasuredHeight();
        screenWidth = getMeasuredWidth();
    }

    /**
     * EXACTLY keeps the given size. AT_MOST takes min(25dp, spec size). UNSPECIFIED takes 25dp.
     */
    private int measureSize(int MeasureSpec) {
        int defDrawSize = DisplayUtil.dip2px(getContext(),DEF_DRAW_SIZE);
        int imageSize = View.MeasureSpec.getSize(MeasureSpec); //获取
        int mode = View.MeasureSpec.getMode(MeasureSpec); //模式
        switch (mode) {
            case View.MeasureSpec.EXACTLY:
                imageSize = imageSize;
                break;
            case View.MeasureSpec.AT_MOST:
                imageSize = Math.min(defDrawSize, imageSize);
                break;
            case View.MeasureSpec.UNSPECIFIED:
                imageSize = defDrawSize;
                break;
            default:
                imageSize = 0;
                break;
        }
        return imageSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int radius = getWidth() / 2 - 5;
        // Rect used only to center the label horizontally and vertically in the view.
        Rect rect = new Rect(0, 0, screenHeight, screenWidth);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centers the text vertically. For a height of 300 with font top -46 and bottom 12, the
        // baseline is (300 + 46 - 12) / 2 = 167.
        int baseLine = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (this.firstBaseLine==0&&!isCheck){
            this.firstBaseLine = baseLine;
        }

        // A white disc whose radius is half the width, always drawn under the label or arc.
        canvas.drawCircle(screenWidth / 2, screenHeight / 2, center, circlePaint);
        if (!isCheck) {
            textPaint.setTextSize(textSize);

            canvas.drawText(label, rect.centerX(), firstBaseLine, textPaint);
        }else{
            // The arc's bounds lie 1 px outside radius, which is half the width minus 5.
            RectF rectF = new RectF(center - radius - 1, center - radius - 1, center + radius + 1, center + radius + 1);
            // The negative sweep runs counter-clockwise from 235 degrees. Integer math applies:
            // progress 35 gives -12600 / 100 = -126 degrees.
            canvas.drawArc(rectF, 235, -360 * progress / 100, false, roundPaint);
            // Progress rises after the arc is drawn, so the first frame draws no arc but already
            // shrinks the label: progress 5 gives 50 - 2.5 = 47.5.
            progress += 5;
            float shrinkSize = textSize-(textSize/100f*progress);

            textPaint.setTextSize(shrinkSize);
            canvas.drawText(label, rect.centerX(), baseLine, textPaint);
            // At 100 the arc loop stops rescheduling itself, and drawTickPath takes over the frame
            // scheduling.
            if(progress >= 100 ) {
                drawTickPath(canvas);
                return;
            }
            postInvalidateDelayed(10);
        }
    }

    /**
     * Waits 100 ms before the first frame after reSet.
     */
    private void drawTickDelayed() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CheckButtonView.this.postInvalidate();
            }
        }, 100);
    }

    private void drawTickPath(Canvas canvas) {
        mTickPath.reset();
        if (mDrewDistance < mLeftLineDistance) {
            // The step per frame is width/20 with a 3 px minimum. At width 300 the step is 15, so
            // the first segment of 42.4 grows 15, 30, 45, and the last value is clamped.
            float delta = (float) mWidth / 20 >= 3f ? (float) mWidth / 20 : 3f;
            mDrewDistance += delta;
            float x = mTickPoints[0].x + (mTickPoints[1].x - mTickPoints[0].x) * (mDrewDistance) / mLeftLineDistance;
            float y = mTickPoints[0].y + (mTickPoints[1].y - mTickPoints[0].y) * (mDrewDistance) / mLeftLineDistance;
            mTickPath.moveTo(mTickPoints[0].x, mTickPoints[0].y);
            mTickPath.lineTo(x, y);
            canvas.drawPath(mTickPath, mTickPaint);
            // Clamping makes the second segment start exactly at the middle point.
            if (mDrewDistance > mLeftLineDistance) {
                mDrewDistance = mLeftLineDistance;
            }
        } else {
            mTickPath.moveTo(mTickPoints[0].x, mTickPoints[0].y);
            mTickPath.lineTo(mTickPoints[1].x, mTickPoints[1].y);
            canvas.drawPath(mTickPath, mTickPaint);
            if (mDrewDistance < mLeftLineDistance + mRightLineDistance) {
                // Interpolates from the middle point toward the end point using the distance drawn
                // beyond the first segment.
                float x = mTickPoints[1].x + (mTickPoints[2].x - mTickPoints[1].x) * (mDrewDistance - mLeftLineDistance) / mRightLineDistance;
                float y = mTickPoints[1].y - (mTickPoints[1].y - mTickPoints[2].y) * (mDrewDistance - mLeftLineDistance) / mRightLineDistance;
                mTickPath.reset();
                mTickPath.moveTo(mTickPoints[1].x, mTickPoints[1].y);
                mTickPath.lineTo(x, y);
                canvas.drawPath(mTickPath, mTickPaint);
                // Integer division here, unlike the first segment's float step. The position is
                // computed before the increment, so the full segment is finally drawn by the else
                // branch.
                float delta = mWidth / 20 >= 3 ? mWidth / 20 : 3;
                mDrewDistance += delta;
            } else {
                mTickPath.reset();
                mTickPath.moveTo(mTickPoints[1].x, mTickPoints[1].y);
                mTickPath.lineTo(mTickPoints[2].x, mTickPoints[2].y);
                canvas.drawPath(mTickPath, mTickPaint);
            }
        }
        // While the tick is unfinished, another frame is posted in 10 ms. Otherwise the listener
        // is told once, with the current check state.
        if (mDrewDistance < mLeftLineDistance + mRightLineDistance) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    CheckButtonView.this.postInvalidate();
                }
            }, (long) 10);
        } else if (onAnimationEndListener != null && !tickEndReported) {
            tickEndReported = true;
            onAnimationEndListener.onAnimationEnd(isCheck);
        }
    }

    private static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 3 dp at density 3 gives (int) 9.5 = 9.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
