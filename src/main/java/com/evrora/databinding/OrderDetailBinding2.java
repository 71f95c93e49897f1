/*
 * Binds a layout of fifteen views inside a scroll view and connects its one image button to an
 * optional model. The constructor takes every view from the bindings array, and invalidateAll
 * marks the first pass as pending. setModel, or setVariable with id 2, stores the model and sets a
 * dirty bit. On each rebind, executeBindings takes and clears the dirty bits under the object
 * lock, then sets a ClickHandler bound to the model as the button's listener, or a null listener
 * when no model is set. Clicks then reach the model's OnClick through that handler.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.wallet.billing.BillingCompleteFragment;

public class OrderDetailBinding2 extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    // Maps view ids to their index in the bindings array
    @Nullable
    private static final SparseIntArray viewsWithIds;

    @Nullable
    private BillingCompleteFragment model;

    /**
     * Created on the first pass that has a model and reused on later passes, so a rebind swaps the
     * model inside one listener object instead of allocating a new one.
     */
    private ClickHandler clickHandler;

    public final TextView infoText;

    public final ImageButton actionButton;


    @NonNull
    private final ScrollView scrollView;

    public final LinearLayout orderLayout;

    public final TextView orderNumberTitleText;

    public final TextView secondaryText;

    public final TextView titleText;

    public final TextView paymentTitleText;
    public final TextView paymentText;
    public final TextView paymentValueText;
    public final TextView paymentDetailText;
    public final TextView timeTitleText;
    public final TextView timeText;
    public final TextView tradingVolumeTitleText;
    public final TextView tradingVolumeText;
    /**
     * Starts with every bit set, so the binding counts as pending before the constructor's
     * invalidateAll replaces the value with 2; every read and write holds the object lock.
     */
    private long dirtyFlags = -1L;

    public OrderDetailBinding2(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 is the root and index 1 is the button; neither is in viewsWithIds, so
        // mapBindings finds them by their binding tags, which the setTag(null) calls below clear.
        // The count 15 must exceed the highest slot used, 14.
        Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewsWithIds);
        this.infoText = (TextView) bindings[3];
        this.actionButton = (ImageButton) bindings[1];
        this.actionButton.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.orderLayout = (LinearLayout) bindings[4];
        this.orderNumberTitleText = (TextView) bindings[5];
        this.secondaryText = (TextView) bindings[6];
        this.titleText = (TextView) bindings[2];

        this.paymentTitleText = (TextView)bindings[9];
        this.paymentText = (TextView)bindings[10];
        this.paymentValueText = (TextView)bindings[11];
        this.paymentDetailText = (TextView)bindings[12];
        this.timeTitleText = (TextView)bindings[7];
        this.timeText = (TextView)bindings[8];
        this.tradingVolumeTitleText = (TextView)bindings[13];
        this.tradingVolumeText = (TextView)bindings[14];
        // Tags the root with this binding before invalidateAll schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.title_text, 2);
        viewsWithIds.put(R.id.order_layout, 4);
        viewsWithIds.put(R.id.order_number_title, 5);
        viewsWithIds.put(R.id.order_number_text, 6);
        viewsWithIds.put(R.id.time_title, 7);
        viewsWithIds.put(R.id.time_text, 8);
        viewsWithIds.put(R.id.payment_title, 9);
        viewsWithIds.put(R.id.payment_text, 10);
        viewsWithIds.put(R.id.payment_value_text, 11);
        viewsWithIds.put(R.id.payment_detail_text, 12);
        viewsWithIds.put(R.id.trading_volume_title, 13);
        viewsWithIds.put(R.id.trading_volume_text, 14);
        viewsWithIds.put(R.id.info_text, 3);
    }

    public void invalidateAll() {
        // Bit 2 is the initial pass and setModel adds bit 1. The mask of 3 in executeBindings covers
        // both, so the first pass always installs the listener.
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean result = true;
        // 2 is the model's variable id; any other id returns false so the caller knows it was not
        // handled here.
        if (2 == variableId) {
            setModel((BillingCompleteFragment) variable);
        } else {
            result = false;
        }
        return result;
    }

    public void setModel(@Nullable BillingCompleteFragment model) {
        this.model = model;
        synchronized (this) {
            // OR keeps any bit still pending from invalidateAll: flags of 2 become 3, and one pass
            // handles both.
            dirtyFlags |= 1L;
        }
        // Notifies listeners of property id 2, then schedules executeBindings instead of running
        // it now.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public BillingCompleteFragment getModel() {
        return model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsTmp;
        synchronized (this) {
            // Copying and zeroing under the lock means a setModel that arrives during this pass
            // sets a fresh bit and triggers its own rebind.
            dirtyFlagsTmp = dirtyFlags;
            dirtyFlags = 0L;
        }
        // Read once into a local, so the null check and bindModel below use the same reference.
        BillingCompleteFragment model = this.model;
        ClickHandler javaBillingCompleteFragmentModel = null;


        // Example: right after construction the flags are 2, so temp0 is 2; after setModel(m) with
        // no pass pending they are 1, so temp0 is 1; in both cases the button's listener is
        // reassigned.
        long temp0 = dirtyFlagsTmp & 3L;
        if (temp0 != 0L && model != null) {
            javaBillingCompleteFragmentModel = (this.clickHandler == null) ? (this.clickHandler = new ClickHandler()) : this.clickHandler;
            javaBillingCompleteFragmentModel = javaBillingCompleteFragmentModel.bindModel(model);
        }

        // With no model the local stays null, so this call removes any earlier listener instead of
        // leaving one tied to an old model.
        if (temp0 != 0L) {
            this.actionButton.setOnClickListener(javaBillingCompleteFragmentModel);
        }
    }

    // Forwards clicks to the bound model
    public static class ClickHandler implements View.OnClickListener {
        private BillingCompleteFragment model;

        /**
         * Returns null for a null model, so the caller sets no listener; otherwise it returns
         * this.
         */
        public ClickHandler bindModel(BillingCompleteFragment model) {
            this.model = model;
            return this.model == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Only reachable after executeBindings has set this handler as the listener, and
            // executeBindings binds a non-null model first.
            this.model.OnClick(arg0);
        }
    }
}
