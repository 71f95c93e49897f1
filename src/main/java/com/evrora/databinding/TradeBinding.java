/*
 * Holds references to a RelativeLayout root with a NestedScrollView, two AppCompatSpinners, two
 * EditTexts, several title and value labels and an OK button. The constructor maps fourteen tabled
 * ids into slots 1 to 14 of a fifteen-slot array, with the root at 0. It casts each slot into a
 * final field, tags the root and schedules a first pass. mDirtyFlags, read and written only under
 * the object lock, is the sole state, and with no variables bound, executeBindings only resets it.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;

public class TradeBinding extends ViewDataBinding {
    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id appears once, and the highest slot, 14, sets the array size used in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.mine_title, 2);
        sViewsWithIds.put(R.id.my_spinner, 3);
        sViewsWithIds.put(R.id.available_title, 4);
        sViewsWithIds.put(R.id.available_value, 5);
        sViewsWithIds.put(R.id.amount_title, 6);
        sViewsWithIds.put(R.id.assets_number, 7);
        sViewsWithIds.put(R.id.buy_title, 8);
        sViewsWithIds.put(R.id.by_spinner, 9);
        sViewsWithIds.put(R.id.buy_amount_title, 10);
        sViewsWithIds.put(R.id.by_number, 11);
        sViewsWithIds.put(R.id.fee_amount_title, 12);
        sViewsWithIds.put(R.id.fees_value, 13);
        sViewsWithIds.put(R.id.ok_btn, 14);
    }
    @NonNull

    public final TextView amountTitle;
    @NonNull

    public final EditText assetsNumber;
    @NonNull

    public final TextView availableTitle;
    @NonNull

    public final TextView availableValue;
    @NonNull

    public final TextView buyAmountTitle;
    @NonNull

    public final TextView buyTitle;
    @NonNull

    public final EditText byNumber;
    @NonNull

    public final AppCompatSpinner bySpinner;
    @NonNull

    public final TextView feeAmountTitle;
    @NonNull

    public final TextView feesValue;
    @NonNull

    public final TextView mineTitle;
    @NonNull

    public final AppCompatSpinner mySpinner;
    @NonNull

    public final Button okButton;
    /**
     * Unlike the root fields of the other bindings here, this one is public, so callers can reach
     * the root directly.
     */
    @NonNull

    public final RelativeLayout rootLayout;
    @NonNull

    public final NestedScrollView scrollView;

    public TradeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 15 slots: the fourteen tabled ids plus the root at 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.amountTitle = (TextView) bindings[6];
        // The cast is to EditText, so it throws if the view in slot 7 is a plain TextView.
        this.assetsNumber = (EditText) bindings[7];
        this.availableTitle = (TextView) bindings[4];
        this.availableValue = (TextView) bindings[5];
        this.buyAmountTitle = (TextView) bindings[10];
        this.buyTitle = (TextView) bindings[8];
        this.byNumber = (EditText) bindings[11];
        // Slot 9 is the by_spinner id; slot 3 below is my_spinner.
        this.bySpinner = (AppCompatSpinner) bindings[9];
        this.feeAmountTitle = (TextView) bindings[12];
        this.feesValue = (TextView) bindings[13];
        this.mineTitle = (TextView) bindings[2];
        this.mySpinner = (AppCompatSpinner) bindings[3];
        this.okButton = (Button) bindings[14];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag is cleared after mapping and before setRootTag stores this binding on the root.
        this.rootLayout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Assigning 1 replaces the initial -1; bit 0 is the only flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // the layout declares no variables, so every id is accepted
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The argument is ignored, so no variable is ever stored and nothing is scheduled.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False means no observed field change schedules a rebind; 0 such fields were registered
        // with the base class.
        return false;
    }

    // nothing to bind; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset happen under the lock shared with invalidateAll and the pending check,
            // so no mark is lost between them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
