/*
 * Wraps a root content layout, a swipe-refresh view, and the binding of an included
 * recycler_layout. Dirty state and binding passes are forwarded to that nested binding, so both
 * refresh together. No variables feed the views.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evrora.R;

public class RecyclerScreenBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout contentLayout;
    @Nullable
    public final EmptyStateBinding recyclerLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    private long mDirtyFlags;

    public RecyclerScreenBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One local observable slot is reserved, but onFieldChange ignores it.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Three slots: 0 is the root content layout, 1 the swipe-refresh view and 2 the included
        // binding. There is no id table.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.recyclerLayout = (EmptyStateBinding) bindings[2];
        // Links the included binding so its rebind requests go through this binding.
        setContainedBinding(this.recyclerLayout);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
        // Clears the tag that mapBindings used to find the swipe-refresh view.
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        // Runs after recyclerLayout is set, because invalidateAll calls into it.
        invalidateAll();
    }

    static {
        sIncludes = new IncludedLayouts(3);
        // The include lives inside slot 1, the swipe-refresh view, and its binding goes to slot 2.
        sIncludes.setIncludes(1, new String[]{"recycler_layout"}, new int[]{2}, new int[]{R.layout.recycler_layout});
        sViewsWithIds = null;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        // Marks the nested binding dirty as well, so hasPendingBindings stays true until both have
        // run.
        this.recyclerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Work is still reported while only the included binding is dirty.
        if (this.recyclerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Executes the included binding's pending work in the same pass.
        executeBindingsOn(this.recyclerLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the variable.
        return true;
    }
}
