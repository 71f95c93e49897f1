package com.evrora.http;

import io.reactivex.Observable;

import retrofit2.Response;

public abstract class HttpCallBack<T> {
    public abstract void onResponse(Observable observable, Response<T> retrofit);

    public abstract void onFailed(Throwable throwable);
}
