/*
 * Gives typed access to the views of a screen with a toolbar, background image, GL surface,
 * counters, progress bar and error text, all located in one pass at construction. The constructor
 * has mapBindings fill a sixteen-slot array, with sViewsWithIds deciding which slot each id lands
 * in. It then casts every slot into its field and clears the root's tag. The binding has no
 * variables, so invalidateAll, hasPendingBindings and executeBindings only raise and clear a
 * single dirty flag, locked on the instance.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.evrora.R;

public class HomeAdBinding extends ViewDataBinding  {

    /**
     * Null because this layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot table read by mapBindings; slots 1 to 15 follow the order of the puts, and slot 0
     * is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.bg_img, 1);
        sViewsWithIds.put(R.id.surface_view, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.help_btn, 5);
        sViewsWithIds.put(R.id.btn_layout, 6);
        sViewsWithIds.put(R.id.day_click, 7);
        sViewsWithIds.put(R.id.receive_text, 8);
        sViewsWithIds.put(R.id.click_number, 9);
        // The video_ad id fills slot 10, which the constructor stores in videoLayout.
        sViewsWithIds.put(R.id.video_ad, 10);
        sViewsWithIds.put(R.id.video_text, 11);
        sViewsWithIds.put(R.id.video_number, 12);
        sViewsWithIds.put(R.id.ad_layout, 13);
        sViewsWithIds.put(R.id.progress_bar, 14);
        sViewsWithIds.put(R.id.error_text, 15);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout adLayout;
    @NonNull
    public final android.widget.ImageView bgImage;
    @NonNull
    public final com.evrora.view.FlashLinearLayout btnLayout;
    @NonNull
    public final android.widget.TextView clickNumber;
    @NonNull
    public final android.widget.LinearLayout dayClick;
    @NonNull
    public final android.widget.TextView errorText;
    @NonNull
    public final android.widget.ImageButton helpBtn;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    @NonNull
    public final android.widget.TextView receiveText;
    @NonNull
    public final android.opengl.GLSurfaceView surfaceView;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView toolbarTitle;
    @NonNull
    public final android.widget.LinearLayout videoLayout;
    @NonNull
    public final android.widget.TextView videoNumber;
    @NonNull
    public final android.widget.TextView videoText;

    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    // runtime
    private long mDirtyFlags = -1L;

    public HomeAdBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 16 slots are the root plus 15 ids, so adding an id to sViewsWithIds means raising this
        // count to keep its slot inside the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        // Slot numbers come from sViewsWithIds; for example, R.id.ad_layout was put at 13, so
        // bindings[13] is cast to RelativeLayout here, and a different view type in the layout
        // would throw ClassCastException.
        this.adLayout = (android.widget.RelativeLayout) bindings[13];
        this.bgImage = (android.widget.ImageView) bindings[1];
        this.btnLayout = (com.evrora.view.FlashLinearLayout) bindings[6];
        this.clickNumber = (android.widget.TextView) bindings[9];
        this.dayClick = (android.widget.LinearLayout) bindings[7];
        this.errorText = (android.widget.TextView) bindings[15];
        this.helpBtn = (android.widget.ImageButton) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared after mapBindings has taken the root as slot 0.
        this.rootLayout.setTag(null);
        this.progressBar = (android.widget.ProgressBar) bindings[14];
        this.receiveText = (android.widget.TextView) bindings[8];
        this.surfaceView = (android.opengl.GLSurfaceView) bindings[2];
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[3];
        this.toolbarTitle = (android.widget.TextView) bindings[4];
        this.videoLayout = (android.widget.LinearLayout) bindings[10];
        this.videoNumber = (android.widget.TextView) bindings[12];
        this.videoText = (android.widget.TextView) bindings[11];
        // Attaches this binding to the root view, then marks it dirty so a first rebind is
        // scheduled.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Under the lock, sets the flags to 1L; requestRebind then schedules executeBindings to run
     * later.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Nonzero flags mean a rebind is still due; for example, right after construction the flag is
     * 1L, so this returns true until executeBindings runs.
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
     * Returns false for every change, since the layout observes no fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and zeroes the flags inside the lock invalidateAll uses, so a concurrent invalidation
     * is not lost; no view is updated because no expressions are bound.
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
     * Accepts any variable id by returning true without keeping the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

}
