/*
 * Keeps typed references to the seven views of one layout: the root RelativeLayout and six child
 * views found by id. The constructor resolves each view once through mapBindings and then marks
 * the binding dirty. There are no variables or observed fields, so a rebind only clears the dirty
 * flag and leaves the views as the layout set them. Callers fill the views through the public
 * fields.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;

public class BaiduNativeBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows the flags to 0x1.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    public final com.evrora.view.FlashButton actionButton;
    @NonNull
    public final android.widget.TextView descText;
    @NonNull
    public final android.widget.RatingBar ratingBar;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.ImageView coverImage;
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Indices 1 to 6 follow these ids, and index 0 is the root. Some fields are named
        // differently from their ids: actionButton is ad_btn, coverImage big_img, ratingBar
        // ad_ratingbar.
        sViewsWithIds.put(R.id.big_img, 1);
        sViewsWithIds.put(R.id.app_icon, 2);
        sViewsWithIds.put(R.id.ad_title, 3);
        sViewsWithIds.put(R.id.ad_content, 4);
        sViewsWithIds.put(R.id.ad_ratingbar, 5);
        sViewsWithIds.put(R.id.ad_btn, 6);
    }

    public BaiduNativeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root at index 0 plus the six ids from sViewsWithIds. The count must
        // stay one above the largest index.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.actionButton = (com.evrora.view.FlashButton) bindings[6];
        this.descText = (android.widget.TextView) bindings[4];
        this.ratingBar = (android.widget.RatingBar) bindings[5];
        this.titleText = (android.widget.TextView) bindings[3];
        this.iconImage = (android.widget.ImageView) bindings[2];
        this.coverImage = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's binding tag once mapBindings has resolved it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Takes no variables. Any id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock, so a change made while a rebind runs sets a
        // fresh bit instead of being lost. Nothing else is bound here.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
