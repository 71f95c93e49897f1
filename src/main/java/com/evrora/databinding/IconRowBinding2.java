/*
 * Binds a row with an icon image and a title to an ItemClickCallback; tapping the icon forwards
 * the tapped view to the callback's OnClick. invalidateAll and setItem record dirty bits and
 * request a rebind. executeBindings consumes those bits under a lock and either installs one
 * reused ClickHandler on the icon or removes the icon's listener.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;
import com.evrora.adapter.ItemClickCallback;

public class IconRowBinding2 extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Slot 2 is filled from the title id. The icon (slot 1) and the root (slot 0) are located
        // by binding tags, which the constructor then clears.
        sViewsWithIds.put(R.id.title, 2);
    }
    // views
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    @NonNull
    public final android.widget.TextView titleText;
    // variables
    @Nullable
    private ItemClickCallback mItem;
    // listeners
    private ClickHandler mClickHandler;

    /**
     * Bit 0x1 records a new item and 0x2 records a full invalidation. The initial -1 is
     * overwritten by invalidateAll in the constructor before any rebind reads it.
     */
    private long mDirtyFlags = -1L;

    public IconRowBinding2(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.iconImage = (android.widget.ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        setRootTag(root);
        // Marks the binding dirty with 0x2, so the first pass handles the icon's listener even
        // with no item.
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
        // Only id 3 is handled; other ids report false. A value of the wrong type under id 3 fails
        // the cast.
        if (3 == variableId) {
            setItem((ItemClickCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable ItemClickCallback Item) {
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
            // The flags are zeroed while the lock is held, so a setter that runs during the rest
            // of this pass re-marks the binding instead of losing its change.
            mDirtyFlags = 0;
        }
        @Nullable ItemClickCallback item = mItem;
        android.view.View.OnClickListener itemOnClickHandler = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // For a null item, the null listener below clears the icon's click handling. For a
                // non-null item, the same handler object is reused and re-bound.
                if (item != null) {
                    // read item.onClick
                    itemOnClickHandler = (((mClickHandler == null) ? (mClickHandler = new ClickHandler()) : mClickHandler).bindItem(item));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only the icon is made clickable here; the title and the root get no listener from
            // this class.
            this.iconImage.setOnClickListener(itemOnClickHandler);
        }
    }
    // Listener Stub Implementations

    public static class ClickHandler implements android.view.View.OnClickListener{
        private ItemClickCallback item;
        public ClickHandler bindItem(ItemClickCallback item) {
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
