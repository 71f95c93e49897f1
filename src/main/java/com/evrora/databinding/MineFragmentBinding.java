/*
 * Holds direct references to the views of the mine screen layout and routes clicks on thirteen of
 * them to a MyFragment model. The constructor resolves every view once through mapBindings. It
 * then calls invalidateAll, which marks the binding dirty and requests a rebind; setModel does the
 * same after storing the model. executeBindings later snapshots and clears the dirty bits under
 * the lock. When either bit is set, it attaches one shared ClickListener bound to the model, or
 * null when there is no model, to every clickable view. The dirty flags are the state shared
 * between the setters and the binding pass.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.fragment.MyFragment;
import com.evrora.view.FadingShadowView;

public class MineFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView balanceIcon;

    @NonNull
    public final RelativeLayout itemTopLayout;

    @NonNull
    public final ImageView contactIcon;

    @NonNull
    public final RelativeLayout itemCenter3Layout;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView guideIcon;

    @NonNull
    public final RelativeLayout itemCenter4Layout;

    @NonNull
    public final TextView itemBomText;

    @NonNull
    public final TextView itemCenter1Item;

    @NonNull
    public final TextView itemCenter2Item;

    @NonNull
    public final TextView itemCenterItem;

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final TextView newMsg;

    @NonNull
    public final ImageView nightIcon;

    @NonNull
    public final RelativeLayout itemBomLayout;

    @NonNull
    public final SwitchCompat nightSwitch;

    @NonNull
    public final TextView noticeMsg;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ImageView receiveawardIcon;

    @NonNull
    public final RelativeLayout itemCenter5Layout;

    @NonNull
    public final RelativeLayout itemCenter6Layout;

    @NonNull
    public final ImageView safesetIcon;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageButton settingsButton;

    @NonNull
    public final FadingShadowView shadow;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final ImageView transactionIcon;

    @NonNull
    public final RelativeLayout balanceLayout;

    @NonNull
    public final ImageButton transactionRightIcon;

    @NonNull
    public final RelativeLayout safesetLayout;

    @NonNull
    public final TextView contactIconView;

    @NonNull
    public final TextView contactText;

    @NonNull
    public final TextView virtualText;

    @NonNull
    public final ImageView virtualIcon;

    @NonNull
    public final RelativeLayout virtualLayout;

    @NonNull
    public final SwitchCompat virtualValue;
    /**
     * Created on the first pass that has a non-null model and then reused, rebound on each pass to
     * whichever model is current.
     */
    private ClickListener clickListener;

    @Nullable
    private MyFragment model;
    /**
     * Bit value 1 marks a model change and bit value 2 a full invalidation. The initial -1 lasts
     * only until the constructor's invalidateAll replaces it with 2.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        // Slots 0 to 13 are not listed here; those views are found by their binding tag. The
        // listed ids fill slots 14 to 35, so the 36 slots passed to mapBindings cover indices 0 to
        // 35.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 14);
        sViewsWithIds.put(R.id.notice_msg, 15);
        // The view with id title_text lands in slot 16, which the constructor stores in
        // virtualText.
        sViewsWithIds.put(R.id.title_text, 16);
        sViewsWithIds.put(R.id.scrollview, 17);
        sViewsWithIds.put(R.id.item_layout, 18);
        sViewsWithIds.put(R.id.item_center1_item, 19);
        sViewsWithIds.put(R.id.transaction_icon, 20);
        sViewsWithIds.put(R.id.transaction_right_icon, 21);
        sViewsWithIds.put(R.id.newmsg, 22);
        sViewsWithIds.put(R.id.balance_icon, 23);
        sViewsWithIds.put(R.id.receiveaward_icon, 24);
        sViewsWithIds.put(R.id.item_center_item, 25);
        sViewsWithIds.put(R.id.guide_icon, 26);
        sViewsWithIds.put(R.id.safeset_icon, 27);
        sViewsWithIds.put(R.id.contact_icon, 28);
        sViewsWithIds.put(R.id.item_center2_item, 29);
        sViewsWithIds.put(R.id.virtual_icon, 30);
        sViewsWithIds.put(R.id.virtual_value, 31);
        sViewsWithIds.put(R.id.night_icon, 32);
        sViewsWithIds.put(R.id.night_switch, 33);
        sViewsWithIds.put(R.id.item_bom_item, 34);
        sViewsWithIds.put(R.id.shadow, 35);
    }

    public MineFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type at that slot in the layout; a mismatch throws
        // ClassCastException here, before any field is usable.
        Object[] bindings = mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds);
        this.balanceIcon = (ImageView) bindings[23];
        this.itemTopLayout = (RelativeLayout) bindings[7];
        // Views found by binding tag (slots 0 to 13) have that tag cleared after lookup; views
        // found by id keep their tags.
        this.itemTopLayout.setTag(null);
        this.contactIcon = (ImageView) bindings[28];
        this.itemCenter3Layout = (RelativeLayout) bindings[11];
        this.itemCenter3Layout.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.guideIcon = (ImageView) bindings[26];
        this.itemCenter4Layout = (RelativeLayout) bindings[9];
        this.itemCenter4Layout.setTag(null);
        this.itemBomText = (TextView) bindings[34];
        this.itemCenter1Item = (TextView) bindings[19];
        this.itemCenter2Item = (TextView) bindings[29];
        this.itemCenterItem = (TextView) bindings[25];
        this.itemLayout = (LinearLayout) bindings[18];
        this.newMsg = (TextView) bindings[22];
        this.nightIcon = (ImageView) bindings[32];
        this.itemBomLayout = (RelativeLayout) bindings[13];
        this.itemBomLayout.setTag(null);
        this.nightSwitch = (SwitchCompat) bindings[33];
        this.noticeMsg = (TextView) bindings[15];
        this.backButton = (ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.receiveawardIcon = (ImageView) bindings[24];
        this.itemCenter5Layout = (RelativeLayout) bindings[8];
        this.itemCenter5Layout.setTag(null);
        this.itemCenter6Layout = (RelativeLayout) bindings[10];
        this.itemCenter6Layout.setTag(null);
        this.safesetIcon = (ImageView) bindings[27];
        this.scrollView = (NestedScrollView) bindings[17];
        this.settingsButton = (ImageButton) bindings[2];
        this.settingsButton.setTag(null);
        this.shadow = (FadingShadowView) bindings[35];
        this.headerLayout = (RelativeLayout) bindings[14];
        this.transactionIcon = (ImageView) bindings[20];
        this.balanceLayout = (RelativeLayout) bindings[6];
        this.balanceLayout.setTag(null);
        this.transactionRightIcon = (ImageButton) bindings[21];
        this.safesetLayout = (RelativeLayout) bindings[3];
        this.safesetLayout.setTag(null);
        this.contactIconView = (TextView) bindings[4];
        this.contactIconView.setTag(null);
        this.contactText = (TextView) bindings[5];
        this.contactText.setTag(null);
        this.virtualText = (TextView) bindings[16];
        this.virtualIcon = (ImageView) bindings[30];
        this.virtualLayout = (RelativeLayout) bindings[12];
        this.virtualLayout.setTag(null);
        this.virtualValue = (SwitchCompat) bindings[31];
        // setRootTag attaches this binding to the root view. invalidateAll comes last so the first
        // pass sees every field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The flags are assigned rather than ORed. Because 2 falls inside the 3 mask in
            // executeBindings, a full pass re-wires all listeners.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 before invalidateAll
            // runs.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 2 is recognised; for any other id nothing is stored and false is
        // returned. A wrongly typed object for id 2 throws ClassCastException at the cast.
        if (2 == variableId) {
            setModel(( MyFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The model is stored outside the lock. The flag is ORed with 1 so that a pending invalidation
     * is kept, e.g. 2 | 1 = 3.
     */
    public void setModel(@Nullable MyFragment model) {
        this.model = model;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Observers of this binding are notified first. requestRebind then schedules
        // executeBindings instead of running it inside this call.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long  dirtyFlags;
        // The snapshot and the clear happen under one lock. A setModel arriving during the pass
        // therefore sets its bit again and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
         MyFragment model = this.model;
        ClickListener modelOnAClickAndroidVi = null;
        // For example, right after construction the snapshot is 2, and 2 & 3 = 2, so listeners are
        // set. A snapshot of 0 skips the block entirely.
        if ((dirtyFlags & 3) != 0) {
            // With a null model the listener stays null, and every view below has its click
            // listener cleared.
            if (model != null) {
                if (this.clickListener == null) {
                    this.clickListener = new ClickListener();
                }
                modelOnAClickAndroidVi = this.clickListener;
                // bind returns this same instance for a non-null model, so all thirteen views
                // share one listener object.
                modelOnAClickAndroidVi = modelOnAClickAndroidVi.bind( model);
            }
            // These thirteen views are slots 1 to 13, every tag-found view except the root layout.
            this.itemTopLayout.setOnClickListener( modelOnAClickAndroidVi);
            this.itemCenter3Layout.setOnClickListener( modelOnAClickAndroidVi);
            this.itemCenter4Layout.setOnClickListener( modelOnAClickAndroidVi);
            this.itemBomLayout.setOnClickListener( modelOnAClickAndroidVi);
            this.backButton.setOnClickListener( modelOnAClickAndroidVi);
            this.itemCenter5Layout.setOnClickListener( modelOnAClickAndroidVi);
            this.itemCenter6Layout.setOnClickListener( modelOnAClickAndroidVi);
            this.settingsButton.setOnClickListener( modelOnAClickAndroidVi);
            this.balanceLayout.setOnClickListener( modelOnAClickAndroidVi);
            this.safesetLayout.setOnClickListener( modelOnAClickAndroidVi);
            this.contactIconView.setOnClickListener( modelOnAClickAndroidVi);
            this.contactText.setOnClickListener( modelOnAClickAndroidVi);
            this.virtualLayout.setOnClickListener( modelOnAClickAndroidVi);
        }
    }

    /**
     * Forwards a click to the bound model's OnClick, passing along the clicked view, so one object
     * can serve every wired view.
     */
    public static class ClickListener implements View.OnClickListener {
        private MyFragment value;

        public ClickListener bind( MyFragment value) {
            this.value = value;
            // Returning null for a null model lets the result go straight to setOnClickListener to
            // clear the listener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is set only through bind, and executeBindings attaches this listener only
            // after binding a non-null model.
            this.value.OnClick(arg0);
        }
    }
}
