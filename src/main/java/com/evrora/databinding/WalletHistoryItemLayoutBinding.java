/*
 * Resolves the views of a wallet history row and routes clicks on its content layout to a
 * BaseRecyclerAdapter. Setting the model through setVariable or setModel sets dirty bit 1 and
 * schedules a rebind; invalidateAll, called by the constructor, sets bit 2. executeBindings
 * snapshots and clears those bits under the lock. When either bit is set, it attaches a shared
 * ClickListener to contentLayout, bound to the adapter, or null when no adapter is set. The row's
 * text views are not bound here and are reached through the public fields.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

/**
 * Binding for a wallet record row. The root FrameLayout is slot 0 and contentLayout is slot 1; both
 * are found by tag, which is then cleared. Slots 2–6 are looked up by id.
 */
public class WalletHistoryItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    private final FrameLayout frameLayout;

    @NonNull
    public final TextView orderStates;

    @NonNull
    public final TextView walletFees;

    @NonNull
    public final TextView walletNumber;

    @NonNull
    public final TextView walletStyle;

    @NonNull
    public final TextView walletTime;
    /**
     * Created on the first pass that has a non-null model and reused afterwards.
     */
    private ClickListener clickListener;

    @Nullable
    private BaseRecyclerAdapter model;
    /**
     * Bit 1 marks a model change and bit 2 a full invalidation; both fall inside the 3 mask
     * checked by executeBindings.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.wallet_style, 2);
        sViewsWithIds.put(R.id.wallet_number, 3);
        sViewsWithIds.put(R.id.wallet_time, 4);
        sViewsWithIds.put(R.id.wallet_fees, 5);
        sViewsWithIds.put(R.id.order_states, 6);
    }

    public WalletHistoryItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the two tag-found layouts plus the five ids listed above.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.orderStates = (TextView) bindings[6];
        this.walletFees = (TextView) bindings[5];
        this.walletNumber = (TextView) bindings[3];
        this.walletStyle = (TextView) bindings[2];
        this.walletTime = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 3 is accepted; a non-BaseRecyclerAdapter object for it throws ClassCastException
        // at the cast.
        if (3 == variableId) {
            setModel(( BaseRecyclerAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable BaseRecyclerAdapter model) {
        this.model = model;
        synchronized (this) {
            // ORing keeps a pending invalidation: if 2 is already set, the flags become 3.
            this.dirtyFlags |= 1;
        }
        // Observers are notified before the rebind is scheduled; the rebind itself runs later, not
        // inside this call.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long  dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing inside the lock means a model set during the pass raises a bit again and
            // triggers another pass.
            this.dirtyFlags = 0;
        }
        BaseRecyclerAdapter model = this.model;
        ClickListener modelOnAClickAndroidVi = null;
        // For example, setModel(null) after the first pass leaves a snapshot of 1, and 1 & 3 = 1,
        // so the block runs and clears contentLayout's click listener.
        if ((dirtyFlags & 3) != 0) {
            if (model != null) {
                if (this.clickListener == null) {
                    this.clickListener = new ClickListener();
                }
                modelOnAClickAndroidVi = this.clickListener;
                modelOnAClickAndroidVi = modelOnAClickAndroidVi.bind( model);
            }
            // Only contentLayout receives clicks; the root frameLayout and the text views get no
            // listener.
            this.contentLayout.setOnClickListener( modelOnAClickAndroidVi);
        }
    }

    /**
     * Passes each click, together with the clicked view, to the adapter's OnClick.
     */
    public static class ClickListener implements View.OnClickListener {
        private BaseRecyclerAdapter value;

        public ClickListener bind( BaseRecyclerAdapter value) {
            this.value = value;
            // Returns null for a null adapter so the result can be passed straight to
            // setOnClickListener to remove the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.OnClick(arg0);
        }
    }
}
