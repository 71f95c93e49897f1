/*
 * Binds a friend list row. The constructor resolves the header, checkbox, photo, name and id views
 * into fields. The row's RelativeLayout gets a click listener that forwards to an adapter supplied
 * through setItem or setVariable. setItem and invalidateAll each set a dirty bit and request a
 * rebind. executeBindings then reads the bits and either installs the cached
 * FriendItemClickListener or clears the click handler.
 */
package com.evrora.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.base.BaseRecyclerAdapter;

public class FriendItemBinding extends ViewDataBinding {

	@Nullable
	private static final IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds = new SparseIntArray();

	// view ids mapped to their index in the bindings array
	static {
		sViewsWithIds.put(R.id.item_head, 2);
		sViewsWithIds.put(R.id.checkbox, 3);
		sViewsWithIds.put(R.id.friend_photo, 4);
		sViewsWithIds.put(R.id.friendname, 5);
		sViewsWithIds.put(R.id.friend_id, 6);
	}

	@NonNull
	public final AppCompatCheckBox checkBox;

	@NonNull
	public final TextView friendId;

	@NonNull
	public final ImageView friendPhoto;

	@NonNull
	public final RelativeLayout itemLayout;

	@NonNull
	public final TextView friendName;

	@NonNull
	public final TextView itemHead;

	@NonNull
	private final LinearLayout rootLayout;
	@Nullable
	private BaseRecyclerAdapter item;
	private FriendItemClickListener listener;
	private long mDirtyFlags = -1L;

	public FriendItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Asks for seven slots. The item layout at index 1 has no id entry, so it is located by
		// its binding tag, which the constructor clears afterwards.
		final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
		this.checkBox = (AppCompatCheckBox) bindings[3];
		this.friendId = (TextView) bindings[6];
		this.friendPhoto = (ImageView) bindings[4];
		// The checkbox and photo views are exposed only as fields; nothing in this class sets
		// their state.
		this.itemLayout = (RelativeLayout) bindings[1];
		this.itemLayout.setTag(null);
		this.friendName = (TextView) bindings[5];
		this.itemHead = (TextView) bindings[2];
		this.rootLayout = (LinearLayout) bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Sets the full-rebind bit 0x2 and drops any separate 0x1 bit, both of which the 0x3
			// mask in executeBindings treats alike.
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
		// Ids other than 3 return false so the caller knows this binding did not consume the
		// value.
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
			// ORs the bit in, so a pending full rebind (0x2) stays pending alongside the item
			// change.
			mDirtyFlags |= 0x1L;
		}
		notifyPropertyChanged(3);
		// Schedules executeBindings rather than running it now, so several setItem calls before
		// the next rebind apply only the last item.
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
			// Example trace: invalidateAll then setItem leaves 0x3 here, which is reset to 0, and
			// the 0x3 test below passes once.
			mDirtyFlags = 0;
		}

		final BaseRecyclerAdapter item = this.item;
		FriendItemClickListener androidDatabindingViewDataBindingViewItemPresenterItemFriendItemClickListener = null;

		if ((dirtyFlags & 0x3L) != 0) {

			if (item != null) {
				// The listener field keeps a single instance across rebinds so no new object is
				// made for each row update.
				androidDatabindingViewDataBindingViewItemPresenterItemFriendItemClickListener = (listener == null) ? (listener = new FriendItemClickListener()) : listener;
				androidDatabindingViewDataBindingViewItemPresenterItemFriendItemClickListener = androidDatabindingViewDataBindingViewItemPresenterItemFriendItemClickListener.setItem(item);
			}
		}
		if ((dirtyFlags & 0x3L) != 0) {

			// Runs for either dirty bit. With a null item the argument is null and the row stops
			// responding to clicks.
			this.itemLayout.setOnClickListener(androidDatabindingViewDataBindingViewItemPresenterItemFriendItemClickListener);
		}
	}
	public static class FriendItemClickListener implements View.OnClickListener {
		private BaseRecyclerAdapter item;

		public FriendItemClickListener setItem(BaseRecyclerAdapter item) {
			this.item = item;
			// A null item yields null, which is what executeBindings passes to setOnClickListener
			// to clear it.
			return (item == null) ? null : this;
		}
		
		@Override
		public void onClick(View arg0) {
			this.item.OnClick(arg0);
		}
	}
}
