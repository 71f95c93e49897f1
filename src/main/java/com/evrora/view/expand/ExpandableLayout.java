/*
 * Keeps two pieces of state: expanded, the requested end state, and expansion, the fraction now
 * shown. setExpanded either runs a ValueAnimator from the current fraction to 0 or 1 or jumps
 * there; each step passes through setExpansion, which shows or hides the content, tells the
 * listener and requests layout, and onMeasure then cuts the hidden share of the content's height
 * off the measured height. toggleExpansion always animates.
 */
package com.evrora.view.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose last child is the content that expands and collapses; the children
 * above it (the header) always show. The change animates the layout's height, so the content
 * slides out from under the header. Listeners hear every animation step (onExpandOffset, with the
 * expanded fraction) and the end of each change (onToggle); both get the content view.
 */
public class ExpandableLayout extends LinearLayout {
    private static final int DURATION = 300;

    /**
     * Set at once by setExpanded, before any animation ends, so isExpanded reports the target
     * while the height is still moving.
     */
    private boolean expanded;
    /** 0 = collapsed, 1 = expanded. */
    private float expansion;
    private ValueAnimator animator;
    private OnExpandListener onExpandListener;

    public ExpandableLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        setExpanded(expanded, false);
    }

    public void setExpanded(boolean expand, boolean animate) {
        // Cancelling first lets a new call start from wherever the running animation left
        // expansion, so reversing midway carries on from that height; the canceled flag below
        // keeps the old animator's onToggle from firing.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // changed gates only the non-animated onToggle; an animated call reports its end whenever
        // it runs to completion.
        boolean changed = expand != expanded;
        expanded = expand;
        float target = expand ? 1f : 0f;
        // When the fraction already equals the target, e.g. setExpanded(true, true) on a fully
        // expanded layout, no animator starts and the else branch reports only a change of
        // expanded.
        if (animate && expansion != target) {
            animator = ValueAnimator.ofFloat(expansion, target);
            animator.setDuration(DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setExpansion((Float) animation.getAnimatedValue());
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                // Kept per animator, because onAnimationEnd also runs after a cancel.
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled && onExpandListener != null) {
                        // expanded is read at end time; an animator that was replaced was
                        // cancelled and never gets here, so the value is this animator's target.
                        onExpandListener.onToggle(ExpandableLayout.this, getContentView(), expanded);
                    }
                }
            });
            animator.start();
        } else {
            setExpansion(target);
            if (changed && onExpandListener != null) {
                onExpandListener.onToggle(this, getContentView(), expanded);
            }
        }
    }

    public void toggleExpansion() {
        setExpanded(!expanded, true);
    }

    public void setOnExpandListener(OnExpandListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private void setExpansion(float value) {
        // Skipping an unchanged value keeps jumps to the current fraction from notifying the
        // listener or laying out again.
        if (expansion == value) {
            return;
        }
        expansion = value;
        updateContentVisibility();
        if (onExpandListener != null) {
            onExpandListener.onExpandOffset(this, getContentView(), value, expanded);
        }
        requestLayout();
    }

    /** Fully collapsed content is hidden, so it takes no touches or focus. */
    private void updateContentVisibility() {
        View content = getContentView();
        if (content != null) {
            // INVISIBLE rather than GONE keeps the content measured, so onMeasure still knows its
            // full height when expanding from zero.
            content.setVisibility(expansion == 0 ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so visibility is first set here; expansion starts
        // at 0, so the content begins hidden.
        updateContentVisibility();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View content = getContentView();
        if (content == null) {
            return;
        }
        MarginLayoutParams params = (MarginLayoutParams) content.getLayoutParams();
        // Margins are counted because LinearLayout's measured height includes them.
        int contentHeight = content.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        // The hidden part of the content is cut off the bottom; the parent clips it.
        int height = getMeasuredHeight() - Math.round(contentHeight * (1 - expansion));
        // Example: a 50px header and 200px content with no margins, at expansion 0.25, give 250 -
        // round(200 * 0.75) = 100px.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public interface OnExpandListener {
        void onExpandOffset(ExpandableLayout expandableLayout, View view, float offset, boolean isExpanded);

        void onToggle(ExpandableLayout expandableLayout, View view, boolean isExpanded);
    }
}
