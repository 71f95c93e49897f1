/*
 * Binds a wallet screen laid out over eleven slots. The SwipeRefreshLayout at index 1 wraps an
 * included layout, whose binding is held as recyclerLayout. The other slots are plain views found
 * by tag or id. There are no variables of its own, so its work is keeping the included binding in
 * step. invalidateAll, hasPendingBindings and executeBindings each handle the local flag and then
 * pass through to recyclerLayout.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;

public class WalletBinding2 extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.support.design.widget.AppBarLayout appBar;
    @NonNull
    public final android.widget.TextView coinPrice;
    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageButton exchangeBtn;
    @Nullable
    public final com.evrora.databinding.EmptyStateBinding recyclerLayout;
    @NonNull
    public final android.widget.TextView number;
    @NonNull
    public final android.widget.Button receiveBtn;
    @NonNull
    public final android.widget.Button sendBtn;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.LinearLayout textLayout;
    @NonNull
    public final android.support.v7.widget.Toolbar walletToolbar;

    static {
        // Eleven slots. setIncludes(1, ...) says the view at index 1 holds one include tagged
        // recycler_layout, inflated from R.layout.recycler_layout, whose binding goes to index 2.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(
            1
            , new String[] {"recycler_layout"}
            , new int[] {2}
            , new int[] {R.layout.recycler_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // Indices 3 to 10. Some field names differ from ids: walletToolbar is wallettoolbar,
        // appBar appbar and textLayout textlayout.
        sViewsWithIds.put(R.id.wallettoolbar, 3);
        sViewsWithIds.put(R.id.exchange_btn, 4);
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.textlayout, 6);
        sViewsWithIds.put(R.id.number, 7);
        sViewsWithIds.put(R.id.coin_price, 8);
        sViewsWithIds.put(R.id.send_btn, 9);
        sViewsWithIds.put(R.id.receive_btn, 10);
    }

    public WalletBinding2(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The last argument, 1, is the local observable field count passed to the base class.
        // onFieldChange still reacts to none.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.appBar = (android.support.design.widget.AppBarLayout) bindings[5];
        this.coinPrice = (android.widget.TextView) bindings[8];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.exchangeBtn = (android.widget.ImageButton) bindings[4];
        // Slot 2 holds the included binding object rather than a View.
        this.recyclerLayout = (com.evrora.databinding.EmptyStateBinding) bindings[2];
        // Registers the included binding as a child of this binding.
        setContainedBinding(this.recyclerLayout);
        this.number = (android.widget.TextView) bindings[7];
        this.receiveBtn = (android.widget.Button) bindings[10];
        this.sendBtn = (android.widget.Button) bindings[9];
        this.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        this.refreshLayout.setTag(null);
        this.textLayout = (android.widget.LinearLayout) bindings[6];
        this.walletToolbar = (android.support.v7.widget.Toolbar) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 and then invalidates the child, so a full rebind covers both. This relies
            // on recyclerLayout being assigned first, which holds because the constructor calls
            // invalidateAll last.
            mDirtyFlags = 0x2L;
        }
        recyclerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending if either this binding or the included one has work.
        if (recyclerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the included binding's pending work in this same pass, after the local flags are
        // cleared.
        executeBindingsOn(recyclerLayout);
    }
}
