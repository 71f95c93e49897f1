/*
 * Binds a five-star rating dialog layout and routes clicks on its five star buttons and two text
 * actions to a RateDialogFragment. The fragment arrives through setData, or through setVariable
 * with id 2; either path sets dirty bit 1 and requests a rebind, while invalidateAll sets bit 2.
 * When executeBindings runs with either bit set, it hands the fragment to one shared
 * RateClickListener and installs that listener on all seven clickable views. If no fragment is
 * set, it installs null on them instead. The listener forwards each click, together with the
 * clicked view, to the fragment's OnClick.
 */
package com.evrora.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.R;
import com.evrora.fragment.RateDialogFragment;

public class RateDialogBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Fills slots 8 to 28. Slots 1 to 7 hold the star buttons and the two text actions, which
        // are found by layout tag, and slot 0 is the root, for an array of 29.
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.text_layout, 9);
        sViewsWithIds.put(R.id.title, 10);
        sViewsWithIds.put(R.id.content_text, 11);
        sViewsWithIds.put(R.id.star_layout, 12);
        sViewsWithIds.put(R.id.star_1_layout, 13);
        sViewsWithIds.put(R.id.anim_1_img, 14);
        sViewsWithIds.put(R.id.rate_1_right_star, 15);
        sViewsWithIds.put(R.id.star_2_layout, 16);
        sViewsWithIds.put(R.id.anim_2_img, 17);
        sViewsWithIds.put(R.id.rate_2_right_star, 18);
        sViewsWithIds.put(R.id.star_3_layout, 19);
        sViewsWithIds.put(R.id.anim_3_img, 20);
        sViewsWithIds.put(R.id.rate_3_right_star, 21);
        sViewsWithIds.put(R.id.star_4_layout, 22);
        sViewsWithIds.put(R.id.anim_4_img, 23);
        sViewsWithIds.put(R.id.rate_4_right_star, 24);
        sViewsWithIds.put(R.id.star_5_layout, 25);
        sViewsWithIds.put(R.id.anim_5_img, 26);
        sViewsWithIds.put(R.id.rate_5_right_star, 27);
        sViewsWithIds.put(R.id.head_img, 28);
    }

    /**
     * Bit 1 means the fragment changed and bit 2 means a full invalidation. The -1 start value is
     * replaced by invalidateAll in the constructor.
     */
    private long mDirtyFlags = -1;

    // views
    @NonNull
    public final android.support.v7.widget.AppCompatImageView anim1Image;

    @NonNull
    public final android.support.v7.widget.AppCompatImageView anim2Image;

    @NonNull
    public final android.support.v7.widget.AppCompatImageView anim3Image;

    @NonNull
    public final android.support.v7.widget.AppCompatImageView anim4Image;

    @NonNull
    public final android.support.v7.widget.AppCompatImageView anim5Image;

    @NonNull
    public final android.widget.TextView actionText;

    @NonNull
    public final android.widget.RelativeLayout contentLayout;

    @NonNull
    public final android.widget.TextView contentText;

    @NonNull
    public final android.support.v7.widget.AppCompatImageView headImage;

    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    @NonNull
    public final android.widget.TextView secondaryText;

    @NonNull
    public final com.evrora.view.RateAlertStar rightStar1;

    @NonNull
    public final com.evrora.view.RateAlertStar starButton1;

    @NonNull
    public final com.evrora.view.RateAlertStar rightStar2;

    @NonNull
    public final com.evrora.view.RateAlertStar starButton2;

    @NonNull
    public final com.evrora.view.RateAlertStar rightStar3;

    @NonNull
    public final com.evrora.view.RateAlertStar starButton3;

    @NonNull
    public final com.evrora.view.RateAlertStar rightStar4;

    @NonNull
    public final com.evrora.view.RateAlertStar starButton4;

    @NonNull
    public final com.evrora.view.RateAlertStar rightStar5;

    @NonNull
    public final com.evrora.view.RateAlertStar starButton5;

    @NonNull
    public final android.widget.RelativeLayout starLayout1;

    @NonNull
    public final android.widget.RelativeLayout starLayout2;

    @NonNull
    public final android.widget.RelativeLayout starLayout3;

    @NonNull
    public final android.widget.RelativeLayout starLayout4;

    @NonNull
    public final android.widget.RelativeLayout starLayout5;

    @NonNull
    public final android.widget.LinearLayout starLayout;

    @NonNull
    public final android.widget.RelativeLayout textLayout;

    @NonNull
    public final android.widget.TextView titleText;

    // variables
    @Nullable
    private RateDialogFragment mData;
    /**
     * Created the first time it is needed and then reused on every rebind. The seven views
     * therefore share one listener instance, whose target withData swaps.
     */
    private RateClickListener mClickListener;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        @Nullable
        RateDialogFragment data = mData;
        RateClickListener clickListenerObject = null;

        // Masks both dirty bits, giving for example 2 after the constructor, 1 after setData, or 3
        // if both happened before the rebind. Any nonzero result refreshes the listeners.
        long dataLong = dirtyFlags & 3;
        if (dataLong != 0) {
            // With no fragment the listener stays null, so the rebind removes click handling from
            // all seven views.
            if (data != null) {
                if (mClickListener == null) {
                    mClickListener = new RateClickListener();
                }
                // withData stores the fragment in the shared listener. Views that already hold
                // this listener from an earlier rebind start forwarding to the new fragment at
                // once.
                clickListenerObject = mClickListener.withData(data);
            }
        }

        if (dataLong != 0) {

            // The same listener is set on each view, so the fragment's OnClick has to tell the
            // stars and actions apart by the view argument.
            this.actionText.setOnClickListener(clickListenerObject);
            this.secondaryText.setOnClickListener(clickListenerObject);
            this.starButton1.setOnClickListener(clickListenerObject);
            this.starButton2.setOnClickListener(clickListenerObject);
            this.starButton3.setOnClickListener(clickListenerObject);
            this.starButton4.setOnClickListener(clickListenerObject);
            this.starButton5.setOnClickListener(clickListenerObject);
        }
    }

    public RateDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings =
                mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);

        this.anim1Image = (android.support.v7.widget.AppCompatImageView) bindings[14];
        this.anim2Image = (android.support.v7.widget.AppCompatImageView) bindings[17];
        this.anim3Image = (android.support.v7.widget.AppCompatImageView) bindings[20];
        this.anim4Image = (android.support.v7.widget.AppCompatImageView) bindings[23];
        this.anim5Image = (android.support.v7.widget.AppCompatImageView) bindings[26];
        this.actionText = (android.widget.TextView) bindings[7];
        // Views located by layout tag have that tag cleared after lookup: actionText, the root,
        // secondaryText and the five star buttons in slots 1 to 5.
        this.actionText.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[8];
        this.contentText = (android.widget.TextView) bindings[11];
        this.headImage = (android.support.v7.widget.AppCompatImageView) bindings[28];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryText = (android.widget.TextView) bindings[6];
        this.secondaryText.setTag(null);
        // Each star pairs a clickable starButton in slots 1 to 5 with a rightStar and an anim
        // image taken from the id map. Only the starButtons receive the listener.
        this.rightStar1 = (com.evrora.view.RateAlertStar) bindings[15];
        this.starButton1 = (com.evrora.view.RateAlertStar) bindings[1];
        this.starButton1.setTag(null);
        this.rightStar2 = (com.evrora.view.RateAlertStar) bindings[18];
        this.starButton2 = (com.evrora.view.RateAlertStar) bindings[2];
        this.starButton2.setTag(null);
        this.rightStar3 = (com.evrora.view.RateAlertStar) bindings[21];
        this.starButton3 = (com.evrora.view.RateAlertStar) bindings[3];
        this.starButton3.setTag(null);
        this.rightStar4 = (com.evrora.view.RateAlertStar) bindings[24];
        this.starButton4 = (com.evrora.view.RateAlertStar) bindings[4];
        this.starButton4.setTag(null);
        this.rightStar5 = (com.evrora.view.RateAlertStar) bindings[27];
        this.starButton5 = (com.evrora.view.RateAlertStar) bindings[5];
        this.starButton5.setTag(null);
        this.starLayout1 = (android.widget.RelativeLayout) bindings[13];
        this.starLayout2 = (android.widget.RelativeLayout) bindings[16];
        this.starLayout3 = (android.widget.RelativeLayout) bindings[19];
        this.starLayout4 = (android.widget.RelativeLayout) bindings[22];
        this.starLayout5 = (android.widget.RelativeLayout) bindings[25];
        this.starLayout = (android.widget.LinearLayout) bindings[12];
        this.textLayout = (android.widget.RelativeLayout) bindings[9];
        this.titleText = (android.widget.TextView) bindings[10];

        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags with bit 2 alone. A pending bit 1 needs no keeping, because
            // either bit triggers the same listener refresh using the current mData.
            mDirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 is the data variable and the value is cast to RateDialogFragment, so a non-null
        // object of another type throws ClassCastException. Other ids return false.
        if (2 == variableId) {
            setData((RateDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setData(@Nullable RateDialogFragment Data) {
        this.mData = Data;
        synchronized (this) {
            // OR-ing adds bit 1 while keeping a pending full invalidation (bit 2).
            mDirtyFlags |= 1;
        }
        // Tells property-change listeners that variable 2 changed, before the rebind is scheduled.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    public static class RateClickListener implements android.view.View.OnClickListener{
        private RateDialogFragment value;
        public RateClickListener withData(RateDialogFragment value){
            this.value = value;
            // A null value yields a null listener, which clears click handling when passed to
            // setOnClickListener. executeBindings itself only calls this with a non-null fragment.
            if(value == null){
                return null;
            }
            return this;
        }
        @Override
        public void onClick(View arg0) {
            // Passes the clicked view through, so the fragment learns which of the seven views was
            // tapped.
            this.value.OnClick(arg0);
        }
    }
}
