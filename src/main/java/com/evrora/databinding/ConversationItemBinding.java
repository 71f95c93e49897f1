/*
 * Binds one BaseRecyclerAdapter item to a swipeable conversation row and sends taps on the swipe
 * layout to that item. The constructor pulls fifteen views from the inflated tree into fields for
 * callers to fill. The only bound behaviour is the click listener. setItem sets dirty bit 1 and
 * requests a rebind. executeBindings consumes the flags under the lock and attaches a cached
 * ItemClickHandler retargeted to the current item, or null when there is no item.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.view.SwipeLayoutConv;

import de.hdodenhof.circleimageview.CircleImageView;

public class ConversationItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    /**
     * Ids 2 to 14 fill slots 2 to 14 of the array from mapBindings. The root and the swipe layout
     * take slots 0 and 1 and are not listed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final TextView convItemName;

    @NonNull
    public final ImageView groupBlockedIcon;

    @NonNull
    public final LinearLayout layoutBack;

    @Nullable
    private BaseRecyclerAdapter mItem;
    /**
     * Created on the first pass that sees a non-null item and kept afterwards, so later items only
     * change its target rather than allocating a new listener.
     */
    private ItemClickHandler mClickHandler;
    /**
     * The value -1 marks every bit dirty until invalidateAll runs. Bit 1 tracks the item and bit 2 a
     * full rebind.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    public final TextView msgItemContent;

    @NonNull
    public final TextView msgItemDate;

    @NonNull
    public final CircleImageView msgItemHeadIcon;

    @NonNull
    public final RelativeLayout msgItemLayout;

    @NonNull
    public final ImageView newGroupMsgDisturb;

    @NonNull
    public final TextView newGroupMsgNumber;

    @NonNull
    public final ImageView newMsgDisturb;

    @NonNull
    public final TextView newMsgNumber;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final SwipeLayoutConv swipeLayout;

    @NonNull
    public final LinearLayout titleLayout;

    @NonNull
    public final TextView deleteText;

    static {
        sViewsWithIds.put(com.evrora.R.id.layout_back, 2);
        sViewsWithIds.put(com.evrora.R.id.tv_delete, 3);
        sViewsWithIds.put(com.evrora.R.id.msg_item_ll, 4);
        sViewsWithIds.put(com.evrora.R.id.msg_item_head_icon, 5);
        sViewsWithIds.put(com.evrora.R.id.new_msg_number, 6);
        sViewsWithIds.put(com.evrora.R.id.new_group_msg_number, 7);
        sViewsWithIds.put(com.evrora.R.id.new_msg_disturb, 8);
        sViewsWithIds.put(com.evrora.R.id.new_group_msg_disturb, 9);
        sViewsWithIds.put(com.evrora.R.id.title_layout, 10);
        sViewsWithIds.put(com.evrora.R.id.conv_item_name, 11);
        sViewsWithIds.put(com.evrora.R.id.msg_item_date, 12);
        sViewsWithIds.put(com.evrora.R.id.msg_item_content, 13);
        sViewsWithIds.put(com.evrora.R.id.iv_groupBlocked, 14);
    }

    public ConversationItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 15 slots: indices 0 and 1, plus ids 2 to 14 from the static table.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.convItemName = (TextView) bindings[11];
        this.groupBlockedIcon = (ImageView) bindings[14];
        this.layoutBack = (LinearLayout) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.msgItemContent = (TextView) bindings[13];
        this.msgItemDate = (TextView) bindings[12];
        this.msgItemHeadIcon = (CircleImageView) bindings[5];
        this.msgItemLayout = (RelativeLayout) bindings[4];
        this.newGroupMsgDisturb = (ImageView) bindings[9];
        this.newGroupMsgNumber = (TextView) bindings[7];
        this.newMsgDisturb = (ImageView) bindings[8];
        this.newMsgNumber = (TextView) bindings[6];
        this.swipeLayout = (SwipeLayoutConv) bindings[1];
        // The swipe layout is the one view that gets a listener in executeBindings. Like the root,
        // its tag is cleared after capture.
        this.swipeLayout.setTag(null);
        this.titleLayout = (LinearLayout) bindings[10];
        this.deleteText = (TextView) bindings[3];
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
        // True while any flag bit remains set, from invalidateAll or setItem, until
        // executeBindings zeroes them.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (3 != variableId) {
            return false;
        }
        setItem((BaseRecyclerAdapter) variable);
        return true;
    }

    public void setItem(@Nullable BaseRecyclerAdapter Item) {
        this.mItem = Item;
        synchronized (this) {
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
            // Zeroing inside the lock means a setItem after this point sets new bits and triggers
            // another pass instead of being merged into this one.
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
                // setItem returns the same handler for a non-null item, so the cached instance is
                // what gets attached.
                ItemClickHandler = ItemClickHandler.setItem(Item);
            }
        }
        if (dirtyFlags_1 != 0) {
            // Runs whenever the item or full-rebind bit was set. A null item leaves the handler
            // null, which clears the listener on the swipe layout.
            this.swipeLayout.setOnClickListener(ItemClickHandler);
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
            // Forwards the tapped view to the item. The handler is only attached to a view after a
            // non-null item was set on it.
            this.Item.OnClick(v);
        }
    }
}
