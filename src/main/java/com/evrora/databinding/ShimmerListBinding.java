/*
 * Binds a list layout made of a swipe-refresh container, a ShimmerRecyclerView and an empty-state
 * block with an image and text, and holds no variables or includes. The constructor maps six
 * slots, clearing only the root's tag, and calls invalidateAll. Since nothing is bound to these
 * views, executeBindings just clears mDirtyFlags, so callers work through the public view fields
 * directly.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.shimmer.ShimmerRecyclerView;

public class ShimmerListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout emptyView;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageView nullImage;
    @NonNull
    public final TextView nullText;
    @NonNull
    public final ShimmerRecyclerView recyclerView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    private long mDirtyFlags;

    static {
        // No included layouts, so mapBindings fills only the root and the five ID slots below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_refresh, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.empty_text, 3);
        sViewsWithIds.put(R.id.null_image, 4);
        sViewsWithIds.put(R.id.null_text, 5);
    }

    public ShimmerListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Slot 0 is the tagged root; slots 1 to 5 are found through the IDs, so only the root's
        // tag is cleared next.
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.emptyView = (LinearLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nullImage = (ImageView) bindings[4];
        this.nullText = (TextView) bindings[5];
        this.recyclerView = (ShimmerRecyclerView) bindings[2];
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        // Stores this binding on the root view so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the single dirty bit; hasPendingBindings turns true until the scheduled
            // pass clears it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pass only resets the flags, as no view here is bound to a value.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }
}
