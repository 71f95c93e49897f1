/*
 * Binds one exchange record row. The constructor resolves the sell, buy, state and time views into
 * fields. An adapter passed through setItem or setVariable becomes the click target of the
 * clickable row layout. setItem sets dirty bit 0x1 and requests a rebind; invalidateAll sets bit
 * 0x2. Either bit makes executeBindings wire a cached ExchangeRecordClickListener that forwards
 * clicks to the adapter's OnClick.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

public class ExchangeRecordBinding extends ViewDataBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	// view ids mapped to their index in the bindings array
	static {
		sViewsWithIds.put(R.id.sell_name, 2);
		sViewsWithIds.put(R.id.sell_number, 3);
		sViewsWithIds.put(R.id.exchange_state, 4);
		sViewsWithIds.put(R.id.exchange_time, 5);
		sViewsWithIds.put(R.id.buy_name, 6);
		sViewsWithIds.put(R.id.buy_number, 7);
	}

	@NonNull
	public final TextView buyName;

	@NonNull
	public final TextView buyNumber;

	@NonNull
	public final RelativeLayout clickableLayout;

	@NonNull
	public final TextView exchangeState;

	@NonNull
	public final TextView exchangeTime;

	@NonNull
	private final FrameLayout rootLayout;

	@NonNull
	public final TextView sellName;

	@NonNull
	public final TextView sellNumber;
	@Nullable
	private BaseRecyclerAdapter item;
	private ExchangeRecordClickListener listener;
	/**
	 * Holds bit 0x1 for a changed item and bit 0x2 for a full rebind. The initial -1 marks
	 * everything pending.
	 */
	private long mDirtyFlags = -1L;

	public ExchangeRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Asks for eight slots. Index 1, the clickable layout, is not in the id map, so
		// mapBindings finds it through its binding tag rather than by id.
		final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
		this.buyName = (TextView) bindings[6];
		this.buyNumber = (TextView) bindings[7];
		this.clickableLayout = (RelativeLayout) bindings[1];
		this.clickableLayout.setTag(null);
		this.exchangeState = (TextView) bindings[4];
		this.exchangeTime = (TextView) bindings[5];
		this.rootLayout = (FrameLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.sellName = (TextView) bindings[2];
		this.sellNumber = (TextView) bindings[3];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Overwrites any pending 0x1 bit, which loses nothing because executeBindings tests
			// both bits with the same 0x3 mask.
			mDirtyFlags = 0x2L;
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
		// Accepts only id 3; any other id returns false and leaves the item untouched, and an
		// object that is not a BaseRecyclerAdapter fails the cast.
		if (3 == variableId) {
			setItem((BaseRecyclerAdapter) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setItem(@Nullable BaseRecyclerAdapter Item) {
		this.item = Item;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		// Property id 3 is the same id that setVariable accepts, so registered callbacks hear
		// about the new item.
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

		final BaseRecyclerAdapter item = this.item;
		ExchangeRecordClickListener androidDatabindingViewDataBindingViewItemPresenterItemExchangeRecordClickListener = null;

		// Example: after setItem the flags are 0x1, and 0x1 & 0x3 is 1, so the listener is
		// rebuilt. With flags at 0 nothing is touched.
		if ((dirtyFlags & 0x3L) != 0) {

			if (item != null) {
				// Creates one listener lazily and reuses it on every rebind; only its item is
				// swapped.
				androidDatabindingViewDataBindingViewItemPresenterItemExchangeRecordClickListener = (listener == null) ? (listener = new ExchangeRecordClickListener()) : listener;
				androidDatabindingViewDataBindingViewItemPresenterItemExchangeRecordClickListener = androidDatabindingViewDataBindingViewItemPresenterItemExchangeRecordClickListener.setItem(item);
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// When the item is null the local stays null, so this call removes any earlier click
			// handler.
			this.clickableLayout.setOnClickListener(androidDatabindingViewDataBindingViewItemPresenterItemExchangeRecordClickListener);
		}
	}
	public static class ExchangeRecordClickListener implements View.OnClickListener {
		private BaseRecyclerAdapter item;

		public ExchangeRecordClickListener setItem(BaseRecyclerAdapter item) {
			this.item = item;
			// Returning null for a null item lets the caller clear the view's listener instead of
			// installing one with nothing to forward to.
			return (item == null) ? null : this;
		}
		
		@Override
		public void onClick(View arg0) {
			// Depends on setItem having stored a non-null adapter, which is the only case in which
			// executeBindings installs this listener.
			this.item.OnClick(arg0);
		}
	}
}
