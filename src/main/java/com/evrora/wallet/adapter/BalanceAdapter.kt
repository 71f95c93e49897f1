/*
 * Shows each BalanceEntry as a balance_item_layout row, with its text coloured from the app's
 * languageHelper palette, and opens the detail screen with a transition when a row is tapped.
 * onBindViewHolder casts the holder and hands it to bindBalance, which writes the symbol and
 * amount and stores the entry in the row's tag. OnClick reads that tag back, so a row can only
 * open its detail after it has been bound.
 */
package com.evrora.wallet.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.BalanceItemLayoutBinding
import com.evrora.utils.ViewThemeUtils
import com.evrora.wallet.entry.BalanceEntry
import com.evrora.wallet.ui.BalanceItemActivity

class BalanceAdapter(context: Context, list: List<BalanceEntry>) : BaseRecyclerAdapter<BalanceEntry, ViewDataBinding>(context, list) {

    override fun getItemLayoutId(): Int = R.layout.balance_item_layout

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindBalance(holder as BaseRecyclerAdapter<BalanceEntry, ViewDataBinding>.BindingViewHolder, i)
    }

    @SuppressLint("SetTextI18n")
    fun bindBalance(holder: BindingViewHolder, position: Int) {
        val bind = holder.binding as BalanceItemLayoutBinding
        // The top view shows only above the first entry (position 0). Every other row sets it to
        // GONE, so it takes no space there.
        bind.topView.visibility = if (position == 0) View.VISIBLE else View.GONE
        // on the page that BalanceActivity paints from the palette
        bind.topView.setTextColor(KWalletApp.getContext().languageHelper.secondaryTextColor)
        ViewThemeUtils.setTextColorRecursive(bind.itemLayout, KWalletApp.getContext().languageHelper.textColor)
        val data = data[position]
        // A null entry leaves the row's text and tag as they were from the holder's earlier
        // binding.
        data?.run {
            bind.balanceAmount.text = amount
            bind.balanceTitle.text = symbol
            bind.itemLayout.tag = this
        }
    }

    override fun OnClick(view: View) {
        when (view.id) {
            R.id.item_layout -> {
                val data = view.tag as BalanceEntry
                // The amount view is handed over for the transition into the detail screen
                val textview = view.findViewById<TextView>(R.id.balance_amount)
                // mContext must be an Activity, or this cast throws a ClassCastException.
                BalanceItemActivity.startWithTransition(mContext as Activity, data, textview)
            }
        }
    }
}
