/*
 * Wires taps on a list item to a BaseRecyclerAdapter. setVariable or setViewModel stores the
 * adapter and sets dirty bit 1, while invalidateAll sets bit 2, and each of them requests a
 * rebind. executeBindings then reads and clears the bits under a lock. If either bit was set, it
 * attaches one shared nested listener to itemRoot, or removes the listener when the adapter is
 * null. The nested listener forwards each click, with its view, to the adapter's OnClick.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created lazily on the first pass with a non-null adapter, then reused on later passes with
     * only its target adapter swapped.
     */
    private OnClickListenerImpl mOldListener;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final RelativeLayout itemRoot;
    @NonNull
    public final CircleImageView avatarImage;
    @NonNull
    public final TextView nameText;

    @Nullable
    private com.evrora.base.BaseRecyclerAdapter mViewModel;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.avatar_image, 2);
        // Only two views are found by id, in slots 2 and 3. Slot 1 is itemRoot, found by its
        // binding tag, and slot 0 is the root, which gives the array size of 4.
        sViewsWithIds.put(R.id.group_item, 3);
    }

    public GroupItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemRoot = (RelativeLayout) bindings[1];
        // Views located by binding tag have that tag cleared after mapping. Id-mapped views keep
        // their own tags.
        this.itemRoot.setTag(null);
        this.avatarImage = (CircleImageView) bindings[2];
        this.nameText = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning replaces any pending bits with bit 2 alone. A pending view-model change is
            // still covered, because executeBindings handles bits 1 and 2 the same way.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 is the only variable this layout accepts. Any other id returns false so the caller
        // knows nothing was applied, and a non-adapter object passed with id 3 fails the cast.
        if (3 == variableId) {
            setViewModel((com.evrora.base.BaseRecyclerAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.evrora.base.BaseRecyclerAdapter viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        // Notifies observers of the same id 3 that setVariable accepts, then schedules the pass
        // that attaches the listener.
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evrora.base.BaseRecyclerAdapter viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickViewAndroidViewViewOnClickListener = null;

        // bit 1: view model changed, bit 2: full invalidation
        if ((dirtyFlags & 3) != 0) {

            // With a null adapter the local listener stays null, so the setOnClickListener call
            // below removes any earlier listener. onClick is therefore not attached with a null
            // target.
            if (viewModel != null) {
                if (mOldListener == null) {
                    mOldListener = new OnClickListenerImpl();
                }
                // The result of withViewModel is ignored, because the null check above already
                // decides whether the listener is used.
                mOldListener.withViewModel(viewModel);
                viewModelOnClickViewAndroidViewViewOnClickListener = mOldListener;
            }
        }
        // Mask 3 covers both bits. Example: after construction the flags are 2, and setViewModel
        // makes them 3. The next pass sees 3 & 3 = 3 and attaches the listener, and a later pass
        // with the flags still at 0 leaves the listener alone.
        if ((dirtyFlags & 3) != 0) {

            this.itemRoot.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
        }
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.evrora.base.BaseRecyclerAdapter viewModel;

        public OnClickListenerImpl withViewModel(com.evrora.base.BaseRecyclerAdapter value) {
            this.viewModel = value;
            // Returns null for a null adapter so a caller could skip attaching. The code here does
            // not use the result.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.viewModel.OnClick(view);
        }
    }
}
