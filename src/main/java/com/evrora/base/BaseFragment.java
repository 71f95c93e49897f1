package com.evrora.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrora.EventMessage;
import com.evrora.http.CoinService;
import com.evrora.http.HttpCallBack;
import com.evrora.http.ServicesFactory;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Base of the fragments: inflates getLayoutId() into binding, receives EventBus events while the
 * fragment exists and reports getPageName() to Umeng while the page is resumed and visible.
 * Requests run through the host, which must be a BaseActivity.
 */
public abstract class BaseFragment<B extends ViewDataBinding> extends RxFragment {

    public B binding;
    public B mDataBinding;

    // One service under the names the fragments use. Event 37 (service rebuilt) refreshes them.
    public CoinService coinService, apiService, service;

    private boolean resumed = false;
    private boolean pageStarted = false;

    public abstract int getLayoutId();

    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupCoinService();
        EventBus.getDefault().register(this);
    }

    private void setupCoinService() {
        coinService = ServicesFactory.getInstance().getCoinService();
        apiService = coinService;
        service = coinService;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        mDataBinding = binding;
        return binding.getRoot();
    }

    /**
     * The fragment's view; throws when there is none yet or any more.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updatePageTrack();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updatePageTrack();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updatePageTrack();
    }

    /**
     * A page counts as shown while the fragment is resumed and visible to the user; each start is
     * paired with one end.
     */
    private void updatePageTrack() {
        boolean shown = resumed && getUserVisibleHint();
        if (shown && !pageStarted) {
            MobclickAgent.onPageStart(getPageName());
        } else if (!shown && pageStarted) {
            MobclickAgent.onPageEnd(getPageName());
        }
        pageStarted = shown;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subclasses override this with a super call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.what == 37) {
            setupCoinService();
        }
    }

    public <T> Disposable requestHttp(Observable<Response<T>> observable, HttpCallBack<T> callBack, boolean showProgress) {
        return ServicesFactory.getInstance().RequestHttp((BaseActivity) getActivity(), observable, callBack, showProgress);
    }
}
