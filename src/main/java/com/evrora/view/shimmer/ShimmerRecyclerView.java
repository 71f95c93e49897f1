package com.evrora.view.shimmer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView that can stand in placeholder rows (the demo layout) while its data loads. The
 * adapter set by the caller is kept aside while the placeholders show and put back when they are
 * hidden.
 */
public class ShimmerRecyclerView extends RecyclerView {
    private static final int DEMO_CHILD_COUNT = 10;

    private RecyclerView.Adapter actualAdapter;
    private final DemoAdapter demoAdapter = new DemoAdapter();
    private boolean shimmering;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The layout drawn for each placeholder row. */
    public void setDemoLayoutReference(int layoutReference) {
        demoAdapter.layoutReference = layoutReference;
        demoAdapter.notifyDataSetChanged();
    }

    /** Shows the placeholder rows in place of the list. */
    public void showShimmer() {
        shimmering = true;
        super.setAdapter(demoAdapter);
    }

    /** Puts the caller's adapter back. */
    public void hideShimmer() {
        shimmering = false;
        super.setAdapter(actualAdapter);
    }

    /** Clears the list to the loading state: placeholders until {@link #hideLoading()}. */
    public void resetList() {
        showShimmer();
    }

    public void hideLoading() {
        hideShimmer();
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        actualAdapter = adapter;
        // While the placeholders show, the new adapter waits for hideShimmer.
        if (!shimmering) {
            super.setAdapter(adapter);
        }
    }

    private static class DemoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int layoutReference;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutReference, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Without a demo layout there is nothing to draw, so the list just shows empty.
            return layoutReference == 0 ? 0 : DEMO_CHILD_COUNT;
        }
    }
}
