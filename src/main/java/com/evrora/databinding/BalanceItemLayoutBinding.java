/*
 * Binds one balance row: the outer LinearLayout, the inner itemLayout and five text views, plus
 * one adapter variable. Storing the adapter sets dirty bit 0x1, and invalidateAll sets 0x2. Either
 * bit makes executeBindings rebuild the click wiring on itemLayout from the current adapter. The
 * snapshot and the clearing of the flags happen under the same lock that setListener and
 * invalidateAll use. Text is not bound here; callers set it through the public fields.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

/**
 * Binds a balance list item. Clicks on the inner itemLayout go to the adapter set through
 * setListener.
 */
public class BalanceItemLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final android.widget.TextView balanceAmount;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView bomLine;
    @NonNull
    public final android.widget.RelativeLayout itemLayout;
    /**
     * Holds the view with id item_title, at index 4.
     */
    @NonNull
    public final android.widget.TextView balanceTitle;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView topView;
    // variables
    @Nullable
    private BaseRecyclerAdapter listener;
    // listeners
    private ClickHandler mListenerListener;
    /**
     * Bits: 0x1 for a listener change and 0x2 for invalidateAll. The -1L start keeps
     * hasPendingBindings true until the constructor resets it.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to indices 2 to 6. Index 0 is the outer LinearLayout and 1 is itemLayout,
        // neither listed here. The array size 7 must stay one past the largest index.
        sViewsWithIds.put(R.id.top_view, 2);
        sViewsWithIds.put(R.id.subtitle_text, 3);
        sViewsWithIds.put(R.id.item_title, 4);
        sViewsWithIds.put(R.id.balance_amount, 5);
        sViewsWithIds.put(R.id.bom_line, 6);
    }

    public BalanceItemLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.balanceAmount = (android.widget.TextView) bindings[5];
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.bomLine = (android.widget.TextView) bindings[6];
        // itemLayout is index 1, not 0. The click listener therefore covers the inner layout, not
        // the outer mboundView0.
        this.itemLayout = (android.widget.RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.balanceTitle = (android.widget.TextView) bindings[4];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.topView = (android.widget.TextView) bindings[2];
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
        // Only variable id 3 is recognised. It routes to setListener, and every other id returns
        // false.
        if (3 == variableId) {
            // Throws ClassCastException if the object is not a BaseRecyclerAdapter.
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
            // Set under the lock so a concurrent executeBindings either sees this bit or leaves it
            // set for the next pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers that property 3 changed, then schedules the rebind that applies it.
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

        // Example: setListener(adapter) gives flags 0x1, and 0x1 & 0x3 is non-zero. The handler is
        // wrapped, or created first if mListenerListener is still null.
        if (((dirtyFlags & 0x3L) != 0) && listener != null) {
            listenerOnClickAndroidViewViewOnClickListener = (((mListenerListener == null) ? (mListenerListener = new ClickHandler()) : mListenerListener).setValue(listener));
        }
        // Also runs for a null listener, which installs null and so detaches the click forwarding.
        if ((dirtyFlags & 0x3L) != 0) {
            this.itemLayout.setOnClickListener(listenerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class ClickHandler implements android.view.View.OnClickListener{
        private BaseRecyclerAdapter value;
        /**
         * A null value yields null, so a cleared adapter leaves itemLayout with no handler.
         */
        public ClickHandler setValue(BaseRecyclerAdapter value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Calls OnClick on the adapter from the latest setValue, passing the clicked view.
            this.value.OnClick(view); 
        }
    }
}
