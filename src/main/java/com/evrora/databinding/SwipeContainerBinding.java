/*
 * Wraps a two-view layout whose root is a SwipeRefreshLayout holding a FrameLayout. mapBindings
 * fills a two-slot array, with the root at slot 0 and R.id.container at slot 1, and the
 * constructor keeps both as public fields.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.evrora.R;

public class SwipeContainerBinding extends ViewDataBinding {
    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the container needs an entry, because the root takes slot 0 without one.
        sViewsWithIds.put(R.id.container, 1);
    }
    private long mDirtyFlags = -1L;
    // views
    @android.support.annotation.NonNull
    public final android.widget.FrameLayout container;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;

    public SwipeContainerBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 2 is one table entry plus the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.widget.FrameLayout) bindings[1];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[0];
        // Here the root itself is a public field, so its tag is cleared through swipeRefresh after
        // mapBindings has read it.
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind; since nothing is bound, the rebind only sets
        // the flag back to 0.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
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
        // No observed fields exist, so this never asks for a rebind.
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
        return true;
    }
}
