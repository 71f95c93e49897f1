/*
 * Holds typed references to the views of a message layout that embeds one included layout, and
 * routes clicks on the message frame and the title to a BuyEndFragment. setDetails stores the
 * fragment, sets a dirty bit and asks for a rebind. executeBindings later consumes the bits, wraps
 * the fragment in a reusable BuyMessageClickHandler and installs it as the listener. The included
 * OrderInfoBinding is invalidated, checked for pending work and executed together with this
 * binding, so a refresh of one reaches the other.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.fragment.BuyEndFragment;

public class BuyMessageBinding extends ViewDataBinding {

    /**
     * Describes the single include: its views sit under the parent in slot 1 (contentFrame), and
     * its binding fills slot 4 of the 7-slot bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final FrameLayout messageFrame;
    @NonNull
    public final TextView newMsgText;
    @NonNull
    public final TextView stateText;
    @NonNull
    public final TextView titleText;
    @Nullable
    public final OrderInfoBinding messageInclude;

    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private BuyEndFragment mDetails;
    private BuyMessageClickHandler mClickHandler;
    /**
     * -1 makes the first pass bind everything. Bit 0x2 marks a details change and 0x4 marks a
     * invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    public BuyMessageBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 1);
        // mapBindings walks the view tree once and fills the 7 slots. Slots 0 to 3 are found by
        // layout tag, which is why only those views have their tag cleared below, and slots 5 and
        // 6 are found by id.
        final Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.contentFrame = (FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        this.messageFrame = (FrameLayout) bindings[3];
        this.messageFrame.setTag(null);
        this.messageInclude = (OrderInfoBinding) bindings[4];
        setContainedBinding(this.messageInclude);
        this.newMsgText = (TextView) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.stateText = (TextView) bindings[5];
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any bits already set, including the starting -1, become
            // exactly 0x4, which the 0x6 mask in executeBindings still catches.
            mDirtyFlags = 0x4L;
        }
        messageInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the included binding counts as pending here, even when this
        // binding's own flags are zero.
        if (messageInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is handled, and any other id returns false. A value that is not a
        // BuyEndFragment fails the cast with ClassCastException.
        if (2 == variableId) {
            setDetails((BuyEndFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDetails(@Nullable BuyEndFragment Details) {
        this.mDetails = Details;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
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
            // Flags are read and zeroed in one locked step, so a bit set by setDetails after this
            // point waits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BuyEndFragment details = mDetails;
        BuyMessageClickHandler handlerOnClickAndroidViewViewOnClickListener = null;

        // 0x6 covers the details bit (0x2) and the invalidateAll bit (0x4).
        if ((dirtyFlags & 0x6L) != 0) {
            // With no fragment the listener stays null, so the calls below remove any earlier
            // listener. For example, setDetails(null) sets 0x2, 0x2 & 0x6 is nonzero, and both
            // views lose their listener.
            if (details != null) {
                if (mClickHandler == null) {
                    mClickHandler = new BuyMessageClickHandler();
                }
                handlerOnClickAndroidViewViewOnClickListener = mClickHandler.setHandler(details);
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            {
                this.messageFrame.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
                this.titleText.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            }
        }
        executeBindingsOn(messageInclude);
    }

    public static class BuyMessageClickHandler implements View.OnClickListener {
        private BuyEndFragment handler;
        public BuyMessageClickHandler setHandler(BuyEndFragment handler) {
            this.handler = handler;
            // Returning null for a null fragment lets the caller hand the result straight to
            // setOnClickListener to clear it.
            return ((handler == null) ? null : this);
        }

        @Override
        public void onClick(View arg0) {
            this.handler.OnClick(arg0);
        }
    }
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1,
                new String[] { "buy_message_include_layout" },
                new int[] { 4 },
                new int[] { R.layout.buy_message_include_layout });
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.state_text, 5);
        sViewsWithIds.put(R.id.newmsg, 6);
    }
}
