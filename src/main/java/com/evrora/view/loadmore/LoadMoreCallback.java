package com.evrora.view.loadmore;

/** Told by {@link EndlessScrollListener} when the list is scrolled near its end. */
public interface LoadMoreCallback {
    void onLoadMore();
}
