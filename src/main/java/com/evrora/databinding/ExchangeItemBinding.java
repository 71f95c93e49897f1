/*
 * Binds one BaseRecyclerAdapter item to an expandable exchange row and sends taps on both the item
 * layout and the action button to that item. The constructor captures the views from the inflated
 * tree and schedules a first pass. setItem marks the item dirty and requests a rebind.
 * executeBindings consumes the flags under the lock and hands both views one shared
 * ItemClickHandler pointed at the current item, or null when the item is null.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.view.QExchangeLayout;
import com.evrora.view.expand.ExpandableLayout;

public class ExchangeItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView bomLine;

    @NonNull
    public final ExpandableLayout expandableLayout;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final RelativeLayout itemLayout;

    @Nullable
    private BaseRecyclerAdapter mItem;

    private ItemClickHandler mClickHandler;

    /**
     * Starts at -1, with every bit set, so the binding reads as pending until invalidateAll replaces
     * it. Bit 1 marks the item as changed and bit 2 marks a full rebind.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView percentChange1h;

    @NonNull
    public final TextView price;

    @NonNull
    public final QExchangeLayout qexchangeLayout;

    @NonNull
    public final LinearLayout topLayout;

    static {
        // Ids 3 to 9 fill slots 3 to 9. Slots 0 to 2, the expandable root, the item layout and the
        // button, are not listed here.
        sViewsWithIds.put(R.id.top_layout, 3);
        sViewsWithIds.put(R.id.icon, 4);
        sViewsWithIds.put(com.evrora.R.id.name_text, 5);
        sViewsWithIds.put(com.evrora.R.id.price, 6);
        sViewsWithIds.put(com.evrora.R.id.percent_change_1h, 7);
        sViewsWithIds.put(com.evrora.R.id.bom_line, 8);
        sViewsWithIds.put(com.evrora.R.id.qexchange_layout, 9);
    }

    public ExchangeItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 10 slots: indices 0 to 2, plus ids 3 to 9 from the static table.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bomLine = (TextView) bindings[8];
        this.itemLayout = (RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.actionButton = (Button) bindings[2];
        // The button and the item layout are the two views given listeners. Their tags are cleared
        // once they are captured.
        this.actionButton.setTag(null);
        this.icon = (ImageView) bindings[4];
        this.nameText = (TextView) bindings[5];
        this.percentChange1h = (TextView) bindings[7];
        this.price = (TextView) bindings[6];
        this.qexchangeLayout = (QExchangeLayout) bindings[9];
        // The root here is the ExpandableLayout itself, so slot 0 is cast to that type rather than
        // to a plain container.
        this.expandableLayout = (ExpandableLayout) bindings[0];
        this.expandableLayout.setTag(null);
        this.topLayout = (LinearLayout) bindings[3];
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
        // Only variable id 3 is handled; other ids return false. A non-null value that is not a
        // BaseRecyclerAdapter throws ClassCastException.
        if (3 != variableId) {
            return false;
        }
        setItem((BaseRecyclerAdapter) variable);
        return true;
    }

    public void setItem(@Nullable BaseRecyclerAdapter Item) {
        this.mItem = Item;
        synchronized (this) {
            // ORing preserves a pending full rebind. For example, 2 becomes 3, and executeBindings
            // sees both bits.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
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
        // Mask 3 covers the item bit and the full-rebind bit, so 1, 2 or 3 each cause the
        // listeners to be reapplied.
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
            // Both views get the same handler instance. The view passed to OnClick is whichever of
            // the two was tapped, and a null item clears both listeners.
            this.actionButton.setOnClickListener(ItemClickHandler);
        }
    }

    public static class ItemClickHandler implements View.OnClickListener {
        private BaseRecyclerAdapter Item;

        public ItemClickHandler setItem(BaseRecyclerAdapter Item) {
            this.Item = Item;
            return Item == null ? null : this;
        }

        @Override
        public void onClick(View v) {
            this.Item.OnClick(v);
        }
    }
}
