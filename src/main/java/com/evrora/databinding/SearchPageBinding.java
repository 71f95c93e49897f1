/*
 * Binds a search page layout to a FastTranDialogFragment and runs an included layout's binding as
 * a child. setViewModel, which setVariable also reaches for id 2, stores the fragment and sets
 * dirty bit 2. invalidateAll sets bit 4 and invalidates the child. executeBindings attaches one
 * shared click listener to the back button and then runs the child's pending bindings.
 * hasPendingBindings reports pending work here or in the child.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SearchView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;

public class SearchPageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created lazily and reused, so repeated rebinds attach the same listener with a swapped
     * target.
     */
    private OnClickListenerImpl mOldListener;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    public final RecyclerLayoutBinding recyclerLayout;
    @NonNull
    private final FrameLayout contentFrame;

    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final TextView titleText;

    @Nullable
    private com.evrora.fragment.FastTranDialogFragment mViewModel;

    static {
        // The view in slot 2 holds one included layout named activity_guide, and its binding goes
        // to slot 3. The size of 6 matches the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(2, new String[]{"activity_guide"},
                new int[]{3}, new int[]{R.layout.activity_guide});
        sViewsWithIds = new SparseIntArray();
        // Slots 4 and 5 are id-only views. Slots 1 and 2 are found by binding tags and slot 0 is
        // the root.
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.search_view, 5);
    }

    public SearchPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable-field slot, which no shown code fills.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.backButton = (ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.recyclerLayout = (RecyclerLayoutBinding) bindings[3];
        // Registers the included binding as a child so its rebinds are tied to this binding.
        setContainedBinding(recyclerLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (FrameLayout) bindings[2];
        // The content frame is tag-found because it holds the include, so its tag is cleared after
        // mapping.
        this.contentFrame.setTag(null);
        this.searchView = (SearchView) bindings[5];
        this.titleText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        // The child is refreshed explicitly because its dirty flags are separate from this
        // binding's.
        this.recyclerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A dirty child keeps this binding pending even when its own flags are 0.
        if (recyclerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            // A non-FastTranDialogFragment object passed with id 2 fails this cast.
            setViewModel((com.evrora.fragment.FastTranDialogFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.evrora.fragment.FastTranDialogFragment viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // OR-ing keeps any pending bit 4, so an earlier full refresh still happens.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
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
        com.evrora.fragment.FastTranDialogFragment viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickViewAndroidViewViewOnClickListener = null;

        // bit 2: view model changed, bit 4: full invalidation
        if ((dirtyFlags & 6) != 0) {

            // A null fragment leaves no listener to set, so the back button's listener is removed
            // below.
            if (viewModel != null) {
                if (mOldListener == null) {
                    mOldListener = new OnClickListenerImpl();
                }
                mOldListener.withViewModel(viewModel);
                viewModelOnClickViewAndroidViewViewOnClickListener = mOldListener;
            }
        }
        // Example: the flags are 4 after construction and 6 after setViewModel. The pass sees 6 &
        // 6 = 6, sets the listener and leaves 0.
        if ((dirtyFlags & 6) != 0) {

            this.backButton.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
        }
        // Runs the child's pending bindings after the back button update, in the same pass.
        executeBindingsOn(recyclerLayout);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.evrora.fragment.FastTranDialogFragment viewModel;

        public OnClickListenerImpl withViewModel(com.evrora.fragment.FastTranDialogFragment value) {
            this.viewModel = value;
            // Returns null for a null fragment; the result is unused in executeBindings.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.viewModel.OnClick(view);
        }
    }
}
