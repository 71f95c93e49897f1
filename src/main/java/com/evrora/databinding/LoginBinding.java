/*
 * Exposes the views of a login form as typed fields: an icon, a heading text, email and password
 * inputs with their layouts, and three buttons. The constructor fills ten slots through
 * mapBindings, casts them into fields, clears the root's tag and requests a rebind that only
 * resets a dirty flag. Field names do not always follow the ids: titleText is the subtitle_text
 * view and passwordInput is the login_psd view, because the slot table decides which view each
 * field holds.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.evrora.R;
import android.util.SparseIntArray;
import android.view.View;

public class LoginBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 9 follow the order of the puts below; the root takes slot 0.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // icon resolves through the support library R imported above. The other ids name
        // com.evrora.R explicitly.
        sViewsWithIds.put(R.id.icon, 1);
        // R in this file is the imported com.evrora.R, so icon above and these qualified ids come
        // from the same class.
        sViewsWithIds.put(com.evrora.R.id.subtitle_text, 2);
        sViewsWithIds.put(com.evrora.R.id.email_layout, 3);
        sViewsWithIds.put(com.evrora.R.id.email_input, 4);
        sViewsWithIds.put(com.evrora.R.id.psd_layout, 5);
        sViewsWithIds.put(com.evrora.R.id.login_psd, 6);
        sViewsWithIds.put(com.evrora.R.id.forget_btn, 7);
        sViewsWithIds.put(com.evrora.R.id.login_btn, 8);
        sViewsWithIds.put(com.evrora.R.id.sign_btn, 9);
    }
    // views
    @NonNull
    public final android.support.design.widget.TextInputEditText emailInput;
    @NonNull
    public final android.support.design.widget.TextInputLayout emailLayout;
    @NonNull
    public final android.widget.Button forgetBtn;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final com.evrora.view.FlashButton loginBtn;
    @NonNull
    public final android.support.design.widget.TextInputEditText passwordInput;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.support.design.widget.TextInputLayout passwordLayout;
    /**
     * Public here, so callers can reach the root RelativeLayout; its tag is cleared during
     * construction.
     */
    @NonNull
    public final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.Button signBtn;

    // runtime
    private long mDirtyFlags = -1L;

    public LoginBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root plus nine ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.emailInput = (android.support.design.widget.TextInputEditText) bindings[4];
        this.emailLayout = (android.support.design.widget.TextInputLayout) bindings[3];
        this.forgetBtn = (android.widget.Button) bindings[7];
        this.iconImage = (android.widget.ImageView) bindings[1];
        this.loginBtn = (com.evrora.view.FlashButton) bindings[8];
        // login_psd fills slot 6 and is cast to TextInputEditText for passwordInput; psd_layout in
        // slot 5 becomes passwordLayout.
        this.passwordInput = (android.support.design.widget.TextInputEditText) bindings[6];
        // Slot 2 holds the subtitle_text view, stored as titleText.
        this.titleText = (android.widget.TextView) bindings[2];
        this.passwordLayout = (android.support.design.widget.TextInputLayout) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag after mapBindings has read it into slot 0.
        this.rootLayout.setTag(null);
        this.signBtn = (android.widget.Button) bindings[9];
        // Attaches the binding to the root, then schedules the first rebind.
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
     * True from construction or invalidateAll until executeBindings zeroes the flags.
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
     * Returns false, as no observable field is bound.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Zeroes the flags under the lock; nothing else runs because the layout binds no expressions.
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
     * Returns true for any id without keeping the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}
