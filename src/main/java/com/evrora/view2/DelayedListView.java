/*
 * View contract for DelayedListPresenter: receives data, reports paging, shows or hides loading,
 * and gates loads.
 */
package com.evrora.view2;

import com.evrora.base.ProxyTarget;

public interface DelayedListView<E> extends ProxyTarget{
    //在这里设置界面刷新的动作，如recyclerView.notify
    void setData(E data, boolean addNextData);

    //这里返回是否有下一页数据，如果没有的话，下次就不会刷新
    boolean hasNextPage(E nextData);

    void showLoading();
    void hideLoading();

    boolean canLoadMore();
}
