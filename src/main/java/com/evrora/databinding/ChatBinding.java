/*
 * Holds direct references to the views of one layout: a MessagesList, an AppCompatEditText, an
 * ImageButton and a Button inside a SwipeRefreshLayout, with a LinearLayout root. The constructor
 * calls the data binding library's mapBindings once on the inflated root. That fills a six-slot
 * array, with the root at slot 0 and the id table's views at slots 1 to 5, and each slot is then
 * cast into a field. No variables or observables exist, so the dirty-flag cycle of invalidateAll,
 * requestRebind and executeBindings only sets and clears the flag.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.evrora.R;

public class ChatBinding extends ViewDataBinding {
    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id maps to the array slot mapBindings fills with that view; slot 0 is kept for the
        // root, so numbering starts at 1.
        sViewsWithIds.put(R.id.swipe_refresh, 1);
        sViewsWithIds.put(R.id.messagesList, 2);
        sViewsWithIds.put(R.id.send_edit, 3);
        sViewsWithIds.put(R.id.image_btn, 4);
        sViewsWithIds.put(R.id.send_btn, 5);
    }
    /**
     * Every bit is set, so hasPendingBindings reports true from construction until the first
     * executeBindings clears the flag.
     */
    private long mDirtyFlags = -1L;
    // views
    @android.support.annotation.NonNull
    public final android.widget.ImageButton imageButton;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final com.stfalcon.chatkit.messages.MessagesList messagesList;
    @android.support.annotation.NonNull
    public final android.widget.Button sendButton;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatEditText sendEdit;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;

    public ChatBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 6 is the five table ids plus the root at slot 0; R.id.image_btn was given 4, so
        // bindings[4] is the ImageButton.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.imageButton = (android.widget.ImageButton) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout puts on its root, after mapBindings has used it.
        this.rootLayout.setTag(null);
        this.messagesList = (com.stfalcon.chatkit.messages.MessagesList) bindings[2];
        this.sendButton = (android.widget.Button) bindings[5];
        this.sendEdit = (android.support.v7.widget.AppCompatEditText) bindings[3];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[1];
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // pending while any dirty flag is set
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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

    // only resets the dirty flags; nothing is bound in this layout
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable) {
        return true;
    }
}
