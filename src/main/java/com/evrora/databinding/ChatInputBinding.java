/*
 * Gives typed access to four id'd views of one layout plus its LinearLayout root: an
 * XhsEmoticonsKeyBoard, a SwipeRefreshLayout, a RecyclerView and a Button. The constructor calls
 * mapBindings once to fill a five-slot array, with the root at 0 and the ids at 1 to 4, and casts
 * each slot into a field. With no variables or observed fields, the only state is mDirtyFlags,
 * which invalidateAll sets and executeBindings clears.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.evrora.R;

public class ChatInputBinding extends ViewDataBinding {
    @android.support.annotation.Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @android.support.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot numbers here must match the indexes the constructor reads; R.id.jmui_at_me_btn is
        // slot 4 and becomes atMeButton.
        sViewsWithIds.put(R.id.ek_bar, 1);
        sViewsWithIds.put(R.id.swipe_refresh, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.jmui_at_me_btn, 4);
    }
    private long mDirtyFlags = -1L;
    // views
    @android.support.annotation.NonNull
    public final com.evrora.utils.keyboard.XhsEmoticonsKeyBoard emoticonsKeyboard;
    @android.support.annotation.NonNull
    public final android.widget.Button atMeButton;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @android.support.annotation.NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;

    public ChatInputBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // The array size 5 covers slot 0 for the root and the four table entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.emoticonsKeyboard = (com.evrora.utils.keyboard.XhsEmoticonsKeyBoard) bindings[1];
        this.atMeButton = (android.widget.Button) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[3];
        this.swipeRefresh = (android.support.v4.widget.SwipeRefreshLayout) bindings[2];
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, which, with nothing bound, just sets the flag
        // back to 0.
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
        // No observable fields were registered (the super call passes 0), so no change ever
        // triggers a rebind.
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
