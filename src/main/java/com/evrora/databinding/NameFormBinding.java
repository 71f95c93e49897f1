/*
 * Holds references to a name form: a relative root, a title, a name input, a label and a second
 * input. The constructor maps five slots from the inflated tree and casts them into fields. The
 * remaining methods only mark and clear a pending rebind, since no variable is stored.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evrora.R;

public class NameFormBinding extends ViewDataBinding  {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Slots 1 to 4 follow name_title, name_input, max_length and value_deputy_condition1_label,
     * and slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.name_title, 1);
        sViewsWithIds.put(R.id.name_input, 2);
        sViewsWithIds.put(R.id.max_length, 3);
        sViewsWithIds.put(R.id.value_deputy_condition1_label, 4);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout rootLayout;


    /**
     * Starts with all bits set, becomes 1 in invalidateAll and becomes 0 once executeBindings
     * runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    @NonNull
    public final android.widget.TextView valueLabel;
    @NonNull
    public final android.widget.TextView nameTitle;
    @NonNull
    public final android.widget.EditText nameInput;
    @NonNull
    public final android.widget.EditText secondaryInput;
    public NameFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots are mapped. valueLabel reads slot 3 (max_length) and secondaryInput reads
        // slot 4 (value_deputy_condition1_label), which the cast requires to be an EditText.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.valueLabel = (android.widget.TextView) bindings[3];
        this.nameTitle = (android.widget.TextView) bindings[1];
        this.nameInput = (android.widget.EditText) bindings[2];
        this.secondaryInput = (android.widget.EditText) bindings[4];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId, and the object is discarded.
        boolean variableSet = true;
            return variableSet;
    }

}
