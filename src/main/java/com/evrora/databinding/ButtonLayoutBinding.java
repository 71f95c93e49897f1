/*
 * Holds typed references to a button row layout: a linear root, a relative content area, an image,
 * two text views and a FlashButton. The constructor maps the view tree into a six-slot array and
 * casts each slot to its field. The remaining methods only track a dirty flag, since no variable
 * is stored.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.duapps.ad.video.R;

public class ButtonLayoutBinding extends ViewDataBinding  {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Slots 1 to 5 follow the ids content_layout, separator, left_title, right_title and
     * confirm_button, and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.content_layout, 1);
        sViewsWithIds.put(R.id.separator, 2);
        sViewsWithIds.put(R.id.left_title, 3);
        sViewsWithIds.put(R.id.right_title, 4);
        sViewsWithIds.put(R.id.confirm_button, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;


    /**
     * All bits are set at the start. invalidateAll lowers this to 1, and executeBindings clears it
     * to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    @NonNull
    public final com.evrora.view.FlashButton actionButton;
    @NonNull
    public final android.widget.TextView hintText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    public ButtonLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots are mapped: the root plus five ids. iconImage reads slot 2 (separator),
        // titleText reads slot 3 (left_title) and hintText reads slot 4 (right_title).
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // The cast throws ClassCastException unless confirm_button is declared as
        // com.evrora.view.FlashButton in the layout.
        this.actionButton = (com.evrora.view.FlashButton) bindings[5];
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.hintText = (android.widget.TextView) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.iconImage = (android.widget.ImageView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Sets the flag to 1 under the lock and requests a rebind. hasPendingBindings stays true until
     * that rebind runs.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        // Nonzero flags mean a rebind has been requested but executeBindings has not yet run.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Zeroes the flags under the lock. No view value is written.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * Accepts any variableId and returns true without storing the object.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

}
