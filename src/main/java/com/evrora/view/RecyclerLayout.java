/*
 * Switches between a list and an empty-state view depending on whether the list's adapter has
 * items. After inflation it finds the MyRecyclerView (id recycler_view) and the empty view (id
 * empty_text), and waits for the list to report a new adapter. When one arrives, it registers a
 * shared observer that recomputes which view shows on changes, inserts and removals. It also
 * schedules one delayed check for the starting item count. The observer is unregistered when the
 * layout leaves the window.
 */
package com.evrora.view;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.evrora.R;

public class RecyclerLayout extends FrameLayout {

    private MyRecyclerView recyclerView;
    private View emptyView;
    private Handler handler = new Handler();
    private RecyclerView.Adapter adapter;
    /**
     * One shared instance, so the exact object registered in onAdapterSet can be unregistered in
     * onDetachedFromWindow.
     */
    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // A full refresh, an insert or a removal re-evaluates which child is shown.
            recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public RecyclerLayout(Context context) {
        super(context);
    }

    public RecyclerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (MyRecyclerView) findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_text);
        // Until an adapter is reported, the list stays as inflated and the empty text stays
        // hidden.
        emptyView.setVisibility(View.GONE);
        recyclerView.setSetAdapterListener(new MyRecyclerView.AdapterListener() {
            @Override
            public void onAdapterSet(RecyclerView.Adapter adapterN) {
                adapter = adapterN;
                // A null adapter registers nothing and leaves both views as they were.
                if (adapter != null && recyclerView != null) {
                    // RecyclerView.Adapter throws IllegalStateException when the same observer is
                    // registered twice, for example when the same adapter is set again; catching
                    // it keeps the layout alive.
                    try {
                        adapter.registerAdapterDataObserver(adapterObserver);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Setting an adapter that already holds items sends no change notification, so
                    // this one-off check after 500 ms sets the initial state; for example, 0 items
                    // hides the list and shows the empty text.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null && recyclerView != null) {
                                recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                                emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                        }
                    }, 500);
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (adapter != null) {
            try {
                // Unregistering an observer the adapter does not hold throws
                // IllegalStateException, which is caught here.
                adapter.unregisterAdapterDataObserver(adapterObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
