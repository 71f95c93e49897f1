/*
 * Holds references to a list item's root layout and three text views, and accepts a view model
 * under variable id 3. It writes no values to the views. executeBindings only clears the pending
 * flags that invalidateAll set. setViewModel just stores the reference, without marking anything
 * dirty or requesting a rebind.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

public class RewardHistoryItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    // Maps view ids to their index in the bindings array
    @Nullable
    private static final SparseIntArray viewsWithIds;

    @Nullable
    private BaseRecyclerAdapter viewModel;

    public final TextView number;

    @NonNull
    private final RelativeLayout rootLayout;

    public final TextView style;

    public final TextView time;

    private long dirtyFlags = -1L;

    public RewardHistoryItemLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Slots 1 to 3 come from viewsWithIds; slot 0, the root layout, has no entry, so
        // mapBindings finds it by its binding tag, which setTag(null) then clears.
        Object[] bindings = mapBindings(bindingComponent, view, 4, includes, viewsWithIds);
        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);
        number = (TextView) bindings[3];
        style = (TextView) bindings[1];
        time = (TextView) bindings[2];
        setRootTag(view);
        // Sets the flags to 2 and schedules the first pass.
        invalidateAll();
    }

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.style, 1);
        viewsWithIds.put(R.id.time, 2);
        viewsWithIds.put(R.id.number, 3);
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from the constructor until executeBindings clears the flags.
            return dirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The 0 passed to super registers no observable fields, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsTmp;
        synchronized (this) {
            dirtyFlagsTmp = dirtyFlags;
            // Zeroing here is what turns hasPendingBindings false; no view is written.
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean result = true;
        // Any id other than 3 returns false.
        if (3 == variableId) {
            setViewModel((BaseRecyclerAdapter) variable);
        } else {
            result = false;
        }
        return result;
    }

    public void setViewModel(@Nullable BaseRecyclerAdapter viewModel) {
        this.viewModel = viewModel;
    }

}
