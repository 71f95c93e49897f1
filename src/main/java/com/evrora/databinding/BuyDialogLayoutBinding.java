/*
 * Exposes the eighteen views of a dialog layout as typed fields: the root LinearLayout at index 0
 * and seventeen views found by the ids in the static block. These include two edit fields, a close
 * ImageButton, a FlashButton confirm control and several labels. The binding sets no text, values
 * or listeners itself, so callers wire them through the fields. Its dirty flag only records
 * whether a rebind is pending, and a rebind just clears it.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;

public class BuyDialogLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Starts at -1L, so hasPendingBindings is true from construction until the first rebind clears
     * it.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final android.widget.TextView providerText;
    @NonNull
    public final android.widget.TextView maxButton;
    @NonNull
    public final android.widget.TextView coinText;
    @NonNull
    public final android.widget.TextView usernameText;
    @NonNull
    public final android.widget.ImageButton closeButton;
    @NonNull
    public final android.widget.EditText cryptoEdit;
    @NonNull
    public final android.widget.EditText fiatEdit;
    @NonNull
    public final android.widget.TextView currencyText;
    @NonNull
    public final android.widget.TextView limitText;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.evrora.view.FlashButton confirmButton;
    @NonNull
    public final android.widget.ImageView providerIcon;
    @NonNull
    public final android.widget.TextView priceText;
    @NonNull
    public final android.widget.RelativeLayout background;
    @NonNull
    public final android.widget.TextView quantityText;
    @NonNull
    public final android.widget.TextView unitPriceTitle;

    static {
        // Each id's value is its slot in the array from mapBindings. The root takes index 0 and is
        // not listed.
        sViewsWithIds = new android.util.SparseIntArray();
        // Further field names differ from ids. background is top_layout, titleText header_text,
        // usernameText buy_title, limitText total_label, quantityText transactions_number,
        // coinText buy_coin_name, maxButton buy_all, currencyText legalcoin_name and providerText
        // bank_name. providerIcon takes index 15.
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.header_text, 2);
        sViewsWithIds.put(R.id.buy_title, 3);
        sViewsWithIds.put(R.id.unit_price_title, 4);
        sViewsWithIds.put(R.id.price_text, 5);
        // Several fields are named differently from their ids: closeButton is close_btn, cryptoEdit
        // coin_edittext, fiatEdit legalcoin_edittext, confirmButton confirm_btn.
        sViewsWithIds.put(R.id.close_btn, 6);
        sViewsWithIds.put(R.id.total_label, 7);
        sViewsWithIds.put(R.id.transactions_number, 8);
        sViewsWithIds.put(R.id.message_text, 9);
        sViewsWithIds.put(R.id.coin_edittext, 10);
        sViewsWithIds.put(R.id.buy_coin_name, 11);
        sViewsWithIds.put(R.id.buy_all, 12);
        sViewsWithIds.put(R.id.legalcoin_edittext, 13);
        sViewsWithIds.put(R.id.legalcoin_name, 14);
        sViewsWithIds.put(R.id.paypal_icon, 15);
        sViewsWithIds.put(R.id.bank_name, 16);
        sViewsWithIds.put(R.id.confirm_btn, 17);
    }

    public BuyDialogLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 18 is one above the largest index, 17. A new id needs a larger count.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        // Each cast follows the view type in the layout. A different view type under one of these
        // ids makes the constructor throw ClassCastException.
        this.providerText = (android.widget.TextView) bindings[16];
        this.maxButton = (android.widget.TextView) bindings[12];
        this.coinText = (android.widget.TextView) bindings[11];
        this.usernameText = (android.widget.TextView) bindings[3];
        this.closeButton = (android.widget.ImageButton) bindings[6];
        this.cryptoEdit = (android.widget.EditText) bindings[10];
        this.fiatEdit = (android.widget.EditText) bindings[13];
        this.currencyText = (android.widget.TextView) bindings[14];
        this.limitText = (android.widget.TextView) bindings[7];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's binding tag after lookup.
        this.mboundView0.setTag(null);
        this.messageText = (android.widget.TextView) bindings[9];
        this.titleText = (android.widget.TextView) bindings[2];
        this.confirmButton = (com.evrora.view.FlashButton) bindings[17];
        this.providerIcon = (android.widget.ImageView) bindings[15];
        this.priceText = (android.widget.TextView) bindings[5];
        this.background = (android.widget.RelativeLayout) bindings[1];
        this.quantityText = (android.widget.TextView) bindings[8];
        this.unitPriceTitle = (android.widget.TextView) bindings[4];
        setRootTag(root);
        // Schedules a first rebind. With nothing bound, it only resets the flag to 0.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // Takes no variables. Any id reports true and nothing is stored.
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
        // Snapshot and clear happen under the lock. Since no values are bound, the snapshot is not
        // used further.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
