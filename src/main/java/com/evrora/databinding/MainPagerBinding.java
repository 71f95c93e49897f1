/*
 * Captures the app bar, tab layout and view pager of a pager screen into public fields, and binds
 * no variables or listeners. The constructor maps the views and schedules one pass.
 * executeBindings only clears the dirty flag, so after that pass hasPendingBindings returns false
 * until invalidateAll is called again.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evrora.view.BadgedTabLayout;

public class MainPagerBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final AppBarLayout appBarLayout;

    /**
     * The value -1 reads as pending until invalidateAll replaces it with 1, the only bit this binding
     * uses.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final BadgedTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    static {
        // Ids 1 to 3 fill slots 1 to 3. Slot 0 is the root, which is found without an entry here.
        sViewsWithIds.put(com.evrora.R.id.appbar_layout, 1);
        sViewsWithIds.put(com.evrora.R.id.tab_layout, 2);
        sViewsWithIds.put(com.evrora.R.id.viewpager, 3);
    }

    public MainPagerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tabLayout = (BadgedTabLayout) bindings[2];
        this.viewPager = (ViewPager) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 is the single bit this binding uses. Any nonzero value reads as pending.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id without storing anything, since this layout has no variables
        // to set.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the super call passes 0), so no field change ever
        // requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            // Clearing the flag under the lock is all this pass does. It ends the pending state
            // started by invalidateAll.
            this.mDirtyFlags = 0;
        }
    }
}
