/*
 * Holds direct references to the send-coin form's views: address input, memo, amount, fee texts,
 * progress bar and confirm button. The constructor asks mapBindings to fill thirty-one slots from
 * a static table of R.id keys, tags the root, and marks the binding dirty. No variables or
 * observable fields are bound, so each pass only clears the dirty flag. Reading the inputs and
 * filling the labels is done by callers through the public fields. Several field names differ from
 * their layout ids, so the id table is the reference for which view each field holds.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatEditText;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;

public class SendCoinBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppCompatEditText addressInput;
    @NonNull
    public final TextView addressBomLine;
    @NonNull
    public final TextView addressVerLine;
    @NonNull
    public final TextView allText;
    @NonNull
    public final RelativeLayout amountLayout;
    @NonNull
    public final TextView amountTitle;
    @NonNull
    public final TextView availableTitle;
    @NonNull
    public final TextView availableValue;
    @NonNull
    public final AppCompatEditText coinNumber;
    @NonNull
    public final RelativeLayout feeLayout;
    @NonNull
    public final TextView feeTitle;
    @NonNull
    public final TextView feesText;
    @NonNull
    public final TextView memoCheckbox;
    @NonNull
    public final RelativeLayout memoLayout;
    @NonNull
    public final AppCompatEditText memoInput;
    @NonNull
    public final LinearLayout messageLayout;
    @NonNull
    public final TextView recipientName;
    @NonNull
    public final TextView memoTitle;
    @NonNull
    public final TextView minimumNumberText;
    @NonNull
    public final TextView numberLine;
    @NonNull
    public final Button okButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView receiveAmount;
    @NonNull
    public final TextView sendNameTitle;
    @NonNull
    public final LinearLayout sendAddressLayout;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final TextView sendAddressTitle;
    @NonNull
    public final ImageButton scanCodeButton;
    @NonNull
    public final ImageButton sendEditIcon;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final RelativeLayout topLayout;
    private long mDirtyFlags;

    public SendCoinBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No local observable slots are reserved.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Thirty-one slots: 0 is the root relative layout and 1 to 30 are found by id. sIncludes
        // is null.
        Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        // Every cast must match the view class at that slot in the layout, or the constructor
        // throws ClassCastException.
        this.addressBomLine = (TextView) bindings[11];
        this.addressVerLine = (TextView) bindings[9];
        this.allText = (TextView) bindings[22];
        this.amountLayout = (RelativeLayout) bindings[20];
        this.amountTitle = (TextView) bindings[19];
        this.availableTitle = (TextView) bindings[3];
        this.availableValue = (TextView) bindings[4];
        this.addressInput = (AppCompatEditText) bindings[7];
        this.coinNumber = (AppCompatEditText) bindings[21];
        this.feeLayout = (RelativeLayout) bindings[26];
        this.feeTitle = (TextView) bindings[25];
        this.feesText = (TextView) bindings[27];
        // memoCheckbox is cast to TextView, so the view with id memo_checkbox has to be a TextView
        // or a subclass.
        this.memoCheckbox = (TextView) bindings[16];
        this.memoLayout = (RelativeLayout) bindings[17];
        this.memoTitle = (TextView) bindings[15];
        this.memoInput = (AppCompatEditText) bindings[18];
        this.messageLayout = (LinearLayout) bindings[12];
        // recipientName is the view with id message_text, at slot 14.
        this.recipientName = (TextView) bindings[14];
        // minimumNumberText is the view with id minmum_number_text.
        this.minimumNumberText = (TextView) bindings[28];
        this.numberLine = (TextView) bindings[23];
        this.okButton = (Button) bindings[30];
        this.progressBar = (ProgressBar) bindings[13];
        this.receiveAmount = (TextView) bindings[29];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.rootLayout.setTag(null);
        // scanCodeButton holds the view with id scan_code, and sendEditIcon holds the view with id
        // send_edit_ic.
        this.scanCodeButton = (ImageButton) bindings[8];
        this.scrollView = (NestedScrollView) bindings[1];
        // sendAddressTitle holds the view with id send_address, and sendNameTitle holds the view
        // with id send_name.
        this.sendAddressTitle = (TextView) bindings[5];
        this.sendEditIcon = (ImageButton) bindings[10];
        this.sendNameTitle = (TextView) bindings[24];
        // sendAddressLayout is the view with id sendaddress_layout.
        this.sendAddressLayout = (LinearLayout) bindings[6];
        this.topLayout = (RelativeLayout) bindings[2];
        // Stores this binding on the root view so it can be retrieved from it later.
        setRootTag(root);
        // Replaces the initial -1 with flag 1 and schedules the first pass.
        invalidateAll();
    }

    static {
        sIncludes = null;
        // Keys are view ids and values are the constructor slots they fill. The thirty entries
        // cover slots 1 to 30, one each.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.top_layout, 2);
        sViewsWithIds.put(R.id.available_title, 3);
        sViewsWithIds.put(R.id.available_value, 4);
        sViewsWithIds.put(R.id.send_address, 5);
        sViewsWithIds.put(R.id.sendaddress_layout, 6);
        sViewsWithIds.put(R.id.address_input, 7);
        sViewsWithIds.put(R.id.scan_code, 8);
        sViewsWithIds.put(R.id.address_ver_line, 9);
        sViewsWithIds.put(R.id.send_edit_ic, 10);
        sViewsWithIds.put(R.id.address_bom_line, 11);
        sViewsWithIds.put(R.id.message_layout, 12);
        sViewsWithIds.put(R.id.progress_bar, 13);
        sViewsWithIds.put(R.id.message_text, 14);
        sViewsWithIds.put(R.id.memo_title, 15);
        sViewsWithIds.put(R.id.memo_checkbox, 16);
        sViewsWithIds.put(R.id.memo_layout, 17);
        sViewsWithIds.put(R.id.memo_input, 18);
        sViewsWithIds.put(R.id.amount_title, 19);
        sViewsWithIds.put(R.id.amount_layout, 20);
        sViewsWithIds.put(R.id.coin_number, 21);
        sViewsWithIds.put(R.id.all_text, 22);
        sViewsWithIds.put(R.id.number_line, 23);
        sViewsWithIds.put(R.id.send_name, 24);
        sViewsWithIds.put(R.id.fee_title, 25);
        sViewsWithIds.put(R.id.fee_layout, 26);
        sViewsWithIds.put(R.id.fees_text, 27);
        sViewsWithIds.put(R.id.minmum_number_text, 28);
        sViewsWithIds.put(R.id.receive_amount, 29);
        sViewsWithIds.put(R.id.ok_btn, 30);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the framework to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                // Any nonzero flag means a pass is still pending.
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observable fields to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting under the lock means hasPendingBindings reports false until invalidateAll
            // runs again.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id without storing it and returns true.
        return true;
    }
}
