/*
 * Supplies typed fields for an inflated layout whose root is a NestedScrollView. The root holds a
 * RelativeLayout with a title, four TextInputLayout/TextInputEditText pairs, a FlashButton, an
 * AppCompatCheckBox and a TextView. The constructor asks mapBindings for fourteen slots, fills
 * them from sViewsWithIds plus the root in slot 0, and casts each slot to its field. Nothing is
 * bound to view content: invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear mDirtyFlags.
 */
package com.evrora.databinding;

import android.view.View;

import com.evrora.R;

public class SignUpBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Thirteen ids take slots 1 to 13. Adding a view means giving it slot 14 and raising the
        // count passed to mapBindings to 15.
        sViewsWithIds.put(R.id.container_layout, 1);
        sViewsWithIds.put(R.id.signup_title, 2);
        sViewsWithIds.put(R.id.email_layout, 3);
        sViewsWithIds.put(R.id.email_input, 4);
        sViewsWithIds.put(R.id.psd1_layout, 5);
        sViewsWithIds.put(R.id.psd1_input, 6);
        sViewsWithIds.put(R.id.psd2_layout, 7);
        sViewsWithIds.put(R.id.psd2_input, 8);
        // code_layout and code_input sit at slots 9 and 10, after the psd1 and psd2 pairs. That is
        // why codeInput reads bindings[10] even though its field is declared before the psd
        // fields.
        sViewsWithIds.put(R.id.code_layout, 9);
        sViewsWithIds.put(R.id.code_input, 10);
        sViewsWithIds.put(R.id.submit_button, 11);
        sViewsWithIds.put(R.id.agree_check, 12);
        sViewsWithIds.put(R.id.king_service, 13);
    }
    // views
    @android.support.annotation.NonNull
    public final android.support.v7.widget.AppCompatCheckBox agreeCheckBox;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputLayout codeLayout;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText emailInput;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputLayout emailLayout;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText codeInput;
    @android.support.annotation.NonNull
    public final android.widget.TextView kingService;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText psd1Input;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputEditText psd2Input;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputLayout psd1Layout;
    @android.support.annotation.NonNull
    public final android.support.design.widget.TextInputLayout psd2Layout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout containerLayout;
    @android.support.annotation.NonNull
    private final android.support.v4.widget.NestedScrollView scrollView;
    @android.support.annotation.NonNull
    public final android.widget.TextView signupTitle;
    @android.support.annotation.NonNull
    public final com.evrora.view.FlashButton submitButton;

    public SignUpBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 14 covers the root at slot 0 plus id slots 1 to 13.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.agreeCheckBox = (android.support.v7.widget.AppCompatCheckBox) bindings[12];
        this.codeLayout = (android.support.design.widget.TextInputLayout) bindings[9];
        this.emailInput = (android.support.design.widget.TextInputEditText) bindings[4];
        this.emailLayout = (android.support.design.widget.TextInputLayout) bindings[3];
        this.codeInput = (android.support.design.widget.TextInputEditText) bindings[10];
        this.kingService = (android.widget.TextView) bindings[13];
        this.psd1Input = (android.support.design.widget.TextInputEditText) bindings[6];
        this.psd2Input = (android.support.design.widget.TextInputEditText) bindings[8];
        this.psd1Layout = (android.support.design.widget.TextInputLayout) bindings[5];
        this.psd2Layout = (android.support.design.widget.TextInputLayout) bindings[7];
        this.containerLayout = (android.widget.RelativeLayout) bindings[1];
        // The root is a NestedScrollView kept in a private field; callers reach it through the
        // base class's root accessor.
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.signupTitle = (android.widget.TextView) bindings[2];
        // FlashButton is an app view class. The view with id submit_button must be one, or this
        // cast fails while the binding is being constructed.
        this.submitButton = (com.evrora.view.FlashButton) bindings[11];
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x1 and schedules the first rebind through
        // requestRebind.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                // Stays true from construction until the first executeBindings pass clears the
                // flags.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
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
        synchronized(this) {
            // The flags are copied and zeroed inside one synchronized block, so a request set by
            // another thread between the read and the reset cannot be lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
