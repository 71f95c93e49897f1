/*
 * Binds a row holding a circular avatar and a title to a BaseRecyclerAdapter item, so that a tap
 * on the avatar calls the item's OnClick with the tapped view. The constructor maps the views and
 * then calls invalidateAll. setItem or setVariable stores the item, sets a dirty bit and requests
 * a rebind. executeBindings later reads and clears the flags under the object lock. If either bit
 * is set, it gives the avatar one reused ClickHandler, or clears the avatar's listener when there
 * is no item.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

public class CircleAvatarCallbackRowBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Only the title is found by id, into slot 2 of the three-slot array. The root (slot 0)
        // and the avatar (slot 1) are found by their binding tags, which is why the constructor
        // clears those two tags and not the title's.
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
    private BaseRecyclerAdapter mItem;
    // listeners
    private ClickHandler mClickHandler;

    /**
     * Bit 0x1 means the item changed and 0x2 means a full invalidation. The starting value never
     * reaches executeBindings, because the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public CircleAvatarCallbackRowBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[2];
        this.avatarImage = (de.hdodenhof.circleimageview.CircleImageView) bindings[1];
        this.avatarImage.setTag(null);
        setRootTag(root);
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
        // 3 is the only variable id this binding accepts. Any other id returns false, and a value
        // of the wrong type under id 3 fails the cast.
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
            mDirtyFlags = 0;
        }
        @Nullable BaseRecyclerAdapter item = mItem;
        android.view.View.OnClickListener itemOnClickHandler = null;

        // Either bit starts a rebind. Right after construction the flags are 0x2, and after a
        // later setItem they are 0x3; both give a non-zero result when masked with 0x3.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no item the listener stays null, so setOnClickListener below removes any
                // earlier handler. Otherwise one ClickHandler is created on first use and
                // re-pointed at each new item, so a rebind does not allocate a new listener.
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
        private BaseRecyclerAdapter item;
        public ClickHandler bindItem(BaseRecyclerAdapter item) {
            this.item = item;
            // Returning null for a null item lets the caller pass the result straight to
            // setOnClickListener.
            return (item == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings installs this handler only after binding a non-null item.
            this.item.OnClick(arg0);
        }
    }
}
