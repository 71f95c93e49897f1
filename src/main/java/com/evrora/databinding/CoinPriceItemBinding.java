/*
 * Binds one BaseRecyclerAdapter item to a coin price row and sends taps on the item layout to that
 * item. The views are resolved once in the constructor. setItem marks the item dirty and requests
 * a rebind, and executeBindings then attaches a reused ItemClickHandler, or null when there is no
 * item.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.evrora.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.base.BaseRecyclerAdapter;

public class CoinPriceItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout itemLayout;

    @Nullable
    private BaseRecyclerAdapter mItem;

    private ItemClickHandler mClickHandler;

    /**
     * The value -1 sets every bit, so the binding reads as pending until invalidateAll runs. Bit 1 is
     * the item and bit 2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView percentChange1h;

    @NonNull
    public final TextView price;

    @NonNull
    private final RelativeLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.icon, 2);
        sViewsWithIds.put(com.evrora.R.id.name_text, 3);
        sViewsWithIds.put(com.evrora.R.id.price, 4);
        sViewsWithIds.put(com.evrora.R.id.percent_change_1h, 5);
    }

    public CoinPriceItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Slots 0 and 1, the root and the item layout, are not in the id table; their tags are
        // cleared once the views are captured.
        this.itemLayout = (RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.icon = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText = (TextView) bindings[3];
        this.percentChange1h = (TextView) bindings[5];
        this.price = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 3 is handled; any other id returns false so the caller knows this
        // binding does not hold it. A non-null value of another type fails the cast below.
        if (3 != variableId) {
            return false;
        }
        setItem((BaseRecyclerAdapter) variable);
        return true;
    }

    public void setItem(@Nullable BaseRecyclerAdapter Item) {
        this.mItem = Item;
        synchronized (this) {
            // ORing keeps a pending full-rebind bit. After invalidateAll the flags go from 2 to 3,
            // and executeBindings treats both the same way.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        // notifyPropertyChanged informs listeners on this binding. requestRebind then schedules
        // executeBindings, which reads the new item.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        BaseRecyclerAdapter Item = this.mItem;
        ItemClickHandler ItemClickHandler = null;
        long dirtyFlags_1 = dirtyFlags & 3;
        if (dirtyFlags_1 != 0) {
            if (!(Item == null)) {
                if (this.mClickHandler == null) {
                    ItemClickHandler = new ItemClickHandler();
                    this.mClickHandler = ItemClickHandler;
                } else {
                    ItemClickHandler = this.mClickHandler;
                }
                ItemClickHandler = ItemClickHandler.setItem(Item);
            }
        }
        if (dirtyFlags_1 != 0) {
            this.itemLayout.setOnClickListener(ItemClickHandler);
        }
    }

    public static class ItemClickHandler implements View.OnClickListener {
        private BaseRecyclerAdapter Item;

        public ItemClickHandler setItem(BaseRecyclerAdapter Item) {
            this.Item = Item;
            // Returning null for a null item lets the caller pass the result straight to
            // setOnClickListener and end up with no listener.
            return Item == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            // Passes the tapped view to the item. The handler is only attached to a view after a
            // non-null item was given to it.
            this.Item.OnClick(v);
        }
    }
}
