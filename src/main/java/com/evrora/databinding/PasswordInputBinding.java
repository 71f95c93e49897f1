/*
 * Wraps a password entry layout holding a message text, a grid password view, a title text and a
 * button. The constructor fills five slots through mapBindings and casts them into fields. okBtn
 * is the view with the forget_btn id in slot 4, and messageText is psd_message in slot 1. The
 * dirty-flag methods only set and clear one value under the instance lock.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evrora.R;

public class PasswordInputBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Four ids at slots 1 to 4, with the root at 0.
        sViewsWithIds.put(R.id.psd_message, 1);
        sViewsWithIds.put(R.id.psd_input, 2);
        sViewsWithIds.put(R.id.password_title, 3);
        sViewsWithIds.put(R.id.forget_btn, 4);
    }
    // views
    @NonNull
    public final android.widget.Button okBtn;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.jungly.gridpasswordview.GridPasswordView passwordView;
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.TextView messageText;

    // runtime
    private long mDirtyFlags = -1L;

    public PasswordInputBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Five slots: the root plus four ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.okBtn = (android.widget.Button) bindings[4];
        this.titleText = (android.widget.TextView) bindings[3];
        // psd_input in slot 2 must be a GridPasswordView, or the cast throws.
        this.passwordView = (com.jungly.gridpasswordview.GridPasswordView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once mapBindings has placed the root in slot 0.
        this.rootLayout.setTag(null);
        this.messageText = (android.widget.TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 1L under the lock and requests a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Nonzero flags mean a rebind is pending.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Zeroes the flags under the lock; the layout binds nothing else.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

    }

    /**
     * Returns true for any id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}
