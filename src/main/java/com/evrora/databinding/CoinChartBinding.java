/*
 * Binds the coin chart layout's views to typed fields and holds no data variables. The constructor
 * resolves the selection, price, time and chart views once. The dirty-flag methods only track
 * whether a rebind is pending. Callers read the public view fields directly, because this class
 * pushes no values into the views.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.evrora.R;

public class CoinChartBinding extends ViewDataBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	// view ids mapped to their index in the bindings array
	static {
		sViewsWithIds.put(R.id.select_layout, 1);
		sViewsWithIds.put(R.id.coin_price, 2);
		sViewsWithIds.put(R.id.coin_time, 3);
		sViewsWithIds.put(R.id.linechart, 4);
	}

	@NonNull
	public final TextView coinPrice;

	@NonNull
	public final TextView coinTime;

	@NonNull
	public final LineChart lineChart;

	@NonNull
	private final LinearLayout rootLayout;

	@NonNull
	public final LinearLayout selectLayout;
	/**
	 * Starts with every bit set, so the binding counts as pending even before the constructor's
	 * invalidateAll call replaces the value with 0x1.
	 */
	private long mDirtyFlags = -1L;

	public CoinChartBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Asks for five slots: index 0 is the root layout, and indices 1 to 4 follow the id map
		// above.
		final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
		this.coinPrice = (TextView) bindings[2];
		this.coinTime = (TextView) bindings[3];
		this.lineChart = (LineChart) bindings[4];
		this.rootLayout = (LinearLayout) bindings[0];
		// Clears the tag that mapBindings used to find the root, now that the view is kept in a
		// field.
		this.rootLayout.setTag(null);
		this.selectLayout = (LinearLayout) bindings[1];
		// Attaches this binding to the root view so the binding can be found again from that view.
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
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
			// Reading and zeroing the flags under the same lock makes hasPendingBindings return
			// false afterwards; no view is changed here.
			mDirtyFlags = 0;
		}

	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Returns true for every id without storing the value.
		boolean variableSet = true;
		return variableSet;
	}
}
