/*
 * Lets the front row be dragged sideways with a ViewDragHelper to uncover a view pinned at the
 * right edge. Touch events go to the helper, whose callback allows only the front view to be
 * captured, keeps it within the hidden view's width and records its shift in mainOffset. onLayout
 * applies mainOffset after FrameLayout's own layout, so a relayout does not snap an open row shut.
 * On release, the helper settles the view open or closed, driven frame by frame through
 * computeScroll. With fewer than two children, the views stay null and every method falls back to
 * plain FrameLayout behaviour.
 */
package com.evrora.view.swipereveallayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose front view (the last child) can be dragged to the left to reveal the view behind it
 * (the first child, laid at the right edge). Released past half of the hidden view's width, or
 * flung left, it stays open; otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {
    /**
     * Created in init, before any touch or layout.
     */
    private ViewDragHelper dragHelper;
    /**
     * Set only in onFinishInflate; null means the layout acts as a plain FrameLayout.
     */
    private View mainView;
    private View secondaryView;
    /** Horizontal offset of the front view: 0 closed, -secondary width open. */
    private int mainOffset;
    /**
     * 300 dp per second converted to px per second, so with density 3 it is 900 px/s.
     */
    private float minFlingVelocity;

    public SwipeRevealLayout(Context context) {
        super(context);
        init(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A sensitivity of 1.0 keeps the helper's normal touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        minFlingVelocity = 300 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children come from the inflated layout only; any children between the first and the last
        // are ignored.
        if (getChildCount() >= 2) {
            secondaryView = getChildAt(0);
            mainView = getChildAt(getChildCount() - 1);
        }
    }

    /** Slides the front view back over the hidden one. */
    public void close(boolean animation) {
        if (mainView == null) {
            return;
        }
        if (animation) {
            // smoothSlideViewTo only starts the animation; the posted invalidate leads to
            // computeScroll, which advances it.
            dragHelper.smoothSlideViewTo(mainView, getPaddingLeft(), mainView.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // Stops any settle in progress; with mainOffset at 0, the requested layout puts the
            // front view back at the left padding.
            dragHelper.abort();
            mainOffset = 0;
            requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places every child first, and the two views are then moved from there.
        super.onLayout(changed, left, top, right, bottom);
        if (mainView == null) {
            return;
        }
        // The hidden view's right edge sits at the inner right padding; it keeps the top and
        // bottom that FrameLayout gave it.
        int secondaryRight = right - left - getPaddingRight();
        secondaryView.layout(secondaryRight - secondaryView.getMeasuredWidth(), secondaryView.getTop(),
                secondaryRight, secondaryView.getBottom());
        // Shifts by the difference so the front view's left edge ends at paddingLeft + mainOffset:
        // with padding 0, offset -120 and a current left of 0, it moves by -120.
        mainView.offsetLeftAndRight(getPaddingLeft() + mainOffset - mainView.getLeft());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mainView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // The helper intercepts only once a drag has begun, so taps still reach the children.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mainView == null) {
            return super.onTouchEvent(ev);
        }
        // The helper moves the captured view and calls dragCallback.
        dragHelper.processTouchEvent(ev);
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
            // A drag is not a click on the row.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // FrameLayout receives a cancel instead of the real event, so the row's pressed or
            // click handling ends once dragging starts.
            super.onTouchEvent(cancel);
            cancel.recycle();
        } else {
            super.onTouchEvent(ev);
        }
        // Consuming every event keeps the rest of the gesture coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each call moves the settling view one step; while the helper reports more to do, another
        // frame is scheduled.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the front view can be dragged.
            return child == mainView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range above zero lets the helper test horizontal slop for this view, so a drag can
            // start even over clickable children.
            return secondaryView.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // With padding 0 and a hidden view 120 px wide, left is held between -120 and 0, so
            // the row cannot be pulled right past closed.
            int min = getPaddingLeft() - secondaryView.getWidth();
            return Math.max(min, Math.min(left, getPaddingLeft()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeping the current top rules out vertical movement.
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Runs on each move, settling included, so mainOffset always holds the position that
            // onLayout will restore.
            mainOffset = left - getPaddingLeft();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A left fling faster than the minimum opens the row, and a right fling faster than it
            // closes; otherwise position decides. With width 120, an offset of -70 (past 60) opens
            // and -50 closes.
            boolean open = xvel < -minFlingVelocity
                    || (xvel <= minFlingVelocity && -mainOffset > secondaryView.getWidth() / 2);
            int target = getPaddingLeft() - (open ? secondaryView.getWidth() : 0);
            // Settling animates through computeScroll, and mainOffset follows along through
            // onViewPositionChanged.
            dragHelper.settleCapturedViewAt(target, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                // Once dragging starts, the parent, such as a scrolling list, is told not to take
                // the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    };
}
