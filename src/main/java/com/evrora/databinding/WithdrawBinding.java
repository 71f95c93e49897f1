/*
 * Gives typed references to fourteen id'd views and the ScrollView root of one layout. These cover
 * titles, text views, a LinearLayout for the account and one for the amount, an EditText, two
 * ProgressBars and two Buttons. mapBindings fills a 15-slot array once, slot 0 for the root and 1
 * to 14 per the id table. The constructor casts each slot into a field whose name can differ from
 * its id, such as slot 9 (R.id.withdraw_amount_input) into amountInput. No variables or observers
 * exist, so the dirty-flag methods only track whether a rebind is outstanding.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.evrora.R;

public class WithdrawBinding extends ViewDataBinding {
    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each number is the bindings index read in the constructor, so this table and the casts
        // must change together.
        sViewsWithIds.put(R.id.titleLayout, 1);
        sViewsWithIds.put(R.id.receive_account_title, 2);
        sViewsWithIds.put(R.id.accountLayout, 3);
        sViewsWithIds.put(R.id.balance_loading, 4);
        sViewsWithIds.put(R.id.accountText, 5);
        sViewsWithIds.put(R.id.amountTitle, 6);
        sViewsWithIds.put(R.id.withdraw_amount_title, 7);
        sViewsWithIds.put(R.id.amountLayout, 8);
        sViewsWithIds.put(R.id.withdraw_amount_input, 9);
        sViewsWithIds.put(R.id.all_amount_btn, 10);
        sViewsWithIds.put(R.id.receiveAccountText, 11);
        sViewsWithIds.put(R.id.loadingBar, 12);
        sViewsWithIds.put(R.id.submitText, 13);
        sViewsWithIds.put(R.id.submitButton, 14);
    }
    /**
     * All bits are set, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;
    // views
    @android.support.annotation.NonNull
    public final android.widget.Button allAmountButton;
    @android.support.annotation.NonNull
    public final android.widget.TextView receiveAccountText;
    @android.support.annotation.NonNull
    public final android.widget.ProgressBar loadingBar;
    @android.support.annotation.NonNull
    public final android.widget.TextView withdrawAmountTitle;
    @android.support.annotation.NonNull
    private final android.widget.ScrollView scrollView;
    @android.support.annotation.NonNull
    public final android.widget.Button submitButton;
    @android.support.annotation.NonNull
    public final android.widget.ProgressBar balanceLoading;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout accountLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView accountText;
    @android.support.annotation.NonNull
    public final android.widget.TextView labelText;
    @android.support.annotation.NonNull
    public final android.widget.TextView amountTitle;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout titleLayout;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout amountLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView amountHint;
    @android.support.annotation.NonNull
    public final android.widget.EditText amountInput;

    public WithdrawBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // Size 15 is the 14 table ids plus the root; a view whose class no longer matches its
        // cast, such as slot 10 (R.id.all_amount_btn) read as a Button, fails here with a
        // ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.allAmountButton = (android.widget.Button) bindings[10];
        this.receiveAccountText = (android.widget.TextView) bindings[11];
        this.loadingBar = (android.widget.ProgressBar) bindings[12];
        // withdrawAmountTitle takes slot 7, which the table gives to R.id.withdraw_amount_title.
        this.withdrawAmountTitle = (android.widget.TextView) bindings[7];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag after mapBindings has used it to locate the root.
        this.scrollView.setTag(null);
        this.submitButton = (android.widget.Button) bindings[14];
        this.balanceLoading = (android.widget.ProgressBar) bindings[4];
        this.accountLayout = (android.widget.LinearLayout) bindings[3];
        this.accountText = (android.widget.TextView) bindings[5];
        // labelText takes slot 2 (R.id.receive_account_title). amountHint below takes slot 13
        // (R.id.submitText).
        this.labelText = (android.widget.TextView) bindings[2];
        // Slot 6 is R.id.amountTitle, a separate view from slot 7 above.
        this.amountTitle = (android.widget.TextView) bindings[6];
        this.titleLayout = (android.widget.RelativeLayout) bindings[1];
        this.amountLayout = (android.widget.LinearLayout) bindings[8];
        this.amountHint = (android.widget.TextView) bindings[13];
        this.amountInput = (android.widget.EditText) bindings[9];
        setRootTag(root);
        // The flag becomes 1 and a rebind is requested; it stays pending until executeBindings
        // sets the flag to zero.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered in the super call, so changes never trigger a rebind.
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
        // Returns true for any variable id without storing the value.
        return true;
    }
}
