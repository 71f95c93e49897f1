/*
 * Resolves the five views of the reward header layout once and exposes four of them; it binds no
 * variables and sets nothing on the views. The constructor maps the slots through mapBindings. It
 * then calls invalidateAll, which marks the binding dirty so that one rebind pass runs and clears
 * the flag.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;

public class RewardHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView headIcon;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final TextView rewardNumber;

    @NonNull
    public final TextView topNumber;

    @NonNull
    public final TextView titleText;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The root RelativeLayout takes slot 0 through its binding tag, which the constructor then
        // clears. The four ids listed here fill slots 1 to 4, matching the size of 5 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.top_number, 1);
        sViewsWithIds.put(R.id.head_icon, 2);
        sViewsWithIds.put(R.id.title_text, 3);
        sViewsWithIds.put(R.id.reward_number, 4);
    }

    public RewardHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.headIcon = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rewardNumber = (TextView) bindings[4];
        this.topNumber = (TextView) bindings[1];
        this.titleText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value makes hasPendingBindings return true, and executeBindings resets
            // it to 0.
            this.dirtyFlags = 1;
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
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The only work of a pass is clearing the flag under the lock, so hasPendingBindings
        // reports false afterwards.
        synchronized (this) {
            long  dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
