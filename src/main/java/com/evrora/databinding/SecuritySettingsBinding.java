/*
 * Holds direct references to the security settings screen's rows, titles, state texts and switch,
 * found once in the inflated view tree. The constructor fills fourteen slots from a static table
 * of R.id keys, tags the root, and marks the binding dirty. Binding passes only reset that flag,
 * since nothing is bound to a variable or an observable field. Callers update the views directly
 * through the public fields.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;

public class SecuritySettingsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final RelativeLayout emailLayout;
    @NonNull
    public final TextView emailState;
    @NonNull
    public final RelativeLayout loginPsdLayout;
    @NonNull
    public final TextView loginPsdState;
    @NonNull
    public final TextView loginPsdTitle;
    @NonNull
    public final RelativeLayout payPsdLayout;
    @NonNull
    public final TextView payPsdState;
    @NonNull
    public final TextView paymentPsdTitle;
    @NonNull
    public final RelativeLayout realNameLayout;
    @NonNull
    public final RelativeLayout safeLoginLayout;
    @NonNull
    public final TextView secureLoginValue;
    @NonNull
    public final SwitchCompat fingerprintSwitch;
    @NonNull
    public final RelativeLayout switchLayout;
    @NonNull
    private final LinearLayout rootLayout;
    private long mDirtyFlags;

    public SecuritySettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local observable slots are reserved.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Fourteen slots: 0 is the root linear layout and 1 to 13 come from sViewsWithIds.
        // sIncludes is null, so there are no included layouts.
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.emailLayout = (RelativeLayout) bindings[7];
        this.emailState = (TextView) bindings[8];
        // switchLayout is the view with id fingerprint_layout, and fingerprintSwitch is the view
        // with id fingerprint_switch.
        this.switchLayout = (RelativeLayout) bindings[12];
        this.fingerprintSwitch = (SwitchCompat) bindings[13];
        // loginPsdLayout and payPsdLayout are the views with ids login_psd and pay_psd.
        this.loginPsdLayout = (RelativeLayout) bindings[1];
        this.loginPsdState = (TextView) bindings[3];
        this.loginPsdTitle = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.rootLayout.setTag(null);
        this.payPsdLayout = (RelativeLayout) bindings[4];
        this.payPsdState = (TextView) bindings[6];
        this.paymentPsdTitle = (TextView) bindings[5];
        this.realNameLayout = (RelativeLayout) bindings[9];
        this.safeLoginLayout = (RelativeLayout) bindings[10];
        this.secureLoginValue = (TextView) bindings[11];
        // Stores this binding on the root so it can later be retrieved from that view.
        setRootTag(root);
        // Turns the initial -1 into the single flag 1 and schedules the first pass.
        invalidateAll();
    }

    static {
        sIncludes = null;
        // Each key is a view id and each value is the constructor slot it fills. Slot 0 is left
        // free for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_psd, 1);
        sViewsWithIds.put(R.id.login_psd_title, 2);
        sViewsWithIds.put(R.id.login_psd_state, 3);
        sViewsWithIds.put(R.id.pay_psd, 4);
        sViewsWithIds.put(R.id.payment_psd_title, 5);
        sViewsWithIds.put(R.id.pay_psd_state, 6);
        sViewsWithIds.put(R.id.email_layout, 7);
        sViewsWithIds.put(R.id.email_state, 8);
        sViewsWithIds.put(R.id.real_name_layout, 9);
        sViewsWithIds.put(R.id.safe_login_layout, 10);
        sViewsWithIds.put(R.id.secure_login_value, 11);
        sViewsWithIds.put(R.id.fingerprint_layout, 12);
        sViewsWithIds.put(R.id.fingerprint_switch, 13);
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
            // Any nonzero flag means a pass is still pending.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because there are no observable fields whose changes need a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting under the lock leaves hasPendingBindings false until the next
            // invalidateAll.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id while keeping nothing.
        return true;
    }
}
