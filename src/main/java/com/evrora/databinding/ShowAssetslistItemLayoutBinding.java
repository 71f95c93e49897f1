/*
 * Resolves the icon, label and switch of an asset list row and accepts a BaseRecyclerAdapter as
 * its variable. The constructor maps four slots through mapBindings and calls invalidateAll. The
 * resulting rebind pass only clears the dirty flag. No listener or value is pushed onto the views,
 * so callers fill them through the public fields.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.evrora.R;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrora.base.BaseRecyclerAdapter;

public class ShowAssetslistItemLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final ImageView icon;

    @NonNull
    private final FrameLayout frameLayout;

    @NonNull
    public final TextView name;

    @NonNull
    public final SwitchCompat switchCompat;

    @Nullable
    private BaseRecyclerAdapter model;
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root FrameLayout, found by tag. The ids icon, label_text and switch_compat
        // fill slots 1 to 3, and the label view is exposed as name.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(com.evrora.R.id.label_text, 2);
        sViewsWithIds.put(com.evrora.R.id.switch_compat, 3);
    }

    public ShowAssetslistItemLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.frameLayout = (FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.name = (TextView) bindings[2];
        this.switchCompat = (SwitchCompat) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        // Only variable id 3 is accepted; any other id leaves the model unchanged and returns
        // false. A wrongly typed object for id 3 throws ClassCastException at the cast.
        if (3 == variableId) {
            setModel((BaseRecyclerAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the reference. No dirty bit is set, no rebind is requested, and executeBindings
     * does not read the model.
     */
    public void setModel(@Nullable BaseRecyclerAdapter model) {
        this.model = model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag under the lock so hasPendingBindings turns false; nothing else is bound
        // in the pass.
        synchronized (this) {
            long  dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
