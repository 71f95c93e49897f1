/*
 * Binds a summary row with time, title and summary text views to a BaseRecyclerAdapter item. A tap
 * on the inner clickable layout forwards the tapped view to the item's OnClick. The setters and
 * invalidateAll set dirty bits and request a rebind. executeBindings reads and resets the bits
 * under the object lock, then installs the one reused ClickHandler or removes the listener when no
 * item is set.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.evrora.R;
import android.view.View;

import com.evrora.base.BaseRecyclerAdapter;

public class SummaryRowBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Time, title and summary are located by id into slots 2 to 4. The root (slot 0) and the
        // clickable layout (slot 1) come from binding tags, hence their setTag(null) calls.
        sViewsWithIds.put(R.id.time, 2);
        sViewsWithIds.put(com.evrora.R.id.title, 3);
        sViewsWithIds.put(com.evrora.R.id.summary, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout clickableLayout;
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    @NonNull
    public final android.widget.TextView summaryText;
    @NonNull
    public final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView titleText;
    // variables
    @Nullable
    private BaseRecyclerAdapter mItem;
    // listeners
    private ClickHandler mClickHandler;

    /**
     * Bit 0x1 means the item changed and 0x2 means a full invalidation. The initial -1 is replaced
     * by 0x2 during construction.
     */
    private long mDirtyFlags = -1L;

    public SummaryRowBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.summaryText = (android.widget.TextView) bindings[4];
        this.clickableLayout = (android.widget.LinearLayout) bindings[1];
        this.clickableLayout.setTag(null);
        this.timeText = (android.widget.TextView) bindings[2];
        this.titleText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Marks the binding dirty so the first pass runs and sets the clickable layout's listener,
        // or clears it if no item is set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is handled; other ids return false. An object of the wrong type under id 3
        // fails the cast.
        if (3 == variableId) {
            setItem((BaseRecyclerAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable BaseRecyclerAdapter Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // Observers of property 3 are notified at once. The view is updated only when the
        // requested rebind runs.
        super.requestRebind();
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
            // Clearing inside the lock keeps a setItem that arrives during the rest of this pass
            // from being lost; it sets 0x1 again.
            mDirtyFlags = 0;
        }
        @Nullable BaseRecyclerAdapter item = mItem;
        android.view.View.OnClickListener itemOnClickHandler = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With no item, the listener stays null and is removed below. Otherwise the single
                // handler, created on first use, is re-pointed at the current item.
                if (item != null) {
                    // read item.onClick
                    itemOnClickHandler = (((mClickHandler == null) ? (mClickHandler = new ClickHandler()) : mClickHandler).bindItem(item));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The listener goes on the inner clickable layout; the root layout receives none.
            this.clickableLayout.setOnClickListener(itemOnClickHandler);
        }
    }
    // Listener Stub Implementations

    public static class ClickHandler implements android.view.View.OnClickListener{
        private BaseRecyclerAdapter item;
        public ClickHandler bindItem(BaseRecyclerAdapter item) {
            this.item = item;
            // Returning null for a null item means no dead handler is installed.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only through a handler that executeBindings bound to a non-null item.
            this.item.OnClick(arg0);
        }
    }
}
