/*
 * Holds references to a LinearLayout root with a title, a time label, a hint label and a
 * GridPasswordView. The constructor maps four ids into slots 1 to 4 of a five-slot array, casts
 * them into fields, tags the root and schedules a first pass. The flag word shared by
 * invalidateAll, hasPendingBindings and executeBindings is the only state, and no variables exist
 * to bind.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.evrora.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jungly.gridpasswordview.GridPasswordView;

public class PasswordBinding extends ViewDataBinding {
    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The ids are written both fully qualified and through the imported R; both forms name the
     * same com.evrora.R class.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(com.evrora.R.id.hint_text, 1);
        sViewsWithIds.put(R.id.time, 2);
        sViewsWithIds.put(com.evrora.R.id.password_title, 3);
        sViewsWithIds.put(com.evrora.R.id.password_view, 4);
    }
    @NonNull

    private final LinearLayout rootLayout;
    @NonNull

    public final TextView titleText;
    @NonNull

    public final GridPasswordView passwordView;
    @NonNull

    public final TextView timeText;
    @NonNull

    public final TextView hintText;

    public PasswordBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: four tabled ids plus the root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 3 is password_title, and slot 4, cast next, is password_view.
        this.titleText = (TextView) bindings[3];
        this.passwordView = (GridPasswordView) bindings[4];
        this.timeText = (TextView) bindings[2];
        this.hintText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites whatever was there, since bit 0 is the only flag. The -1 from the field
            // initializer is replaced here during construction.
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
        // No fields are observed, so a change notification never schedules a rebind.
        return false;
    }

    // nothing to bind; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset share one lock with invalidateAll, so a concurrent mark is either
            // taken here or stays pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
