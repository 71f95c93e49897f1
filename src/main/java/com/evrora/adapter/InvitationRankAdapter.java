/*
 * Shows the invitation ranking. Each row is a RequestBean.InvitationItem drawn into a
 * RewardHeaderBinding, with the rank number, the avatar loaded by ImageLoader from Userimgurl, the
 * nickname, and the reward amount. The amount is formatted by AppUtils.formatTwoDecimals and
 * followed directly by the currency. Rows do not respond to clicks.
 */
package com.evrora.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.databinding.RewardHeaderBinding;
import com.evrora.R;
import com.evrora.http.RequestBean;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ImageLoader;

import java.util.List;

public class InvitationRankAdapter extends BaseRecyclerAdapter {

    public InvitationRankAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    public void bindItem(@NonNull BindingViewHolder holder, int position) {
        RequestBean.InvitationItem item = (RequestBean.InvitationItem) data.get(position);
        RewardHeaderBinding binding = (RewardHeaderBinding) holder.binding;
        if(item != null){
            // Rank is turned into a string with String.valueOf before it goes to setText.
            binding.topNumber.setText(String.valueOf(item.Rank));
            ImageLoader.display(context, item.Userimgurl, binding.headIcon);
            binding.titleText.setText(item.NickName);
            // The currency string follows the formatted amount with no separator.
            binding.rewardNumber.setText(AppUtils.formatTwoDecimals(item.Rewards) + item.Currency);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.invitation_item_layout;
    }
}
