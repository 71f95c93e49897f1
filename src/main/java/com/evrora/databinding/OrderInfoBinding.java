/*
 * Binds an order information layout made of title and value text views and has no data variables.
 * The constructor resolves twelve children plus the root into fields for callers to fill. The
 * dirty-flag methods only record whether a rebind is pending, and executeBindings changes no view.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;

public class OrderInfoBinding extends ViewDataBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	// view ids mapped to their index in the bindings array
	static {
		sViewsWithIds.put(R.id.amount_title, 1);
		sViewsWithIds.put(R.id.amount_value, 2);
		sViewsWithIds.put(R.id.price_title, 3);
		sViewsWithIds.put(R.id.price_value, 4);
		sViewsWithIds.put(R.id.quantity_title, 5);
		sViewsWithIds.put(R.id.quantity_value, 6);
		sViewsWithIds.put(R.id.ordernumber_title, 7);
		sViewsWithIds.put(R.id.order_id, 8);
		sViewsWithIds.put(R.id.seller_title, 9);
		sViewsWithIds.put(R.id.seller_name, 10);
		sViewsWithIds.put(R.id.time_title, 11);
		// Every child has an id entry at indices 1 to 12, so no view needs to be found by tag
		// apart from the root at index 0.
		sViewsWithIds.put(R.id.time, 12);
	}

	@NonNull
	public final TextView amountTitle;

	@NonNull
	public final TextView amountText;

	@NonNull
	private final RelativeLayout rootLayout;

	@NonNull
	public final TextView contactIdText;

	@NonNull
	public final TextView orderNumberTitle;

	@NonNull
	public final TextView priceTitle;

	@NonNull
	public final TextView priceText;

	@NonNull
	public final TextView quantityTitle;

	@NonNull
	public final TextView btcText;

	@NonNull
	public final TextView sellerText;

	@NonNull
	public final TextView sellerTitle;

	@NonNull
	public final TextView timeText;

	@NonNull
	public final TextView timeTitle;
	private long mDirtyFlags = -1L;

	public OrderInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Asks for thirteen slots: the root at 0 and the twelve mapped children.
		final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
		this.amountTitle = (TextView) bindings[1];
		this.amountText = (TextView) bindings[2];
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		// contactIdText holds the view mapped from R.id.order_id at slot 8.
		this.contactIdText = (TextView) bindings[8];
		this.orderNumberTitle = (TextView) bindings[7];
		this.priceTitle = (TextView) bindings[3];
		this.priceText = (TextView) bindings[4];
		this.quantityTitle = (TextView) bindings[5];
		// btcText holds the view mapped from R.id.quantity_value at slot 6.
		this.btcText = (TextView) bindings[6];
		this.sellerText = (TextView) bindings[10];
		this.sellerTitle = (TextView) bindings[9];
		this.timeText = (TextView) bindings[12];
		this.timeTitle = (TextView) bindings[11];
		// Attaches this binding to the root view so the binding can be looked up from it later.
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Only bit 0x1 exists here, since there is no item variable to track.
			mDirtyFlags = 0x1L;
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
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
	    return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			// Zeroing the flags under the lock is the whole effect of a rebind; no view values are
			// written.
			mDirtyFlags = 0;
		}

	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		boolean variableSet = true;
		// Accepts every id and returns true while storing nothing.
		return variableSet;
	}
}
