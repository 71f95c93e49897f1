/*
 * A ShimmerRecyclerView that notifies one registered listener every time an adapter is set, after
 * the superclass has taken it.
 */
package com.evrora.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.evrora.view.shimmer.ShimmerRecyclerView;

public class MyRecyclerView extends ShimmerRecyclerView {
    private AdapterListener adapterListener;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener; a later call replaces it, and passing null stops notifications.
     */
    public void setSetAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
        if (this.adapterListener != null) {
            this.adapterListener.onAdapterSet(adapter);
        }
    }

    /**
     * Package-private callback, so only code in this package can implement it.
     */
    interface AdapterListener {
        void onAdapterSet(RecyclerView.Adapter adapter);
    }
}
