/*
 * Binds a layout holding an app bar, a back button and a swipe-refresh container that wraps an
 * included recycler layout, and sends back-button clicks to an ExchangeFragment. The constructor
 * finds views through mapBindings, registers the included EmptyStateBinding as a child and ends
 * with invalidateAll. setFragment stores the fragment, sets dirty bit 2 and requests a rebind.
 * executeBindings later takes and clears mDirtyFlags under the instance lock, then attaches a
 * reused ClickListener to the back button. The child binding's pending state counts as this
 * binding's own.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.fragment.ExchangeFragment;

public class AppBarRecyclerBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TextView titleText;
    @Nullable
    public final EmptyStateBinding recyclerLayout;
    @Nullable
    private ExchangeFragment fragment;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    private ClickListener mClickListener;
    private long mDirtyFlags;

    static {
        // Seven slots: the views at indices 0 to 2 carry binding tags, slot 3 receives the binding
        // of the recycler_layout include found inside the view at index 2, and slots 4 to 6 are
        // filled by looking up the IDs below.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(2, new String[]{"recycler_layout"},
                new int[]{3}, new int[]{R.layout.recycler_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coordinator_layout, 4);
        sViewsWithIds.put(R.id.appbar, 5);
        sViewsWithIds.put(R.id.toolbar_text, 6);
    }

    public AppBarRecyclerBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll replaces them with 4.
        this.mDirtyFlags = -1L;
        // mapBindings walks the view tree once and fills the slots set up in the static block, so
        // every cast below must match that slot order.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[5];
        this.coordinatorLayout = (CoordinatorLayout) bindings[4];
        this.titleText = (TextView) bindings[6];
        this.recyclerLayout = (EmptyStateBinding) bindings[3];
        // Registering the child routes any rebind it requests through this binding.
        setContainedBinding(this.recyclerLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton = (ImageButton) bindings[1];
        this.backButton.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[2];
        this.swipeRefresh.setTag(null);
        // setRootTag stores this binding on the root view so it can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // The included binding is invalidated as well, since hasPendingBindings also asks it.
        this.recyclerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.recyclerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ID 2 goes to setFragment; any other ID returns false so the caller knows it was
        // not taken.
        if (2 == variableId) {
            setFragment((ExchangeFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 2 marks the fragment as changed. For example, flags 0 become 2, and 2 & 6 = 2 in
     * executeBindings, so the listener is rebound.
     */
    public void setFragment(@Nullable ExchangeFragment Fragment) {
        this.fragment = Fragment;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(2);
        // requestRebind schedules executeBindings rather than running it at once, so several
        // setter calls can share one pass.
        super.requestRebind();
    }

    @Nullable
    public ExchangeFragment getFragment() {
        return fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the flags in one locked step means a setter running during binding
        // sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        ExchangeFragment fragment = this.fragment;
        ClickListener ClickListenerAndroidViewViewOnClickListener = null;
        // Listeners are rebound when the fragment changed or everything was invalidated
        long dirtyFlagsFragment = dirtyFlags & 6L;
        // With a null fragment no listener is made, and the null written below removes the back
        // button's listener.
        if (!(dirtyFlagsFragment == 0 || fragment == null)) {
            // One ClickListener is created lazily and kept; later rebinds only swap its fragment.
            if (this.mClickListener == null) {
                ClickListenerAndroidViewViewOnClickListener = new ClickListener();
                this.mClickListener = ClickListenerAndroidViewViewOnClickListener;
            } else {
                ClickListenerAndroidViewViewOnClickListener = this.mClickListener;
            }
            ClickListenerAndroidViewViewOnClickListener = ClickListenerAndroidViewViewOnClickListener.setFragment(fragment);
        }
        // Flags 4 after invalidateAll give 4 & 6 = 4 and bind; flags 0 leave the current listener
        // in place.
        if (dirtyFlagsFragment != 0) {
            this.backButton.setOnClickListener(ClickListenerAndroidViewViewOnClickListener);
        }
        // The included binding applies its own pending changes after this binding's.
        executeBindingsOn(this.recyclerLayout);
    }

    public static class ClickListener implements View.OnClickListener {
        private ExchangeFragment fragment;

        public ClickListener setFragment(ExchangeFragment fragment) {
            this.fragment = fragment;
            // Returning null for a null fragment lets the caller pass the result straight to
            // setOnClickListener.
            return fragment == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.fragment.OnClick(arg0);
        }
    }
}
