/*
 * Binds an icon row for a CoinSearchAdapter. The constructor resolves the clickable layout, icon
 * and title views. The adapter given through setItem or setVariable receives the layout's clicks
 * through a reused IconRowClickListener. Dirty bit 0x1 marks an item change and bit 0x2 marks a
 * full rebind, and executeBindings rewires the click listener whenever either bit is set.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import com.evrora.R;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.adapter.CoinSearchAdapter;

public class IconRowBinding extends ViewDataBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	// view ids mapped to their index in the bindings array
	static {
		sViewsWithIds.put(R.id.icon, 2);
		// Registers the title view by a numeric literal rather than an R.id constant; the title is
		// read from slot 3.
		sViewsWithIds.put(2131296784, 3);
	}

	@NonNull
	public final RelativeLayout clickableLayout;

	@NonNull
	public final ImageView icon;

	@NonNull
	private final RelativeLayout rootLayout;

	@NonNull
	public final TextView titleText;
	@Nullable
	private CoinSearchAdapter item;
	private IconRowClickListener listener;
	private long mDirtyFlags = -1L;

	public IconRowBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Asks for four slots: the root at 0, the clickable layout found by tag at 1, and the icon
		// and title at 2 and 3.
		final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
		this.clickableLayout = (RelativeLayout) bindings[1];
		this.clickableLayout.setTag(null);
		this.icon = (ImageView) bindings[2];
		this.rootLayout = (RelativeLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.titleText = (TextView) bindings[3];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigns 0x2 outright; a pending 0x1 bit is dropped, which is harmless since both
			// bits lead to the same rewiring.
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
		if (3 == variableId) {
			// The cast to CoinSearchAdapter fails for any other type of object passed with id 3.
			setItem((CoinSearchAdapter) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setItem(@Nullable CoinSearchAdapter Item) {
		this.item = Item;
		synchronized (this) {
			mDirtyFlags |= 0x1L;
		}
		// Id 3 matches the id handled in setVariable.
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
			// Taking the flags under the lock keeps a concurrent setItem from being lost: its bit
			// is either read now or left for the next pass.
			mDirtyFlags = 0;
		}

		final CoinSearchAdapter item = this.item;
		IconRowClickListener androidDatabindingViewDataBindingViewItemPresenterItemIconRowClickListener = null;

		if ((dirtyFlags & 0x3L) != 0) {

			if (item != null) {
				// The same listener object is kept in a field and only gets a new item on each
				// pass.
				androidDatabindingViewDataBindingViewItemPresenterItemIconRowClickListener = (listener == null) ? (listener = new IconRowClickListener()) : listener;
				androidDatabindingViewDataBindingViewItemPresenterItemIconRowClickListener = androidDatabindingViewDataBindingViewItemPresenterItemIconRowClickListener.setItem(item);
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// A null item leaves the local null here, which clears the click handler on the
			// layout.
			this.clickableLayout.setOnClickListener(androidDatabindingViewDataBindingViewItemPresenterItemIconRowClickListener);
		}
	}
	public static class IconRowClickListener implements View.OnClickListener {
		private CoinSearchAdapter item;

		public IconRowClickListener setItem(CoinSearchAdapter item) {
			this.item = item;
			return (item == null) ? null : this;
		}
		
		@Override
		public void onClick(View arg0) {
			// Assumes a non-null item, which setItem ensures by returning null instead of this
			// listener when the item is null.
			this.item.OnClick(arg0);
		}
	}
}
