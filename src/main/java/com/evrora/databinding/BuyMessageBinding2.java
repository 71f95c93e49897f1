/*
 * Binds an order screen whose footer wraps an included order-info layout and whose confirm button,
 * cancel button and content area all send clicks to a BuyUnpaidFragment. The constructor maps nine
 * view slots, registers the included OrderInfoBinding as a child and calls invalidateAll.
 * setDetails stores the fragment, sets dirty bit 2 and schedules a rebind. executeBindings takes
 * and clears mDirtyFlags under the instance lock, then gives all three clickable views one shared
 * ClickListener. hasPendingBindings reports dirty when either this binding or the included one has
 * changes waiting.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.fragment.BuyUnpaidFragment;

public class BuyMessageBinding2 extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final FrameLayout contentLayout;
    @Nullable
    public final OrderInfoBinding messageInclude;
    @Nullable
    private BuyUnpaidFragment fragment;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final FrameLayout footerLayout;
    @NonNull
    public final TextView noticeView;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final TextView countdownText;
    private ClickListener mClickListener;
    private long mDirtyFlags;

    static {
        // Nine slots: indices 0 to 4 are tagged views, slot 5 holds the binding of the include
        // found inside the footer at index 1, and slots 6 to 8 come from the IDs below.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"buy_message_include_layout"},
                new int[]{5}, new int[]{R.layout.buy_message_include_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.buy_title, 6);
        sViewsWithIds.put(R.id.time, 7);
        sViewsWithIds.put(R.id.newmsg, 8);
    }

    public BuyMessageBinding2(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll replaces them with 4 at the end of
        // construction.
        this.mDirtyFlags = -1L;
        // The casts below depend on the slot numbers fixed in the static block; changing one means
        // changing both.
        Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.titleText = (TextView) bindings[6];
        this.confirmButton = (Button) bindings[3];
        this.confirmButton.setTag(null);
        this.contentLayout = (FrameLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.messageInclude = (OrderInfoBinding) bindings[5];
        // The child is registered so its rebind requests go through this binding.
        setContainedBinding(this.messageInclude);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerLayout = (FrameLayout) bindings[1];
        this.footerLayout.setTag(null);
        this.noticeView = (TextView) bindings[8];
        this.cancelButton = (Button) bindings[4];
        this.cancelButton.setTag(null);
        this.countdownText = (TextView) bindings[7];
        // The root view keeps a reference to this binding so it can be found from the view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // The included binding is invalidated too, because hasPendingBindings counts its dirty state as this
        // binding's.
        this.messageInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.messageInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only ID 2 is accepted and goes to setDetails; other IDs return false and leave the
        // binding unchanged.
        if (2 == variableId) {
            setDetails((BuyUnpaidFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Sets bit 2, so the next executeBindings sees 2 & 6 = 2 and rebinds the three listeners to
     * the new fragment.
     */
    public void setDetails(@Nullable BuyUnpaidFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // Observers of this binding are told property 2 changed before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are read and reset together under the lock, so a change arriving mid-binding sets
        // new bits for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BuyUnpaidFragment fragment = this.fragment;
        ClickListener ClickListenerAndroidViewViewOnClickListener = null;
        // Listeners are rebound when the fragment changed or everything was invalidated
        long dirtyFlagsFragment = dirtyFlags & 6L;
        // A listener is built only when bit 2 or 4 is set and a fragment exists; otherwise the
        // local stays null.
        if (!(dirtyFlagsFragment == 0 || fragment == null)) {
            // The same ClickListener instance is reused; only its fragment field changes.
            if (this.mClickListener == null) {
                ClickListenerAndroidViewViewOnClickListener = new ClickListener();
                this.mClickListener = ClickListenerAndroidViewViewOnClickListener;
            } else {
                ClickListenerAndroidViewViewOnClickListener = this.mClickListener;
            }
            ClickListenerAndroidViewViewOnClickListener = ClickListenerAndroidViewViewOnClickListener.setFragment(fragment);
        }
        // All three views share one listener, so the fragment's OnClick tells them apart by the
        // View argument. A null listener here removes their click handling.
        if (dirtyFlagsFragment != 0) {
            this.confirmButton.setOnClickListener(ClickListenerAndroidViewViewOnClickListener);
            this.contentLayout.setOnClickListener(ClickListenerAndroidViewViewOnClickListener);
            this.cancelButton.setOnClickListener(ClickListenerAndroidViewViewOnClickListener);
        }
        // The included order-info binding then applies its own pending changes.
        executeBindingsOn(this.messageInclude);
    }

    public static class ClickListener implements View.OnClickListener {
        private BuyUnpaidFragment fragment;

        public ClickListener setFragment(BuyUnpaidFragment fragment) {
            this.fragment = fragment;
            // Yields null for a null fragment, which the caller passes on to clear the listeners.
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.OnClick(arg0);
        }
    }
}
