package com.evrora.view.expand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout that shows or hides its content by animating its height between zero and the content's
 * full height. Listeners hear every animation step (onExpandOffset) and the end of each change
 * (onToggle).
 */
public class ExpandableLayout extends FrameLayout {
    private static final int DURATION = 300;

    private boolean expanded;
    /** 0 = collapsed, 1 = expanded. */
    private float expansion;
    private ValueAnimator animator;
    private OnExpandListener onExpandListener;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        setExpanded(expanded, false);
    }

    public void setExpanded(boolean expand, boolean animate) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        boolean changed = expand != expanded;
        expanded = expand;
        float target = expand ? 1f : 0f;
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
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled && onExpandListener != null) {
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
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void setExpansion(float value) {
        if (expansion == value) {
            return;
        }
        expansion = value;
        setVisibility(value == 0 ? GONE : VISIBLE);
        if (onExpandListener != null) {
            onExpandListener.onExpandOffset(this, getContentView(), value, expanded);
        }
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVisibility(expansion == 0 ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
    }

    public interface OnExpandListener {
        void onExpandOffset(ExpandableLayout expandableLayout, View view, float offset, boolean isExpanded);

        void onToggle(ExpandableLayout expandableLayout, View view, boolean isExpanded);
    }
}
