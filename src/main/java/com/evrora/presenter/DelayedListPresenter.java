/*
 * Shows the data the presenter was built with, then requests fresh data from the observable after
 * a two-second delay on the Android main thread and passes the result to the view. attachView
 * calls loadData, so a view must be attached before any load runs. When the initial data is empty
 * and autoLoad is on, the delayed request retries on error. Otherwise it fires only if hasNextPage
 * reports more, and without retry. Each request is skipped when getProxy() returns null or
 * canLoadMore is false, and is wrapped by showLoading and hideLoading.
 */
package com.evrora.presenter;

import android.annotation.SuppressLint;

import com.evrora.base.BaseActivity;
import com.evrora.base.WeakProxyHolder;
import com.evrora.http.HttpCallBack;
import com.evrora.view2.DelayedListView;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class DelayedListPresenter<T> extends WeakProxyHolder<DelayedListView> {

    private boolean autoLoad = true;
    private Observable observable;
    private final int retryLimit = 2;
    private T data;
    public DelayedListPresenter(Observable observable, T data){
        this.observable = observable;
        this.data = data;
    }
    public DelayedListPresenter(Observable observable, T data, boolean autoLoad){
        this.observable = observable;
        this.data = data;
        this.autoLoad = autoLoad;
    }

    @Override
    public void attachView(DelayedListView view, BaseActivity context) {
        super.attachView(view, context);
        loadData();
    }

    // 先显示已有数据，再按需延迟2秒后在主线程拉取
    @SuppressLint("CheckResult")
    public void loadData(){
        // The existing data is always handed to the view first, with addNextData false, before any
        // request is scheduled.
        getProxy().setData(data, false);
        //自动获取数据
        if(isDataEmpty() && autoLoad){
            // The timer emits one tick after two seconds; its value is not used, and its only
            // effect is the requestData call.
            Observable.timer(2L, TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            onTick((Long) o);
                        }

                        public void onTick(Long tick) {
                            requestData(true);
                        }
                    });
        }else {
            if (getProxy().hasNextPage(data))
                Observable.timer(2L, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onTick((Long) o);
                            }

                            public void onTick(Long tick) {
                                requestData(false);
                            }
                        });
        }
    }

    /**
     * Null and a List of size 0 count as empty; any other non-null value, such as a non-List
     * object, never does.
     */
    public boolean isDataEmpty() {
        if(data == null)
            return true;
        if(data instanceof List)
            return ((List) data).size() == 0;
        return false;
    }

    //isRetryOnError指的是出错重试
    public void requestData(boolean isRetryOnError){
        if(getProxy() == null)
            return;
        if(!getProxy().canLoadMore())
            return;
        getProxy().showLoading();
        getListener().requestHttp(observable, new HttpCallBack() {
            @Override
            public void onResponse(Observable observable, Response call) {
                // The body is passed with addNextData true, unlike the initial setData call, so
                // the view can tell fetched data from the initial data.
                getProxy().setData(call.body(), true);
                getProxy().hideLoading();
            }

            @Override
            public void onFailed(Throwable t) {
                getProxy().hideLoading();
            }
        }, isRetryOnError);
    }
}
