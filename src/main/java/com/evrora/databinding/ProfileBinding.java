/*
 * Holds direct references to the profile screen's views, found once when the binding is built over
 * an inflated root. The constructor asks mapBindings to fill nineteen slots using the static id
 * table, tags the root, and marks the binding dirty. Afterwards, a binding pass only resets the
 * dirty flag, because no variables or observable fields drive the views. Callers use the public
 * fields to set text, listeners and images themselves.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.profilemask.ProfileMaskForegroundImageView;

public class ProfileBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final Button copyButton;
    @NonNull
    public final Button editButton;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final TextView emailTitle;
    @NonNull
    public final TextView levelText;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView nicknameText;
    @NonNull
    public final TextView phoneText;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    public final Button logoutButton;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final ProfileMaskForegroundImageView profileImage;
    @NonNull
    public final Toolbar toolbar;
    private long mDirtyFlags;

    public ProfileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero reserves no local observable slots.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Nineteen slots: 0 is the root coordinator layout and 1 to 18 are views located by id
        // through sViewsWithIds. sIncludes is null, so no included layouts are expected.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.coordinatorLayout.setTag(null);
        this.editButton = (Button) bindings[11];
        this.appBarLayout = (AppBarLayout) bindings[1];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[2];
        this.saveButton = (Button) bindings[17];
        this.nicknameText = (TextView) bindings[16];
        this.emailTitle = (TextView) bindings[15];
        this.nameText = (TextView) bindings[6];
        this.phoneText = (TextView) bindings[13];
        // Each cast must match the class of the view at that slot in the layout, or construction
        // throws ClassCastException.
        this.profileImage = (ProfileMaskForegroundImageView) bindings[3];
        this.infoLayout = (LinearLayout) bindings[5];
        this.scrollView = (NestedScrollView) bindings[9];
        this.logoutButton = (Button) bindings[12];
        this.backButton = (ImageButton) bindings[8];
        this.toolbar = (Toolbar) bindings[4];
        this.copyButton = (Button) bindings[10];
        this.avatarImage = (ImageView) bindings[18];
        this.levelText = (TextView) bindings[7];
        this.balanceText = (TextView) bindings[14];
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        // Replaces the all-bits -1 with the single flag 1 and schedules the first pass.
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Keys written as plain numbers are matched against view ids exactly like the R.id
        // constants. Each value is the array slot the matching view fills.
        sViewsWithIds.put(2131296337, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 2);
        sViewsWithIds.put(2131296877, 3);
        sViewsWithIds.put(2131297116, 4);
        sViewsWithIds.put(2131296878, 5);
        sViewsWithIds.put(2131296797, 6);
        sViewsWithIds.put(2131297172, 7);
        sViewsWithIds.put(2131297024, 8);
        sViewsWithIds.put(R.id.scrollview, 9);
        sViewsWithIds.put(2131297141, 10);
        sViewsWithIds.put(2131296309, 11);
        sViewsWithIds.put(2131297023, 12);
        sViewsWithIds.put(2131296798, 13);
        sViewsWithIds.put(2131297174, 14);
        sViewsWithIds.put(R.id.email_title, 15);
        sViewsWithIds.put(2131296533, 16);
        sViewsWithIds.put(2131296501, 17);
        sViewsWithIds.put(2131297167, 18);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Asks the framework to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flag counts, since there is no included binding to ask.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so nothing from outside marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the flag under the lock makes hasPendingBindings false until the next
            // invalidateAll. There is no view to update.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id without storing it and always returns true.
        return true;
    }
}
