/*
 * Binds reward history entries to list rows, each showing the reward kind, the credited amount
 * with its currency, and the creation time, using the layout from getItemLayoutId.
 */
package com.evrora.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evrora.R
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.RewardHistoryItemLayoutBinding
import com.evrora.entry.ReWardHistoryEntry
import com.evrora.utils.AppUtils

/**
 * 奖励列表 适配器
 */

class RewardHistoryAdapter(mContext: Context, mList: MutableList<ReWardHistoryEntry>) : BaseRecyclerAdapter<ReWardHistoryEntry, BaseRecyclerAdapter<ReWardHistoryEntry, *>.BindingViewHolder>(mContext, mList) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
    }

    override fun OnClick(view: View) {

    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(holder: BindingViewHolder, i: Int) {
        val item = mList[i]
        if (item != null) {
            val binding = holder.binding as RewardHistoryItemLayoutBinding
            binding.style.text = item.type
            // The raw type string set just above stays visible for any type other than "Click" or
            // "Video"; only those two are replaced by localized text.
            when (item.type) {
                "Click" -> {
                    binding.style.setText(R.string.reward_day_text)
                }
                "Video" -> {
                    binding.style.setText(R.string.reward_video_text)
                }
            }
            // The amount always gets a leading "+", then the formatted value, a space and the
            // currency code.
            binding.number.text = "+" + AppUtils.formatAmountDefault(item.amount) + " " + item.currency
            // createtime is read as Unix seconds and rendered with the given pattern.
            binding.time.text = AppUtils.formatUnixSeconds(item.createtime, "yyyy:MM:dd HH:mm:ss")
        }
    }

    /**
     * 获取列表项布局ID
     */
    override fun getItemLayoutId(): Int {
        return R.layout.reward_history_item_layout
    }
}
