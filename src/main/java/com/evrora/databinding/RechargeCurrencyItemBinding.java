/*
 * Binds a single-row layout whose textview forwards clicks to a BaseRecyclerAdapter. setData
 * stores the adapter, sets dirty bit 1 and schedules a rebind, while invalidateAll, called from
 * the constructor, sets bit 2. executeBindings then reacts to either bit by installing a shared
 * ItemClickListener on textview. The listener keeps a reference to the adapter and calls its
 * OnClick with the clicked view.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.base.BaseRecyclerAdapter;

/**
 * Binds the clickable item row. Clicks on textview are forwarded to the adapter set through
 * variable id 3.
 */
public class RechargeCurrencyItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * There is no id map: root (slot 0) and textview (slot 1) are both found by layout tag,
     * which is why both get setTag(null).
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Bit 1 marks a new adapter and bit 2 a full invalidation. The -1 start value is overwritten
     * to 2 in the constructor.
     */
    private long mDirtyFlags = -1;

    // views
    @NonNull
    public final android.widget.TextView textview;

    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    // variables
    @Nullable
    private BaseRecyclerAdapter mData;
    /**
     * Created lazily in executeBindings and then kept, so repeated setData calls reuse one
     * listener.
     */
    private ItemClickListener mClickListener;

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
        @Nullable
        BaseRecyclerAdapter data = mData;
        ItemClickListener clickListenerObject = null;

        // Example: setData after construction but before the first rebind leaves flags 2 | 1 = 3.
        // Since 3 & 3 is nonzero, a single pass installs the listener for the new adapter.
        long dataLong = dirtyFlags & 3;
        if (dataLong != 0) {
            // With null data the listener stays null, which removes the click handler from
            // textview.
            if (data != null) {
                if (mClickListener == null) {
                    mClickListener = new ItemClickListener();
                }
                clickListenerObject = mClickListener.withData(data);
            }
        }

        if (dataLong != 0) {

            this.textview.setOnClickListener(clickListenerObject);
        }
    }

    public RechargeCurrencyItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);

        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textview = (android.widget.TextView) bindings[1];
        this.textview.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so this clears a pending bit 1. executeBindings does not
            // tell the bits apart, so the refresh is the same.
            mDirtyFlags = 2;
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
        // Id 3 is the data variable; any other id returns false and leaves the binding untouched.
        if (3 == variableId) {
            setData((BaseRecyclerAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BaseRecyclerAdapter Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public static class ItemClickListener implements android.view.View.OnClickListener{
        private BaseRecyclerAdapter value;
        public ItemClickListener withData(BaseRecyclerAdapter value){
            this.value = value;
            // Returning null here would clear the click handler once it is set on the view.
            // executeBindings only reaches this with non-null data.
            if(value == null){
                return null;
            }
            return this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.OnClick(arg0);
        }
    }
}
