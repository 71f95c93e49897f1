/*
 * Holds typed references to the views of a bank-account form: a scroll root, a container, and
 * title and input pairs for name, bank, branch, account number and its confirmation. The
 * constructor has the data-binding library map the inflated tree into an array, then casts each
 * slot into a field. The dirty-flag methods track whether a rebind is pending, though a rebind
 * sets no view here.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evrora.R;

public class BankAccountFormBinding extends ViewDataBinding  {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    /**
     * Maps each layout id to its slot in the array that mapBindings returns. Slot 0 is kept for
     * the root view, so the ids start at 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.form_container, 1);
        sViewsWithIds.put(R.id.name_title, 2);
        sViewsWithIds.put(R.id.name_input, 3);
        sViewsWithIds.put(R.id.bank_name_title, 4);
        sViewsWithIds.put(R.id.bank_name_input, 5);
        sViewsWithIds.put(R.id.branch_bank_name_title, 6);
        sViewsWithIds.put(R.id.branch_bank_name_input, 7);
        sViewsWithIds.put(R.id.bank_number_title, 8);
        sViewsWithIds.put(R.id.bank_number_input, 9);
        sViewsWithIds.put(R.id.confirm_bank_number_title, 10);
        sViewsWithIds.put(R.id.confirm_bank_number_input, 11);
    }
    // views
    @NonNull
    private final android.widget.ScrollView rootScroll;


    /**
     * Starts with all bits set, so hasPendingBindings is true from construction. invalidateAll
     * then sets it to 1, and executeBindings resets it to 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    
    @NonNull
    public final android.widget.TextView bankNumberTitle;
    @NonNull
    public final android.widget.TextView confirmBankNumberTitle;
    @NonNull
    public final android.widget.TextView nameTitle;
    @NonNull
    public final android.widget.EditText bankNumberInput;
    @NonNull
    public final android.widget.EditText branchBankNameInput;
    @NonNull
    public final android.widget.EditText confirmBankNumberInput;
    @NonNull
    public final android.widget.TextView branchBankNameTitle;
    @NonNull
    public final android.widget.EditText bankNameInput;
    @NonNull
    public final android.widget.TextView bankNameTitle;
    @NonNull
    public final android.widget.EditText nameInput;
    @NonNull
    public final android.widget.RelativeLayout formContainer;
    public BankAccountFormBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 12 slots are the root at 0 plus the 11 ids registered above at 1 to 11. A cast
        // throws ClassCastException if the layout's view type differs from the field type.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.bankNumberTitle = (android.widget.TextView) bindings[8];
        this.confirmBankNumberTitle = (android.widget.TextView) bindings[10];
        this.nameTitle = (android.widget.TextView) bindings[2];
        this.bankNumberInput = (android.widget.EditText) bindings[9];
        this.branchBankNameInput = (android.widget.EditText) bindings[7];
        this.confirmBankNumberInput = (android.widget.EditText) bindings[11];
        this.branchBankNameTitle = (android.widget.TextView) bindings[6];
        this.bankNameInput = (android.widget.EditText) bindings[5];
        this.bankNameTitle = (android.widget.TextView) bindings[4];
        this.nameInput = (android.widget.EditText) bindings[3];
        this.formContainer = (android.widget.RelativeLayout) bindings[1];
        this.rootScroll = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag; setRootTag then links this binding to the root view.
        this.rootScroll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    /**
     * Marks the binding dirty under the lock, then asks the library to schedule a rebind, which
     * leads to executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    /**
     * True while any dirty bit remains, that is, from construction or invalidateAll until
     * executeBindings has run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and zeroes the flags in one locked step, so a concurrent invalidateAll is either
        // seen now or left for the next pass. No view is set here.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for every variableId and keeps no value.
        boolean variableSet = true;
            return variableSet;
    }

}
