/*
 * Draws an animated status icon: a spinning arc while loading, then a check mark or an X whose
 * strokes are drawn in progressively. onDraw chooses what to draw from mStatus. The loading branch
 * calls invalidate on every frame to keep itself spinning, while ValueAnimators drive the check
 * and the X by writing fractions into fields and invalidating. loadSuccess and loadFailure first
 * clear those fractions and the paths, which lets the end listener fire once per call through
 * endNotified. Colors, stroke width and radius come from styled attributes, but each draw replaces
 * the radius with a third of the view width.
 */
package com.ralsadex.tsmart.common.ui.dialog;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.tsmart.common.R;

public class CustomStatusView extends View {
    private Paint mPaint;
    private Path mPathCircle;
    private Path mPathCircleDst;
    private Path failurePathLeft;
    private Path failurePathRight;
    private Path successPath;
    private PathMeasure mPathMeasure;

    /**
     * Arc state for the loading branch: startAngle is where the arc begins, sweepAngle is its
     * length, and minAngle is the start value at which the current grow phase began. curAngle
     * rotates the whole canvas on top of that.
     */
    private int curAngle = 0;
    private int startAngle = -90;
    private int sweepAngle = 120;
    private int minAngle = -90;
    private int width;
    /**
     * Fractions from 0 to 1 written by the animators; successValue, failValueRight and
     * failValueLeft set how much of each path's length is drawn.
     */
    private float circleValue;
    private float successValue;
    private float failValueLeft;
    private float failValueRight;
    private int progressColor;
    private int loadSuccessColor;
    private int loadFailureColor;
    private float progressWidth;
    private float progressRadius;

    private StatusEnum mStatus;

    private ValueAnimator circleAnimator;

    private OnAnimationEndListener onAnimationEndListener;
    /**
     * Set once the end listener has run and cleared by resetPath, so repeated redraws at fraction
     * 1.0 do not call the listener again.
     */
    private boolean endNotified;

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    public CustomStatusView(Context context) {
        this(context, null);
    }

    public CustomStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each missing attribute falls back to white, a 10 px stroke or a 60 px radius; the
        // TypedArray is recycled once it has been read.
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.comm_CustomStatusView, defStyleAttr, 0);

        progressColor = mTypedArray.getColor(R.styleable.comm_CustomStatusView_comm_progress_color,
                ContextCompat.getColor(context, R.color.comm_white));
        loadSuccessColor = mTypedArray.getColor(R.styleable.comm_CustomStatusView_comm_load_success_color,
                ContextCompat.getColor(context, R.color.comm_white));
        loadFailureColor = mTypedArray.getColor(R.styleable.comm_CustomStatusView_comm_load_failure_color,
                ContextCompat.getColor(context, R.color.comm_white));
        progressWidth = mTypedArray.getDimension(R.styleable.comm_CustomStatusView_comm_progress_width, 10);
        progressRadius = mTypedArray.getDimension(R.styleable.comm_CustomStatusView_comm_progress_radius, 60);
        mTypedArray.recycle();

        initPaint();
        initPath();
        initAnim();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(progressColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(progressWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);   // 圆角
    }

    private void initPath() {
        mPathCircle = new Path();
        mPathMeasure = new PathMeasure();
        mPathCircleDst = new Path();
        successPath = new Path();
        failurePathLeft = new Path();
        failurePathRight = new Path();
    }

    /**
     * circleAnimator is never started on its own; it is the first step of the AnimatorSet built in
     * startSuccessAnim or startFailAnim, which delays the check or X by its run time.
     */
    private void initAnim() {
        circleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                circleValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is recomputed from the current width on every draw, so the styled radius only
        // affects onMeasure until the first draw. With a width of 300 the radius is 100 and the
        // arc box runs from 50 to 250, centred on 150.
        width = getWidth();
        progressRadius = getWidth() / 3;
        // Padding is applied by translating the canvas, so every coordinate below is relative to
        // the padded origin and is derived from width alone; height is never read.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        if (mStatus == StatusEnum.Loading) {

            // While its start is pinned at minAngle, the arc grows by 6 degrees per frame, so a
            // sweep of 120 reaches 300 after 30 frames.
            if (startAngle == minAngle) {
                sweepAngle += 6;
            }

            // Once the sweep reaches 300, the start advances 6 degrees per frame while the sweep
            // shrinks by 6 down to a floor of 18, so the tail chases the head.
            if (sweepAngle >= 300 || startAngle > minAngle) {
                startAngle += 6;
                if (sweepAngle > 20) {
                    sweepAngle = sweepAngle - 6;
                }
            }

            // When the start has moved more than 300 degrees past minAngle, the cycle restarts.
            // From a minAngle of -90 the start reaches 216, which becomes the new minAngle with a
            // 20 degree sweep, and the arc grows again.
            if (startAngle > minAngle + 300) {
                startAngle = startAngle % 360;
                minAngle = startAngle;
                sweepAngle = 20;
            }

            // Adds a steady 4 degrees of rotation per frame around the centre, independent of the
            // arc's own start and sweep.
            curAngle += 4;
            canvas.rotate(curAngle, width / 2, width / 2);

            canvas.drawArc(new RectF(width / 6, width / 6, width / 6 + progressRadius * 2, width / 6 + progressRadius * 2), startAngle, sweepAngle, false, mPaint);
            // Requesting another frame here keeps the loading animation running for as long as the
            // status stays Loading.
            invalidate();

        } else if (mStatus == StatusEnum.LoadSuccess) {

            // The points are integer fractions of the width; for a width of 300 the check runs
            // through (60, 180), (120, 240) and (240, 120).
            successPath.moveTo(width / 10 * 2, width / 5 * 3);// 绘制对号的第一个点（路径起点）
            successPath.lineTo(width / 5 * 2, width / 10 * 8);    //绘制第二个点
            successPath.lineTo(width / 10 * 8, width / 5 * 2);    //绘制对号最终形态前的第三个点（路径终点）

            mPathMeasure.nextContour();
            mPathMeasure.setPath(successPath, false);
            // getSegment copies the first successValue share of the path's length into
            // mPathCircleDst, beginning with a moveTo, so the check grows as the animator
            // advances.
            mPathMeasure.getSegment(0, mPathMeasure.getLength() * successValue, mPathCircleDst, true);
            canvas.drawPath(mPathCircleDst, mPaint);

            // This is checked on every draw, but the listener runs only once after the value has
            // reached 1.0.
            if (successValue == 1.0f && onAnimationEndListener != null && !endNotified) {
                endNotified = true;
                onAnimationEndListener.onAnimationEnd();
            }
        } else {
            // 绘制X的第一个点（右上方的点）和第二个点（左下方的点）
            failurePathRight.moveTo(width / 4 * 3, width / 4);
            // For a width of 300 the first stroke runs from (225, 75) to (75, 225), and the second
            // from (75, 75) to (225, 225).
            failurePathRight.lineTo(width / 4, width / 4 * 3);

            // This branch also runs before any load call, while mStatus is still null; the
            // fractions are then 0, so no stroke is copied.
            mPathMeasure.nextContour();
            mPathMeasure.setPath(failurePathRight, false);
            mPathMeasure.getSegment(0, mPathMeasure.getLength() * failValueRight, mPathCircleDst, true);
            // 画第一条路径
            canvas.drawPath(mPathCircleDst, mPaint);

            // The exact comparison works because ValueAnimator finishes on its end value of 1.0;
            // until then only the first stroke is drawn.
            if (failValueRight == 1) {
                // 绘制X的第一个点（左上方的点）和第二个点（右下方的点）
                failurePathLeft.moveTo(width / 4, width / 4);//绘(无痕)画第一个点，对应左上方的点
                failurePathLeft.lineTo(width / 4 * 3, width / 4 * 3);//绘制第二个点，对应右下方的点
                mPathMeasure.nextContour();
                mPathMeasure.setPath(failurePathLeft, false);
                mPathMeasure.getSegment(0, mPathMeasure.getLength() * failValueLeft, mPathCircleDst, true);
                // 画第二条路径
                canvas.drawPath(mPathCircleDst, mPaint);
            }

            // The listener waits for the second stroke to finish, not the first.
            if (failValueLeft == 1f && onAnimationEndListener != null && !endNotified) {
                endNotified = true;
                onAnimationEndListener.onAnimationEnd();
            }
        }
    }

    private void resetPath() {
        // Clearing the fractions, the paths and endNotified lets a new success or failure run
        // start from an empty icon with the listener armed again; the arc angles are left as they
        // are.
        successValue = failValueLeft = failValueRight = circleValue = 0;
        endNotified = false;
        mPathCircle.reset();
        mPathCircleDst.reset();
        failurePathLeft.reset();
        failurePathRight.reset();
        successPath.reset();
    }

    private void setStatus(StatusEnum status) {
        this.mStatus = status;
    }

    public StatusEnum getmStatus() {
        return mStatus;
    }

    /**
     * Only switches the status; the loading branch of onDraw then keeps redrawing itself. Paths
     * and fractions are not reset here.
     */
    public void loadLoading() {
        setStatus(StatusEnum.Loading);
        invalidate();
    }

    public void loadSuccess() {
        resetPath();
        setStatus(StatusEnum.LoadSuccess);
        startSuccessAnim();
    }

    public void loadFailure() {
        resetPath();
        setStatus(StatusEnum.LoadFailure);
        startFailAnim();
    }

    /**
     * The set runs circleAnimator first and the check after it. setDuration(300) applies to each
     * child, so the check starts 300 ms after the call and ends at 600 ms.
     */
    private void startSuccessAnim() {
        ValueAnimator successAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        successAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                successValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(successAnimator).after(circleAnimator);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    /**
     * The order is circle, right stroke, then left stroke, each given 500 ms by the set, so the X
     * is complete 1500 ms after the call.
     */
    private void startFailAnim() {
        ValueAnimator failRightAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        failRightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failValueRight = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        ValueAnimator failLeftAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        failLeftAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                failValueLeft = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(failRightAnimator).after(circleAnimator).before(failLeftAnimator);
        mAnimatorSet.setDuration(500);
        mAnimatorSet.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An EXACTLY spec uses the given size. Otherwise the size is twice the radius plus one
        // stroke width plus padding, so the defaults give 2 * 60 + 10 = 130 px before padding. The
        // local width here shadows the field that onDraw uses.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int width;
        int height;

        //wrap_content
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = (int) (progressRadius * 2 + progressWidth + getPaddingLeft() + getPaddingRight());
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //wrap_content
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (int) (progressRadius * 2 + progressWidth + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(width, height);
    }
}
