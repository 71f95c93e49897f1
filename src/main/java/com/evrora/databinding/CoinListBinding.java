/*
 * Binds sixteen id'd views plus a CoordinatorLayout root of one layout to final fields. Among them
 * are a Toolbar, a ShimmerRecyclerView inside a SwipeRefreshLayout, a FadingShadowView and a
 * FloatingActionButton. The constructor runs mapBindings once over the inflated root with a
 * 17-slot array and casts each slot to its field type. A layout change that alters a view's class
 * therefore shows up as a ClassCastException here. No variables, expressions or observables are
 * bound; the dirty flag only tracks whether the scheduled rebind has run.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.evrora.R;

public class CoinListBinding extends ViewDataBinding {
    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 16 in this table are the array indexes the constructor reads; adding a view
        // means a new id here, a larger array size and a new cast.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.coin_btn, 2);
        sViewsWithIds.put(R.id.coin_text, 3);
        sViewsWithIds.put(R.id.coin_drop_icon, 4);
        sViewsWithIds.put(R.id.country_btn, 5);
        sViewsWithIds.put(R.id.country_text, 6);
        sViewsWithIds.put(R.id.country_drop_icon, 7);
        sViewsWithIds.put(R.id.history_btn, 8);
        sViewsWithIds.put(R.id.number_text, 9);
        sViewsWithIds.put(R.id.swipe_refresh, 10);
        sViewsWithIds.put(R.id.recycler_view, 11);
        // R.id.empty_text at slot 12 is read as a LinearLayout into emptyLayout, so that id must
        // sit on a LinearLayout in the layout.
        sViewsWithIds.put(R.id.empty_text, 12);
        sViewsWithIds.put(R.id.null_image, 13);
        sViewsWithIds.put(R.id.null_text, 14);
        sViewsWithIds.put(R.id.shadow, 15);
        sViewsWithIds.put(R.id.float_btn, 16);
    }
    /**
     * -1L has every bit set, making hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout coinButton;
    @android.support.annotation.NonNull
    public final android.widget.ImageView coinDropIcon;
    @android.support.annotation.NonNull
    public final android.widget.TextView coinText;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout countryButton;
    @android.support.annotation.NonNull
    public final android.widget.ImageView countryDropIcon;
    @android.support.annotation.NonNull
    public final android.widget.TextView countryText;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout emptyLayout;
    @android.support.annotation.NonNull
    public final android.support.design.widget.FloatingActionButton floatButton;
    @android.support.annotation.NonNull
    public final android.widget.ImageButton historyButton;
    @android.support.annotation.NonNull
    private final android.support.design.widget.CoordinatorLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.ImageView nullImage;
    @android.support.annotation.NonNull
    public final android.widget.TextView nullText;
    @android.support.annotation.NonNull
    public final android.widget.TextView numberText;
    @android.support.annotation.NonNull
    public final com.evrora.view.shimmer.ShimmerRecyclerView recyclerView;
    @android.support.annotation.NonNull
    public final com.evrora.view.FadingShadowView shadowView;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    public CoinListBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 17 is the 16 table entries plus the root at slot 0; for example, R.id.float_btn was
        // given 16, so bindings[16] is the FloatingActionButton.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.coinButton = (android.widget.LinearLayout) bindings[2];
        this.coinDropIcon = (android.widget.ImageView) bindings[4];
        this.coinText = (android.widget.TextView) bindings[3];
        this.countryButton = (android.widget.LinearLayout) bindings[5];
        this.countryDropIcon = (android.widget.ImageView) bindings[7];
        this.countryText = (android.widget.TextView) bindings[6];
        this.emptyLayout = (android.widget.LinearLayout) bindings[12];
        this.floatButton = (android.support.design.widget.FloatingActionButton) bindings[16];
        this.historyButton = (android.widget.ImageButton) bindings[8];
        this.rootLayout = (android.support.design.widget.CoordinatorLayout) bindings[0];
        // Drops the root's tag once mapBindings has used it to find the root.
        this.rootLayout.setTag(null);
        this.nullImage = (android.widget.ImageView) bindings[13];
        this.nullText = (android.widget.TextView) bindings[14];
        this.numberText = (android.widget.TextView) bindings[9];
        this.recyclerView = (com.evrora.view.shimmer.ShimmerRecyclerView) bindings[11];
        this.shadowView = (com.evrora.view.FadingShadowView) bindings[15];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[10];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        setRootTag(root);
        // Sets the flag to 1 and posts a rebind; hasPendingBindings stays true until that rebind
        // runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Assigned under the same monitor that executeBindings uses to read and clear the
                // flag.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // pending while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever requests a rebind; the super call registered
        // zero observed fields.
        return false;
    }

    // only resets the dirty flags; nothing is bound in this layout
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        // Accepts any variable id and stores nothing, since the layout declares no variables.
        return true;
    }
}
