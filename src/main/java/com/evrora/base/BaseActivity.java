package com.evrora.base;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.jpush.im.android.api.JMessageClient;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.app.KWalletApp;
import com.evrora.http.CoinService;
import com.evrora.http.HttpCallBack;
import com.evrora.http.ServicesFactory;
import com.evrora.manager.DialogManager;
import com.evrora.manager.UserManager;
import com.evrora.utils.AppUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen: shows it in the language picked in settings, binds getLayoutId() into
 * binding, puts a toolbar above it when isToolbarEnabled(), receives EventBus and JMessage events
 * while the activity exists, and reports the page to Umeng unless the subclass tracks its pages
 * itself (manualPageTrack).
 */
public abstract class BaseActivity<B extends ViewDataBinding> extends RxAppCompatActivity {

    public B binding;
    public B mDataBinding;

    // One service under the names the screens use. Event 37 (service rebuilt) refreshes them.
    public CoinService coinService, walletApi, apiService, api;

    /**
     * True when the subclass reports its pages (usually its fragments) itself; the activity then
     * only reports the session.
     */
    public boolean manualPageTrack = false;

    /** True between onStart and onStop. */
    public boolean started = false;

    public abstract int getLayoutId();

    public abstract boolean isToolbarEnabled();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyLanguage(this);
        setupCoinService();
        if (isToolbarEnabled()) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            // a white bar with a dark title, back arrow and overflow, by day and at night: the screens
            // colour what they put on it (icons, Done, the search query) for a light bar
            Toolbar toolbar = new Toolbar(new android.view.ContextThemeWrapper(this, R.style.ThemeOverlay_AppCompat_ActionBar));
            toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
            toolbar.setBackgroundColor(Color.WHITE);
            root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            binding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), root, false);
            root.addView(binding.getRoot(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            setContentView(root);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } else {
            binding = DataBindingUtil.setContentView(this, getLayoutId());
        }
        mDataBinding = binding;
        EventBus.getDefault().register(this);
        JMessageClient.registerEventReceiver(this);
    }

    private void setupCoinService() {
        coinService = ServicesFactory.getInstance().getCoinService();
        walletApi = coinService;
        apiService = coinService;
        api = coinService;
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!manualPageTrack) {
            MobclickAgent.onPageStart(getClass().getSimpleName());
        }
        MobclickAgent.onResume(this);
        UserManager.getInstance().checkSecureLogin(this);
        UserManager.getInstance().checkDebugModeAndPassword(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!manualPageTrack) {
            MobclickAgent.onPageEnd(getClass().getSimpleName());
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        JMessageClient.unRegisterEventReceiver(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // the toolbar search's query, in the palette's text colour, sits on the palette's page colour
        MenuItem search = menu.findItem(R.id.action_search);
        if (search != null) {
            search.getActionView().findViewById(R.id.search_src_text).setBackgroundColor(KWalletApp.getInstance().getLanguageHelper().backgroundColor);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Subclasses override this with a super call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        if (event.what == 37) {
            setupCoinService();
        } else if (event.what == 39) {
            // The language was changed in settings: rebuild the screen in it.
            recreate();
        }
    }

    public Disposable requestHttp(Observable observable, HttpCallBack callBack, boolean showProgress) {
        return ServicesFactory.getInstance().RequestHttp(this, observable, callBack, showProgress);
    }

    public void setProgressVisible(boolean visible) {
        if (visible) {
            DialogManager.getInstance().ShowProgressDialog(new WeakReference<AppCompatActivity>(this), false);
        } else {
            DialogManager.getInstance().DismissProgressDialog();
        }
    }
}
