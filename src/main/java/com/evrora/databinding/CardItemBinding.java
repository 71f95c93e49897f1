/*
 * Holds typed references to the views of a card item layout, found in one pass when the binding is
 * built. The constructor has mapBindings fill an eight-slot array: the root goes in slot 0, and
 * each id in sViewsWithIds goes in its mapped slot. It then casts every slot into a field. No
 * variables or observed fields exist, so invalidateAll, hasPendingBindings and executeBindings
 * only set, read and clear one dirty flag under the instance lock.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.evrora.R;
import android.util.SparseIntArray;
import android.view.View;

public class CardItemBinding extends ViewDataBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings resolves plain views only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the mapBindings array; slot 0 is kept for the root, so
     * numbering starts at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // R in this file is the imported com.evrora.R, so the short R.id.icon below and these
        // fully qualified ids resolve against the same class.
        sViewsWithIds.put(com.evrora.R.id.cardview, 1);
        // This id resolves through the support library R class imported above. Every other entry
        // names com.evrora.R explicitly.
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(com.evrora.R.id.subtitle_text, 3);
        sViewsWithIds.put(com.evrora.R.id.title_text, 4);
        sViewsWithIds.put(com.evrora.R.id.image_view, 5);
        sViewsWithIds.put(com.evrora.R.id.action_text, 6);
        sViewsWithIds.put(com.evrora.R.id.desc_text, 7);
    }
    // views
    @NonNull
    public final android.support.v7.widget.CardView cardView;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.TextView actionText;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView descText;

    // runtime
    private long mDirtyFlags = -1L;

    public CardItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 8 is the root plus the seven mapped ids; the count must stay above the largest
        // slot in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException; for example, cardview sits in slot 1 and must be a CardView.
        this.cardView = (android.support.v7.widget.CardView) bindings[1];
        this.imageView = (android.widget.ImageView) bindings[5];
        this.actionText = (android.widget.TextView) bindings[6];
        this.iconImage = (android.widget.ImageView) bindings[2];
        this.titleText = (android.widget.TextView) bindings[4];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's tag once mapBindings has placed the root in slot 0.
        this.rootLayout.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[3];
        this.descText = (android.widget.TextView) bindings[7];
        // Attaches this binding to the root view before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the initial -1L with 1L under the lock, then requestRebind schedules
     * executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings zeroes the flags.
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

    /**
     * No observable fields are tracked, so a change never asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swaps the flags to 0 under the lock that invalidateAll also takes; with no binding
     * expressions, the copied value goes unused.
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
     * Returns true for any id and keeps no value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}
