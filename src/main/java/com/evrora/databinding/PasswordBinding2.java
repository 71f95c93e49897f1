/*
 * Wraps an inflated layout so callers get typed handles to two TextInputLayout/TextInputEditText
 * pairs and a button without repeated lookups. The constructor has mapBindings fill a six-slot
 * array, with the root in slot 0 and the views from sViewsWithIds in slots 1 to 5, then casts each
 * slot into a final field. invalidateAll, hasPendingBindings and executeBindings share the
 * mDirtyFlags word: a rebind request sets it, the rebind clears it, and no view content is written
 * along the way.
 */
package com.evrora.databinding;

import android.view.View;

import com.evrora.R;

public class PasswordBinding2 extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to the array slot its view is stored in. The highest slot is 5, so
        // mapBindings is asked for 6 slots, which leaves slot 0 free for the root.
        sViewsWithIds.put(R.id.first_psd_layout, 1);
        sViewsWithIds.put(R.id.first_psd_input, 2);
        sViewsWithIds.put(R.id.second_psd_layout, 3);
        sViewsWithIds.put(R.id.second_psd_input, 4);
        sViewsWithIds.put(R.id.submit_button, 5);
    }
    // views
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText firstPsdInput;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputLayout firstPsdLayout;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText secondPsdInput;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputLayout secondPsdLayout;
    @android.support.annotation.NonNull
    public final android.widget.Button submitButton;

    public PasswordBinding2(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.firstPsdInput = (android.support.design.widget.TextInputEditText) bindings[2];
        this.firstPsdLayout = (android.support.design.widget.TextInputLayout) bindings[1];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's plain tag is cleared after mapping, and setRootTag below then attaches this
        // binding to the root.
        this.rootLayout.setTag(null);
        this.secondPsdInput = (android.support.design.widget.TextInputEditText) bindings[4];
        this.secondPsdLayout = (android.support.design.widget.TextInputLayout) bindings[3];
        this.submitButton = (android.widget.Button) bindings[5];
        setRootTag(root);
        // Overwrites the all-ones starting value of mDirtyFlags with 0x1 and schedules the first
        // rebind.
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
            // Resetting the flags to 0 under the lock is what makes hasPendingBindings report
            // false afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
