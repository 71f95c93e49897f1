/*
 * Binds a card-based payment account row with an icon, a name, a number, a content area and two
 * image buttons. The row also contains a SwipeRevealLayout. A BaseRecyclerAdapter item receives
 * every tap on the content area and on both buttons through one shared ClickHandler, which passes
 * along the tapped view. setItem and invalidateAll mark dirty bits and request a rebind.
 * executeBindings takes and clears those bits under a lock, then sets or removes the three
 * listeners together.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

public class PayaccountItemLayoutBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // These ids fill slots 4 to 7: swipe layout 4, icon 5, the label view (exposed as name) 6
        // and number 7. Slots 0 to 3 are the root card, the secondary button, the primary button
        // and the content area. Those four are found by binding tags, which the constructor
        // clears.
        sViewsWithIds.put(R.id.swiperevea_layout, 4);
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.label, 6);
        sViewsWithIds.put(R.id.number, 7);
    }
    // views
    @NonNull
    private final android.support.v7.widget.CardView mRootCard;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView name;
    @NonNull
    public final android.widget.TextView number;
    @NonNull
    public final android.widget.ImageButton primaryButton;
    @NonNull
    public final android.widget.ImageButton secondaryButton;
    @NonNull
    public final com.evrora.view.swipereveallayout.SwipeRevealLayout swipeLayout;
    // variables
    @Nullable
    private BaseRecyclerAdapter mItem;
    // listeners
    private ClickHandler mClickHandler;

    /**
     * 0x1 means a new item and 0x2 means invalidate everything. Only code holding this object's
     * lock touches the flags.
     */
    private long mDirtyFlags = -1L;

    public PayaccountItemLayoutBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.primaryButton = (android.widget.ImageButton) bindings[2];
        this.primaryButton.setTag(null);
        this.secondaryButton = (android.widget.ImageButton) bindings[1];
        this.secondaryButton.setTag(null);
        this.iconImage = (android.widget.ImageView) bindings[5];
        this.contentLayout = (android.widget.RelativeLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.mRootCard = (android.support.v7.widget.CardView) bindings[0];
        this.mRootCard.setTag(null);
        this.name = (android.widget.TextView) bindings[6];
        this.number = (android.widget.TextView) bindings[7];
        this.swipeLayout = (com.evrora.view.swipereveallayout.SwipeRevealLayout) bindings[4];
        setRootTag(root);
        // Sets 0x2 so the first rebind attaches or clears all three listeners even before an item
        // is given.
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
        // Only variable id 3 is known. Other ids return false, and an object of the wrong type
        // under id 3 fails the cast.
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
            // Clearing while the lock is held means a concurrent setItem either lands before the
            // snapshot or sets a new bit for the next pass.
            mDirtyFlags = 0;
        }
        @Nullable BaseRecyclerAdapter item = mItem;
        android.view.View.OnClickListener itemOnClickHandler = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item keeps the listener null, which removes click handling from all three
                // views below. A non-null item re-binds the single reused handler.
                if (item != null) {
                    // read item.onClick
                    itemOnClickHandler = (((mClickHandler == null) ? (mClickHandler = new ClickHandler()) : mClickHandler).bindItem(item));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // All three listeners change in the same step, so the buttons and the content area are
            // either all wired to the same item or all cleared.
            this.primaryButton.setOnClickListener(itemOnClickHandler);
            this.secondaryButton.setOnClickListener(itemOnClickHandler);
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
