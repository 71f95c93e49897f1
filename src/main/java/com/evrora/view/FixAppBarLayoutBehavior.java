/*
 * Extends the app bar's scrolling behavior so that a fling driving a nested scroll stops once the
 * app bar is fully expanded or fully collapsed. Both scroll callbacks let the default behavior
 * move the bar first and then check the new offset, so the check sees the updated position.
 */
package com.evrora.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * FixAppBarLayoutBehavior
 */

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedScrollAtEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        stopNestedScrollAtEdge(dy, child, target, type);
    }

    /**
     * Stops a non-touch (fling) nested scroll once the app bar has reached its top or bottom edge.
     */
    private void stopNestedScrollAtEdge(int dy, AppBarLayout appBarLayout, View target,int type) {
        if(type == ViewCompat.TYPE_NON_TOUCH) {
            int offset = getTopAndBottomOffset();
            // An offset of 0 is fully expanded and -getTotalScrollRange() is fully collapsed; &&
            // binds before ||, so each direction is checked only against its own edge.
            if(dy < 0 && offset == 0 || dy > 0 && offset == -appBarLayout.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

}
