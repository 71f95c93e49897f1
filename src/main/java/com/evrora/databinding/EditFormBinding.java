/*
 * Holds references to an edit form: a relative root, an input container, a clear icon, a label and
 * three EditText fields. The constructor maps seven slots and casts them into fields, and the slot
 * each field reads decides which view it holds, whatever its name. The dirty-flag methods only
 * mark and clear a pending rebind.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evrora.R;

public class EditFormBinding extends ViewDataBinding  {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Slots 1 to 6 follow input_container, name_value, input_clear_icon, name_input, title_label
     * and value_label, and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.input_container, 1);
        sViewsWithIds.put(R.id.name_value, 2);
        sViewsWithIds.put(R.id.input_clear_icon, 3);
        sViewsWithIds.put(R.id.name_input, 4);
        sViewsWithIds.put(R.id.title_label, 5);
        sViewsWithIds.put(R.id.value_label, 6);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;


    private long mDirtyFlags = 0xffffffffffffffffL;
    
    @NonNull
    public final android.widget.EditText titleInput;
    @NonNull
    public final android.widget.TextView titleLabel;
    @NonNull
    public final android.widget.EditText valueInput;
    @NonNull
    public final android.widget.ImageView clearIcon;
    @NonNull
    public final android.widget.EditText searchIcon;
    @NonNull
    public final android.widget.RelativeLayout inputContainer;
    public EditFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots are mapped. titleInput takes slot 6 (value_label), valueInput slot 4
        // (name_input) and searchIcon slot 2 (name_value), so each of those views must be an
        // EditText in the layout or the cast throws.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.titleInput = (android.widget.EditText) bindings[6];
        this.titleLabel = (android.widget.TextView) bindings[5];
        this.valueInput = (android.widget.EditText) bindings[4];
        this.clearIcon = (android.widget.ImageView) bindings[3];
        this.searchIcon = (android.widget.EditText) bindings[2];
        this.inputContainer = (android.widget.RelativeLayout) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Sets the flag to 1 and requests a rebind. hasPendingBindings reports true until
     * executeBindings clears the flag.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flags inside the lock. No view value is set.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

}
