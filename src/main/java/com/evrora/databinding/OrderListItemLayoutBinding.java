/*
 * Binds an order list row to a BaseRecyclerAdapter item. The row holds seven text views, a content
 * area and a button. Only clicks are bound: executeBindings gives the button and the content area
 * the same listener, which forwards the tapped view to the item's OnClick. Setting the item or
 * invalidating records a dirty bit and requests a rebind. The rebind pass consumes the bits under
 * a lock and rebuilds or clears both listeners together.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

public class OrderListItemLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These ids fill slots 3 to 9. Slot 5, the view registered for R.id.label, is exposed as
        // the name field.
        sViewsWithIds.put(R.id.user_icon_text, 3);
        sViewsWithIds.put(R.id.newmsg, 4);
        sViewsWithIds.put(R.id.label, 5);
        sViewsWithIds.put(R.id.time, 6);
        sViewsWithIds.put(R.id.order_number, 7);
        sViewsWithIds.put(R.id.transaction_amount, 8);
        sViewsWithIds.put(R.id.transaction_number, 9);
    }
    // views
    @NonNull
    public final android.widget.TextView transactionAmount;
    @NonNull
    public final android.widget.Button btn;
    @NonNull
    public final android.widget.TextView newmsg;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView orderNumber;
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    @NonNull
    public final android.widget.TextView time;
    @NonNull
    public final android.widget.TextView transactionNumber;
    @NonNull
    public final android.widget.TextView userIconText;
    // variables
    @Nullable
    private BaseRecyclerAdapter mItem;
    // listeners
    private ClickHandler mClickHandler;

    /**
     * 0x1 marks a changed item and 0x2 a full invalidation. The constructor's invalidateAll
     * replaces the initial -1 with 0x2.
     */
    private long mDirtyFlags = -1L;

    public OrderListItemLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: root 0, contentLayout 1 and btn 2 (tags cleared below), and the rest 3
        // to 9 from the id map.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btn = (android.widget.Button) bindings[2];
        this.btn.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.transactionAmount = (android.widget.TextView) bindings[8];
        this.newmsg = (android.widget.TextView) bindings[4];
        this.name = (android.widget.TextView) bindings[5];
        this.orderNumber = (android.widget.TextView) bindings[7];
        this.time = (android.widget.TextView) bindings[6];
        this.transactionNumber = (android.widget.TextView) bindings[9];
        this.userIconText = (android.widget.TextView) bindings[3];
        setRootTag(root);
        // Leaves the binding dirty with 0x2, so the first rebind always reaches setOnClickListener
        // for the button and the content area.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only variable accepted. Other ids return false, and an object that is not a
        // BaseRecyclerAdapter fails the cast.
        if (3 == variableId) {
            setItem((BaseRecyclerAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable BaseRecyclerAdapter Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 3 are told first. The listeners themselves change only when the
        // requested rebind runs.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen in one synchronized block. A setItem that runs after this
            // line sets 0x1 again and causes a fresh pass.
            mDirtyFlags = 0;
        }
        @Nullable BaseRecyclerAdapter item = mItem;
        android.view.View.OnClickListener itemOnClickHandler = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves the listener null, so both views lose their click handling.
                // For a non-null item, one ClickHandler is created on first use and re-pointed on
                // later passes.
                if (item != null) {
                    // read item.onClick
                    itemOnClickHandler = (((mClickHandler == null) ? (mClickHandler = new ClickHandler()) : mClickHandler).bindItem(item));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The button and the content area share one handler instance. The view passed to
            // OnClick is the only thing that tells the two taps apart.
            this.btn.setOnClickListener(itemOnClickHandler);
            this.contentLayout.setOnClickListener(itemOnClickHandler);
        }
    }
    // Listener Stub Implementations

    public static class ClickHandler implements android.view.View.OnClickListener{
        private BaseRecyclerAdapter item;
        public ClickHandler bindItem(BaseRecyclerAdapter item) {
            this.item = item;
            // Returning null for a null item means no dead handler is installed.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reached only through a handler that executeBindings bound to a non-null item.
            this.item.OnClick(arg0);
        }
    }
}
