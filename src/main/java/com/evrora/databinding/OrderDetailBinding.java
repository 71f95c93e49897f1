/*
 * Keeps typed references to the views of an order detail screen and wires its back and copy
 * buttons to a BillingInprogressFragment. setDetails or setVariable store the fragment, set dirty
 * bit 0x1, notify observers and request a rebind, and invalidateAll forces bit 0x2.
 * executeBindings takes the bits under the lock. If either bit is set, it wraps the current
 * fragment in one reused OrderDetailClickHandler and sets that handler on both buttons, or null
 * when no fragment is set. No text is bound here: the TextView fields are plain references for
 * callers to fill.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.wallet.billing.BillingInprogressFragment;

public class OrderDetailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Filled by the static block below. Its keys give slots 3 to 17, while slots 0 to 2 come from
     * layout tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final Button copyButton;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView orderNumberTitleText;
    @NonNull
    public final TextView orderNumberText;
    @NonNull
    public final TextView paymentTitleText;
    @NonNull
    public final TextView paymentText;
    @NonNull
    public final TextView tradingVolumeTitleText;
    @NonNull
    public final TextView tradingVolumeText;
    @NonNull
    public final TextView timeTitleText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView sellerText;
    @NonNull
    public final TextView referenceText;
    @NonNull
    public final TextView statusText;
    @NonNull
    private final ScrollView rootScrollView;
    @Nullable
    private BillingInprogressFragment mDetails;
    private OrderDetailClickHandler mClickHandler;
    /**
     * -1 makes the first pass bind everything. Bit 0x1 marks a details change and 0x2 marks a
     * invalidateAll call.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout orderLayout;
    @NonNull
    public final LinearLayout detailLayout;

    // view ids mapped to their index in the bindings array
    static {
        // Each id key is paired with the slot its view fills. The constructor casts the same slot
        // numbers, so a change to one side must be matched on the other.
        sViewsWithIds.put(2131296832, 3);
        sViewsWithIds.put(R.id.order_layout, 4);
        sViewsWithIds.put(R.id.order_number_title, 5);
        sViewsWithIds.put(2131296830, 6);
        sViewsWithIds.put(R.id.time_title, 7);
        sViewsWithIds.put(2131297107, 8);
        sViewsWithIds.put(R.id.payment_title, 9);
        sViewsWithIds.put(2131296859, 10);
        sViewsWithIds.put(2131296937, 11);
        sViewsWithIds.put(2131296938, 12);
        sViewsWithIds.put(R.id.trading_volume_title, 13);
        sViewsWithIds.put(2131297133, 14);
        sViewsWithIds.put(2131296426, 15);
        sViewsWithIds.put(2131296480, 16);
        sViewsWithIds.put(2131296885, 17);
    }

    public OrderDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // The array size of 18 is the highest slot, 17, plus one; a smaller size would leave the
        // last slots out of reach.
        final Object[] bindings = mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds);
        this.amountText = (TextView) bindings[8];
        this.backButton = (ImageButton) bindings[1];
        // Only the tag-found views, slots 0 to 2, have their tag cleared; views in slots 3 to 17
        // were matched by id and keep theirs.
        this.backButton.setTag(null);
        this.copyButton = (Button) bindings[2];
        this.copyButton.setTag(null);
        this.detailLayout = (LinearLayout) bindings[15];
        this.orderLayout = (LinearLayout) bindings[4];
        this.orderNumberText = (TextView) bindings[6];
        this.orderNumberTitleText = (TextView) bindings[5];
        this.paymentText = (TextView) bindings[3];
        this.paymentTitleText = (TextView) bindings[9];
        this.referenceText = (TextView) bindings[14];
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.sellerText = (TextView) bindings[12];
        this.statusText = (TextView) bindings[17];
        this.timeText = (TextView) bindings[11];
        this.timeTitleText = (TextView) bindings[7];
        this.titleText = (TextView) bindings[16];
        this.tradingVolumeText = (TextView) bindings[10];
        this.tradingVolumeTitleText = (TextView) bindings[13];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing them, so a pending 0x1 is dropped. This loses
            // nothing, because executeBindings tests 0x1 and 0x2 with one mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No included layouts exist, so pending work depends only on this binding's own flags.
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
        // Only variable id 2 is handled, and any other id returns false; a value of another type
        // throws ClassCastException at the cast.
        if (2 == variableId) {
            setDetails((BillingInprogressFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDetails(@Nullable BillingInprogressFragment Details) {
        this.mDetails = Details;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers registered on this binding hear of the change at once, while requestRebind
        // only schedules executeBindings instead of running it here.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public BillingInprogressFragment getDetails() {
        // Returns whatever setDetails last stored, which may be null.
        return mDetails;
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
        BillingInprogressFragment details = mDetails;
        OrderDetailClickHandler handlerOnClickAndroidViewViewOnClickListener = null;

        // 0x3 covers the details bit (0x1) and the invalidateAll bit (0x2).
        if ((dirtyFlags & 0x3L) != 0) {
            // A null fragment leaves the listener null, and the second block still runs. For
            // example, setDetails(null) gives flags 0x1, 0x1 & 0x3 is nonzero, and both buttons
            // are cleared.
            if (details != null) {
                if (mClickHandler == null) {
                    // Built on first use and kept, so later passes only swap the fragment inside
                    // one listener object.
                    mClickHandler = new OrderDetailClickHandler();
                }
                handlerOnClickAndroidViewViewOnClickListener = mClickHandler.setHandler(details);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            {
                this.backButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
                this.copyButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            }
        }
    }

    public static class OrderDetailClickHandler implements View.OnClickListener {
        private BillingInprogressFragment handler;
        public OrderDetailClickHandler setHandler(BillingInprogressFragment handler) {
            this.handler = handler;
            return ((handler == null) ? null : this);
        }

        @Override
        public void onClick(View arg0) {
            // Both buttons share this listener, and the clicked view is passed along, so the
            // fragment's OnClick receives the exact view that was tapped.
            this.handler.OnClick(arg0);
        }
    }
}
