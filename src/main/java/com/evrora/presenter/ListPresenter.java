/*
 * Shows the initial data through setData2 as soon as a view attaches, then requests immediately.
 * It requests when the data is null or an empty List and autoLoad is on, or else when hasNextPage2
 * reports another page. Each request is skipped when getProxy() returns null or canLoadMore2 is
 * false. initViews runs before the call, and setupViews runs after success or failure.
 */
package com.evrora.presenter;

import com.evrora.base.BaseActivity;
import com.evrora.base.WeakProxyHolder;
import com.evrora.http.HttpCallBack;
import com.evrora.view2.ListView;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.Response;

public class ListPresenter<T> extends WeakProxyHolder<ListView> {

    private boolean autoLoad = true;
    //数据为空自动拉取时，请求出错是否重试
    private boolean retryOnEmpty = true;
    private Observable observable;
    private T data;
    public ListPresenter(Observable observable, T data){
        this.observable = observable;
        this.data = data;
    }
    public ListPresenter(Observable observable, T data, boolean autoLoad){
        this.observable = observable;
        this.data = data;
        this.autoLoad = autoLoad;
    }
    public ListPresenter(Observable observable, T data, boolean autoLoad, boolean retryOnEmpty){
        this.observable = observable;
        this.data = data;
        this.autoLoad = autoLoad;
        this.retryOnEmpty = retryOnEmpty;
    }

    @Override
    public void attachView(ListView view, BaseActivity context) {
        super.attachView(view, context);
        loadData();
    }

    /**
     * The new source only affects later requestData calls; the load that ran on attach is not
     * repeated.
     */
    public void setObservable(Observable observable) {
        this.observable = observable;
    }

    // 先显示已有数据，再按需拉取
    public void loadData(){
        getProxy().setData2(data, false);
        //自动获取数据
        if(isDataEmpty() && autoLoad){
            // retryOnEmpty applies only on this empty-data path; the next-page path always passes
            // false.
            requestData(retryOnEmpty);
        }else {
            if (getProxy().hasNextPage2(data))
                requestData(false);
        }
    }

    public boolean isDataEmpty() {
        if(data == null)
            return true;
        if(data instanceof List)
            return ((List) data).size() == 0;
        return false;
    }

    //isRetryOnError指的是出错重试
    public void requestData(final boolean isRetryOnError){
        if(getProxy() == null)
            return;
        if(!getProxy().canLoadMore2())
            return;
        getProxy().initViews();
        getListener().requestHttp(observable, new HttpCallBack() {
            @Override
            public void onResponse(Observable observable, Response call) {
                // The body is passed with addNextData true, while the initial data in loadData
                // goes with false.
                getProxy().setData2(call.body(), true);
                getProxy().setupViews();
            }

            @Override
            public void onFailed(Throwable t) {
                getProxy().setupViews();
            }
        }, isRetryOnError);
    }
}
