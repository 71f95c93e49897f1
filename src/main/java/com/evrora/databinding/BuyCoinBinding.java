/*
 * Holds typed references to the eleven public views of a coin purchase layout plus its private
 * root, all resolved once when the binding is built. The constructor fills every view field from
 * the array that mapBindings returns, then calls invalidateAll, which marks the binding dirty and
 * asks for a rebind. Because this layout binds no variables, executeBindings later only clears
 * that mark. Callers read the public view fields directly.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;

public class BuyCoinBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Maps each layout id to its slot in the bindings array. Slots 1 to 11 come from here and
        // slot 0 is the root, which is why the constructor passes an array size of 12.
        sViewsWithIds.put(R.id.top_layout, 1);
        sViewsWithIds.put(R.id.buy_title, 2);
        sViewsWithIds.put(R.id.close_btn, 3);
        sViewsWithIds.put(R.id.coin_edittext, 4);
        sViewsWithIds.put(R.id.buy_coin_name, 5);
        sViewsWithIds.put(R.id.legalcoin_edittext, 6);
        sViewsWithIds.put(R.id.legalcoin_name, 7);
        sViewsWithIds.put(R.id.payment_methods_title, 8);
        sViewsWithIds.put(R.id.progress_bar, 9);
        sViewsWithIds.put(R.id.method_spinner, 10);
        sViewsWithIds.put(R.id.button, 11);
    }

    /**
     * Starts at -1, with all bits set. The constructor's invalidateAll lowers it to 1, and
     * executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1;

    // views
    @NonNull
    public final android.widget.TextView buyCoinName;

    @NonNull
    public final android.widget.TextView buyTitle;

    @NonNull
    public final android.widget.ImageButton closeButton;

    @NonNull
    public final android.widget.EditText coinEditText;

    @NonNull
    public final android.widget.EditText legalCoinEditText;

    @NonNull
    public final android.widget.TextView legalCoinName;

    @NonNull
    private final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.Button button;

    @NonNull
    public final android.widget.TextView paymentMethodsTitle;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    @NonNull
    public final android.support.v7.widget.AppCompatSpinner methodSpinner;

    @NonNull
    public final android.widget.RelativeLayout topLayout;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and cleared under the same lock that invalidateAll and
        // hasPendingBindings use. A concurrent invalidateAll therefore either lands before the
        // clear or leaves the binding dirty for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public BuyCoinBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);

        this.buyCoinName = (android.widget.TextView) bindings[5];
        this.buyTitle = (android.widget.TextView) bindings[2];
        this.button = (android.widget.Button) bindings[11];
        this.closeButton = (android.widget.ImageButton) bindings[3];
        this.coinEditText = (android.widget.EditText) bindings[4];
        this.legalCoinEditText = (android.widget.EditText) bindings[6];
        this.legalCoinName = (android.widget.TextView) bindings[7];

        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root is located through its layout tag rather than an id, so that tag is cleared
        // once it has been used.
        this.rootLayout.setTag(null);
        this.methodSpinner = (android.support.v7.widget.AppCompatSpinner) bindings[10];


        this.paymentMethodsTitle = (android.widget.TextView) bindings[8];
        this.progressBar = (android.widget.ProgressBar) bindings[9];
        this.topLayout = (android.widget.RelativeLayout) bindings[1];

        // Stores this binding on the root view so the binding can be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from invalidateAll until the next executeBindings, because only executeBindings
            // zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // This layout declares no variables, so any id is reported as set and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }
}
