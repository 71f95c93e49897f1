/*
 * Holds references to the parts of a list screen with an empty state: a custom recycler layout as
 * root, the list itself, and an empty layout with an image and a status text. The constructor
 * resolves these views from mapBindings and marks everything dirty. No variables are bound, so
 * executeBindings only clears the flag.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;

public class EmptyStateBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 1 to 4 come from this id map and slot 0 is the root, which gives the array size of
        // 5 used in the constructor.
        sViewsWithIds.put(R.id.recycler_view, 1);
        sViewsWithIds.put(R.id.empty_text, 2);
        sViewsWithIds.put(R.id.null_image, 3);
        sViewsWithIds.put(R.id.null_text, 4);
    }

    private long mDirtyFlags = -1;

    // views
    @NonNull
    public final android.widget.LinearLayout emptyLayout;

    @NonNull
    private final com.evrora.view.RecyclerLayout recyclerLayout;

    @NonNull
    public final android.widget.ImageView nullImage;

    @NonNull
    public final android.widget.TextView statusText;

    @NonNull
    public final com.evrora.view.MyRecyclerView recyclerView;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public EmptyStateBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);

        // Field names and ids differ here: emptyLayout is the view with id empty_text, and
        // statusText below is the view with id null_text.
        this.emptyLayout = (android.widget.LinearLayout) bindings[2];
        this.recyclerLayout = (com.evrora.view.RecyclerLayout) bindings[0];
        this.recyclerLayout.setTag(null);
        this.nullImage = (android.widget.ImageView) bindings[3];
        this.statusText = (android.widget.TextView) bindings[4];
        this.recyclerView = (com.evrora.view.MyRecyclerView) bindings[1];

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the single dirty bit and requests a rebind. hasPendingBindings stays true until
            // executeBindings clears the bit.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }
}
