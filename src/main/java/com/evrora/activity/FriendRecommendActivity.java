/*
 * Shows the stored friend recommendations in a list without pull-to-refresh. Opening the screen
 * clears the friends_invite_msg preference. The list is rebuilt from the database with a new
 * adapter on creation and whenever an event with code 70, 71, 72 or 73 arrives.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import com.evrora.EventMessage;
import com.evrora.adapter.FriendRecommendAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.RecyclerScreenBinding;
import com.evrora.database.DatabaseManager;
import com.evrora.R;
import com.evrora.entry.im.FriendRecommendEntry;
import com.evrora.utils.PrefsUtils;

import java.util.List;

public class FriendRecommendActivity extends BaseActivity<RecyclerScreenBinding> {
  private FriendRecommendAdapter recommendAdapter;

  public static void start(Context context) {
    context.startActivity(new Intent(context, FriendRecommendActivity.class));
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PrefsUtils.putBoolean2("friends_invite_msg", false);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    // Swipe refresh is turned off because the list only reloads from the database on creation and
    // on events.
    binding.swipeRefresh.setEnabled(false);
    binding.recyclerLayout.recyclerView.setLayoutManager(linearLayoutManager);
    binding.recyclerLayout.recyclerView.setHasFixedSize(true);
    initViews();
  }

  private void initViews() {
    // A new adapter is built on each call, so each reload replaces the whole list rather than
    // updating it.
    List<FriendRecommendEntry> recommendEntries = DatabaseManager.getInstance().getAllFriendRecommends();
    recommendAdapter = new FriendRecommendAdapter(this, recommendEntries);
    binding.recyclerLayout.recyclerView.setAdapter(recommendAdapter);
  }

  @Override
  public void onMessageEvent(EventMessage event) {
    // The base handler runs first; any other code passes through the switch with no effect here.
    super.onMessageEvent(event);
    switch (event.what) {
      case 70:
      case 71:
      case 72:
      case 73:
        initViews();
        break;
    }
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
