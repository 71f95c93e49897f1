/*
 * Holds typed references to a LinearLayout root's spinner, RelativeLayout, TextView, ImageView and
 * button. mapBindings locates them into a six-slot array, and the constructor casts each slot into
 * a field. No variables are bound, so the rebind cycle in invalidateAll, hasPendingBindings and
 * executeBindings only sets and clears mDirtyFlags.
 */
package com.evrora.databinding;

import android.view.View;

import com.evrora.R;

public class UploadBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Five ids fill slots 1 to 5. The count of 6 passed to mapBindings adds the root at slot
        // 0.
        sViewsWithIds.put(R.id.type_spinner, 1);
        // Slot 2, from exchange_value, becomes the exchangeLayout field and must be a
        // RelativeLayout.
        sViewsWithIds.put(R.id.exchange_value, 2);
        sViewsWithIds.put(R.id.upload_btn, 3);
        sViewsWithIds.put(R.id.preview_view, 4);
        sViewsWithIds.put(R.id.submit_button, 5);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout exchangeLayout;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.ImageView previewView;
    @android.support.annotation.NonNull
    public final android.widget.Button submitButton;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatSpinner typeSpinner;
    @android.support.annotation.NonNull
    public final android.widget.TextView uploadButton;

    public UploadBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.exchangeLayout = (android.widget.RelativeLayout) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.previewView = (android.widget.ImageView) bindings[4];
        this.submitButton = (android.widget.Button) bindings[5];
        this.typeSpinner = (android.support.v7.widget.AppCompatSpinner) bindings[1];
        // uploadButton comes from upload_btn at slot 3 and is a TextView, not a Button, so only
        // TextView members are available on it.
        this.uploadButton = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Sets mDirtyFlags to 0x1, replacing the all-ones field initializer, and requests the
        // first rebind.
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
            // Reading and zeroing inside one lock keeps a concurrent invalidateAll from being
            // wiped out unseen.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
