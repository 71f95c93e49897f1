/*
 * Receives either a successful Retrofit response or a failure from ServicesFactory.RequestHttp.
 */
package com.evrora.http;

import io.reactivex.Observable;

import retrofit2.Response;

public interface HttpCallBack<T> {
    void onResponse(Observable observable, Response<T> retrofit);

    void onFailed(Throwable throwable);
}
