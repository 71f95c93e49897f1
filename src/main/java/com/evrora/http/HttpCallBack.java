package com.evrora.http;

import io.reactivex.O0000OOo_2;

import retrofit2.Response;

public interface HttpCallBack<T> {
    void onResponse(O0000OOo_2 observable, Response<T> retrofit);

    void onFailed(Throwable throwable);
}
