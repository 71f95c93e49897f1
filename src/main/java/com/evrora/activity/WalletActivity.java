/*
 * Shows one currency's wallet: its balance, its value at the stored sell price, and its
 * transaction history. The currency code arrives as an intent extra, and the matching asset row is
 * read from DatabaseManager. A ListPresenter fetches the remote history and calls back into
 * setData2, hasNextPage2, initViews, setupViews and canLoadMore2. Network results are written to
 * the database first, then a Handler message re-reads the database on the main thread and updates
 * the views, so the screen shows stored rows. Pull-to-refresh and some EventBus events reload both
 * the assets and the history.
 */
package com.evrora.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.adapter.WalletHistoryAdapter;
import com.evrora.adapter.WalletListAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.WalletBinding2;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.entry.WalletHistoryEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.presenter.ListPresenter;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.StatusBarUtils;
import com.evrora.view2.ListView;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WalletActivity extends BaseActivity<WalletBinding2> implements ListView<List<WalletHistoryEntry>> {
    /**
     * Built in onCreate around the cached history and the remote history call, and detached in
     * onDestroy; stays null if onCreate finishes early.
     */
    private ListPresenter historyLoader;
    /**
     * Starts as the stored row for the intent currency and is replaced in MSG_LOAD_PRICE by the
     * matching row of a freshly saved asset list.
     */
    private AssetsEntry assetEntry;
    private List<WalletHistoryEntry> historyList;
    private Observable assetsRequest;
    private WalletHistoryAdapter historyAdapter;
    /**
     * Handler message codes: MSG_LOAD_PRICE refreshes balance and value after an assets reload,
     * MSG_LOAD_HISTORY rebinds the history list after setData2.
     */
    private final int MSG_LOAD_PRICE = 0;
    private final int MSG_LOAD_HISTORY = 1;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_PRICE:
                    List<AssetsEntry> list = DatabaseManager.getInstance().getAssets();
                    // The loop does not break, so if several rows share the currency the last one
                    // wins; a null list skips the update.
                    for (int i = 0; list != null && i < list.size(); i++) {
                        if (list.get(i) != null && list.get(i).getCurrency().equals(assetEntry.getCurrency())) {
                            assetEntry = list.get(i);
                            binding.number.setText(AppUtils.formatPrice8(assetEntry.getAmount()));
                            PriceEntry price = DatabaseManager.getInstance().getPriceByCurrency(assetEntry.getCurrency());
                            if (price != null) {
                                // Value is amount times sell price, formatted to four places; for
                                // example 2.5 coins at a sell price of 100 shows 250 through the
                                // coin_price_number string.
                                binding.coinPrice.setText(getString(R.string.coin_price_number, AppUtils.formatPrice4(assetEntry.getAmount() * price.getSellprice())));
                            }
                        }
                    }
                    break;
                case MSG_LOAD_HISTORY:
                    // Re-read from the database rather than taken from the presenter, so rows
                    // saved in setData2 are what is shown.
                    historyList = DatabaseManager.getInstance().getWalletHistory(assetEntry.getCurrency());
                    // The adapter is created on the first history delivery and later deliveries
                    // only swap its data.
                    if (historyAdapter == null) {
                        historyAdapter = new WalletHistoryAdapter(historyList, WalletActivity.this);
                        binding.recyclerLayout.recyclerView.setAdapter(historyAdapter);
                    } else {
                        historyAdapter.setData(historyList);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent, primary-coloured status bar is applied only on API 23 and above and
        // only while the nightmode preference is off.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !PrefsUtils.getBoolean2("nightmode", false)) {
            StatusBarUtils.makeTranslucent(this);
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary), 0);
        }
        String currency = getIntent().getStringExtra(WalletListAdapter.Companion.getExtraKey());
        assetEntry = DatabaseManager.getInstance().getAssetByCurrency(currency);
        // With no stored asset for the currency, the activity closes before any view is bound; the
        // return keeps later code from using a null assetEntry.
        if (assetEntry == null) {
            finish();
            return;
        }
        historyList = DatabaseManager.getInstance().getWalletHistory(assetEntry.getCurrency());
        // The presenter gets the cached rows as its starting data and a request keyed by the
        // stored pre_kingcoinno value and the currency.
        historyLoader = new ListPresenter<>(coinService.getWalletHistory(PrefsUtils.getString2("pre_kingcoinno", null), assetEntry.getCurrency()), historyList);
        historyLoader.attachView(this, this);

        // The first value line uses cached prices only; it is updated again after each assets
        // reload.
        PriceEntry price = DatabaseManager.getInstance().getPriceByCurrency(assetEntry.getCurrency());
        if (price != null) {
            binding.coinPrice.setText(getString(R.string.coin_price_number, AppUtils.formatPrice4(assetEntry.getAmount() * price.getSellprice())));
        }
        // Runs last because it reads assetEntry for the title and balance.
        initViews3();
    }

    private void initViews3() {
        binding.number.setSelected(true);
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        setSupportActionBar(binding.walletToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(assetEntry.getCurrency());
        binding.number.setText(AppUtils.formatPrice8(assetEntry.getAmount()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        binding.recyclerLayout.recyclerView.setLayoutManager(layoutManager);
        // Lets RecyclerView skip re-measuring itself when adapter contents change.
        binding.recyclerLayout.recyclerView.setHasFixedSize(true);
        // Shrink and fade the header text while the app bar collapses
        binding.appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The text fades out 100 px before the bar is fully collapsed; with a scroll range
                // of 300, an offset of -100 gives 1 - 100/200 = 0.5, and -200 or beyond gives 0
                // after the clamp.
                float scale = 1 - (Math.abs(verticalOffset) * 1.0f / (appBarLayout.getTotalScrollRange() - 100));
                if (scale < 0) {
                    scale = 0;
                }
                if (scale >= 0) {
                    binding.textLayout.setScaleX(scale);
                    binding.textLayout.setScaleY(scale);
                    binding.textLayout.setAlpha(scale);
                }
                // View.setElevation exists only from API 21, so older devices stop after the scale
                // step.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }

                // A 4 dp shadow appears only once the bar is fully collapsed and is cleared as
                // soon as it expands again.
                if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    binding.walletToolbar.setElevation(AppUtils.dipToPx(4));
                } else {
                    binding.walletToolbar.setElevation(0.0f);
                }
            }
        });
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull refreshes both the balance and the history; the presenter is asked with
                // false, the same argument used by the event handler.
                loadAssets();
                historyLoader.requestData(false);
            }
        });
    }

    private void loadAssets() {
        // Without a stored pre_kingcoinno value no request is made, matching canLoadMore2.
        if (PrefsUtils.getString2("pre_kingcoinno", null) != null) {
            assetsRequest = coinService.getAllAssets(PrefsUtils.getString2("pre_kingcoinno", null));
            requestHttp(assetsRequest, new HttpCallBack() {
                @Override
                public void onResponse(Observable call, retrofit2.Response response) {
                    // The body is cast unchecked to a list of assets, saved, broadcast to other
                    // screens with code 6, and read back 500 ms later by MSG_LOAD_PRICE.
                    List<AssetsEntry> list = (List<AssetsEntry>) response.body();
                    DatabaseManager.getInstance().saveAssets(list);
                    EventBus.getDefault().post(new EventMessage(6, list));
                    handler.sendEmptyMessageDelayed(MSG_LOAD_PRICE, 500);
                }

                @Override
                public void onFailed(Throwable t) {

                }
            }, false);
        }
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // Codes 4, 5 and 17 refresh unconditionally; 97 refreshes only when its payload names this
        // screen's currency, compared ignoring case.
        switch (event.what) {
            case 4:
            case 5:
            case 17:
                binding.refreshLayout.setRefreshing(true);
                loadAssets();
                historyLoader.requestData(false);
                break;
            case 97:
                String currency = (String) event.obj;
                if (assetEntry != null && currency != null && currency.equalsIgnoreCase(assetEntry.getCurrency())) {
                    binding.refreshLayout.setRefreshing(true);
                    loadAssets();
                    historyLoader.requestData(false);
                }
                break;
        }
    }

    /**
     * Dispatches by view id; send and receive are blocked while the simulation_mode preference is
     * on, exchange is not.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.exchange_btn:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "ExchangeBtnClick");
                ExchangeActivity.startExchange(this, assetEntry.getCurrency());
                break;
            case R.id.send_btn:
                // Shows a centred short toast instead of opening the send screen.
                if (PrefsUtils.getBoolean2("simulation_mode", false)) {
                    Toast toast = Toast.makeText(this, R.string.unable_action_in_simulation_mode, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SendBtnClick");
                    SendActivity.start(this, assetEntry);
                }
                break;
            case R.id.receive_btn:
                if (PrefsUtils.getBoolean2("simulation_mode", false)) {
                    Toast toast = Toast.makeText(this, R.string.unable_action_in_simulation_mode, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "ReceiverBtnClick");
                    ReceiveActivity.Companion.start(this, assetEntry.getCurrency());
                }
                break;
        }
    }

    @Override
    public void setData2(List<WalletHistoryEntry> history, boolean isExpired) {
        // Rows are saved only when the presenter marks them expired; either way the list is then
        // rebuilt from the database through MSG_LOAD_HISTORY.
        if (isExpired) {
            DatabaseManager.getInstance().saveWalletHistory(history, assetEntry.getCurrency());
        }
        handler.sendEmptyMessageAtTime(MSG_LOAD_HISTORY, 100);
    }

    /**
     * Only the first row's load time is checked; a null or empty list returns false.
     */
    @Override
    public boolean hasNextPage2(List<WalletHistoryEntry> history) {
        // Cached history older than six hours is reloaded
        return history != null && history.size() > 0 && System.currentTimeMillis() - history.get(0).getLoadTime() > 21600000L;
    }

    @Override
    public void initViews() {
        // Starts the refresh spinner; setupViews stops it.
        if (binding.refreshLayout != null) {
            binding.refreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void setupViews() {
        if (binding.refreshLayout != null) {
            binding.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean canLoadMore2() {
        // Remote history can load only while a pre_kingcoinno value is stored.
        return PrefsUtils.getString2("pre_kingcoinno", null) != null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the early finish in onCreate, where the presenter is never built.
        if (historyLoader != null) {
            historyLoader.detachView();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_layout;
    }

    @Override
    public boolean isToolbarEnabled() {
        // Returns false because the activity installs its own toolbar through setSupportActionBar
        // in initViews3.
        return false;
    }
}
