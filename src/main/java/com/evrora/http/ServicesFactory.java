/*
 * Holds one lazily created Retrofit CoinService behind a double-checked singleton.
 * setupCoinService builds the OkHttp client with a 15-second connect timeout, EncryptInterceptor
 * and then TokenInterceptor, in that order. The AES key is loaded from preferences or generated
 * and stored once. The base URL comes from the debug flag and system properties. Both RequestHttp
 * overloads subscribe on the IO scheduler and deliver on the main thread. They send 2xx responses
 * to onResponse and non-2xx responses or errors to onFailed. The activity overload also ties the
 * call to that activity's lifecycle and drives the progress and failure dialogs.
 */
package com.evrora.http;

import android.accounts.NetworkErrorException;
import android.annotation.SuppressLint;

import com.evrora.base.BaseActivity;
import com.evrora.EventMessage;
import com.evrora.app.KWalletApp;
import com.evrora.manager.DialogManager;
import com.evrora.utils.NullOnEmptyConverterFactory;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.ScanResultDecoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RetrofitServiceFactory
 */

public class ServicesFactory {

    private final String TAG = "ServicesFactory";

    public static final String BASEURL = "https://api.wallet-api.example/v1/";

    public static final String DEBUG_MODE_URL = "https://debugapi.wallet-api.example/v1/";

    /**
     * Built on the first getCoinService call or replaced by setupCoinService; callers that kept an
     * older reference keep the older client.
     */
    private CoinService mCoinService;

    /**
     * Held weakly so that a pending request does not keep the activity alive; each call to the
     * activity overload of RequestHttp resets it.
     */
    private WeakReference<BaseActivity> activity;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile ServicesFactory mServiceFactory;

    /**
     * Loaded from preferences under "res_psd" so the same key survives restarts and rebuilds of
     * the service.
     */
    private String respsd;

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from creating two instances.
     */
    public static ServicesFactory getInstance() {
        if (mServiceFactory == null) {
            synchronized (ServicesFactory.class) {
                if (mServiceFactory == null) {
                    mServiceFactory = new ServicesFactory();
                }
            }
        }
        return mServiceFactory;
    }

    /**
     * This method is not synchronized, so two threads may both call setupCoinService; that method
     * is synchronized, so the builds run one after the other and the last one wins.
     */
    public CoinService getCoinService() {
        if (mCoinService == null) {
            setupCoinService(false);
        }

        return mCoinService;
    }

    /**
     * When send_event is true, EventMessage 37 is posted only after mCoinService is replaced, so
     * listeners that call getCoinService get the new service.
     */
    public synchronized void setupCoinService(boolean send_event) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 配置超时时间
        builder.connectTimeout(15,TimeUnit.SECONDS);
        respsd = PrefsUtils.getString2("res_psd", null);
        if(respsd==null){
            // Generated only when nothing is stored, then saved, so every later build reuses it.
            respsd = ScanResultDecoder.generateRandomString(16);
            PrefsUtils.putString2("res_psd",respsd);
        }
        // 设置自定义的加解密拦截器
        builder.addInterceptor(new EncryptInterceptor(respsd));
        // 设置自定义的token获取和刷新
        builder.addInterceptor(new TokenInterceptor());
        // the system properties wallet.api.url and wallet.api.debug.url point the app at another server
        String url = PrefsUtils.getBoolean2("debug_mode_key", false) ? System.getProperty("wallet.api.debug.url", DEBUG_MODE_URL)
                : System.getProperty("wallet.api.url", BASEURL);

        // Retrofit tries converter factories in the order they were added, so
        // NullOnEmptyConverterFactory is consulted before Gson; the base URL has to end with '/'.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(new NullOnEmptyConverterFactory())// 设置数据解析器
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())// 支持RxJava
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .client(builder.build())
                .build();

        this.mCoinService = retrofit.create(CoinService.class);

        if (send_event) {
            EventBus.getDefault().post(new EventMessage(37, null));
        }

    }

    /**
     * The subscription is not tied to any lifecycle and its Disposable is dropped, so it runs
     * until the call ends; when offline it fails at once with NetworkErrorException and never
     * subscribes.
     */
    @SuppressLint("CheckResult")
    public void RequestHttp(Observable observable, final HttpCallBack callBack) {
        if (AppUtils.isNetworkAvailable(KWalletApp.getInstance())) {
            observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<Response>() {
                @Override
                public void accept(Response retrofit) throws Exception {
                    // A non-2xx response reaches onFailed as a bare Exception, without its status
                    // code.
                    if (retrofit.isSuccessful() && callBack != null) {
                        callBack.onResponse(observable, retrofit);
                    } else if (callBack != null) {
                        callBack.onFailed(new Exception());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (callBack != null) {
                        callBack.onFailed(throwable);
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.onFailed(new NetworkErrorException());
            }

        }
    }

    /**
     * Returns null without calling back when baseActivity is null, and returns null after onFailed
     * when offline; otherwise it returns the Disposable, which bindToLifecycle ends with the
     * activity's lifecycle.
     */
    @SuppressLint("CheckResult")
    public Disposable RequestHttp(BaseActivity baseActivity, Observable observable,
                                final HttpCallBack callBack, boolean showprogress) {
        if (baseActivity == null) {
            return null;
        }
        activity = new WeakReference<>(baseActivity);
        if (AppUtils.isNetworkAvailable(activity.get())) {
            if (showprogress) {
                DialogManager.getInstance().ShowProgressDialog(
                        new WeakReference<>(baseActivity), false);//true 进度框可以点击取消    false，不能取消。
            }
            return observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    compose(activity.get().bindToLifecycle()).
                    subscribe(new Consumer<Response>() {
                @Override
                public void accept(Response retrofit) throws Exception {
                    // Dismissed first on both paths, so the progress dialog closes whatever the
                    // outcome.
                    DialogManager.getInstance().DismissProgressDialog();
                    if (retrofit.isSuccessful() && callBack != null) {
                        callBack.onResponse(observable, retrofit);
                    } else {
                        // A 401 here means TokenInterceptor got no new token or its single retry
                        // was also rejected; it differs from other failures only in showing no
                        // failure dialog.
                        if (retrofit.code() == 401) {// Token 验证时效处理
                            if (callBack != null) {
                                callBack.onFailed(new Exception());
                            }
                        } else {
                            if (callBack != null) {
                                callBack.onFailed(new Exception());
                            }
                          DialogManager.getInstance().ShowFailureDialog(activity, null);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    DialogManager.getInstance().DismissProgressDialog();
                    // onFailed runs only while the activity is still referenced and not finishing;
                    // the failure dialog below is requested in any case.
                    if (activity != null && callBack != null&&activity.get()!=null&&!activity.get().isFinishing()) {
                        callBack.onFailed(throwable);
                    }
                    DialogManager.getInstance().ShowFailureDialog(activity, throwable);
                }
            });
        } else {
            if (callBack != null) {
                callBack.onFailed(new NetworkErrorException());
            }
            // activity was just set from the non-null baseActivity, so get() refers to it here.
            DialogManager.getInstance().DoNetWorkError(activity.get());
            return null;
        }
    }

}
