/*
 * Binds one row of a reason list and sends clicks on the row's itemLayout to a
 * BaseRecyclerAdapter. The adapter arrives through setData, or through setVariable with id 3;
 * either path sets dirty bit 1 and requests a rebind, while invalidateAll sets bit 2. On the next
 * executeBindings, either bit points one reused ReasonClickListener at the adapter and installs it
 * on itemLayout. If no adapter is set, null is installed instead. The other views are only exposed
 * as fields.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

public class ReasonItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 2 to 6 come from this map, while slot 0 is the root and slot 1 is itemLayout, both
        // found by layout tag, for an array of 7.
        sViewsWithIds.put(R.id.icon_head, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.reason, 4);
        sViewsWithIds.put(R.id.state, 5);
        sViewsWithIds.put(R.id.bom_line, 6);
    }

    private long mDirtyFlags = -1;

    // views
    @NonNull
    public final android.widget.TextView bomText;

    @NonNull
    public final android.widget.RelativeLayout itemLayout;

    @NonNull
    public final de.hdodenhof.circleimageview.CircleImageView iconHead;

    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView reasonText;

    @NonNull
    public final android.widget.TextView stateText;

    @NonNull
    public final android.widget.TextView titleText;

    // variables
    @Nullable
    private BaseRecyclerAdapter mData;
    private ReasonClickListener mClickListener;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable
        BaseRecyclerAdapter data = mData;
        ReasonClickListener clickListenerObject = null;

        // Example: right after construction the flags are 2, so 2 & 3 is nonzero and the listener
        // is installed, or null if setData has not run yet.
        long dataLong = dirtyFlags & 3;
        if (dataLong != 0) {
            if (data != null) {
                if (mClickListener == null) {
                    mClickListener = new ReasonClickListener();
                }
                // The one listener instance is reused across rebinds; withData only replaces its
                // adapter reference.
                clickListenerObject = mClickListener.withData(data);
            }
        }

        if (dataLong != 0) {

            this.itemLayout.setOnClickListener(clickListenerObject);
        }
    }

    public ReasonItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);

        this.bomText = (android.widget.TextView) bindings[6];
        this.itemLayout = (android.widget.RelativeLayout) bindings[1];
        this.itemLayout.setTag(null);
        this.iconHead = (de.hdodenhof.circleimageview.CircleImageView) bindings[2];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[3];
        this.reasonText = (android.widget.TextView) bindings[4];
        this.stateText = (android.widget.TextView) bindings[5];

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with bit 2. Any pending bit 1 is still covered, because
            // executeBindings treats both bits alike and reads mData afresh.
            mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is accepted, and other ids return false without any change. A non-null value
        // of another type throws ClassCastException on the cast.
        if (3 == variableId) {
            setData((BaseRecyclerAdapter) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable BaseRecyclerAdapter Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public static class ReasonClickListener implements android.view.View.OnClickListener{
        private BaseRecyclerAdapter value;
        public ReasonClickListener withData(BaseRecyclerAdapter value){
            this.value = value;
            if(value == null){
                return null;
            }
            return this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view, here the row's itemLayout, to the adapter's OnClick.
            this.value.OnClick(arg0);
        }
    }
}
