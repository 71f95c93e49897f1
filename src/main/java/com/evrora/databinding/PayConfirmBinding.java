/*
 * Binds a payment confirmation layout to a BuyInPaymentFragment so that its cancel, confirm and
 * seller views forward clicks to that fragment. setHandler stores the fragment, sets dirty bit
 * 0x1, notifies observers and schedules a rebind, and invalidateAll sets bit 0x2. executeBindings
 * swaps the flags for zero under the lock. When either bit is set, it points one reused
 * PayConfirmClickHandler at the current fragment and puts it on all three views, or null if there
 * is no fragment. The other fields, including the checkbox, are only view references and get
 * nothing from the binding passes.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.fragment.BuyInPaymentFragment;

public class PayConfirmBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * The id entries below fill slots 4 to 16. Slots 0 to 3, the root and the three clickable
     * views, are located through layout tags instead.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final TextView amountValueText;
    @NonNull
    public final TextView buyTitleText;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final FrameLayout confirmButton;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final RelativeLayout messageLayout;
    @NonNull
    public final TextView newMsgText;
    @NonNull
    public final TextView payStyleText;
    @NonNull
    public final TextView payTitleText;
    @NonNull
    public final TextView payValueText;
    @NonNull
    public final TextView precautionsText;
    @NonNull
    public final TextView precautionsTitleText;
    @NonNull
    public final TextView sellerButton;
    @NonNull
    public final TextView sellerText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView referenceTitleText;
    @NonNull
    public final TextView referenceValueText;
    @Nullable
    private BuyInPaymentFragment mHandler;
    private PayConfirmClickHandler mClickHandler;
    /**
     * -1 sets every bit, so the first pass binds everything. Bit 0x1 marks a handler change and
     * 0x2 marks a invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    // view ids mapped to their index in the bindings array
    static {
        // Keys and slot numbers must agree with the casts in the constructor; a mismatched pair
        // makes the cast there fail or bind the wrong view.
        sViewsWithIds.put(R.id.buy_title, 4);
        sViewsWithIds.put(R.id.amount_value, 5);
        sViewsWithIds.put(R.id.time, 6);
        sViewsWithIds.put(R.id.pay_seller, 7);
        sViewsWithIds.put(R.id.pay_message_layout, 8);
        sViewsWithIds.put(R.id.pay_style, 9);
        sViewsWithIds.put(R.id.pay_value, 10);
        sViewsWithIds.put(R.id.reference_title, 11);
        sViewsWithIds.put(R.id.reference_value, 12);
        sViewsWithIds.put(R.id.precautions_title, 13);
        sViewsWithIds.put(R.id.precautions_summary, 14);
        sViewsWithIds.put(R.id.checkbox, 15);
        sViewsWithIds.put(R.id.newmsg, 16);
    }

    public PayConfirmBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // 17 is one more than the largest slot, 16, which holds newMsgText.
        final Object[] bindings = mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds);
        this.amountValueText = (TextView) bindings[5];
        this.buyTitleText = (TextView) bindings[4];
        this.cancelButton = (Button) bindings[3];
        // Clearing the tag after capture applies only to slots 0 to 3, the views that mapBindings
        // found by tag.
        this.cancelButton.setTag(null);
        this.confirmButton = (FrameLayout) bindings[2];
        this.confirmButton.setTag(null);
        this.checkBox = (AppCompatCheckBox) bindings[15];
        this.messageLayout = (RelativeLayout) bindings[8];
        this.newMsgText = (TextView) bindings[16];
        this.payStyleText = (TextView) bindings[9];
        this.payTitleText = (TextView) bindings[6];
        this.payValueText = (TextView) bindings[10];
        this.precautionsText = (TextView) bindings[14];
        this.precautionsTitleText = (TextView) bindings[13];
        this.referenceTitleText = (TextView) bindings[11];
        this.referenceValueText = (TextView) bindings[12];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sellerButton = (TextView) bindings[1];
        this.sellerButton.setTag(null);
        this.sellerText = (TextView) bindings[7];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // A plain assignment: after this call the flags are exactly 0x2, whatever bits were
            // set before, including the initial -1.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit means a pass is still owed; executeBindings is what brings this back to
        // false.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is accepted, and any other returns false. Passing a
        // non-BuyInPaymentFragment value throws ClassCastException.
        if (2 == variableId) {
            setHandler((BuyInPaymentFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable BuyInPaymentFragment Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told of the change immediately, but listener updates wait for the
        // scheduled executeBindings.
        notifyPropertyChanged(2);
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
            // Reading and clearing together under the lock means a setHandler call racing with
            // this pass leaves its bit for the next one rather than losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BuyInPaymentFragment handler = mHandler;
        PayConfirmClickHandler handlerOnClickAndroidViewViewOnClickListener = null;

        // Either the handler bit or the invalidateAll bit triggers listener work.
        if ((dirtyFlags & 0x3L) != 0) {
            // Skipped when the handler is null, so the listener stays null and the block below
            // detaches clicks from all three views. For example, setHandler(null) gives 0x1 & 0x3
            // = 0x1.
            if (handler != null) {
                if (mClickHandler == null) {
                    mClickHandler = new PayConfirmClickHandler();
                }
                // Holds a single listener instance and rebinds it to the newest fragment on each
                // pass that sees a dirty bit.
                handlerOnClickAndroidViewViewOnClickListener = mClickHandler.setHandler(handler);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            {
                this.cancelButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
                this.confirmButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
                this.sellerButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            }
        }
    }

    public static class PayConfirmClickHandler implements View.OnClickListener {
        private BuyInPaymentFragment handler;
        public PayConfirmClickHandler setHandler(BuyInPaymentFragment handler) {
            this.handler = handler;
            // Null in gives null out, which lets the caller pass the result directly to
            // setOnClickListener.
            return ((handler == null) ? null : this);
        }

        @Override
        public void onClick(View arg0) {
            // One listener serves all three views, and the tapped view is handed over so the
            // fragment can respond to the specific one.
            this.handler.OnClick(arg0);
        }
    }
}
