/*
 * Maps fourteen id'd views of a LinearLayout-rooted layout onto final fields: a Toolbar, a
 * SwipeRefreshLayout, text views and three RelativeLayout rows with their icons. A single
 * mapBindings pass fills a 15-slot array, with the root at 0, and the constructor casts each slot
 * to the type its field declares. The binding holds no variables or observers. mDirtyFlags,
 * guarded by the binding's monitor, is the only field that changes, and it records only whether a
 * scheduled rebind is still outstanding.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.evrora.R;

public class WalletBinding extends ViewDataBinding {
    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The numbers are bindings-array slots, and each must match the index cast in the
        // constructor; for example, R.id.recharge_layout is 7, and bindings[7] becomes
        // rechargeLayout.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.detail_btn, 2);
        sViewsWithIds.put(R.id.balance_text, 3);
        sViewsWithIds.put(R.id.fee_text, 4);
        sViewsWithIds.put(R.id.swipe_refresh, 5);
        sViewsWithIds.put(R.id.bom_layout, 6);
        sViewsWithIds.put(R.id.recharge_layout, 7);
        sViewsWithIds.put(R.id.transaction_icon, 8);
        sViewsWithIds.put(R.id.transaction_right_icon, 9);
        // R.id.bom_line is read as a TextView (slot 10), so that id must be on a TextView or one
        // of its subclasses in the layout.
        sViewsWithIds.put(R.id.bom_line, 10);
        sViewsWithIds.put(R.id.withdraw_layout, 11);
        sViewsWithIds.put(R.id.withdraw_icon, 12);
        sViewsWithIds.put(R.id.transfer_layout, 13);
        sViewsWithIds.put(R.id.transfer_icon, 14);
    }
    /**
     * -1L sets every bit, so a fresh binding reports pending bindings before its first rebind.
     */
    private long mDirtyFlags = -1L;
    // views
    @android.support.annotation.NonNull
    public final android.widget.TextView balanceText;
    @android.support.annotation.NonNull
    public final android.widget.TextView feeText;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout bomLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView bomLine;
    @android.support.annotation.NonNull
    public final android.widget.Button detailButton;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rechargeLayout;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @android.support.annotation.NonNull
    public final android.widget.ImageView transactionIcon;
    @android.support.annotation.NonNull
    public final android.widget.ImageButton transactionRightIcon;
    @android.support.annotation.NonNull
    public final android.widget.ImageView transferIcon;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout transferLayout;
    @android.support.annotation.NonNull
    public final android.widget.ImageView withdrawIcon;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout withdrawLayout;

    public WalletBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // The 15 slots are the 14 ids above plus the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.balanceText = (android.widget.TextView) bindings[3];
        this.feeText = (android.widget.TextView) bindings[4];
        this.bomLayout = (android.widget.LinearLayout) bindings[6];
        this.bomLine = (android.widget.TextView) bindings[10];
        this.detailButton = (android.widget.Button) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag once mapBindings has used it; rootLayout itself stays private.
        this.rootLayout.setTag(null);
        this.rechargeLayout = (android.widget.RelativeLayout) bindings[7];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[5];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];
        this.transactionIcon = (android.widget.ImageView) bindings[8];
        // Slot 9 is cast to ImageButton, unlike the other icons, which are ImageViews.
        this.transactionRightIcon = (android.widget.ImageButton) bindings[9];
        this.transferIcon = (android.widget.ImageView) bindings[14];
        this.transferLayout = (android.widget.RelativeLayout) bindings[13];
        this.withdrawIcon = (android.widget.ImageView) bindings[12];
        this.withdrawLayout = (android.widget.RelativeLayout) bindings[11];
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind, which clears it.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // pending while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true for -1 before the first rebind and for 1 after invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields were registered, so this always declines to rebind.
        return false;
    }

    // only resets the dirty flags; nothing is bound in this layout
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        // Returns true for every id and keeps nothing, because no variables exist.
        return true;
    }
}
