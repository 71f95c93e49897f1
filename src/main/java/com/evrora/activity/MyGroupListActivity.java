/*
 * Lists the IM groups the user belongs to. It fetches the list of group ids, then requests each
 * group's info separately and adds every group whose lookup returns code 0 to the adapter as it
 * arrives. A progress dialog covers the id lookup and is closed on every branch of that callback,
 * before the info requests return, so rows can still appear after it closes. Pull-to-refresh is
 * disabled.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupIDListCallback;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;

import com.evrora.R;
import com.evrora.adapter.GroupListAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.RecyclerScreenBinding;
import com.evrora.manager.DialogManager;
import com.evrora.utils.ErrorCodes;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyGroupListActivity extends BaseActivity<RecyclerScreenBinding> {

    private GroupListAdapter groupAdapter;

    public static void start(Context mContext) {
        mContext.startActivity(new Intent(mContext, MyGroupListActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerLayout.recyclerView.setLayoutManager(layoutManager);
        // Starts empty; the info callbacks fill it through addGroup.
        groupAdapter = new GroupListAdapter(this, new ArrayList<>());
        binding.recyclerLayout.recyclerView.setAdapter(groupAdapter);
        binding.swipeRefresh.setEnabled(false);
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        DialogManager.getInstance().ShowProgressDialog(new WeakReference<>(this), true);
        JMessageClient.getGroupIDList(new GetGroupIDListCallback() {
            @Override
            public void gotResult(int responseCode, String responseDesc, List<Long> groupIDList) {
                // A failed id lookup shows an error toast for its code. Groups whose info lookup
                // fails are skipped without notice.
                if (responseCode == 0) {
                    if (groupIDList.size() > 0) {
                        for (Long groupId : groupIDList) {
                            JMessageClient.getGroupInfo(groupId, new GetGroupInfoCallback() {
                                @Override
                                public void gotResult(int responseCode, String responseDesc, GroupInfo groupInfo) {
                                    if (responseCode == 0) {
                                        groupAdapter.addGroup(groupInfo);
                                    }
                                }
                            });
                        }
                        DialogManager.getInstance().DismissProgressDialog();
                    } else {
                        DialogManager.getInstance().DismissProgressDialog();
                    }
                } else {
                    ErrorCodes.showErrorToast(MyGroupListActivity.this, responseCode, true);
                    DialogManager.getInstance().DismissProgressDialog();
                }
            }
        });
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }
}
