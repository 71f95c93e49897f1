/*
 * Binds one balance detail row: nine view slots and one adapter variable. setListener, or
 * setVariable with id 3, stores the adapter, sets dirty bit 0x1 and requests a rebind.
 * invalidateAll sets bit 0x2 instead. executeBindings snapshots and clears these bits under a
 * lock, and when either bit is set it puts a reused ClickHandler, or null, on itemLayout. The text
 * views get no values from this binding.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

/**
 * Binds a balance detail list item. Clicks on the inner itemLayout go to the adapter set through
 * setListener.
 */
public class BalanceDetailItemBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final android.widget.TextView amount;
    @NonNull
    public final android.widget.TextView amountLabel;
    @NonNull
    public final android.widget.TextView bomLine;
    @NonNull
    public final android.widget.RelativeLayout itemLayout;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.widget.TextView timeTitle;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private BaseRecyclerAdapter listener;
    // listeners
    private ClickHandler mListenerListener;
    /**
     * Bit 0x1 means the listener changed and bit 0x2 means a full rebind. The initial -1L makes
     * everything pending until the constructor's invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.time_title, 3);
        // This id comes from the support library's R class, not the app's. The view at index 4
        // becomes time, so the layout must keep using that id.
        sViewsWithIds.put(R.id.time, 4);
        sViewsWithIds.put(R.id.status_text, 5);
        sViewsWithIds.put(R.id.amount_title, 6);
        sViewsWithIds.put(R.id.amount, 7);
        sViewsWithIds.put(R.id.bom_line, 8);
    }

    public BalanceDetailItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 9 slots: 0 is the outer LinearLayout, 1 is itemLayout, and 2 to 8 are the ids above.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.amount = (android.widget.TextView) bindings[7];
        this.amountLabel = (android.widget.TextView) bindings[6];
        this.bomLine = (android.widget.TextView) bindings[8];
        this.itemLayout = (android.widget.RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.statusText = (android.widget.TextView) bindings[5];
        this.time = (android.widget.TextView) bindings[4];
        this.timeTitle = (android.widget.TextView) bindings[3];
        this.title = (android.widget.TextView) bindings[2];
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
        // Id 3 is the listener variable. Any other id returns false and changes nothing.
        if (3 == variableId) {
            // A value that is not a BaseRecyclerAdapter makes this cast throw ClassCastException.
            setListener((BaseRecyclerAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setListener(@Nullable BaseRecyclerAdapter Listener) {
        this.listener = Listener;
        synchronized (this) {
            // OR keeps a pending 0x2 from invalidateAll rather than overwriting it.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 3, the same id that setVariable accepts for this
        // variable.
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
        BaseRecyclerAdapter listener = this.listener;
        ClickHandler listenerOnClickAndroidViewViewOnClickListener = null;

        // Example: after invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so a non-null
        // listener is wrapped. After setListener alone, 0x1 & 0x3 = 1 also passes.
        if (((dirtyFlags & 0x3L) != 0) && listener != null) {
            listenerOnClickAndroidViewViewOnClickListener = (((mListenerListener == null) ? (mListenerListener = new ClickHandler()) : mListenerListener).setValue(listener));
        }
        // Applied even when listener is null. In that case the argument is null, and itemLayout
        // stops forwarding clicks.
        if ((dirtyFlags & 0x3L) != 0) {
            this.itemLayout.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        private BaseRecyclerAdapter value;
        /**
         * Returns null for a null adapter, so no handler is installed. Otherwise it returns this
         * same instance.
         */
        public ClickHandler setValue(BaseRecyclerAdapter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click to OnClick on the adapter last passed to setValue.
            this.value.OnClick(view); 
        }
    }
}
