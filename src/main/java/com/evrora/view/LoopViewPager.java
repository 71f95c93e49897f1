/*
 * Wraps any PagerAdapter in a LoopPagerAdapter and converts between the real page indices callers
 * use and the adapter's offset positions. An internal listener, registered on the superclass,
 * jumps without animation from a settled first or last adapter position to its real page. It then
 * forwards events in real positions to a single user listener. Scrolls take a fixed 800 ms through
 * a scroller swapped in by reflection.
 */
package com.evrora.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.evrora.adapter.LoopPagerAdapter;

import java.lang.reflect.Field;

public class LoopViewPager extends ViewPager {
    private boolean boundaryCaching = false;
    private int pageMargin;
    private LoopPagerAdapter loopAdapter;
    ViewPager.OnPageChangeListener userPageListener;
    private ViewPager.OnPageChangeListener internalPageListener = new ViewPager.OnPageChangeListener() {
        private float lastOffset = -1.0F;
        private float lastPosition = -1.0F;

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (LoopViewPager.this.loopAdapter != null) {
                int realPosition = LoopViewPager.this.loopAdapter.toRealPosition(position);
                // A jump waits until both this offset and the previous one are zero, meaning the
                // scroll has settled on a boundary position. The overridden setCurrentItem maps
                // the real index back through toOffsetPosition.
                if (positionOffset == 0.0F && this.lastOffset == 0.0F && (position == 0 || position == LoopViewPager.this.loopAdapter.getCount() - 1)) {
                    LoopViewPager.this.setCurrentItem(realPosition, false);
                }
                position = realPosition;
            }

            this.lastOffset = positionOffset;
            if (LoopViewPager.this.userPageListener != null) {
                // On the last real page the user listener never sees a fractional offset. Past
                // halfway it is told page 0 with no offset, and otherwise the last page with no
                // offset.
                if (position != LoopViewPager.this.loopAdapter.getRealCount() - 1) {
                    LoopViewPager.this.userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else if ((double) positionOffset > 0.5D) {
                    LoopViewPager.this.userPageListener.onPageScrolled(0, 0.0F, 0);
                } else {
                    LoopViewPager.this.userPageListener.onPageScrolled(position, 0.0F, 0);
                }
            }

        }

        public void onPageScrollStateChanged(int state) {
            if (LoopViewPager.this.loopAdapter != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = LoopViewPager.this.loopAdapter.toRealPosition(position);
                // State 0 is idle, so this repeats the boundary jump whenever a scroll ends there.
                if (state == 0 && (position == 0 || position == LoopViewPager.this.loopAdapter.getCount() - 1)) {
                    LoopViewPager.this.setCurrentItem(realPosition, false);
                }
            }

            if (LoopViewPager.this.userPageListener != null) {
                LoopViewPager.this.userPageListener.onPageScrollStateChanged(state);
            }

        }

        public void onPageSelected(int position) {
            int realPosition = LoopViewPager.this.loopAdapter.toRealPosition(position);
            // A boundary copy and its real page give the same index, so the jump back is not
            // reported as a second selection.
            if (this.lastPosition != (float) realPosition) {
                this.lastPosition = (float) realPosition;
                if (LoopViewPager.this.userPageListener != null) {
                    LoopViewPager.this.userPageListener.onPageSelected(realPosition);
                }
            }

        }
    };

    public LoopViewPager(Context context) {
        super(context);
        this.initPager();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPager();
    }

    public void setBoundaryCaching(boolean flag) {
        this.boundaryCaching = flag;
        if (this.loopAdapter != null) {
            this.loopAdapter.setLoopEnabled(flag);
        }

    }

    public void setAdapter(PagerAdapter adapter) {
        this.loopAdapter = new LoopPagerAdapter(adapter);
        this.loopAdapter.setLoopEnabled(this.boundaryCaching);
        super.setAdapter(this.loopAdapter);
        // Index 0 is a real index, which the override below converts to an offset position.
        this.setCurrentItem(0, false);
    }

    public PagerAdapter getAdapter() {
        return this.loopAdapter != null ? this.loopAdapter.getWrappedAdapter() : this.loopAdapter;
    }

    public int getCurrentItem() {
        // Without an adapter this returns 0.
        return this.loopAdapter != null ? this.loopAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // This needs an adapter to be set, because the real index is converted before it reaches
        // ViewPager.
        item = this.loopAdapter.toOffsetPosition(item);
        super.setCurrentItem(item, smoothScroll);
    }

    public void setCurrentItem(int item) {
        // It scrolls, smoothly, only when the target differs from the current real page.
        if (this.getCurrentItem() != item) {
            this.setCurrentItem(item, true);
        }

    }

    public void addOnPageChangeListener(@NonNull ViewPager.OnPageChangeListener listener) {
        // Only one user listener is held, and a later call replaces it. The listener is called
        // only from the internal listener.
        this.userPageListener = listener;
    }

    private void initPager() {
        // Registering through super is needed because the override above only stores the listener.
        super.addOnPageChangeListener(this.internalPageListener);

        // Swap in a scroller with a fixed scroll duration
        try {
            // If the private field cannot be found or set, the error is printed and ViewPager
            // keeps its own scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mScroller.set(this, new LoopViewPager.FixedDurationScroller(this.getContext(), new AccelerateDecelerateInterpolator(), 800));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPageMargin(int marginPixels) {
        this.pageMargin = marginPixels;
        // The margin becomes left and right padding rather than ViewPager's page gap.
        this.setPadding(this.pageMargin, 0, this.pageMargin, 0);
    }

    public class FixedDurationScroller extends Scroller {
        private int duration;

        public FixedDurationScroller(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Any duration ViewPager asks for is replaced by the one given at construction.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }
    }
}
