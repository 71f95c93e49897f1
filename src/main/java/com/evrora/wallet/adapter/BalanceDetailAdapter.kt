/*
 * Shows each BillingDetailsEntry as a balance_detail_item row with its time, its unsigned amount,
 * a recharge or withdrawal title and label, and a status text. The status colour is chosen from
 * the transaction status and then passed through a palette swap. The entry is stored in the row's
 * tag at bind time, and OnClick reads it back to open BillingDetailsActivity with the entry's
 * txid.
 */
package com.evrora.wallet.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.BalanceDetailItemBinding
import com.evrora.utils.AppUtils
import com.evrora.utils.ViewThemeUtils
import com.evrora.wallet.entry.BillingDetailsEntry
import com.evrora.wallet.ui.BillingDetailsActivity

class BalanceDetailAdapter(context: Context, list: List<BillingDetailsEntry>?) : BaseRecyclerAdapter<BillingDetailsEntry, ViewDataBinding>(context, list) {


    override fun getItemLayoutId(): Int = R.layout.balance_detail_item

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindDetail(holder as BaseRecyclerAdapter<BillingDetailsEntry, ViewDataBinding>.BindingViewHolder, i)
    }

    @SuppressLint("SetTextI18n")
    fun bindDetail(holder: BindingViewHolder, i: Int) {
        val bind = holder.binding as BalanceDetailItemBinding
        val data = data[i]
        data?.run {
            // The tag is set before anything else, so a bound row always carries the entry that
            // OnClick will read.
            bind.itemLayout.tag = this
            // on the page that BalanceDetailActivity paints from the palette
            ViewThemeUtils.setTextColorRecursive(bind.itemLayout, KWalletApp.getContext().languageHelper.secondaryTextColor)
            // This must come after the recursive call above. That call gives every text in the row
            // the secondary colour, and these two lines then raise the title and amount to the
            // main text colour.
            bind.title.setTextColor(KWalletApp.getContext().languageHelper.textColor)
            bind.amount.setTextColor(KWalletApp.getContext().languageHelper.textColor)
            // createtime is read as Unix seconds and shown as hour:minute month/day, for example
            // 14:05 03/21.
            bind.time.text = AppUtils.formatUnixSeconds(createtime, "HH:mm MM/dd")
            // The amount is shown unsigned; the title tells recharge from withdrawal
            amount = Math.abs(amount)
            bind.amount.text = amount.toString()
            // Any ttype other than exactly "Recharge", including an unknown value, is shown as a
            // withdrawal.
            when (ttype) {
                "Recharge" -> {
                    bind.title.text = mContext.getString(R.string.recharge_title)
                    bind.amountLabel.setText(R.string.recharge_amount_text)
                }
                else -> {
                    bind.title.text = mContext.getString(R.string.withdraw_title)
                    bind.amountLabel.setText(R.string.withdraw_amount_text)
                }
            }

            // A status outside these five leaves statusText with the text and colour from the
            // row's earlier binding.
            when (txstatus) {
                "Inprogress" -> {
                    when (ttype) {
                        "Recharge" -> {
                            bind.statusText.text = mContext.getString(R.string.recharging_text)
                        }
                        else -> {
                            bind.statusText.text = mContext.getString(R.string.cash_withdrawal_text)
                        }
                    }
                    bind.statusText.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
                }
                "Discard" -> {
                    bind.statusText.text = mContext.getString(R.string.revoked_text)
                    bind.statusText.setTextColor(mContext.resources.getColor(R.color.red_color))
                }
                "Submit" -> {
                    bind.statusText.text = mContext.getString(R.string.submitted_text)
                    bind.statusText.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
                }
                "Cancel" -> {
                    bind.statusText.text = mContext.getString(R.string.order_list_title_cancelled)
                    // Cancel takes the palette text colour and Discard takes red. Every other
                    // known status starts as the primary colour and goes through the swap below.
                    bind.statusText.setTextColor(KWalletApp.getContext().languageHelper.textColor)
                }
                "Complete" -> {
                    bind.statusText.text = mContext.getString(R.string.buy_end_completed)
                    bind.statusText.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
                }
            }
            // at night the primary colour can't be read on the dark page: the palette's indicator colour (the primary colour by day) stands for it
            if (bind.statusText.currentTextColor == mContext.resources.getColor(R.color.colorPrimary)) {
                bind.statusText.setTextColor(KWalletApp.getContext().languageHelper.indicatorColor)
            }
        }
    }

    override fun OnClick(view: View?) {
        // A null view matches no branch, so nothing happens.
        when (view?.id) {
            R.id.item_layout -> {
                val data = view.tag as BillingDetailsEntry
                // Only the txid is passed on; no other field of the entry reaches the detail
                // screen.
                BillingDetailsActivity.Navigator.start(mContext, data.txid)
            }
        }
    }
}
