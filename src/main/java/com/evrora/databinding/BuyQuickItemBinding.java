/*
 * Binds a single-button item: a root RelativeLayout and a FlashButton, with one adapter variable
 * that receives the button's clicks. Setting the adapter raises dirty bit 0x1, and invalidateAll
 * raises 0x2. Either bit makes executeBindings reinstall the click forwarding on flashButton.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.adapter.BuyAdAdapter;

public class BuyQuickItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table. Both views are found by their binding tags alone, the root at index 0 and
     * flashButton at index 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final com.evrora.view.FlashButton flashButton;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // variables
    @Nullable
    private BuyAdAdapter listener;
    // listeners
    private ClickHandler mListenerListener;
    private long mDirtyFlags = -1L;

    public BuyQuickItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots, matching the two tagged views.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.flashButton = (com.evrora.view.FlashButton) bindings[1];
        // Clearing the button's binding tag frees it for other use once lookup is done.
        this.flashButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 stores the adapter. Other ids return false.
        if (3 == variableId) {
            setListener((BuyAdAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable BuyAdAdapter Listener) {
        this.listener = Listener;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BuyAdAdapter listener = this.listener;
        ClickHandler listenerOnClickAndroidViewViewOnClickListener = null;

        // Example: flags 0x2 after construction give 0x2 & 0x3 = 2. A non-null adapter then gets
        // wrapped in the shared ClickHandler.
        if (((dirtyFlags & 0x3L) != 0) && listener != null) {
            listenerOnClickAndroidViewViewOnClickListener = (((mListenerListener == null) ? (mListenerListener = new ClickHandler()) : mListenerListener).setValue(listener));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // A null listener here removes the button's click handler.
            this.flashButton.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        private BuyAdAdapter value;
        public ClickHandler setValue(BuyAdAdapter value) {
            this.value = value;
            // Null in gives null out, so no handler is installed for a cleared adapter.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view to OnClick on the adapter from the latest setValue.
            this.value.OnClick(view); 
        }
    }
}
