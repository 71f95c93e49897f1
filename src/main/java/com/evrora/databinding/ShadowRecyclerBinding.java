/*
 * Binds a layout with a swipe-refresh container that wraps an included recycler layout and a
 * FadingShadowView, and holds no variables. The constructor maps four slots, registers the
 * included EmptyStateBinding as a child and calls invalidateAll. executeBindings only clears this
 * binding's flags and passes control to the child, and hasPendingBindings also asks the child.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evrora.R;
import com.evrora.view.FadingShadowView;

public class ShadowRecyclerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private final EmptyStateBinding recyclerLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final FadingShadowView shadowView;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    private long mDirtyFlags;

    static {
        // Four slots: root at 0, the swipe-refresh at 1 which holds the include whose binding goes
        // in slot 2, and the shadow view at 3 found by its ID.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(1, new String[]{"recycler_layout"},
                new int[]{2}, new int[]{R.layout.recycler_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.shadow, 3);
    }

    public ShadowRecyclerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The final argument 0 matches the absence of observed fields in this binding.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerLayout = (EmptyStateBinding) bindings[2];
        // The child is registered so its rebind requests are routed through this binding.
        setContainedBinding(this.recyclerLayout);
        this.shadowView = (FadingShadowView) bindings[3];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[1];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only dirty bit this binding uses.
            this.mDirtyFlags = 1L;
        }
        // The included binding is invalidated too, since hasPendingBindings counts its dirty state.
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
            // Clearing the flags is all this binding does; the included layout does the real work
            // below.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        executeBindingsOn(this.recyclerLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
