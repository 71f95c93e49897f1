/*
 * Keeps typed references to a FrameLayout root holding a RecyclerView, a SideBar, a progress bar
 * and a dialog TextView. The constructor maps the four tabled ids into slots 1 to 4 of a five-slot
 * array, with the root in slot 0, and copies them into fields. invalidateAll, hasPendingBindings
 * and executeBindings share one flag word under the object lock, and with no variables a rebind
 * only clears it.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.SideBar;

public class ContactGroupBinding extends ViewDataBinding {
    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.list_view, 1);
        sViewsWithIds.put(R.id.group_dialog, 2);
        sViewsWithIds.put(R.id.sidebar, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
    }
    @NonNull

    public final TextView groupDialogText;
    /**
     * Private, unlike the other view fields. Within this class it is only used to clear its tag.
     */
    @NonNull

    private final FrameLayout rootLayout;
    @NonNull

    public final ProgressBar progressBar;
    @NonNull

    public final RecyclerView recyclerView;
    @NonNull

    public final SideBar sideBar;

    public ContactGroupBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the four tabled ids at 1 to 4 plus the root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.groupDialogText = (TextView) bindings[2];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[4];
        this.recyclerView = (RecyclerView) bindings[1];
        this.sideBar = (SideBar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Setting 1 rather than OR-ing is enough because bit 0 is the only flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // the layout declares no variables, so every id is accepted
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False tells the base class that no observed field changed, so nothing here can trigger a
        // rebind.
        return false;
    }

    // nothing to bind; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
