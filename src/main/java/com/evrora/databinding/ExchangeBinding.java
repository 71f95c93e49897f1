/*
 * Holds the typed view references for an exchange form layout that has no bound variables. The
 * constructor finds nine views through the id table and stores them in public fields, which
 * callers read and write directly. The dirty-flag methods only track whether a rebind is pending,
 * and executeBindings clears that state without writing to any view.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSpinner;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrora.R;

public class ExchangeBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final EditText rateInput;
    @NonNull
    public final EditText amountInput;
    @NonNull
    public final AppCompatSpinner mySpinner;
    @NonNull
    public final TextView feesValue;
    @NonNull
    public final AppCompatSpinner bySpinner;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button exchangeButton;
    @NonNull
    public final TextView assetsNumberText;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root,
        // so the ids take slots 1 to 8, and the array size of 9 passed in the constructor must
        // cover the highest slot.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rate, 1);
        sViewsWithIds.put(R.id.my_spinner, 2);
        sViewsWithIds.put(R.id.assets_number, 3);
        sViewsWithIds.put(R.id.by_spinner, 4);
        sViewsWithIds.put(R.id.by_number, 5);
        sViewsWithIds.put(R.id.fees_value, 6);
        sViewsWithIds.put(R.id.progressBar, 7);
        sViewsWithIds.put(R.id.qexchangebtn, 8);
    }

    public ExchangeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The zero tells the base class that no observable fields are tracked, which is why
        // onFieldChange can simply return false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.rateInput = (EditText) bindings[3];
        this.amountInput = (EditText) bindings[5];
        this.mySpinner = (AppCompatSpinner) bindings[4];
        this.feesValue = (TextView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the plain tag the layout put on the root once mapping has used it; setRootTag
        // below then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        this.bySpinner = (AppCompatSpinner) bindings[2];
        this.progressBar = (ProgressBar) bindings[7];
        this.exchangeButton = (Button) bindings[8];
        this.assetsNumberText = (TextView) bindings[1];
        setRootTag(root);
        // Schedules the first pass, so hasPendingBindings reports true until executeBindings has
        // run once.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this class uses, and no bound values depend on it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // No bound variables; only the dirty flags are cleared.
        long dirtyFlags = 0;
        // Copying and resetting under the same lock means a flag set by another thread after the
        // copy survives for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

    }
}
