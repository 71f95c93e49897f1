/*
 * Exposes as fields fourteen id'd views of a ScrollView-rooted layout: text titles and labels, two
 * LinearLayouts, three ProgressBars, an EditText and a Button, plus a RelativeLayout. The
 * constructor fills a 15-slot array with mapBindings, slot 0 for the root and the rest per the id
 * table, and casts each slot once. Field names do not always mirror ids: slot 12 (R.id.loadingBar)
 * becomes submitLoading, and slot 7 (R.id.paymenthod_layout) becomes paymentLayout. Nothing is
 * data-bound, so the dirty-flag methods only record whether the scheduled rebind has happened.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.evrora.R;

public class RechargeBinding extends ViewDataBinding {
    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each value is the bindings index the constructor reads for that id, so the table and the
        // casts must change together.
        sViewsWithIds.put(R.id.titleLayout, 1);
        sViewsWithIds.put(R.id.recharge_currency_title, 2);
        sViewsWithIds.put(R.id.currency_layout, 3);
        sViewsWithIds.put(R.id.card_loading, 4);
        sViewsWithIds.put(R.id.currencyLabel, 5);
        sViewsWithIds.put(R.id.recharge_style_title, 6);
        sViewsWithIds.put(R.id.paymenthod_layout, 7);
        sViewsWithIds.put(R.id.payment_loading, 8);
        sViewsWithIds.put(R.id.amountLabel, 9);
        sViewsWithIds.put(R.id.recharge_amount_title, 10);
        sViewsWithIds.put(R.id.amountInput, 11);
        sViewsWithIds.put(R.id.loadingBar, 12);
        sViewsWithIds.put(R.id.submitText, 13);
        sViewsWithIds.put(R.id.submitButton, 14);
    }
    /**
     * Starts with all bits set, so hasPendingBindings is true before the first rebind.
     */
    private long mDirtyFlags = -1L;
    // views
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout currencyLayout;
    @android.support.annotation.NonNull
    public final android.widget.ProgressBar cardLoading;
    @android.support.annotation.NonNull
    public final android.widget.ProgressBar submitLoading;
    @android.support.annotation.NonNull
    public final android.widget.TextView submitText;
    @android.support.annotation.NonNull
    private final android.widget.ScrollView rootScroll;
    @android.support.annotation.NonNull
    public final android.widget.Button submitButton;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout paymentLayout;
    @android.support.annotation.NonNull
    public final android.widget.ProgressBar paymentLoading;
    @android.support.annotation.NonNull
    public final android.widget.TextView rechargeAmountTitle;
    @android.support.annotation.NonNull
    public final android.widget.EditText amountInput;
    @android.support.annotation.NonNull
    public final android.widget.TextView currencyTitle;
    @android.support.annotation.NonNull
    public final android.widget.TextView styleTitle;
    @android.support.annotation.NonNull
    public final android.widget.TextView currencyLabel;
    @android.support.annotation.NonNull
    public final android.widget.TextView amountLabel;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout titleLayout;

    public RechargeBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 15 covers the 14 ids plus the root, and the cast types must match the layout;
        // R.id.amountInput at slot 11 is cast to EditText.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.currencyLayout = (android.widget.LinearLayout) bindings[3];
        this.cardLoading = (android.widget.ProgressBar) bindings[4];
        this.submitLoading = (android.widget.ProgressBar) bindings[12];
        this.submitText = (android.widget.TextView) bindings[13];
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag once mapBindings has found the root through it.
        this.rootScroll.setTag(null);
        this.submitButton = (android.widget.Button) bindings[14];
        this.paymentLayout = (android.widget.LinearLayout) bindings[7];
        this.paymentLoading = (android.widget.ProgressBar) bindings[8];
        this.rechargeAmountTitle = (android.widget.TextView) bindings[10];
        this.amountInput = (android.widget.EditText) bindings[11];
        this.currencyTitle = (android.widget.TextView) bindings[2];
        this.styleTitle = (android.widget.TextView) bindings[6];
        this.currencyLabel = (android.widget.TextView) bindings[5];
        this.amountLabel = (android.widget.TextView) bindings[9];
        this.titleLayout = (android.widget.RelativeLayout) bindings[1];
        setRootTag(root);
        // Marks the binding dirty (flag 1) and asks for a rebind that will clear it.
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
            // Any non-zero value counts as pending: -1 before the first rebind, or 1 after
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // only resets the dirty flags; nothing is bound in this layout
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // After this the flag is 0, and hasPendingBindings returns false until invalidateAll
            // runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        // Reports success for every variable id without keeping the value, because the layout has
        // no variables.
        return true;
    }
}
