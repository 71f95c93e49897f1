/*
 * Lists past exchange orders, showing the bought and sold currencies, their amounts, the creation
 * time and the status, and opens the order summary for the tapped record. bindItem tags each row's
 * clickable layout with its ExchangeHistoryEntry, which OnClick reads back.
 */
package com.evrora.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.activity.OrderSummaryActivity;
import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.databinding.ExchangeRecordBinding;
import com.evrora.entry.ExchangeHistoryEntry;
import com.evrora.utils.AppUtils;

import java.util.List;

public class ExchangeHistoryAdapter extends BaseRecyclerAdapter {
    public ExchangeHistoryAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    public void bindItem(@NonNull BindingViewHolder holder, int position) {
        ExchangeHistoryEntry entity = (ExchangeHistoryEntry) data.get(position);
        if (entity == null)
            return;

        ExchangeRecordBinding binding = (ExchangeRecordBinding) holder.binding;
        binding.buyName.setText(entity.getBuycurrency());
        binding.sellName.setText(entity.getSellcurrency());
        // Amounts are shown without a sign through Math.abs, so a stored sell amount of -0.5
        // displays as the formatPrice8 form of 0.5.
        binding.buyNumber.setText(String.valueOf(AppUtils.formatPrice8(Math.abs(entity.getBuyamount()))));
        binding.sellNumber.setText(String.valueOf(AppUtils.formatPrice8(Math.abs(entity.getSellamount()))));
        // createtime is treated as Unix seconds and rendered as year/month/day followed by 24-hour
        // time.
        binding.exchangeTime.setText(AppUtils.formatUnixSeconds(entity.getCreatetime(), "yyyy/MM/dd HH:mm:ss"));
        binding.exchangeState.setText(entity.getTxstatus());
        binding.clickableLayout.setTag(entity);
    }

    @Override
    public void OnClick(View view) {
        // The click event is tracked before the tagged entry is handed to OrderSummaryActivity.
        EventTracker.getInstance(context).trackEvent("ExchangeHistoryAdapter","ItemClick");
        ExchangeHistoryEntry historyEntry = ((ExchangeHistoryEntry) view.getTag());
        OrderSummaryActivity.startWithSerializable(context, historyEntry);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.exchangehistory_item_layout;
    }
}
