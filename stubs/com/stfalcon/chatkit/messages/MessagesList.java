// Stand-in for ChatKit 0.3.x (com.stfalcon.chatkit, not on a Maven registry): MessagesList, the
// RecyclerView that shows a MessagesListAdapter, newest message at the bottom; scrolling up to the
// oldest messages asks the adapter's OnLoadMoreListener for more.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MessagesList extends RecyclerView {
    /** Load more when fewer than this many older messages are left below the visible ones. */
    private static final int LOAD_MORE_THRESHOLD = 5;

    public MessagesList(Context context) {
        super(context);
    }

    public MessagesList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagesList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(final MessagesListAdapter adapter) {
        final LinearLayoutManager layoutManager =
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        addOnScrollListener(new OnScrollListener() {
            private int page = 0;
            private int lastTotal = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int total = adapter.getItemCount();
                if (total < lastTotal) {
                    page = 0;
                    lastTotal = total;
                }
                if (total > lastTotal
                        && layoutManager.findLastVisibleItemPosition() + LOAD_MORE_THRESHOLD >= total) {
                    lastTotal = total;
                    page++;
                    adapter.onLoadMore(page, total);
                }
            }
        });
        super.setAdapter(adapter);
    }
}
