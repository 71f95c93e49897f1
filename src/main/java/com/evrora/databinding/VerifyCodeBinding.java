/*
 * Gives typed access to a LinearLayout root holding two edit fields and a button. mapBindings
 * finds them in a four-slot array, and the constructor casts each slot into a field. No variables
 * feed the views: invalidateAll sets mDirtyFlags, hasPendingBindings tests it and executeBindings
 * clears it.
 */
package com.evrora.databinding;

import android.view.View;

import com.evrora.R;

public class VerifyCodeBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The view with id first_psd_input lands in slot 1 and becomes codeInput. second_psd_input
        // lands in slot 2 and becomes passwordInput.
        sViewsWithIds.put(R.id.first_psd_input, 1);
        sViewsWithIds.put(R.id.second_psd_input, 2);
        sViewsWithIds.put(R.id.submit_button, 3);
    }
    // views
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText codeInput;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatEditText passwordInput;
    @android.support.annotation.NonNull
    public final android.widget.Button submitButton;

    public VerifyCodeBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 4 slots: the root at 0 plus the three ids at 1 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.codeInput = (android.support.design.widget.TextInputEditText) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // passwordInput is cast to AppCompatEditText while codeInput is cast to TextInputEditText,
        // so the two views in the layout must be of those classes.
        this.passwordInput = (android.support.v7.widget.AppCompatEditText) bindings[2];
        this.submitButton = (android.widget.Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Replaces every bit, including the all-ones initial value, with 0x1 before
                // requesting a rebind.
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
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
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
            // Zeroing the flags here under the lock is what ends the pending state reported by
            // hasPendingBindings.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
