/*
 * Gives typed access to a LinearLayout root holding a NestedScrollView, a RecyclerView, several
 * RelativeLayout rows with their text or icon, a SwitchCompat, and clear, confirm, share and
 * logout buttons. Twenty ids are tabled to slots 1 to 20. mapBindings fills a 21-slot array with
 * the root in slot 0, and the constructor casts each slot into a final field. The root is then
 * tagged and marked dirty. The flag word is guarded by the object lock, and with no variables a
 * rebind only clears it.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;

public class SettingsBinding extends ViewDataBinding {
    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot values run contiguously from 1 to 20, and the count passed to mapBindings must stay
     * one above the highest.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.list_view, 2);
        sViewsWithIds.put(R.id.clear_button, 3);
        sViewsWithIds.put(R.id.version_text, 4);
        sViewsWithIds.put(R.id.vibrate_layout, 5);
        sViewsWithIds.put(R.id.arrow_icon, 6);
        sViewsWithIds.put(R.id.auto_layout, 7);
        sViewsWithIds.put(R.id.auto_text, 8);
        sViewsWithIds.put(R.id.notify_layout, 9);
        sViewsWithIds.put(R.id.sound_layout, 10);
        sViewsWithIds.put(R.id.des_title, 11);
        sViewsWithIds.put(R.id.sound_text, 12);
        sViewsWithIds.put(R.id.lock_layout, 13);
        sViewsWithIds.put(R.id.lock_text, 14);
        sViewsWithIds.put(R.id.group_notification, 15);
        sViewsWithIds.put(R.id.notification_switch, 16);
        sViewsWithIds.put(R.id.group_cleam_msg, 17);
        sViewsWithIds.put(R.id.logout_button, 18);
        sViewsWithIds.put(R.id.confirm_button, 19);
        sViewsWithIds.put(R.id.share_button, 20);
    }

    /**
     * Fields are declared in a different order from the slot table and from the constructor's
     * assignments. Only the slot index in each cast ties a field to its view.
     */
    @NonNull

    public final Button clearButton;
    /**
     * Assigned from slot 17, the group_cleam_msg id.
     */
    @NonNull

    public final RelativeLayout clearMsgLayout;
    @NonNull

    public final Button confirmButton;
    @NonNull

    public final TextView desTitle;
    /**
     * Assigned from slot 6, the arrow_icon id.
     */
    @NonNull

    public final ImageView imageView;
    @NonNull

    public final TextView autoText;
    @NonNull

    public final RelativeLayout autoLayout;
    @NonNull

    private final LinearLayout rootLayout;
    @NonNull

    public final RecyclerView listView;
    @NonNull

    public final TextView lockText;
    @NonNull

    public final RelativeLayout lockLayout;
    @NonNull

    public final RelativeLayout notifyLayout;
    @NonNull

    public final TextView soundText;
    @NonNull

    public final RelativeLayout soundLayout;
    @NonNull

    public final TextView versionText;
    @NonNull

    public final RelativeLayout vibrateLayout;
    @NonNull

    public final Button shareButton;
    /**
     * Assigned from slot 15, the group_notification id.
     */
    @NonNull

    public final RelativeLayout notificationLayout;
    @NonNull

    public final NestedScrollView scrollView;
    @NonNull

    public final SwitchCompat notificationSwitch;
    @NonNull
    public final Button logoutButton;

    public SettingsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 21 is the highest slot, 20, plus the root slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.clearButton = (Button) bindings[3];
        this.confirmButton = (Button) bindings[19];
        this.desTitle = (TextView) bindings[11];
        this.shareButton = (Button) bindings[20];
        this.clearMsgLayout = (RelativeLayout) bindings[17];
        this.notifyLayout = (RelativeLayout) bindings[9];
        this.soundLayout = (RelativeLayout) bindings[10];
        this.soundText = (TextView) bindings[12];
        this.imageView = (ImageView) bindings[6];
        this.vibrateLayout = (RelativeLayout) bindings[5];
        this.lockLayout = (RelativeLayout) bindings[13];
        this.lockText = (TextView) bindings[14];
        this.autoLayout = (RelativeLayout) bindings[7];
        this.autoText = (TextView) bindings[8];
        this.notificationLayout = (RelativeLayout) bindings[15];
        this.notificationSwitch = (SwitchCompat) bindings[16];
        this.logoutButton = (Button) bindings[18];
        this.versionText = (TextView) bindings[4];
        // The root cast comes late here, but the order of these casts does not matter because each
        // reads from the already filled array.
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag records this binding on it.
        this.rootLayout.setTag(null);
        this.listView = (RecyclerView) bindings[2];
        this.scrollView = (NestedScrollView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 0, the only flag. hasPendingBindings returns true from here until
            // executeBindings resets it to 0.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, means a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // the layout declares no variables, so every id is accepted
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the value; nothing is stored or marked dirty.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false keeps field notifications from scheduling a rebind, since the base class
        // was told of 0 observed fields.
        return false;
    }

    // nothing to bind; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Read and reset happen under the same lock as invalidateAll. A mark made after this
            // block keeps its flag and still reports pending.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
