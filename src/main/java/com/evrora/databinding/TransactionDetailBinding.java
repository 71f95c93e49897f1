/*
 * Holds references to the thirty-one views of a transaction detail screen. These run from the
 * toolbar and the send, progress and complete indicators down to the value rows, the order id
 * field and the contact button. It declares no variables and no observable fields, so a binding
 * pass only clears the pending flag. The constructor maps the views and calls invalidateAll, and
 * executeBindings resets the flags without writing to any view.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;

public class TransactionDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    // Maps view ids to their index in the bindings array
    @Nullable
    private static final SparseIntArray viewsWithIds;

    public final TextView cashReceiveText;

    @NonNull
    public final RelativeLayout cashReceiveLayout;

    public final TextView cashReceiveValueText;

    public final ImageView completeImage;

    public final FrameLayout completeLayout;

    public final TextView completeText;

    public final Button contactButton;

    public final TextView depositedText;

    public final RelativeLayout depositedLayout;

    public final TextView depositedValueText;

    public final TextView feeText;

    public final TextView fromText;

    public final TextView fromValueText;
    /**
     * Starting at -1 sets every bit, so hasPendingBindings reports pending work even before the constructor
     * calls invalidateAll.
     */
    private long dirtyFlags = -1L;

    /**
     * The only view with no entry in viewsWithIds (slot 0), so the constructor clears its binding
     * tag after mapping.
     */
    @NonNull
    private final LinearLayout rootLayout;

    public final Toolbar toolbar;

    public final TextView orderText;

    public final EditText orderIdEdit;

    public final ImageView progressImage;

    public final FrameLayout progressLayout;

    public final TextView receiveText;

    public final RelativeLayout receiveLayout;

    public final TextView receiveValueText;

    public final TextView receiveTimeValueText;

    public final ImageView sendImage;

    public final FrameLayout sendLayout;

    public final TextView summaryText;

    public final TextView timeText;

    public final TextView toText;

    public final RelativeLayout toLayout;

    public final TextView toValueText;

    public final TextView transactionFeeText;

    public TransactionDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 31 slots: slot 0 is the root and slots 1 to 30 come from viewsWithIds; for example,
        // R.id.contact_btn maps to 30 and so fills contactButton. If a slot here disagrees with
        // the static map, the cast receives a different view and can fail at runtime.
        Object[] bindings = mapBindings(bindingComponent, root, 31, includes, viewsWithIds);
        this.cashReceiveText = (TextView) bindings[20];
        this.cashReceiveLayout = (RelativeLayout) bindings[19];
        this.cashReceiveValueText = (TextView) bindings[21];
        this.completeImage = (ImageView) bindings[7];
        this.completeLayout = (FrameLayout) bindings[6];
        this.completeText = (TextView) bindings[8];
        this.contactButton = (Button) bindings[30];
        this.depositedText = (TextView) bindings[14];
        this.depositedLayout = (RelativeLayout) bindings[13];
        this.depositedValueText = (TextView) bindings[15];
        this.feeText = (TextView) bindings[26];
        this.fromText = (TextView) bindings[22];
        this.fromValueText = (TextView) bindings[23];
        // Clears the tag that mapBindings used to locate the root, which has no id entry.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.orderText = (TextView)bindings[28];
        this.orderIdEdit = (EditText)bindings[29];
        this.progressImage = (ImageView) bindings[5];
        this.progressLayout = (FrameLayout) bindings[4];
        this.receiveText = (TextView) bindings[11];
        this.receiveLayout = (RelativeLayout) bindings[10];
        this.receiveValueText = (TextView) bindings[12];
        this.receiveTimeValueText = (TextView) bindings[25];
        this.sendImage = (ImageView) bindings[3];
        this.sendLayout = (FrameLayout) bindings[2];
        this.summaryText = (TextView) bindings[9];
        this.timeText = (TextView) bindings[24];
        this.toText = (TextView) bindings[17];
        this.toLayout = (RelativeLayout) bindings[16];
        this.toValueText = (TextView) bindings[18];
        this.transactionFeeText = (TextView) bindings[27];
        // Tags the root with this binding; invalidateAll then replaces the initial -1 with 1 and
        // schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    static {
        // Each id's slot must match the cast in the constructor; for example, R.id.summary at 9 is
        // read as the TextView summaryText and R.id.or_toolbar at 1 as the Toolbar.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.or_toolbar, 1);
        viewsWithIds.put(R.id.send_layout, 2);
        viewsWithIds.put(R.id.send_image, 3);
        viewsWithIds.put(R.id.progress_layout, 4);
        viewsWithIds.put(R.id.progress_image, 5);
        viewsWithIds.put(R.id.complete_layout, 6);
        viewsWithIds.put(R.id.complete_image, 7);
        viewsWithIds.put(R.id.complete_textview, 8);
        viewsWithIds.put(R.id.summary, 9);
        viewsWithIds.put(R.id.receive_layout, 10);
        viewsWithIds.put(R.id.receive, 11);
        viewsWithIds.put(R.id.receive_value, 12);
        viewsWithIds.put(R.id.deposited_layout, 13);
        viewsWithIds.put(R.id.deposited, 14);
        viewsWithIds.put(R.id.deposited_value, 15);
        viewsWithIds.put(R.id.to_layout, 16);
        viewsWithIds.put(R.id.to, 17);
        viewsWithIds.put(R.id.to_value, 18);
        viewsWithIds.put(R.id.cashreceive_layout, 19);
        viewsWithIds.put(R.id.cashreceive, 20);
        viewsWithIds.put(R.id.cashreceive_value, 21);
        viewsWithIds.put(R.id.from, 22);
        viewsWithIds.put(R.id.from_value, 23);
        viewsWithIds.put(R.id.time, 24);
        viewsWithIds.put(R.id.receivetime_value, 25);
        viewsWithIds.put(R.id.fee, 26);
        viewsWithIds.put(R.id.transactionfee_value, 27);
        viewsWithIds.put(R.id.order, 28);
        viewsWithIds.put(R.id.orderid_value, 29);
        viewsWithIds.put(R.id.contact_btn, 30);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only a nonzero value matters to hasPendingBindings, so this binding uses 1 where the others
            // use 2.
            dirtyFlags = 1L;
        }
        requestRebind();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, and afterwards only while a
            // later invalidateAll is pending.
            return dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to super registers no observable fields, so this never reports a change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsTmp;
        synchronized (this) {
            dirtyFlagsTmp = dirtyFlags;
            // With no variables to apply, clearing the flags is the only effect of the pass.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id, and stores nothing.
        return true;
    }

}
