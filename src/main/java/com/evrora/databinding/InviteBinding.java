/*
 * Collects the views of an invite screen into typed fields: a GL surface, a toolbar, header texts,
 * a button, three number texts and a RecyclerView. Construction runs mapBindings over the root
 * with an eleven-slot array and the id table in sViewsWithIds. It casts each slot into its field,
 * attaches the binding to the root and marks it dirty. No variables or observed fields exist, so
 * the only shared state is the dirty flag guarded by the instance lock.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evrora.R;

public class InviteBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each id goes to the slot named here; for example, R.id.recycler_view lands in slot 10, the
     * highest, so the array needs 11 entries.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.surface_view, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.head_text, 3);
        sViewsWithIds.put(R.id.head_text2, 4);
        sViewsWithIds.put(R.id.invitations_btn, 5);
        sViewsWithIds.put(R.id.invite_message, 6);
        sViewsWithIds.put(R.id.invites_number, 7);
        sViewsWithIds.put(R.id.reward_number, 8);
        sViewsWithIds.put(R.id.remaining_number, 9);
        sViewsWithIds.put(R.id.recycler_view, 10);
    }
    // views
    @NonNull
    public final android.widget.TextView headText;
    @NonNull
    public final android.widget.TextView headText2;
    @NonNull
    public final com.evrora.view.FlashButton invitationsBtn;
    @NonNull
    public final android.widget.LinearLayout inviteMessage;
    @NonNull
    public final android.widget.TextView invitesNumber;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView remainingNumber;
    @NonNull
    public final android.widget.TextView rewardNumber;
    @NonNull
    public final android.opengl.GLSurfaceView surfaceView;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    // runtime
    private long mDirtyFlags = -1L;

    public InviteBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 11 is one more than the largest slot, with slot 0 left for the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.headText = (android.widget.TextView) bindings[3];
        this.headText2 = (android.widget.TextView) bindings[4];
        // The view at invitations_btn must be a FlashButton, or this cast throws
        // ClassCastException.
        this.invitationsBtn = (com.evrora.view.FlashButton) bindings[5];
        this.inviteMessage = (android.widget.LinearLayout) bindings[6];
        this.invitesNumber = (android.widget.TextView) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag now that mapBindings has placed the root in slot 0.
        this.rootLayout.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[10];
        this.remainingNumber = (android.widget.TextView) bindings[9];
        this.rewardNumber = (android.widget.TextView) bindings[8];
        this.surfaceView = (android.opengl.GLSurfaceView) bindings[1];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[2];
        // Ties this binding to the root view before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 1L inside the lock, then schedules executeBindings through requestRebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Nonzero flags mean invalidateAll ran after the last executeBindings.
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
     * Returns false because no observable field is registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags atomically; the copy is not read, since no view depends on data.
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
     * Accepts every variable id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}
