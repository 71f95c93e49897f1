/*
 * Holds typed references to the views of a layout rooted in a SwipeRefreshLayout: price labels, a
 * tab strip, a pager and an expandable introduction, so callers need no view lookups. The static
 * table gives each view id a slot number. The constructor passes that table to mapBindings, which
 * fills a 26-slot array, then casts each slot into a final field, tags the root and marks it
 * dirty. invalidateAll, hasPendingBindings and executeBindings share the mDirtyFlags word under
 * the object lock, and because no variables are bound, a rebind only clears it.
 */
package com.evrora.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.view.ExpandableTextView;
import com.evrora.view.NoScrollViewPager;

public class CoinDetailBinding extends ViewDataBinding {
    @Nullable

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view's resource id to its slot in the array that mapBindings returns. Slots run
     * from 1 to 25, and slot 0 is left for the root, which needs no entry here.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.scrollview, 1);
        sViewsWithIds.put(R.id.coin_price, 2);
        sViewsWithIds.put(R.id.coin_cny_value, 3);
        sViewsWithIds.put(R.id.coin_cny_percent, 4);
        sViewsWithIds.put(R.id.coin_high, 5);
        sViewsWithIds.put(R.id.coin_low, 6);
        sViewsWithIds.put(R.id.tab_layout, 7);
        sViewsWithIds.put(R.id.viewpager, 8);
        sViewsWithIds.put(R.id.line_text, 9);
        sViewsWithIds.put(R.id.introduction_layout_all, 10);
        sViewsWithIds.put(R.id.expand_text, 11);
        sViewsWithIds.put(R.id.expandable_text, 12);
        sViewsWithIds.put(R.id.expand_collapse, 13);
        sViewsWithIds.put(R.id.publish_time_title, 14);
        sViewsWithIds.put(R.id.public_time_value, 15);
        sViewsWithIds.put(R.id.publish_price_title, 16);
        sViewsWithIds.put(R.id.publish_price_value, 17);
        sViewsWithIds.put(R.id.publicsh_number_title, 18);
        sViewsWithIds.put(R.id.publish_number_value, 19);
        sViewsWithIds.put(R.id.total_circulation_title, 20);
        sViewsWithIds.put(R.id.total_circulation_value, 21);
        sViewsWithIds.put(R.id.official_website_title, 22);
        sViewsWithIds.put(R.id.official_website_value, 23);
        sViewsWithIds.put(R.id.facebook_btn, 24);
        sViewsWithIds.put(R.id.twitter_btn, 25);
    }
    /**
     * The public fields below are final and filled once in the constructor from the slot array, so
     * a caller can keep them for the life of the binding.
     */
    @NonNull

    public final TextView coinPriceText;
    @NonNull

    public final TextView coinCnyValueText;
    @NonNull

    public final TextView coinCnyPercentText;
    @NonNull

    public final TextView coinHighText;
    @NonNull

    public final TextView coinLowText;
    @NonNull

    public final ImageButton expandCollapseButton;
    @NonNull

    public final ExpandableTextView expandableText;
    @NonNull

    public final TextView expandText;
    @NonNull

    public final ImageButton facebookButton;
    @NonNull

    public final LinearLayout introductionLayout;
    @NonNull

    public final TextView lineText;
    @NonNull

    public final TextView officialWebsiteTitle;
    @NonNull

    public final TextView officialWebsiteValue;
    @NonNull

    public final TextView publicTimeValue;
    @NonNull

    public final TextView publishNumberTitle;
    @NonNull

    public final TextView publishNumberValue;
    @NonNull

    public final TextView publishPriceTitle;
    @NonNull

    public final TextView publishPriceValue;
    @NonNull

    public final TextView publishTimeTitle;
    @NonNull

    public final NestedScrollView scrollView;
    @NonNull

    public final SwipeRefreshLayout refreshLayout;
    @NonNull

    public final TabLayout tabLayout;
    @NonNull

    public final TextView totalCirculationTitle;
    @NonNull

    public final TextView totalCirculationValue;
    @NonNull

    public final ImageButton twitterButton;
    @NonNull

    public final NoScrollViewPager viewPager;

    public CoinDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 tells the base class that this binding observes no fields, which matches
        // onFieldChange never asking for a rebind.
        super(bindingComponent, root, 0);
        // The count 26 is the highest slot, 25, plus one. mapBindings sizes its array by this
        // number, so a new table entry needs it raised too.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.coinPriceText = (TextView) bindings[4];
        this.coinCnyValueText = (TextView) bindings[3];
        this.coinCnyPercentText = (TextView) bindings[6];
        this.coinHighText = (TextView) bindings[5];
        this.coinLowText = (TextView) bindings[2];
        this.expandCollapseButton = (ImageButton) bindings[13];
        this.expandableText = (ExpandableTextView) bindings[11];
        this.expandText = (TextView) bindings[12];
        this.facebookButton = (ImageButton) bindings[24];
        this.introductionLayout = (LinearLayout) bindings[10];
        this.lineText = (TextView) bindings[9];
        this.officialWebsiteTitle = (TextView) bindings[22];
        this.officialWebsiteValue = (TextView) bindings[23];
        this.publicTimeValue = (TextView) bindings[15];
        this.publishNumberTitle = (TextView) bindings[18];
        this.publishNumberValue = (TextView) bindings[19];
        this.publishPriceTitle = (TextView) bindings[16];
        this.publishPriceValue = (TextView) bindings[17];
        this.publishTimeTitle = (TextView) bindings[14];
        this.scrollView = (NestedScrollView) bindings[1];
        // Slot 0 holds the root view, and its tag is cleared once mapping is done.
        this.refreshLayout = (SwipeRefreshLayout) bindings[0];
        this.refreshLayout.setTag(null);
        this.tabLayout = (TabLayout) bindings[7];
        this.totalCirculationTitle = (TextView) bindings[20];
        this.totalCirculationValue = (TextView) bindings[21];
        this.twitterButton = (ImageButton) bindings[25];
        this.viewPager = (NoScrollViewPager) bindings[8];
        // Stores this binding on the root, so a later lookup from that view finds this object.
        setRootTag(root);
        // Replaces the -1 set by the field initializer with 1 and schedules the first pass.
        // hasPendingBindings reports true until executeBindings runs.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs because bit 0 is the only flag this layout uses. The lock is
     * released before requestRebind, so the scheduling call never runs while holding it.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // whether any binding is still pending
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the initial -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // the layout declares no variables, so every id is accepted
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The value is dropped and nothing is marked dirty, so calling this never triggers a
        // rebind.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // nothing to bind; only the dirty flags are cleared
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one locked block means a later invalidateAll is
            // never lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;
}
