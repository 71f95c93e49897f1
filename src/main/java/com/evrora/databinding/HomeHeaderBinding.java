/*
 * Binds a wallet header screen to a WalletFragment and runs an included layout's binding as a
 * child. The constructor maps 22 slots, stores the views in public fields and registers the child.
 * initViews, which setVariable also reaches for id 2, stores the fragment and sets dirty bit 2.
 * invalidateAll sets bit 4 and also invalidates the child. executeBindings then sends clicks on
 * the back button and the four buttons to the fragment's OnClick through one shared listener, and
 * ends by running the child's pending bindings. hasPendingBindings reports work pending in either
 * this binding or the child.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.FadingShadowView;
import com.evrora.view.Indicator.LinePageIndicator;
import com.evrora.view.LoopViewPager;
import com.robinhood.ticker.TickerView;

public class HomeHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created on the first pass with a non-null fragment and reused afterwards; each rebind only
     * replaces the fragment it forwards to.
     */
    private OnClickListenerImpl mOldListener;
    private long mDirtyFlags = -1L;
    @NonNull
    private final CoordinatorLayout rootLayout;
    /**
     * Holds the binding of the included layout rather than a view, which is why it is cast from
     * slot 7 and registered as a contained binding.
     */
    @Nullable
    public final RecyclerLayoutBinding recyclerLayout;
    @NonNull
    private final FrameLayout contentFrame;

    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final TickerView priceTicker;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final TextView assetsChangeText;
    @NonNull
    public final LinearLayout assetsChangeLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final Button buttonOne;
    @NonNull
    public final Button buttonTwo;
    @NonNull
    public final Button buttonThree;
    @NonNull
    public final LinearLayout headLayout;
    @NonNull
    public final LinePageIndicator pageIndicator;
    @NonNull
    public final TextView itemCenterText;
    @NonNull
    public final FadingShadowView shadowView;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final LinearLayout textLayout;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView topLineText;
    @NonNull
    public final LoopViewPager viewPager;
    @NonNull
    public final Button buttonFour;

    @Nullable
    private com.evrora.fragment.WalletFragment mViewModel;

    static {
        // The size of 22 matches the slot count given to mapBindings. setIncludes declares that
        // the view in slot 6 contains one included layout named activity_guide, and that its
        // binding is placed in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(6, new String[]{"activity_guide"},
                new int[]{7}, new int[]{R.layout.activity_guide});
        sViewsWithIds = new SparseIntArray();
        // Slots 8 to 21 hold views found only by id. Slots 1 to 6 hold views found by binding
        // tags, slot 7 holds the included binding, and slot 0 is the root.
        sViewsWithIds.put(R.id.appbar_layout, 8);
        sViewsWithIds.put(R.id.head_layout, 9);
        sViewsWithIds.put(R.id.toolbar, 10);
        sViewsWithIds.put(R.id.viewpager, 11);
        sViewsWithIds.put(R.id.indicator, 12);
        sViewsWithIds.put(R.id.item_center_item, 13);
        sViewsWithIds.put(R.id.collapsingtoolbar, 14);
        sViewsWithIds.put(R.id.text_layout, 15);
        sViewsWithIds.put(R.id.all_price, 16);
        sViewsWithIds.put(R.id.assets_change_layout, 17);
        sViewsWithIds.put(R.id.assets_change, 18);
        sViewsWithIds.put(R.id.refresh_layout, 19);
        sViewsWithIds.put(R.id.top_line, 20);
        sViewsWithIds.put(R.id.shadow, 21);
    }

    public HomeHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable-field slot in the base class. No shown code registers a
        // field in it, and onFieldChange ignores changes.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds);
        this.backButton = (ImageButton) bindings[1];
        // Only the tag-found views (slots 0, 1 to 6) have their tags cleared; the id-only views
        // keep theirs.
        this.backButton.setTag(null);
        this.priceTicker = (TickerView) bindings[16];
        this.appBarLayout = (AppBarLayout) bindings[8];
        this.assetsChangeText = (TextView) bindings[18];
        this.assetsChangeLayout = (LinearLayout) bindings[17];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[14];
        this.buttonOne = (Button) bindings[4];
        this.buttonOne.setTag(null);
        this.buttonTwo = (Button) bindings[3];
        this.buttonTwo.setTag(null);
        this.buttonThree = (Button) bindings[2];
        this.buttonThree.setTag(null);
        this.headLayout = (LinearLayout) bindings[9];
        this.recyclerLayout = (RecyclerLayoutBinding) bindings[7];
        // Registering the included binding as a child ties its rebind requests to this binding, so
        // both update in the same pass.
        setContainedBinding(recyclerLayout);
        this.pageIndicator = (LinePageIndicator) bindings[12];
        this.itemCenterText = (TextView) bindings[13];
        this.rootLayout = (CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (FrameLayout) bindings[6];
        this.contentFrame.setTag(null);
        this.shadowView = (FadingShadowView) bindings[21];
        this.refreshLayout = (SwipeRefreshLayout) bindings[19];
        this.textLayout = (LinearLayout) bindings[15];
        this.toolbar = (Toolbar) bindings[10];
        this.topLineText = (TextView) bindings[20];
        this.viewPager = (LoopViewPager) bindings[11];
        this.buttonFour = (Button) bindings[5];
        this.buttonFour.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The child is invalidated too, because its dirty state is kept separately and this
            // binding's bit 4 alone would not refresh it.
            mDirtyFlags = 4L;
        }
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
        // Counts the child's pending work as well, since executeBindings here is what runs it.
        if (recyclerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            // Any object other than a WalletFragment passed with id 2 fails this cast.
            initViews((com.evrora.fragment.WalletFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Only stores the fragment and marks bit 2; no view is touched here. The listeners are
     * attached later in executeBindings.
     */
    public void initViews(@Nullable com.evrora.fragment.WalletFragment viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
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
        com.evrora.fragment.WalletFragment viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickViewAndroidViewViewOnClickListener = null;

        // bit 2: view model changed, bit 4: full invalidation
        if ((dirtyFlags & 6) != 0) {

            // A null fragment leaves the local listener null, so all five views below lose their
            // click listener.
            if (viewModel != null) {
                if (mOldListener == null) {
                    mOldListener = new OnClickListenerImpl();
                }
                mOldListener.withViewModel(viewModel);
                viewModelOnClickViewAndroidViewViewOnClickListener = mOldListener;
            }
        }
        // Example: a fresh binding holds 4, and initViews makes it 6. The next pass sees 6 & 6 = 6
        // and attaches the listener, then the flags are left at 0, so a later pass with no change
        // skips these calls.
        if ((dirtyFlags & 6) != 0) {

            // All five views share one listener, so the fragment's OnClick receives the tapped
            // view and tells the buttons apart by it.
            this.backButton.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
            this.buttonOne.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
            this.buttonTwo.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
            this.buttonThree.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
            this.buttonFour.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
        }
        // Runs the child's pending bindings in the same pass, after this binding's own updates.
        // This happens even when this binding had no flags set.
        executeBindingsOn(recyclerLayout);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.evrora.fragment.WalletFragment viewModel;

        public OnClickListenerImpl withViewModel(com.evrora.fragment.WalletFragment value) {
            this.viewModel = value;
            // Returns null for a null fragment; executeBindings ignores the result and relies on
            // its own null check.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.viewModel.OnClick(view);
        }
    }
}
