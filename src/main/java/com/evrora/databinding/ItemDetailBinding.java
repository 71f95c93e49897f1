/*
 * Binds an ad detail row whose only behaviour is the action button's click. The constructor
 * resolves thirteen child views into fields: the user label, status, line state, rating, feedback,
 * unit price and title, transactions, payment icon, bank name and bottom view. Callers fill these
 * views directly. A BuyAdAdapter supplied through setItem or setVariable receives button clicks
 * through a cached ItemDetailClickListener. setItem and invalidateAll set dirty bits 0x1 and 0x2,
 * and executeBindings rewires the button whenever either bit is set.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.adapter.BuyAdAdapter;

public class ItemDetailBinding extends ViewDataBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	// view ids mapped to their index in the bindings array
	static {
		sViewsWithIds.put(R.id.user_icon_text, 2);
		// Slots 3 and 9 are registered by numeric literals rather than R.id constants; the
		// constructor stores them in statusText and markAllDirty.
		sViewsWithIds.put(2131296784, 3);
		sViewsWithIds.put(R.id.line_state, 4);
		sViewsWithIds.put(R.id.rating, 5);
		sViewsWithIds.put(R.id.feedback_persent, 6);
		sViewsWithIds.put(R.id.item_unit_price_title, 7);
		sViewsWithIds.put(R.id.item_unit_price, 8);
		sViewsWithIds.put(2131296704, 9);
		sViewsWithIds.put(R.id.transactions_number, 10);
		sViewsWithIds.put(R.id.paypal_icon, 11);
		sViewsWithIds.put(R.id.bank_name, 12);
		sViewsWithIds.put(R.id.bom_view, 13);
	}

	@NonNull
	public final TextView bankName;

	@NonNull
	public final TextView bomView;

	@NonNull
	public final Button actionButton;

	@NonNull
	public final TextView feedbackPercent;

	@NonNull
	public final TextView itemUnitPrice;

	@NonNull
	public final TextView itemUnitPriceTitle;

	@NonNull
	public final TextView markAllDirty;

	@NonNull
	public final TextView lineState;

	@NonNull
	private final LinearLayout rootLayout;

	@NonNull
	public final TextView statusText;

	@NonNull
	public final ImageView paypalIcon;

	@NonNull
	public final AppCompatRatingBar ratingBar;

	@NonNull
	public final TextView transactionsNumber;

	@NonNull
	public final TextView userIconText;
	@Nullable
	private BuyAdAdapter item;
	private ItemDetailClickListener listener;
	private long mDirtyFlags = -1L;

	public ItemDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Asks for fourteen slots. The action button at index 1 is absent from the id map and is
		// found by its binding tag, which is then cleared.
		final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
		this.bankName = (TextView) bindings[12];
		this.bomView = (TextView) bindings[13];
		this.actionButton = (Button) bindings[1];
		this.actionButton.setTag(null);
		this.feedbackPercent = (TextView) bindings[6];
		this.itemUnitPrice = (TextView) bindings[8];
		this.itemUnitPriceTitle = (TextView) bindings[7];
		// markAllDirty is a plain TextView field taken from slot 9; it has no link to the
		// dirty-flag logic.
		this.markAllDirty = (TextView) bindings[9];
		this.lineState = (TextView) bindings[4];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		this.statusText = (TextView) bindings[3];
		this.paypalIcon = (ImageView) bindings[11];
		this.ratingBar = (AppCompatRatingBar) bindings[5];
		this.transactionsNumber = (TextView) bindings[10];
		this.userIconText = (TextView) bindings[2];
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Overwrites rather than ORs, so a pending 0x1 is replaced, which is harmless since
			// the 0x3 mask treats both bits the same.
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
		// Only variable id 3 is handled; others return false, and a non-BuyAdAdapter value with id
		// 3 fails the cast.
		if (3 == variableId) {
			setItem((BuyAdAdapter) variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setItem(@Nullable BuyAdAdapter Item) {
		this.item = Item;
		synchronized (this) {
			// ORs bit 0x1 so a full rebind already requested by invalidateAll is kept.
			mDirtyFlags |= 0x1L;
		}
		// Tells callbacks registered for property 3 that the item changed, before the rebind is
		// scheduled.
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
			// Resets the flags under the lock, so after this hasPendingBindings returns false
			// until the next setItem or invalidateAll.
			mDirtyFlags = 0;
		}

		final BuyAdAdapter item = this.item;
		ItemDetailClickListener androidDatabindingViewDataBindingViewItemPresenterItemDetailClickListener = null;

		// Example: flags 0x2 from invalidateAll give 0x2 & 0x3 = 2, so the listener is rebuilt
		// even though the item did not change.
		if ((dirtyFlags & 0x3L) != 0) {

			if (item != null) {
				// The listener is created only on first use and reused afterwards, with only its
				// item replaced.
				androidDatabindingViewDataBindingViewItemPresenterItemDetailClickListener = (listener == null) ? (listener = new ItemDetailClickListener()) : listener;
				androidDatabindingViewDataBindingViewItemPresenterItemDetailClickListener = androidDatabindingViewDataBindingViewItemPresenterItemDetailClickListener.setItem(item);
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// When the item is null this passes null and the button no longer reacts to clicks.
			this.actionButton.setOnClickListener(androidDatabindingViewDataBindingViewItemPresenterItemDetailClickListener);
		}
	}
	public static class ItemDetailClickListener implements View.OnClickListener {
		private BuyAdAdapter item;

		public ItemDetailClickListener setItem(BuyAdAdapter item) {
			this.item = item;
			// Returning null for a null item makes the caller clear the listener rather than
			// attach one that would forward to nothing.
			return (item == null) ? null : this;
		}
		
		@Override
		public void onClick(View arg0) {
			// Forwards the clicked view to the adapter's OnClick; setItem guarantees the item is
			// non-null whenever this listener is attached.
			this.item.OnClick(arg0);
		}
	}
}
