/*
 * Shows the list of notice messages in a RecyclerView driven by a ListPresenter. The presenter
 * gets the server observable and the notices already stored in the database. onCreate resets a
 * stored push flag, sets up the reversed list layout, attaches this activity as the presenter's
 * view, and wires pull-to-refresh to the presenter. The ListView callbacks save refreshed results,
 * create or update the adapter, decide paging from the first entry's load time, and stop the
 * refresh spinner. onDestroy detaches the presenter.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.evrora.adapter.NoticeAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.RecyclerScreenBinding;
import com.evrora.view2.ListView;
import com.evrora.R;
import com.evrora.entry.NoticeMsgEntry;
import com.evrora.presenter.ListPresenter;
import com.evrora.utils.PrefsUtils;

import io.reactivex.Observable;

import java.util.List;

public class NoticeActivity extends BaseActivity<RecyclerScreenBinding> implements ListView<List<NoticeMsgEntry>> {

    /**
     * Created in onCreate, used by the refresh listener, and detached in onDestroy, so it is
     * non-null between those two calls.
     */
    private ListPresenter listPresenter;
    /**
     * Stays null until the first setData2 call, so the adapter is attached once and later batches
     * only replace its data.
     */
    private NoticeAdapter adapter;

    @Override
    public void initViews() {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, NoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each time the screen is created, the stored notice_push_receive flag is set to false.
        PrefsUtils.putBoolean2("notice_push_receive",false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setStackFromEnd(true);
        // reverseLayout lays items out from the end, so list position 0 is drawn at the bottom.
        layoutManager.setReverseLayout(true);
        binding.recyclerLayout.recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's size does not depend on the adapter contents, so item changes do not
        // trigger a re-measure of the view itself.
        binding.recyclerLayout.recyclerView.setHasFixedSize(true);

        Observable observableList = coinService.getMsgList();
        listPresenter = new ListPresenter<>(observableList,
                DatabaseManager.getInstance().getNoticeMsgs(), true);
        listPresenter.attachView(this, this);

        binding.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh asks the presenter again with false; setupViews later clears
                // the spinner.
                listPresenter.requestData(false);
            }
        });
    }

    @Override
    public boolean canLoadMore2() {
        return true;
    }

    @Override
    public void setData2(List<NoticeMsgEntry> entries, boolean isRefresh) {
        // Only a refresh result is written to the database; batches that are not refreshes are
        // shown but not stored.
        if (isRefresh) {
            DatabaseManager.getInstance().saveNoticeMsgs(entries);
        }

        if (adapter == null) {
            adapter = new NoticeAdapter(this, entries);
            binding.recyclerLayout.recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(entries);
        }
    }

    @Override
    public boolean hasNextPage2(List<NoticeMsgEntry> noticeMsgEntryList) {
        // Needs a non-empty list whose first entry was loaded more than 10 minutes ago (10 × 60 ×
        // 1000 = 600000 ms); for example, loaded 11 minutes ago gives true, 5 minutes ago gives
        // false, and null or empty gives false.
        return noticeMsgEntryList != null && noticeMsgEntryList.size() > 0
                && System.currentTimeMillis() - noticeMsgEntryList.get(0).getLoadTime() > 10 * 60 * 1000;
    }

    @Override
    public void setupViews() {
        binding.swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listPresenter.detachView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview;
    }
}
