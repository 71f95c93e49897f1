/*
 * Holds the views of a scrolling content layout: a NestedScrollView, several TextViews, an image,
 * two buttons and an inner LinearLayout. mapBindings fills ten slots from sViewsWithIds. The
 * constructor casts each slot into its field, clears the root's tag, attaches the binding to the
 * root and requests a rebind. Some field names differ from their ids: container is the
 * content_layout view in slot 4, and scrollView is the scrollview view in slot 1. Only a dirty
 * flag is shared, set by invalidateAll and cleared by executeBindings.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evrora.R;

public class ScrollContentBinding extends ViewDataBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 9 follow put order; value_text, put last at 9, sets the required array size of
     * 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.label_text, 2);
        sViewsWithIds.put(R.id.text_view, 3);
        sViewsWithIds.put(R.id.content_layout, 4);
        sViewsWithIds.put(R.id.name_text, 5);
        sViewsWithIds.put(R.id.avatar_image, 6);
        sViewsWithIds.put(R.id.button, 7);
        sViewsWithIds.put(R.id.extra_btn, 8);
        sViewsWithIds.put(R.id.value_text, 9);
    }
    // views
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.Button button;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView valueText;
    @NonNull
    public final android.widget.TextView labelText;
    @NonNull
    public final android.widget.ImageView avatarImage;
    @NonNull
    public final android.support.v4.widget.NestedScrollView scrollView;
    @NonNull
    public final android.widget.Button extraBtn;

    // runtime
    private long mDirtyFlags = -1L;

    public ScrollContentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: the root plus nine ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        // For example, text_view was put at 3, so bindings[3] becomes textView; a view of another
        // type there would throw ClassCastException.
        this.textView = (android.widget.TextView) bindings[3];
        this.button = (android.widget.Button) bindings[7];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag after mapBindings has placed the root in slot 0.
        this.rootLayout.setTag(null);
        this.container = (android.widget.LinearLayout) bindings[4];
        this.nameText = (android.widget.TextView) bindings[5];
        this.valueText = (android.widget.TextView) bindings[9];
        this.labelText = (android.widget.TextView) bindings[2];
        this.avatarImage = (android.widget.ImageView) bindings[6];
        this.scrollView = (android.support.v4.widget.NestedScrollView) bindings[1];
        this.extraBtn = (android.widget.Button) bindings[8];
        // Attaches the binding to the root view before marking it dirty.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the flags to 1L under the lock and asks for a rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * True while a rebind requested by invalidateAll has not yet run.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false, since no observable field is registered.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock; nothing else runs because no expressions are
     * bound.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

    }

    /**
     * Returns true for any id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}
