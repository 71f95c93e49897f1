/*
 * Binds an order-waiting screen where a footer wraps an included order-info layout and the cancel
 * button, confirm button and content area all route clicks to a BuyWaitFragment. Construction maps
 * seven slots, registers the included OrderInfoBinding as a child and calls invalidateAll.
 * setDetails stores the fragment, sets dirty bit 2 and asks for a rebind. executeBindings takes
 * the dirty bits under the instance lock and installs one shared ClickListener on the three views.
 * The included binding's pending state is folded into hasPendingBindings.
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
import com.evrora.fragment.BuyWaitFragment;

public class BuyMessageNewBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final FrameLayout contentLayout;
    @Nullable
    public final OrderInfoBinding messageInclude;
    @Nullable
    private BuyWaitFragment fragment;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout footerLayout;
    @NonNull
    public final TextView noticeView;
    private ClickListener mClickListener;
    private long mDirtyFlags;

    static {
        // Seven slots: tagged views at indices 0 to 4, the include binding in slot 5 (found inside
        // the footer at index 1), and the notice view in slot 6 by its ID.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"buy_message_include_layout"},
                new int[]{5}, new int[]{R.layout.buy_message_include_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.newmsg, 6);
    }

    public BuyMessageNewBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll replaces them with 4.
        this.mDirtyFlags = -1L;
        // Each cast below reads the slot the static block assigned; the two must stay in step.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.cancelButton = (Button) bindings[4];
        this.cancelButton.setTag(null);
        this.confirmButton = (Button) bindings[3];
        this.confirmButton.setTag(null);
        this.contentLayout = (FrameLayout) bindings[2];
        this.contentLayout.setTag(null);
        this.messageInclude = (OrderInfoBinding) bindings[5];
        // Registering the child sends its rebind requests through this binding.
        setContainedBinding(this.messageInclude);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.footerLayout = (FrameLayout) bindings[1];
        this.footerLayout.setTag(null);
        this.noticeView = (TextView) bindings[6];
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // The included binding is invalidated too, because its dirty state counts toward hasPendingBindings.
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
        // ID 2 is handled by setDetails; any other ID returns false.
        if (2 == variableId) {
            setDetails((BuyWaitFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Raising bit 2 makes the next pass rebuild listeners: 2 & 6 = 2 is non-zero.
     */
    public void setDetails(@Nullable BuyWaitFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // Property 2 is announced to observers, then a rebind is scheduled rather than run now.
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
        // Snapshot and reset happen under one lock, so concurrent setter calls land in the next
        // pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BuyWaitFragment fragment = this.fragment;
        ClickListener ClickListenerAndroidViewViewOnClickListener = null;
        // Listeners are rebound when the fragment changed or everything was invalidated
        long dirtyFlagsFragment = dirtyFlags & 6L;
        // No listener is made for a null fragment; the views then receive null below.
        if (!(dirtyFlagsFragment == 0 || fragment == null)) {
            // The listener is created once and reused, only its fragment being replaced.
            if (this.mClickListener == null) {
                ClickListenerAndroidViewViewOnClickListener = new ClickListener();
                this.mClickListener = ClickListenerAndroidViewViewOnClickListener;
            } else {
                ClickListenerAndroidViewViewOnClickListener = this.mClickListener;
            }
            ClickListenerAndroidViewViewOnClickListener = ClickListenerAndroidViewViewOnClickListener.setFragment(fragment);
        }
        // The three views share one listener and the fragment's OnClick receives the clicked view
        // to tell them apart.
        if (dirtyFlagsFragment != 0) {
            this.cancelButton.setOnClickListener(ClickListenerAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(ClickListenerAndroidViewViewOnClickListener);
            this.contentLayout.setOnClickListener(ClickListenerAndroidViewViewOnClickListener);
        }
        // The child order-info binding runs its pending bindings after the listeners are set.
        executeBindingsOn(this.messageInclude);
    }

    public static class ClickListener implements View.OnClickListener {
        private BuyWaitFragment fragment;

        public ClickListener setFragment(BuyWaitFragment fragment) {
            this.fragment = fragment;
            // Returns null when given null, so the caller can hand the result directly to
            // setOnClickListener.
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.OnClick(arg0);
        }
    }
}
