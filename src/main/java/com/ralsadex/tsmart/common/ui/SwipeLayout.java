package com.ralsadex.tsmart.common.ui;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.Map;

/**
 * Row that slides sideways to uncover buttons. Its last child is the surface (the row itself);
 * views given to addDrag sit at the left or right edge and are uncovered by sliding the surface
 * away from that edge: a Left view by moving the finger right, a Right view by moving it left.
 * Released past half way the row opens fully, otherwise it closes.
 */
public class SwipeLayout extends FrameLayout {

    /** The side where a drag view sits. */
    public enum DragEdge {
        Left, Right
    }

    public enum ShowMode {
        /** The drag view waits under the surface. */
        LayDown,
        /** The drag view is pulled in beside the surface. */
        PullOut
    }

    private final ViewDragHelper mDragHelper;
    private final Map<DragEdge, View> mDragViews = new EnumMap<>(DragEdge.class);
    private ShowMode mShowMode = ShowMode.PullOut;
    /** Finger moving left, which uncovers the Right view. */
    private boolean mLeftSwipeEnabled = true;
    /** Left edge of the surface: 0 closed, positive with the Left view out, negative with the Right. */
    private int mSurfaceLeft;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void addDrag(DragEdge edge, View child) {
        mDragViews.put(edge, child);
        requestLayout();
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        mLeftSwipeEnabled = enabled;
    }

    /** Slides the surface back over the drag views. */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        if (mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mSurfaceLeft = 0;
            requestLayout();
        }
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int maxOpen() {
        View left = mDragViews.get(DragEdge.Left);
        return left != null ? left.getMeasuredWidth() : 0;
    }

    private int minOpen() {
        View right = mDragViews.get(DragEdge.Right);
        return mLeftSwipeEnabled && right != null ? -right.getMeasuredWidth() : 0;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        int base = getPaddingLeft();
        surface.layout(base + mSurfaceLeft, surface.getTop(), base + mSurfaceLeft + surface.getMeasuredWidth(),
                surface.getBottom());
        placeDragViews(surface);
    }

    private void placeDragViews(View surface) {
        View leftView = mDragViews.get(DragEdge.Left);
        if (leftView != null) {
            int l = mShowMode == ShowMode.PullOut ? surface.getLeft() - leftView.getMeasuredWidth() : getPaddingLeft();
            leftView.layout(l, leftView.getTop(), l + leftView.getMeasuredWidth(), leftView.getBottom());
        }
        View rightView = mDragViews.get(DragEdge.Right);
        if (rightView != null) {
            int l = mShowMode == ShowMode.PullOut ? surface.getRight()
                    : getWidth() - getPaddingRight() - rightView.getMeasuredWidth();
            rightView.layout(l, rightView.getTop(), l + rightView.getMeasuredWidth(), rightView.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == getSurfaceView() && (maxOpen() > 0 || minOpen() < 0);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return maxOpen() - minOpen();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int base = getPaddingLeft();
            return Math.max(base + minOpen(), Math.min(base + maxOpen(), left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // The list around the row must not take the gesture over while it slides.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mSurfaceLeft = left - getPaddingLeft();
            placeDragViews(changedView);
            invalidate();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int offset = releasedChild.getLeft() - getPaddingLeft();
            int target = 0;
            if (offset > 0 && (offset > maxOpen() / 2 || xvel > 0)) {
                target = maxOpen();
            } else if (offset < 0 && (offset < minOpen() / 2 || xvel < 0)) {
                target = minOpen();
            }
            if (mDragHelper.settleCapturedViewAt(getPaddingLeft() + target, releasedChild.getTop())) {
                ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
            }
        }
    }
}
