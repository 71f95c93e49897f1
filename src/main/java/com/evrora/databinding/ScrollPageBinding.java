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
    private OnClickListenerImpl mOldListener;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    public final RecyclerLayoutBinding recyclerLayout;

    @NonNull
    public final FlashButton flashButton;
    @NonNull
    public final ImageButton backButton;
    @NonNull
    public final ImageButton shareButton;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final LinearLayout nullLayout;
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
    @NonNull
    public final ScrollFragmeLayout scrollLayout;
    @NonNull
    public final FadingShadowView shadowView;
    @NonNull
    public final TextView newMessageText;

    @Nullable
    private com.evrora.fragment.MessageFragment mViewModel;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(3, new String[]{"activity_guide"}, new int[]{5}, new int[]{R.layout.activity_guide});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ver_newmsg, 6);
        sViewsWithIds.put(R.id.scroll_layout, 7);
        sViewsWithIds.put(R.id.shadow, 8);
        sViewsWithIds.put(R.id.null_layout, 9);
        sViewsWithIds.put(R.id.error_text, 10);
    }

    public ScrollPageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.flashButton = (FlashButton) bindings[4];
        this.flashButton.setTag(null);
        this.backButton = (ImageButton) bindings[2];
        this.backButton.setTag(null);
        this.shareButton = (ImageButton) bindings[1];
        this.shareButton.setTag(null);
        this.errorText = (TextView) bindings[10];
        this.recyclerLayout = (RecyclerLayoutBinding) bindings[5];
        setContainedBinding(recyclerLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nullLayout = (LinearLayout) bindings[9];
        this.refreshLayout = (SwipeRefreshLayout) bindings[3];
        this.refreshLayout.setTag(null);
        this.scrollLayout = (ScrollFragmeLayout) bindings[7];
        this.shadowView = (FadingShadowView) bindings[8];
        this.newMessageText = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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
        if (recyclerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setViewModel((com.evrora.fragment.MessageFragment) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.evrora.fragment.MessageFragment viewModel) {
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
        com.evrora.fragment.MessageFragment viewModel = mViewModel;
        OnClickListenerImpl viewModelOnClickViewAndroidViewViewOnClickListener = null;

        // bit 2: view model changed, bit 4: full invalidation
        if ((dirtyFlags & 6) != 0) {

            if (viewModel != null) {
                if (mOldListener == null) {
                    mOldListener = new OnClickListenerImpl();
                }
                mOldListener.withViewModel(viewModel);
                viewModelOnClickViewAndroidViewViewOnClickListener = mOldListener;
            }
        }
        if ((dirtyFlags & 6) != 0) {

            this.flashButton.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
            this.backButton.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
            this.shareButton.setOnClickListener(viewModelOnClickViewAndroidViewViewOnClickListener);
        }
        executeBindingsOn(recyclerLayout);
    }

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private com.evrora.fragment.MessageFragment viewModel;

        public OnClickListenerImpl withViewModel(com.evrora.fragment.MessageFragment value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View view) {
            this.viewModel.OnClick(view);
        }
    }
}
