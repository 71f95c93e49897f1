/*
 * Provides typed access to the views of a receive page and sends clicks on its share button, save
 * button and inner root layout to a BillingSubmitFragment. The fragment arrives through setHandler
 * or setVariable, which mark bit 0x1, notify observers and request a rebind, while invalidateAll
 * marks 0x2. On the next executeBindings, the flags are taken and cleared under the lock. Any set
 * bit makes the one cached ReceivePageClickHandler point at the current fragment and installs it
 * on those three views, or clears them when the fragment is null. Text, image and shadow views are
 * exposed for callers and are not touched by the passes.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.FadingShadowView;
import com.evrora.view.ScrollFragmeLayout;
import com.evrora.wallet.billing.BillingSubmitFragment;

public class ReceivePageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Populated in the static block, where id keys fill slots 4 to 20; slots 0 to 3 are found
     * through layout tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final FrameLayout blurLayout;
    @NonNull
    public final TextView copyText;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final ImageView qrcodeImage;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final ScrollFragmeLayout scrollLayout;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final FadingShadowView shadowView;
    @NonNull
    public final Button shareButton;
    @NonNull
    public final ImageView shareIcon;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView timeText;
    @Nullable
    private BillingSubmitFragment mHandler;
    private ReceivePageClickHandler mClickHandler;
    /**
     * Starts at -1, so every bit is set and the first executeBindings treats all inputs as
     * changed. setHandler sets bit 0x1 and invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout buttonLayout;
    @NonNull
    public final LinearLayout infoLayout;

    // view ids mapped to their index in the bindings array
    static {
        // Every key is tied to the slot the constructor reads for that view, so moving a view
        // means editing both places together.
        sViewsWithIds.put(2131296859, 4);
        sViewsWithIds.put(R.id.blurlayout, 5);
        sViewsWithIds.put(2131296855, 6);
        sViewsWithIds.put(2131296939, 7);
        sViewsWithIds.put(2131296788, 8);
        sViewsWithIds.put(2131296362, 9);
        sViewsWithIds.put(2131296389, 10);
        sViewsWithIds.put(R.id.receiver_qrcode, 11);
        sViewsWithIds.put(2131296937, 12);
        sViewsWithIds.put(2131296938, 13);
        sViewsWithIds.put(2131296804, 14);
        sViewsWithIds.put(2131296377, 15);
        sViewsWithIds.put(2131296372, 16);
        sViewsWithIds.put(2131297133, 17);
        sViewsWithIds.put(2131296480, 18);
        sViewsWithIds.put(2131296885, 19);
        sViewsWithIds.put(R.id.shadow, 20);
    }

    public ReceivePageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Allocates 21 slots, the highest slot, 20 (shadowView), plus one. The outer
        // ScrollFragmeLayout in slot 0 is the root, and the RelativeLayout in slot 1 is the inner
        // layout that also receives clicks.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.addressText = (TextView) bindings[9];
        this.amountText = (TextView) bindings[16];
        this.qrcodeImage = (ImageView) bindings[11];
        this.blurLayout = (FrameLayout) bindings[5];
        this.copyText = (TextView) bindings[10];
        this.shareButton = (Button) bindings[2];
        // Tags are cleared only for the views found by tag, slots 0 to 3; the id-matched views
        // keep theirs.
        this.shareButton.setTag(null);
        this.statusText = (TextView) bindings[18];
        this.infoLayout = (LinearLayout) bindings[8];
        this.contentFrame = (FrameLayout) bindings[14];
        this.saveButton = (Button) bindings[3];
        this.saveButton.setTag(null);
        this.buttonLayout = (LinearLayout) bindings[6];
        this.nameText = (TextView) bindings[4];
        this.noteText = (TextView) bindings[19];
        this.timeText = (TextView) bindings[12];
        this.hintText = (TextView) bindings[13];
        this.labelText = (TextView) bindings[7];
        this.shareIcon = (ImageView) bindings[15];
        this.scrollLayout = (ScrollFragmeLayout) bindings[0];
        this.scrollLayout.setTag(null);
        this.shadowView  = (FadingShadowView) bindings[20];
        this.balanceText = (TextView) bindings[17];
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with 0x2 instead of adding to them. A pending 0x1 vanishes, but
            // the shared 0x3 mask still triggers a full listener update.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No included bindings exist, so only the local flags decide whether a pass is pending.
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
        // Variable id 2 is the only one handled, and other ids return false; a value of a
        // different type throws ClassCastException.
        if (2 == variableId) {
            setHandler((BillingSubmitFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable BillingSubmitFragment Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers are told immediately, while requestRebind only schedules the listener update
        // for a later executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Nullable
    public BillingSubmitFragment getHandler() {
        // Returns the fragment last stored by setHandler, or null if none was set or null was
        // passed.
        return mHandler;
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
            // Zeroing inside the same lock as the read keeps any bit set during this pass for the
            // following one.
            mDirtyFlags = 0;
        }
        BillingSubmitFragment handler = mHandler;
        ReceivePageClickHandler handlerOnClickAndroidViewViewOnClickListener = null;

        // 0x3 covers the handler bit (0x1) and the invalidateAll bit (0x2). For example, flags of 0x2
        // alone still rebind the listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            // A missing handler keeps the listener null, so the following block strips clicks from
            // the share and save buttons and from rootLayout.
            if (handler != null) {
                if (mClickHandler == null) {
                    // Created lazily on the first pass that has a handler, then reused with only
                    // its fragment reference replaced.
                    mClickHandler = new ReceivePageClickHandler();
                }
                handlerOnClickAndroidViewViewOnClickListener = mClickHandler.setHandler(handler);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            {
                this.shareButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
                this.saveButton.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
                this.rootLayout.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            }
        }
    }

    public static class ReceivePageClickHandler implements View.OnClickListener {
        private BillingSubmitFragment handler;

        public ReceivePageClickHandler setHandler(BillingSubmitFragment handler) {
            this.handler = handler;
            // Mapping a null fragment to a null listener lets setOnClickListener receive the
            // result unchanged and detach clicks.
            return ((handler == null) ? null : this);
        }

        @Override
        public void onClick(View arg0) {
            // The same listener sits on three views, and the clicked view is forwarded so the
            // fragment's OnClick gets the actual source of the tap.
            this.handler.OnClick(arg0);
        }
    }
}
