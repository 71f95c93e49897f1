/*
 * Binds a row with a circular avatar and a title to an ItemClickCallback, so that tapping the
 * avatar calls the callback's OnClick with the tapped view. The state is mItem, the lazily created
 * mClickHandler and mDirtyFlags. The setters change the item, set a bit in the flags and ask for a
 * rebind. The rebind pass takes a snapshot of the flags and zeroes them inside a synchronized
 * block. It then either installs the handler bound to the current callback or removes the avatar's
 * listener.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;
import com.evrora.adapter.ItemClickCallback;

public class CircleAvatarRowBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The title is looked up by id into slot 2. The root (slot 0) and the avatar (slot 1) come
        // from binding tags, hence their setTag(null) calls in the constructor.
        sViewsWithIds.put(R.id.title, 2);
    }
    // views
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView avatarImage;
    @NonNull
    private final android.widget.LinearLayout mRootLayout;
    // variables
    @Nullable
    private ItemClickCallback mItem;
    // listeners
    private ClickHandler mClickHandler;

    /**
     * 0x1 means the item changed and 0x2 means everything is invalidated. The flags are read and
     * written only inside synchronized(this) blocks.
     */
    private long mDirtyFlags = -1L;

    public CircleAvatarRowBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.avatarImage = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.avatarImage.setTag(null);
        setRootTag(root);
        // This call must come last. It marks the binding dirty, so the first rebind sets or clears
        // the avatar's listener even if no callback is ever set.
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
        // True while any dirty bit is set, that is, between a setter or invalidateAll and the next
        // executeBindings.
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
        if (3 == variableId) {
            setItem((ItemClickCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A null callback is accepted; executeBindings then removes the avatar's click listener.
     */
    public void setItem(@Nullable ItemClickCallback Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 3 is the same id that setVariable recognises.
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
            // The flags are cleared under the same lock the setters use. A setItem that arrives
            // after this point therefore sets its bit again and triggers another pass, instead of
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable ItemClickCallback item = mItem;
        android.view.View.OnClickListener itemOnClickHandler = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // If there is no callback, null is passed on below and the listener is cleared.
                // Otherwise the single handler instance is re-pointed at the new callback.
                if (item != null) {
                    // read item.onClick
                    itemOnClickHandler = (((mClickHandler == null) ? (mClickHandler = new ClickHandler()) : mClickHandler).bindItem(item));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.avatarImage.setOnClickListener(itemOnClickHandler);
        }
    }
    // Listener Stub Implementations

    public static class ClickHandler implements android.view.View.OnClickListener{
        private ItemClickCallback item;
        public ClickHandler bindItem(ItemClickCallback item) {
            this.item = item;
            // A null result lets setOnClickListener remove the listener instead of installing a
            // handler with nothing to call.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // This handler is reached only after executeBindings bound a non-null callback to it.
            this.item.OnClick(arg0);
        }
    }
}
