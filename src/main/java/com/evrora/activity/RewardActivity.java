/*
 * Builds a reward screen whose two lists are first read from the local database and then handed to
 * a ListPresenter for sums and a DelayedListPresenter for history. Each presenter also gets a
 * service call keyed by the stored "pre_kingcoinno" preference. The presenters call back through
 * paired view methods: setData2, hasNextPage2 and canLoadMore2 serve the sums, and setData,
 * hasNextPage and canLoadMore serve the history. Each setData variant replaces the held list,
 * writes it back to the database when its flag is true, and recomputes its header figure. A
 * translucent GL surface drawn on top follows the activity's pause and resume only if its renderer
 * was installed.
 */
package com.evrora.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.format.DateUtils;
import android.view.View;

import com.evrora.adapter.RewardHistoryAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.ExchangeRewardBinding;
import com.evrora.manager.FloatGiftManager;
import com.evrora.presenter.DelayedListPresenter;
import com.evrora.presenter.ListPresenter;
import com.evrora.R;
import com.evrora.entry.ReWardHistoryEntry;
import com.evrora.entry.ReWardSUMEntry;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.StatusBarUtils;
import com.evrora.view.gl.GLRendererCompat;
import com.evrora.view2.DelayedListView;
import com.evrora.EventTracker;

import java.util.List;

/**
 * Screen showing reward totals and claim history. Both lists start from the database cache and are
 * refreshed through two presenters that report back via setData2 and setData.
 */
public class RewardActivity extends BaseActivity<ExchangeRewardBinding> implements com.evrora.view2.ListView<List<ReWardSUMEntry>>, DelayedListView<List<ReWardHistoryEntry>> {

    /**
     * Set by updateTotalReward to the currency of the last sum entry; while it is null, OnClick
     * opens nothing.
     */
    private String currency = null;

    /**
     * 奖励领取的记录
     */
    private List<ReWardHistoryEntry> rewardHistory;

    /**
     * 奖励领取的汇总
     */
    private List<ReWardSUMEntry> rewardSums;

    /**
     * Created on the first history delivery in setData, then reused through its own setData.
     */
    private RewardHistoryAdapter historyAdapter;

    /**
     * Built in onCreate and detached in onDestroy, so both loaders exist for the whole lifetime
     * after onCreate.
     */
    private ListPresenter sumLoader;
    private DelayedListPresenter historyLoader;

    /**
     * Read from the "from_gift" extra; when false, onDestroy refreshes the floating gift.
     */
    private boolean fromGift;

    /**
     * Guards the surface's onPause and onResume so they run only when setRenderer succeeded.
     */
    private boolean rendererSet;

    /**
     * Stores the flag under "from_gift"; onCreate reads it back with a default of false.
     */
    public static void start(Context context, boolean fromGift) {
        Intent starter = new Intent(context, RewardActivity.class);
        starter.putExtra("from_gift", fromGift);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setLightStatusBar(this);
        }
        // The cached lists are read before the presenters are built because each presenter
        // receives one as its starting data.
        rewardHistory = DatabaseManager.getInstance().getReWardHistory();
        rewardSums = DatabaseManager.getInstance().getReWardSums();

        // Both service calls use the same preference, which may be null; canLoadMore and
        // canLoadMore2 report whether it is set.
        sumLoader = new ListPresenter<>(coinService.getRewardSumData(PrefsUtils.getString2("pre_kingcoinno", null)), rewardSums);
        sumLoader.attachView(this, this);
        historyLoader = new DelayedListPresenter<>(coinService.getRewardHistoryData(PrefsUtils.getString2("pre_kingcoinno", null)), rewardHistory);
        historyLoader.attachView(this, this);
        fromGift = getIntent().getBooleanExtra("from_gift", false);
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion keeps the major version in its upper 16 bits, so this is true for ES 2.0
        // or later.
        final boolean supportsEs2 = activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
        if (supportsEs2) {
            // Request an OpenGL ES 2.0 compatible context.
            binding.surfaceView.setEGLContextClientVersion(2);

            GLRendererCompat glRendererCompat = new GLRendererCompat(binding.surfaceView);

            try {
                //设置EGLConfigChooser
                binding.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                //设置GLSurfaceView Render
                binding.surfaceView.setRenderer(glRendererCompat);
                // Set right after setRenderer, so an exception there leaves it false and the
                // lifecycle hooks skip the surface.
                rendererSet = true;
                binding.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
                // The translucent format, with the 8 alpha bits requested above, lets the screen
                // show through the GL layer.
                binding.surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                //将表面置于顶部
                binding.surfaceView.setZOrderOnTop(true);
            } catch (Exception exception) {
                exception.printStackTrace();
                // Any setup failure hides the surface instead of ending the screen.
                binding.surfaceView.setVisibility(View.GONE);
            }
        } else {
            binding.surfaceView.setVisibility(View.GONE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both colors are ARGB with full alpha.
            this.getWindow().setStatusBarColor(0xff0a1672);
            this.getWindow().setNavigationBarColor(0xff1e2a84);
        }

        binding.swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout with stack-from-end shows items in reverse adapter order, the last entry
        // at the top.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);

        binding.recyclerLayout.recyclerView.setLayoutManager(linearLayoutManager);
        binding.recyclerLayout.recyclerView.setHasFixedSize(true);

        binding.totalRewardCurrency.setSelected(true);

        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Both lists reload together; hideLoading or setupViews clears the spinner
                // afterwards.
                sumLoader.requestData(false);
                historyLoader.requestData(false);
            }
        });
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Adds the amounts of history entries whose createtime, in seconds and hence multiplied by
     * 1000, falls on the device's current day; entries of 2.5 and 1.0 today plus 4.0 yesterday
     * show 3.5, and a null list shows 0.
     */
    private void updateTodayReward() {
        //今日领取
        double todayReward = 0;
        for (int i = 0; rewardHistory != null && i < rewardHistory.size(); i++) {
            if (DateUtils.isToday(rewardHistory.get(i).getCreatetime() * 1000L)) {
                todayReward = todayReward + rewardHistory.get(i).getAmount();
            }
        }
        binding.todayReward.setText(getString(R.string.reward_today_reward, AppUtils.formatAmountDefault(todayReward)));
    }


    /**
     * Joins each sum's currency with commas and adds up their amounts, so entries (A, 10) and (B,
     * 5) show "A,B" and 15; a null or empty list shows an empty name and 0 and leaves currency
     * unchanged.
     */
    private void updateTotalReward() {
        //累计领取
        StringBuilder currencyBuilder = new StringBuilder();
        double totalReward = 0;
        for (int i = 0; rewardSums != null && i < rewardSums.size(); i++) {
            currencyBuilder.append(i >= 1 ? "," + rewardSums.get(i).getCurrency() : rewardSums.get(i).getCurrency());
            totalReward = totalReward + rewardSums.get(i).getAmount();
            currency = rewardSums.get(i).getCurrency();
        }
        binding.totalRewardCurrency.setText(getString(R.string.reward_total_rewards, currencyBuilder.toString()));
        binding.totalRewardNumber.setText(AppUtils.formatAmountDefault(totalReward));
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (rendererSet) {
            binding.surfaceView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The floating gift is refreshed only when this screen was not opened with fromGift set.
        if (!fromGift) {
            FloatGiftManager.getInstance().refresh(getApplicationContext());
        }

        // Both presenters attached in onCreate are detached here.
        sumLoader.detachView();
        historyLoader.detachView();
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rendererSet) {
            binding.surfaceView.onResume();
        }
        FloatGiftManager.getInstance().animateDismiss();
    }

    /**
     * The click is tracked every time, but the sell screen opens only after a sum has supplied a
     * currency.
     */
    public void OnClick(View view) {
        EventTracker.getInstance(this).trackEvent(this.getClass().getSimpleName(), "RewardExchangeClick");
        if (currency != null) {
            ExchangeActivity.startSell(this, currency);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reward;
    }

    /**
     * When stale is true the delivered sums overwrite the database cache, so the next onCreate
     * starts from them; in both cases the total header is rebuilt.
     */
    @Override
    public void setData2(List<ReWardSUMEntry> rewardSUMEntries, boolean stale) {
        this.rewardSums = rewardSUMEntries;
        if (stale) {
            DatabaseManager.getInstance().saveReWardSums(rewardSums);
        }
        updateTotalReward();
    }

    @Override
    public boolean hasNextPage2(List<ReWardSUMEntry> list) {
        // 3600000 ms is one hour, measured from the first entry's load time: loaded 61 minutes ago
        // gives true, 59 minutes gives false, and a null or empty list gives false.
        return list != null && list.size() > 0 && (System.currentTimeMillis() - (list.get(0).getLoadTime())) > 3600000L;//1小时刷新一次
    }

    @Override
    public void initViews() {
        // Shows the refresh spinner; setupViews and hideLoading turn it off.
        binding.swipeRefresh.setRefreshing(true);
    }

    @Override
    public void setupViews() {
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public boolean canLoadMore2() {
        // True only when the id that both service calls use is stored.
        String kcno = PrefsUtils.getString2("pre_kingcoinno", null);
        return kcno != null;
    }

    @Override
    public void setData(List<ReWardHistoryEntry> rewardHistoryEntries, boolean stale) {
        // The first delivery creates and attaches the adapter, later ones hand it the new list;
        // the today figure is recomputed each time from the replaced list.
        this.rewardHistory = rewardHistoryEntries;
        if (stale) {
            DatabaseManager.getInstance().saveReWardHistory(rewardHistory);
        }
        if (historyAdapter == null) {
            historyAdapter = new RewardHistoryAdapter(this, rewardHistory);
            binding.recyclerLayout.recyclerView.setAdapter(historyAdapter);
        } else {
            historyAdapter.setData(rewardHistory);
        }
        updateTodayReward();
    }

    /**
     * As with the sums, a null or empty list returns false.
     */
    @Override
    public boolean hasNextPage(List<ReWardHistoryEntry> list) {
        // 2400000 ms is 40 minutes, judged by the first entry as in hasNextPage2.
        return list != null && list.size() > 0 && (System.currentTimeMillis() - (list.get(0).getLoadTime())) > 2400000L;//40分钟刷新一次
    }

    @Override
    public void showLoading() {
        binding.swipeRefresh.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    public boolean canLoadMore() {
        // Same check as canLoadMore2, answering the history presenter.
        String kcno = PrefsUtils.getString2("pre_kingcoinno", null);
        return kcno != null;
    }
}
