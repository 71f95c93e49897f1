/*
 * Gives typed access to a LinearLayout root's RelativeLayout rows and the views inside them: text
 * views, SwitchCompat toggles, an ImageButton, a BubbleSeekBar and a plain button. The constructor
 * has mapBindings collect sixteen views into an array by slot, then casts each slot into a public
 * final field; the root is the exception and stays private. No variables are bound. The dirty-flag
 * cycle shared by invalidateAll, hasPendingBindings and executeBindings therefore only records a
 * pending rebind and clears it.
 */
package com.evrora.databinding;

import android.view.View;

import com.evrora.R;

public class SettingsBinding2 extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots run from 1 to 15 in the order of this list, not in field order. The fields are
        // assigned by slot number, so changing a number here also means changing the matching
        // bindings[n] cast in the constructor.
        sViewsWithIds.put(R.id.language_layout, 1);
        sViewsWithIds.put(R.id.language_value, 2);
        // The view with id language_ivon ends up in the languageIcon field and must be an
        // ImageButton, or the constructor's cast throws ClassCastException.
        sViewsWithIds.put(R.id.language_ivon, 3);
        sViewsWithIds.put(R.id.changecolor_layout, 4);
        sViewsWithIds.put(R.id.changecolor, 5);
        sViewsWithIds.put(R.id.about_layout, 6);
        sViewsWithIds.put(R.id.version_name, 7);
        sViewsWithIds.put(R.id.reward_gift_float_layout, 8);
        sViewsWithIds.put(R.id.display_gift_switch, 9);
        sViewsWithIds.put(R.id.reward_gift_float_number_layout, 10);
        sViewsWithIds.put(R.id.display_gift_number_switch, 11);
        sViewsWithIds.put(R.id.virtual_size_title, 12);
        sViewsWithIds.put(R.id.virtual_set_layout, 13);
        sViewsWithIds.put(R.id.virtual_seekbar, 14);
        sViewsWithIds.put(R.id.debug_btn, 15);
    }
    // views
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout aboutLayout;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.SwitchCompat changeColor;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout changeColorLayout;
    @android.support.annotation.NonNull
    public final android.widget.Button debugButton;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.SwitchCompat displayGiftNumberSwitch;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.SwitchCompat displayGiftSwitch;
    @android.support.annotation.NonNull
    public final android.widget.ImageButton languageIcon;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout languageLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView languageValue;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rewardGiftFloatLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rewardGiftFloatNumberLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView versionName;
    @android.support.annotation.NonNull
    public final com.evrora.view.bubble.BubbleSeekBar virtualSeekBar;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout virtualSetLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView virtualSizeTitle;

    public SettingsBinding2(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // 16 is one more than the highest slot, 15 (debug_btn), because slot 0 is reserved for the
        // root view.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // Each cast must match the view's class in the layout; a mismatch fails here with
        // ClassCastException while the binding is being built.
        this.aboutLayout = (android.widget.RelativeLayout) bindings[6];
        this.changeColor = (android.support.v7.widget.SwitchCompat) bindings[5];
        this.changeColorLayout = (android.widget.RelativeLayout) bindings[4];
        this.debugButton = (android.widget.Button) bindings[15];
        this.displayGiftNumberSwitch = (android.support.v7.widget.SwitchCompat) bindings[11];
        this.displayGiftSwitch = (android.support.v7.widget.SwitchCompat) bindings[9];
        this.languageIcon = (android.widget.ImageButton) bindings[3];
        this.languageLayout = (android.widget.RelativeLayout) bindings[1];
        this.languageValue = (android.widget.TextView) bindings[2];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rewardGiftFloatLayout = (android.widget.RelativeLayout) bindings[8];
        this.rewardGiftFloatNumberLayout = (android.widget.RelativeLayout) bindings[10];
        this.versionName = (android.widget.TextView) bindings[7];
        // BubbleSeekBar is a class from the app's own view package; it fills slot 14, which comes
        // from virtual_seekbar.
        this.virtualSeekBar = (com.evrora.view.bubble.BubbleSeekBar) bindings[14];
        this.virtualSetLayout = (android.widget.RelativeLayout) bindings[13];
        this.virtualSizeTitle = (android.widget.TextView) bindings[12];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR. Any earlier bits, including the all-ones start
                // value, are replaced by the single flag 0x1.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a rebind was requested and executeBindings has not run since.
            if (mDirtyFlags != 0) {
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
            // The copy and reset happen under the same lock as invalidateAll. A request that
            // arrives during a rebind therefore sets a fresh bit that survives until the next
            // pass.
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
