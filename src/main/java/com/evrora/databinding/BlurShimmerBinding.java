/*
 * Binds one BaseRecyclerAdapter item to a shimmer-and-blur layout and sends taps on the container
 * view to that item. The constructor captures the views, then invalidateAll schedules a first
 * pass. setItem stores the item and sets a dirty bit. executeBindings later takes the flags under
 * the lock and points one cached ItemClickHandler at the current item. All access to the
 * dirty-flag long is synchronized on this, since setItem and the binding pass can run on different
 * threads.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.view.BlurringView;
import com.evrora.view.facebook_shimmer.ShimmerFrameLayout;

public class BlurShimmerBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final BlurringView blurLayout;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView image;

    @NonNull
    public final ImageView loadIcon;

    @Nullable
    private BaseRecyclerAdapter mItem;
    private ItemClickHandler mClickHandler;

    /**
     * The value -1 sets every bit, so the binding reads as pending until invalidateAll runs. Bit 1 is
     * the item and bit 2 a full rebind.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ShimmerFrameLayout shimmerLayout;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView title;

    static {
        sViewsWithIds.put(com.evrora.R.id.image, 2);
        sViewsWithIds.put(com.evrora.R.id.blurlayout, 3);
        sViewsWithIds.put(com.evrora.R.id.shimmer_layout, 4);
        sViewsWithIds.put(com.evrora.R.id.load_icon, 5);
        sViewsWithIds.put(com.evrora.R.id.status_text, 6);
        sViewsWithIds.put(com.evrora.R.id.title, 7);
    }

    public BlurShimmerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 8 is the slot count: indices 0 and 1, plus ids 2 to 7 from the static table. A cast
        // below throws ClassCastException if the layout puts another view type at a slot.
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.blurLayout = (BlurringView) bindings[3];
        this.image = (ImageView) bindings[2];
        this.container = (FrameLayout) bindings[1];
        this.container.setTag(null);
        this.loadIcon = (ImageView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.shimmerLayout = (ShimmerFrameLayout) bindings[4];
        this.statusText = (TextView) bindings[6];
        this.title = (TextView) bindings[7];
        setRootTag(root);
        // Replaces the initial -1 with 2 and schedules the first pass. The click listener is
        // therefore applied even if setItem is never called, and it is null while there is no
        // item.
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
            // Flags are read and zeroed inside one lock. A setItem that lands after this point
            // sets fresh bits and gets its own pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        BaseRecyclerAdapter Item = this.mItem;
        ItemClickHandler ItemClickHandler = null;
        // Mask 3 covers the item bit and the full-rebind bit. invalidateAll alone gives 2 & 3 = 2,
        // and setItem after it gives 3 & 3 = 3; both count as dirty.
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
            // With a null item the handler variable stays null, so this clears the container's
            // listener rather than keeping one tied to an earlier item.
            this.container.setOnClickListener(ItemClickHandler);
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
