/*
 * Holds direct references to the exchange-reward screen's views, found once by walking the
 * inflated tree, plus the binding of the included recycler_layout. The constructor fills fixed
 * array slots from the static include and id tables, then marks everything dirty. invalidateAll,
 * hasPendingBindings and executeBindings each also call into the nested binding, so it is
 * refreshed in the same pass. No variables or observable fields feed values into the views, so a
 * binding pass only clears the dirty flags.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.FlashButton;

public class ExchangeRewardBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FlashButton exchangeBtn;
    @Nullable
    public final EmptyStateBinding recyclerLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    private final LinearLayout contentLayout;
    @NonNull
    private final LinearLayout headerLayout;
    private long mDirtyFlags;
    @NonNull
    public final GLSurfaceView surfaceView;
    @NonNull
    public final TextView todayReward;
    @NonNull
    public final TextView totalRewardCurrency;
    @NonNull
    public final TextView totalRewardNumber;

    public ExchangeRewardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one local observable slot, but onFieldChange never reacts to it.
        super(bindingComponent, root, 1);
        this.mDirtyFlags = -1;
        // Ten slots: 0 is the root header layout, 1 the content layout, 2 the include, and 3 to 9
        // are views found by id through sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.exchangeBtn = (FlashButton) bindings[9];
        this.recyclerLayout = (EmptyStateBinding) bindings[2];
        // Links the included binding to this one so its rebind requests go through this binding.
        setContainedBinding(this.recyclerLayout);
        this.headerLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view.
        this.headerLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.surfaceView = (GLSurfaceView) bindings[3];
        this.swipeRefresh = (SwipeRefreshLayout) bindings[6];
        this.todayReward = (TextView) bindings[5];
        this.toolbar = (Toolbar) bindings[4];
        this.totalRewardCurrency = (TextView) bindings[7];
        this.totalRewardNumber = (TextView) bindings[8];
        setRootTag(root);
        // Must run after recyclerLayout is assigned, because invalidateAll calls into it.
        invalidateAll();
    }

    static {
        sIncludes = new IncludedLayouts(10);
        // The include sits inside the view at slot 1, and its binding lands in slot 2.
        sIncludes.setIncludes(1, new String[]{"recycler_layout"}, new int[]{2}, new int[]{R.layout.recycler_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.surface_view, 3);
        sViewsWithIds.put(2131297116, 4);
        sViewsWithIds.put(R.id.today_reward, 5);
        sViewsWithIds.put(2131297080, 6);
        sViewsWithIds.put(R.id.total_reward_currecy, 7);
        sViewsWithIds.put(R.id.total_reward_number, 8);
        sViewsWithIds.put(R.id.exchange_btn, 9);
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending, so setting 2 makes hasPendingBindings true
            // until the next pass.
            this.mDirtyFlags = 2;
        }
        this.recyclerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Even with this binding clean, work is still reported while the included binding is
        // dirty.
        if (this.recyclerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Runs the included binding's pending work inside this same pass.
        executeBindingsOn(this.recyclerLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id without storing anything and returns true every time.
        return true;
    }
}
