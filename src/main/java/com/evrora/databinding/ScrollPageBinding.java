/*
 * Binds a message page layout to a MessageFragment and runs an included layout's binding as a
 * child. setFragment, which setVariable also reaches for id 2, stores the fragment and sets dirty
 * bit 2. invalidateAll sets bit 4 and invalidates the child. executeBindings attaches one shared
 * click listener to the action, contact and add buttons, then runs the child's pending bindings.
 * hasPendingBindings checks both this binding's flags and the child.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.FadingShadowView;
import com.evrora.view.FlashButton;
import com.evrora.view.ScrollFragmeLayout;

public class ScrollPageBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * One listener, created lazily and reused across passes; only the fragment it forwards to
     * changes.
     */
    private OnClickListenerImpl mOldListener;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    public final EmptyStateBinding listLayout;

    @NonNull
    public final FlashButton actionBtn;
    @NonNull
    public final ImageButton contactBtn;
    @NonNull
    public final ImageButton addBtn;
    @NonNull
    public final TextView imStatusText;
    @NonNull
    public final LinearLayout loginLayout;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final ScrollFragmeLayout messageLayout;
    @NonNull
    public final FadingShadowView shadowView;
    @NonNull
    public final TextView inviteBadge;

    @Nullable
    private com.evrora.fragment.MessageFragment mViewModel;

    static {
        // The view in slot 3 contains the include named recycler_layout, and its binding is placed
        // in slot 5, which the constructor reads as listLayout. The size of 11 matches the slot
        // count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(3, new String[]{"recycler_layout"}, new int[]{5}, new int[]{R.layout.recycler_layout});
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 10 hold views found only by id, while slots 1 to 4 are tag-found (addBtn,
        // contactBtn, swipeRefreshLayout, actionBtn).
        sViewsWithIds.put(R.id.ver_newmsg, 6);
        sViewsWithIds.put(R.id.scroll_layout, 7);
        sViewsWithIds.put(R.id.shadow, 8);
        sViewsWithIds.put(R.id.null_layout, 9);
        sViewsWithIds.put(R.id.error_text, 10);
    }

    public ScrollPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves one observable-field slot. onFieldChange returns false, so field changes never
        // mark this binding dirty.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.actionBtn = (FlashButton) bindings[4];
        this.actionBtn.setTag(null);
        this.contactBtn = (ImageButton) bindings[2];
        this.contactBtn.setTag(null);
        this.addBtn = (ImageButton) bindings[1];
        this.addBtn.setTag(null);
        this.imStatusText = (TextView) bindings[10];
        this.listLayout = (EmptyStateBinding) bindings[5];
        // Makes the included binding a child of this one, so executeBindingsOn below can run its
        // pending work in the same pass.
        setContainedBinding(listLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loginLayout = (LinearLayout) bindings[9];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[3];
        // The swipe layout is tag-found because it is the view that holds the include, so its tag
        // is cleared like those of the buttons.
        this.swipeRefreshLayout.setTag(null);
        this.messageLayout = (ScrollFragmeLayout) bindings[7];
        this.shadowView = (FadingShadowView) bindings[8];
        this.inviteBadge = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 requests a full refresh of the listeners.
            mDirtyFlags = 4L;
        }
        // The child keeps its own dirty flags, so it must be invalidated explicitly or it would
        // not rebind.
        this.listLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child also counts, since this binding's pass runs it.
        if (listLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            // A non-MessageFragment object passed with id 2 fails this cast.
            setFragment((com.evrora.fragment.MessageFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFragment(@Nullable com.evrora.fragment.MessageFragment viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // OR-ing keeps a pending bit 4 as well, so a full refresh requested earlier is not
            // lost.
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
        com.evrora.fragment.MessageFragment viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickViewAndroidViewViewOnClickListener = null;

        // bit 2: view model changed, bit 4: full invalidation
        if ((dirtyFlags & 6) != 0) {

            // With a null fragment no listener is chosen, and the three buttons below have their
            // listeners removed.
            if (viewModel != null) {
                if (mOldListener == null) {
                    mOldListener = new OnClickListenerImpl();
                }
                mOldListener.withViewModel(viewModel);
                viewModelOnClickViewAndroidViewViewOnClickListener = mOldListener;
            }
        }
        // Example: right after construction the flags are 4, and setFragment makes them 6. The
        // pass sees 6 & 6 = 6, attaches the listener and leaves the flags at 0.
        if ((dirtyFlags & 6) != 0) {

            // The three buttons share one listener, so the fragment's OnClick tells them apart by
            // the view it receives.
            this.actionBtn.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
            this.contactBtn.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
            this.addBtn.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
        }
        // Runs the child's pending bindings after this binding's own, even in a pass where only
        // the child was dirty.
        executeBindingsOn(listLayout);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.evrora.fragment.MessageFragment viewModel;

        public OnClickListenerImpl withViewModel(com.evrora.fragment.MessageFragment value) {
            this.viewModel = value;
            // A null argument makes this return null, but executeBindings ignores the result.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.viewModel.OnClick(view);
        }
    }
}
