package com.evrora.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a PagerAdapter for {@link com.evrora.view.LoopViewPager}: one extra page at each end, so
 * the pager holds real count + 2 pages. Position 0 shows the last real page and position
 * count + 1 the first; the pager jumps from them to the real ones. With looping (boundary caching)
 * enabled, the two pages next to the ends are kept when destroyed and reused when needed again, so
 * the jump does not rebuild them.
 */
public class LoopPagerAdapter extends PagerAdapter {
    private final PagerAdapter adapter;
    private SparseArray<Object> boundaryCache = new SparseArray<>();
    private boolean loopEnabled;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public PagerAdapter getWrappedAdapter() {
        return adapter;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    /** Example with 3 real pages: 0 → 2, 1 → 0, 3 → 2, 4 → 0. */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    public int toOffsetPosition(int realPosition) {
        return realPosition + 1;
    }

    @Override
    public int getCount() {
        return getRealCount() + 2;
    }

    @Override
    public void notifyDataSetChanged() {
        boundaryCache = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (loopEnabled) {
            Object cached = boundaryCache.get(position);
            if (cached != null) {
                boundaryCache.remove(position);
                return cached;
            }
        }
        return adapter.instantiateItem(container, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realFirst = 1;
        int realLast = getRealCount();
        if (loopEnabled && (position == realFirst || position == realLast)) {
            boundaryCache.put(position, object);
        } else {
            adapter.destroyItem(container, toRealPosition(position), object);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
