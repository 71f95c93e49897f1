/*
 * Lists the user's past exchanges, showing the locally stored copy at once and updating it from
 * the server. ListPresenter is built with the history request and the stored list, and this
 * activity is attached to it as the view for the callbacks below. setData2 stores fresh data and
 * queues a message that reloads the list from the database half a second later. The
 * pre_refresh_exchange_history flag ties this screen to ExchangeActivity: a completed order sets
 * it, hasNextPage2 reports it, and setData2 and setupViews clear it.
 */
package com.evrora.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.evrora.adapter.ExchangeHistoryAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.RecyclerScreenBinding;
import com.evrora.database.DatabaseManager;
import com.evrora.presenter.ListPresenter;
import com.evrora.view2.ListView;
import com.evrora.R;
import com.evrora.entry.ExchangeHistoryEntry;
import com.evrora.utils.PrefsUtils;
import com.evrora.view.adapter.RecyclerWrapperAdapter;

import java.util.List;

public class ExchangeHistoryActivity extends BaseActivity<RecyclerScreenBinding> implements
    ListView<List<ExchangeHistoryEntry>> {
  private ExchangeHistoryAdapter historyAdapter;
  private ListPresenter historyLoader;
  private List<ExchangeHistoryEntry> historyList;
  @SuppressLint("HandlerLeak")
  private Handler refreshHandler = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      historyList = DatabaseManager.getInstance().getExchangeHistory();
      if (historyAdapter == null) {
        historyAdapter = new ExchangeHistoryAdapter(ExchangeHistoryActivity.this, historyList);
        binding.recyclerLayout.recyclerView.setAdapter(historyAdapter);
      } else {
        historyAdapter.setData(historyList);
      }
    }
  };

  public static void start(Context context) {
    Intent starter = new Intent(context, ExchangeHistoryActivity.class);
    context.startActivity(starter);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    historyList = DatabaseManager.getInstance().getExchangeHistory();
    historyLoader =  new ListPresenter(coinService.getExchangeHistoryData(PrefsUtils.getString2(
        "pre_kingcoinno", null)), historyList);
    historyLoader.attachView(this, this);
    binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    linearLayoutManager.setStackFromEnd(true);
    // Reverse layout shows entries in the opposite order from the data list.
    linearLayoutManager.setReverseLayout(true);
    binding.recyclerLayout.recyclerView.setLayoutManager(linearLayoutManager);
    binding.recyclerLayout.recyclerView.setHasFixedSize(true);
    historyAdapter = new ExchangeHistoryAdapter(this, historyList);
    // The recycler view holds the wrapper, while the handler later updates the inner adapter
    // through setData.
    binding.recyclerLayout.recyclerView.setAdapter(new RecyclerWrapperAdapter(historyAdapter));
    binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        historyLoader.requestData(false);
      }
    });
  }

  @Override
  public void setData2(List<ExchangeHistoryEntry> list2, boolean onlyFromLocalDb) {
    if (onlyFromLocalDb) {
      DatabaseManager.getInstance().saveExchangeHistory(list2);
      PrefsUtils.putBoolean2("pre_refresh_exchange_history", false);
    }
    binding.swipeRefresh.setRefreshing(false);
    refreshHandler.sendEmptyMessageDelayed(0, 500);
  }

  @Override
  public boolean canLoadMore2() {
    return true;
  }

  @Override
  public boolean hasNextPage2(List<ExchangeHistoryEntry> list2) {
    // Reports the flag and ignores list2.
    return PrefsUtils.getBoolean2("pre_refresh_exchange_history", false);
  }

  @Override
  public void initViews() {
    binding.swipeRefresh.setRefreshing(true);
  }

  @Override
  public void setupViews() {
    // Clearing the flag makes hasNextPage2 return false until a new order sets it again.
    binding.swipeRefresh.setRefreshing(false);
    PrefsUtils.putBoolean2("pre_refresh_exchange_history", false);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with attachView in onCreate.
    historyLoader.detachView();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_recyclerview;
  }

  @Override
  public boolean isToolbarEnabled() {
    return true;
  }
}
