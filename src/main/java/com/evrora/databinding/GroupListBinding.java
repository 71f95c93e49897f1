/*
 * Binds a FrameLayout root with a RecyclerView, a RecyclerViewHeader, a verification row with an
 * icon and a new-message text, a group row, a SideBar, a dialog TextView and a progress bar. The
 * static table assigns the nine ids to slots 1 to 9, and mapBindings fills a ten-slot array with
 * the root at 0. The constructor casts each slot into a final field, then tags the root and marks
 * it dirty. One flag word, guarded by the object lock, tracks whether a rebind is pending, and
 * with no variables the rebind only clears it.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.RecyclerViewHeader;
import com.evrora.view.SideBar;

public class GroupListBinding extends ViewDataBinding {
    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers must stay below the count of 10 passed to mapBindings in the constructor.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.list_view, 1);
        sViewsWithIds.put(R.id.viewhead, 2);
        sViewsWithIds.put(R.id.verification_layout, 3);
        sViewsWithIds.put(R.id.ver_icon, 4);
        sViewsWithIds.put(R.id.ver_newmsg, 5);
        sViewsWithIds.put(R.id.group_layout, 6);
        sViewsWithIds.put(R.id.group_dialog, 7);
        sViewsWithIds.put(R.id.sidebar, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
    }
    @NonNull

    public final TextView titleText;
    @NonNull

    public final LinearLayout groupLayout;
    @NonNull

    private final FrameLayout rootLayout;
    @NonNull

    public final ProgressBar progressBar;
    @NonNull

    public final RecyclerView recyclerView;
    @NonNull

    public final SideBar sideBar;
    @NonNull

    public final ImageView verifyIcon;
    @NonNull

    public final TextView newMsgText;
    @NonNull

    public final RelativeLayout verifyLayout;
    @NonNull

    public final RecyclerViewHeader headerView;

    public GroupListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 10 is the top slot, 9, plus one for the root at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // Slot 7 is the group_dialog id from the table.
        this.titleText = (TextView) bindings[7];
        this.groupLayout = (LinearLayout) bindings[6];
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar = (ProgressBar) bindings[9];
        this.recyclerView = (RecyclerView) bindings[1];
        this.sideBar = (SideBar) bindings[8];
        this.verifyIcon = (ImageView) bindings[4];
        this.newMsgText = (TextView) bindings[5];
        this.verifyLayout = (RelativeLayout) bindings[3];
        this.headerView = (RecyclerViewHeader) bindings[2];
        setRootTag(root);
        // Sets the flag to 1 and schedules a pass. hasPendingBindings stays true until
        // executeBindings clears it.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checked under the same lock that invalidateAll and executeBindings use, so it sees
            // their latest write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // the layout declares no variables, so every id is accepted
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The value is not stored anywhere, so a later executeBindings has nothing to apply.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with 0 observed fields passed to the base constructor, no field change can
        // request a rebind.
        return false;
    }

    // nothing to bind; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the shared lock keeps this from interleaving with invalidateAll or the
            // pending check.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
