/*
 * Ties one variable, model, to the row's click handling. setModel stores the adapter, sets dirty
 * bit 1 and asks for a rebind. The later executeBindings pass takes the bits under the lock and
 * points one reused ClickListener at the current model. That listener goes on contentLayout, so a
 * tap calls the model's OnClick with the tapped view. The constructor must assign every view
 * before invalidateAll, because the first pass touches contentLayout.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.evrora.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.base.BaseRecyclerAdapter;

/**
 * Binding for a coin list item with one variable, model (id 3). Only contentLayout in slot 1 gets the
 * click listener. The root is slot 0, and slots 2–6 are found by id.
 */
public class WalletItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final TextView amount;

    @NonNull
    public final TextView bomLine;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView price;
    private ClickListener clickListener;

    @Nullable
    private BaseRecyclerAdapter model;
    /**
     * Starting at -1L sets every bit, so hasPendingBindings is already true before the constructor
     * runs invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(com.evrora.R.id.label_text, 3);
        sViewsWithIds.put(com.evrora.R.id.amount, 4);
        sViewsWithIds.put(com.evrora.R.id.price, 5);
        sViewsWithIds.put(com.evrora.R.id.bom_line, 6);
    }

    public WalletItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The slot count of 7 must stay one above the highest index in sViewsWithIds (6), or the
        // casts below read past the array. Slots 0 and 1 have no id entry, so they are found by
        // their layout tags.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.amount = (TextView) bindings[4];
        this.bomLine = (TextView) bindings[6];
        this.contentLayout = (RelativeLayout) bindings[1];
        // Only the views found by tag get their tags cleared. The id-mapped views keep theirs.
        this.contentLayout.setTag(null);
        this.icon = (ImageView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.name = (TextView) bindings[3];
        this.price = (TextView) bindings[5];
        setRootTag(root);
        // Runs last, after every view field is set, since the pass it schedules writes to
        // contentLayout.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR drops any earlier bits. The value 2 still passes the
            // & 3 test in executeBindings (2 & 3 = 2).
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 3 is model; other ids return false.
        if (3 == variableId) {
            setModel((BaseRecyclerAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable BaseRecyclerAdapter model) {
        // The field is written before the flag is set, so the pass this schedules reads the new
        // adapter.
        this.model = model;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Reports variable id 3 as changed to anything observing this binding. It runs before the
        // rebind request.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long  dirtyFlags;
        synchronized (this) {
            // Reading and clearing together under the lock means a setModel that runs during
            // binding sets bit 1 again and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BaseRecyclerAdapter model = this.model;
        ClickListener modelOnAClickAndroidVi = null;
        // Bit 1 comes from setModel and bit 2 from invalidateAll, and either one rebinds the
        // listener. A null model leaves it null, which removes the click handler from contentLayout.
        if ((dirtyFlags & 3) != 0) {
            if (model != null) {
                // One listener is created lazily and then reused, retargeted at whichever model is
                // current.
                if (this.clickListener == null) {
                    this.clickListener = new ClickListener();
                }
                modelOnAClickAndroidVi = this.clickListener;
                modelOnAClickAndroidVi = modelOnAClickAndroidVi.bind(model);
            }
            this.contentLayout.setOnClickListener(modelOnAClickAndroidVi);
        }
    }

    public static class ClickListener implements View.OnClickListener {
        private BaseRecyclerAdapter value;

        public ClickListener bind(BaseRecyclerAdapter value) {
            this.value = value;
            // Returning null for a null model makes executeBindings clear the click handler rather
            // than attach a listener with nothing to call.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // value is non-null whenever this listener is attached, since bind returns null for a
            // null model.
            this.value.OnClick(arg0);
        }
    }
}
