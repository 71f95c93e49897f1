/*
 * View contract for ListPresenter: initViews runs before each request, setupViews after it, and
 * canLoadMore2 gates requests.
 */
package com.evrora.view2;

import com.evrora.base.ProxyTarget;

public interface ListView<E> extends ProxyTarget{
    //在这里设置界面刷新的动作，如recyclerView.notify
    void setData2(E data, boolean addNextData);
    //这里返回是否有下一页数据，如果没有的话，下次就不会刷新
    boolean hasNextPage2(E nextData);
    //请求结束后调用
    void setupViews();
    //请求开始前调用
    void initViews();

    boolean canLoadMore2();
}
