package com.evrora.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Header view kept in step with a RecyclerView. The recycler's first row is pushed down (or right)
 * by an item decoration sized to this view, and the view is translated by the recycler's scroll
 * offset. Touches the recycler would take are forwarded, so dragging on the header scrolls the
 * list.
 */
public class RecyclerViewHeader extends LinearLayout {

    @Nullable
    private RecyclerViewWrapper recyclerWrapper;

    @Nullable
    private LayoutManagerWrapper layoutManagerWrapper;

    // view visibility flag
    private int visibility = View.VISIBLE;
    // whether the view is currently hidden
    private boolean hidden = false;

    /**
     * <code>true</code> after {@link #attachTo(RecyclerView)} has been called.
     */
    private boolean ready;

    /**
     * <code>true</code> if the layout manager is vertical.
     */
    private boolean vertical;

    /**
     * Event dispatching state flag.
     */
    private boolean dragging;

    /**
     * Stores the touch offset when dragging starts.
     */
    private int touchStartOffset;


    // ==========
    // CONSTRUCTORS
    // ==========

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    // ==========
    // PUBLIC API
    // ==========

    /**
     * Attaches this header to the specified recyclerView.
     *
     * @param recyclerView The RecyclerView to attach to. Must have a LayoutManager set.
     * @throws java.lang.IllegalStateException if no LayoutManager is set for the RecyclerView.
     */
    public final void attachTo(@NonNull final RecyclerView recyclerView) {
        // Throws before any state changes, so a failed call leaves the fields as they were.
        checkLayoutManager(recyclerView);
        recyclerWrapper = RecyclerViewWrapper.wrap(recyclerView);
        // Must be set before the HeaderItemDecoration is created, since its constructor reads the
        // span count from it.
        layoutManagerWrapper = LayoutManagerWrapper.of(recyclerView.getLayoutManager());
        vertical = layoutManagerWrapper.isVertical();
        // From here on, onLayout pushes the header size into the decoration and touches are
        // checked against the recycler.
        ready = true;
        // decorate the recycler
        recyclerWrapper.setItemDecoration(new HeaderItemDecoration());
        // add listeners
        recyclerWrapper.setScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                updateVisibility();
            }
        });
        recyclerWrapper.setChildAttachListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // ignore
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // RecyclerView may be in the middle of a layout-related computation, in that case we
                // have to wait until we get a stable state.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerWrapper.invalidateDecorations();
                        updateVisibility();
                    }
                });
            }
        });
    }

    @Override
    public final void setVisibility(int v) {
        // The requested value is always stored, and getVisibility returns it even while
        // updateVisibility keeps the header invisible.
        visibility = v;
        // If view is hidden by the recycler, we should not change it's visibility.
        // We will update it later, with the next update method call.
        if (!hidden) {
            super.setVisibility(visibility);
        }
    }

    @Override
    public final int getVisibility() {
        return visibility;
    }


    // ==========
    // PRIVATE API
    // ==========

    private void updateVisibility() {
        // Hide the header once the list has items and is scrolled away from its start.
        hidden = recyclerWrapper.hasAdapterItems() && !layoutManagerWrapper.isAtStart();
        // While hidden, the requested visibility is kept but not applied.
        super.setVisibility(hidden ? View.INVISIBLE : visibility);
        // Translation is only updated while visible, so a hidden header keeps its last
        // translation.
        if (!hidden) {
            // Translate the view along with the recycler.
            int translation = computeTranslation();
            if (vertical) setTranslationY(translation);
            else setTranslationX(translation);
        }
    }

    /**
     * Example: a normal list scrolled 120 px gives 0 - 120 = -120, so the header moves 120 px up
     * or left with the content. A reversed list with 2000 px of content in an 800 px view has
     * maxOffset 1200, so at offset 1200 the translation is 0.
     */
    private int computeTranslation() {
        // A reversed list is offset from the end of its scroll range.
        int maxOffset = layoutManagerWrapper.isReversed() ? recyclerWrapper.getScrollRange(vertical) : 0;
        int offset = recyclerWrapper.getScrollOffset(vertical);
        // We need to invert the offset since we're moving the view with the recycler's content.
        return maxOffset - offset;
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only react to real layout changes once attached.
        if (changed && ready) {
            // Margins are added so the first row leaves room for the header's outer size. For
            // example, height 150 with margins 10 and 10 gives an offset of 170.
            int verticalMargin = 0, horizontalMargin = 0;
            if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams) this.getLayoutParams();
                verticalMargin = mlp.topMargin + mlp.bottomMargin;
                horizontalMargin = mlp.leftMargin + mlp.rightMargin;
            }
            // The main thing is to offset recycler's adapter items by the header's size.
            recyclerWrapper.setDecorationSize(getHeight() + verticalMargin, getWidth() + horizontalMargin);
            updateVisibility();
        }
    }

    @CallSuper
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // The recycler decides whether this gesture is a drag it would take over. Before attachTo,
        // nothing is intercepted.
        dragging = ready && recyclerWrapper.interceptTouchEvent(e);
        // The start offset is captured on an intercepted ACTION_MOVE. Once intercepted, later
        // events of the gesture arrive in onTouchEvent.
        if (dragging && e.getAction() == MotionEvent.ACTION_MOVE) {
            // compute initial offset so we can use relative values later
            touchStartOffset = computeTranslation();
        }
        return dragging || super.onInterceptTouchEvent(e);
    }

    @CallSuper
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent e) {
        if (dragging) {
            // Account for the offset since dragging started, so the events
            // are dispatched to the recycler at the right position.
            final int offsetDiff = touchStartOffset - computeTranslation();
            final int offsetX, offsetY;
            if (vertical) {
                offsetX = 0;
                offsetY = offsetDiff;
            } else {
                offsetX = offsetDiff;
                offsetY = 0;
            }
            // Example: a drag started at translation -100, and the list has since scrolled to
            // -160. offsetDiff is 60, and the event's y is reduced by 60 before the recycler sees
            // it.
            e = MotionEvent.obtain(
                    e.getDownTime(), e.getEventTime(), e.getAction(),
                    e.getX() - offsetX, e.getY() - offsetY, e.getMetaState());
            // The copied event goes straight to the recycler's onTouchEvent, not through its
            // dispatch.
            recyclerWrapper.dispatchTouchEvent(e);
            return false;
        }
        return super.onTouchEvent(e);
    }

    private void checkLayoutManager(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() == null) {
            throw new IllegalStateException("Be sure to attach RecyclerViewHeader after setting your RecyclerView's LayoutManager.");
        }
    }

    /**
     * Offsets only the first row of items by the header's size. The space goes above or to the
     * left, or below or to the right when the list is reversed.
     */
    private class HeaderItemDecoration extends RecyclerView.ItemDecoration {

        // amount to offset the recycler list
        private int width, height;

        // to quickly identify header view
        private int spanCount;

        HeaderItemDecoration() {
            // We can cache it since it will be the same across the lifecycle of the RecyclerView.
            spanCount = RecyclerViewHeader.this.layoutManagerWrapper.getSpanCount();
        }

        void setWidth(int width) {
            this.width = width;
        }

        void setHeight(int height) {
            this.height = height;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            final int position = parent.getChildLayoutPosition(view);
            // With a grid of 3 spans, positions 0 to 2 form the first row. A linear list has span
            // count 1, so only position 0 is offset.
            final boolean isHeader = position < spanCount;
            // Items in the first row are offset by the header's height/width, all others by nothing.
            final int verticalOffset = isHeader && RecyclerViewHeader.this.vertical ? height : 0;
            final int horizontalOffset = isHeader && !RecyclerViewHeader.this.vertical ? width: 0;
            // If list is reversed (stacked from the end), offset the bottom/right of the view.
            if (RecyclerViewHeader.this.layoutManagerWrapper.isReversed()) {
                outRect.bottom = verticalOffset;
                outRect.right = horizontalOffset;
            } else {
                outRect.top = verticalOffset;
                outRect.left = horizontalOffset;
            }
        }

    }

    /**
     * Accepts only the exact classes LinearLayoutManager and GridLayoutManager; subclasses of
     * either throw IllegalArgumentException. The exact match is also what tells a grid apart,
     * since GridLayoutManager extends LinearLayoutManager.
     */
    private static class LayoutManagerWrapper {

        @Nullable
        private final LinearLayoutManager linearManager;
        @Nullable
        private final GridLayoutManager gridManager;
        @Nullable
        private final StaggeredGridLayoutManager staggeredManager;

        private LayoutManagerWrapper(@NonNull RecyclerView.LayoutManager layoutManager) {
            Class<? extends RecyclerView.LayoutManager> managerClass = layoutManager.getClass();
            if (managerClass == LinearLayoutManager.class) {
                linearManager = (LinearLayoutManager) layoutManager;
                gridManager = null;
                staggeredManager = null;
            } else if (managerClass == GridLayoutManager.class) {
                linearManager = null;
                gridManager = (GridLayoutManager) layoutManager;
                staggeredManager = null;
            } else {
                throw new IllegalArgumentException("Currently RecyclerViewHeader supports only LinearLayoutManager and GridLayoutManager.");
            }
        }

        public static LayoutManagerWrapper of(@NonNull RecyclerView.LayoutManager layoutManager) {
            return new LayoutManagerWrapper(layoutManager);
        }

        public final int getSpanCount() {
            if (linearManager != null) return 1;
            if (gridManager != null) return gridManager.getSpanCount();
            return 0;
        }

        public final boolean isAtStart() {
            // The header counts as at start only while item 0 is the first visible item, so any
            // scroll that hides item 0 hides the header.
            if (linearManager != null) return linearManager.findFirstVisibleItemPosition() == 0;
            if (gridManager != null) return gridManager.findFirstVisibleItemPosition() == 0;
            return false;
        }

        public final boolean isReversed() {
            if (linearManager != null) return linearManager.getReverseLayout();
            if (gridManager != null) return gridManager.getReverseLayout();
            return false;
        }

        public final boolean isVertical() {
            if (linearManager != null) return linearManager.getOrientation() == LinearLayoutManager.VERTICAL;
            if (gridManager != null) return gridManager.getOrientation() == LinearLayoutManager.VERTICAL;
            return false;
        }
    }

    private static class RecyclerViewWrapper {

        @NonNull
        private final RecyclerView recyclerView;
        private RecyclerView.OnScrollListener scrollListener;
        private RecyclerView.OnChildAttachStateChangeListener childAttachListener;
        private HeaderItemDecoration itemDecoration;

        private RecyclerViewWrapper(@NonNull RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        public static RecyclerViewWrapper wrap(@NonNull RecyclerView recyclerView) {
            return new RecyclerViewWrapper(recyclerView);
        }

        /**
         * Arguments are height then width. The invalidation is posted so it runs after the layout
         * pass that called this.
         */
        public final void setDecorationSize(int height, int width) {
            if (itemDecoration != null) {
                itemDecoration.setHeight(height);
                itemDecoration.setWidth(width);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidateDecorations();
                    }
                });
            }
        }

        /**
         * Convenience method that prevents undesired calls to {@link RecyclerView#invalidateItemDecorations()}.
         */
        private void invalidateDecorations() {
            // invalidate only when the RecyclerView is not computing a layout
            if (!recyclerView.isComputingLayout()) {
                recyclerView.invalidateItemDecorations();
            }
        }

        public final int getScrollOffset(boolean vertical) {
            return vertical ? recyclerView.computeVerticalScrollOffset() : recyclerView.computeHorizontalScrollOffset();
        }

        public final int getScrollRange(boolean vertical) {
            // Scroll range minus the visible size is the largest possible offset: 2000 px of
            // content in an 800 px view gives 1200.
            return vertical ? recyclerView.computeVerticalScrollRange() - recyclerView.getHeight() : recyclerView.computeHorizontalScrollRange() - recyclerView.getWidth();
        }

        public final boolean hasAdapterItems() {
            // With no adapter, or an adapter with zero items, the header is never hidden.
            return recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() != 0;
        }

        public final void setItemDecoration(HeaderItemDecoration itemDecoration) {
            // The previous decoration is removed first, so one wrapper never applies two header
            // offsets. Index 0 puts the new one ahead of any decorations already added.
            clearItemDecoration();
            this.itemDecoration = itemDecoration;
            recyclerView.addItemDecoration(this.itemDecoration, 0);
        }

        public final void clearItemDecoration() {
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration = null;
            }
        }

        public final void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
            clearScrollListener();
            this.scrollListener = scrollListener;
            recyclerView.addOnScrollListener(scrollListener);
        }

        public final void clearScrollListener() {
            if (scrollListener != null) {
                recyclerView.removeOnScrollListener(scrollListener);
                scrollListener = null;
            }
        }

        public final void setChildAttachListener(RecyclerView.OnChildAttachStateChangeListener attachListener) {
            clearChildAttachListener();
            childAttachListener = attachListener;
            recyclerView.addOnChildAttachStateChangeListener(childAttachListener);
        }

        public final void clearChildAttachListener() {
            if (childAttachListener != null) {
                recyclerView.removeOnChildAttachStateChangeListener(childAttachListener);
                childAttachListener = null;
            }
        }

        public boolean interceptTouchEvent(MotionEvent event) {
            return recyclerView.onInterceptTouchEvent(event);
        }

        public boolean dispatchTouchEvent(MotionEvent event) {
            return recyclerView.onTouchEvent(event);
        }
    }

}
