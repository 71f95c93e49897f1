/*
 * Shows wallet transactions as RecyclerView rows, binding each WalletHistoryEntry through the base
 * adapter's data binding holder. bindItem colours the row from the language helper's palette and
 * formats the time, amount and fee. It then picks a type label and a status badge from the entry's
 * strings. The entry is stored as the tag of contentLayout. OnClick reads the clicked view's tag
 * back, records a tracking event and opens the order summary, so it depends on bindItem having run
 * for that row.
 */
package com.evrora.adapter

import android.content.Context
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evrora.EventTracker
import com.evrora.R
import com.evrora.activity.OrderSummaryActivity
import com.evrora.app.KWalletApp
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.WalletHistoryItemLayoutBinding
import com.evrora.entry.WalletHistoryEntry
import com.evrora.utils.AppUtils
import com.evrora.utils.ViewThemeUtils

class WalletHistoryAdapter : BaseRecyclerAdapter<WalletHistoryEntry, ViewDataBinding> {

    constructor(mList: List<WalletHistoryEntry>, mContext: Context) : super(mContext, mList)

    /**
     * The clicked view's tag is cast to WalletHistoryEntry; only a view whose tag bindItem set,
     * such as contentLayout, gets through without a ClassCastException.
     */
    override fun OnClick(view: View) {
        EventTracker.getInstance(mContext).trackEvent("WalletHistoryAdapter", "ItemClick")
        val entry = view.tag as WalletHistoryEntry
        OrderSummaryActivity.startWithSerializable(mContext, entry)

    }

    override fun getItemLayoutId(): Int {
        return R.layout.wallet_history_item_layout
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Casts to the base adapter's BindingViewHolder, which the base class is expected to have
        // created for this adapter.
        bindItem(holder as BaseRecyclerAdapter<WalletHistoryEntry, ViewDataBinding>.BindingViewHolder, position)
    }

    override fun bindItem(holder: BaseRecyclerAdapter<WalletHistoryEntry, ViewDataBinding>.BindingViewHolder, position: Int) {
        val entry = data[position]
        if (entry != null) {
            val binding = holder.binding as WalletHistoryItemLayoutBinding
            // the texts below take the palette's colours, so the row takes its row colour
            binding.contentLayout.setBackgroundColor(KWalletApp.getContext().languageHelper.bgColor)
            // Applied to every text in the row first; the type, amount and status views are
            // recoloured afterwards, so this call must stay before them.
            ViewThemeUtils.setTextColorRecursive(binding.contentLayout, KWalletApp.getContext().languageHelper.secondaryTextColor)
            binding.walletNumber.setSelected(true)
            // createtime is handed over as Unix seconds and shown with the yyyy/MM/dd HH:mm:ss
            // pattern.
            binding.walletTime.setText(AppUtils.formatUnixSeconds(entry.createtime, "yyyy/MM/dd HH:mm:ss"))
            // Only strictly positive amounts count as credit; an amount of 0 is labelled debit and
            // shown in red.
            if (entry.amount > 0) {
                binding.walletStyle.setText(R.string.credit)
                binding.walletStyle.setTextColor(KWalletApp.getContext().languageHelper.textColor)
                binding.walletNumber.setTextColor(KWalletApp.getContext().languageHelper.textColor)
            } else {
                //debit
                binding.walletStyle.setText(R.string.debit)
                binding.walletStyle.setTextColor(mContext.getResources().getColor(R.color.red_color))
                binding.walletNumber.setTextColor(mContext.getResources().getColor(R.color.red_color))
            }
            // The sign is dropped; for example, a feesrate of -0.5 in BTC shows as the formatted
            // 0.5 followed by BTC.
            val feeRate = AppUtils.formatPrice4(Math.abs(entry.feesrate)) + entry.currency
            binding.walletFees.setText(mContext.getString(R.string.change_rate, feeRate))

            // The amount's sign is dropped too, so direction shows only through the credit or
            // debit label and its colour.
            val strAmount = AppUtils.formatPrice4(Math.abs(entry.amount)) + entry.currency

            binding.walletNumber.setText(strAmount)
            // For these three case-sensitive types the label set above is replaced, but its colour
            // stays; any other ttype keeps credit or debit.
            if (entry.ttype == "Cash") {
                binding.walletStyle.setText(R.string.wallet_cash_text)
            } else if (entry.ttype == "exchange_Buy") {
                binding.walletStyle.setText(R.string.wallet_exchange_buy_text)

            } else if (entry.ttype == "exchange_Sell") {
                binding.walletStyle.setText(R.string.wallet_exchange_sell_text)
            }
            // Set on every bind because rows are recycled; a stale tag would make OnClick open the
            // previous entry's order.
            binding.contentLayout.tag = entry
            // Compared ignoring case, so "complete" also hides the badge.
            if (entry.txstatus.equals("Complete", ignoreCase = true)) {
                binding.orderStates.visibility = View.GONE
            } else {
                binding.orderStates.visibility = View.VISIBLE
                // Any status other than Complete or Notpassed falls through to the in-progress
                // badge.
                if (entry.txstatus.equals("Notpassed", ignoreCase = true)) {
                    binding.orderStates.setTextColor(mContext.getResources().getColor(R.color.red_color))
                    binding.orderStates.setText(R.string.assets_send_notpassed)
                } else {
                    binding.orderStates.setTextColor(mContext.getResources().getColor(R.color.colorPrimary))
                    // the palette's indicator colour is the primary colour by day and can be read on the dark row at night
                    binding.orderStates.setTextColor(KWalletApp.getContext().languageHelper.indicatorColor)
                    binding.orderStates.setText(R.string.in_progress)
                }
            }

        }
    }

}
