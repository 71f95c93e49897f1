/*
 * CoordinatorLayout behavior for a FloatingActionButton, driven by nested scrolls.
 * onStartNestedScroll accepts only purely vertical scrolls, so only those reach onNestedScroll.
 * onNestedScroll forwards everything to handleNestedScroll, which keeps the base behavior and then
 * picks a direction from the consumed vertical distance. Each hide or show starts a linear
 * translationY animation, and repeated calls in the same direction just aim at the same target.
 */
package com.evrora.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Hides the FAB when scrolling down and shows it again when scrolling up.
 */
public class ScrollAwareFABBehavior extends android.support.design.widget.FloatingActionButton.Behavior {

    /**
     * This (Context, AttributeSet) constructor lets CoordinatorLayout create the behavior when it
     * is named in a layout's behavior attribute.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        handleNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild, View target, int nestedScrollAxes) {
        return isVerticalNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    public void handleNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton button, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // The base behavior still runs before the FAB is moved.
        super.onNestedScroll(coordinatorLayout, button, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        // Only the sign of consumed dy matters; a scroll that consumes no vertical distance leaves
        // the FAB where it is.
        if (dyConsumed > 0 ) {
            hideFab(button);
        } else if (dyConsumed < 0) {
            showFab(button);
        }
    }

    private void hideFab(FloatingActionButton button) {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) button.getLayoutParams();
        int fabBottomMargin = lp.bottomMargin;
        // Moving down by the height plus the bottom margin puts the whole button below its
        // parent's edge; for example, 56 px height and 16 px margin give a translation of 72.
        button.animate().translationY(button.getHeight()+fabBottomMargin).setInterpolator(new LinearInterpolator()).start();
    }

    private void showFab(FloatingActionButton button) {
        button.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
    }

    public boolean isVerticalNestedScroll(CoordinatorLayout coordinatorLayout,
                                          FloatingActionButton button,
                                          View directTargetChild,
                                          View target,
                                          int nestedScrollAxes) {

        // This is an equality test, so a scroll that reports both axes is rejected, not only a
        // horizontal one.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }
}
