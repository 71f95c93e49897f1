/*
 * Lists the recharge options by their display name and returns the tapped one to the calling
 * screen. bindItem puts each entry in its text view's tag, and OnClick reads it back, places it in
 * the activity's launching intent under "select", sets RESULT_OK and finishes.
 */
package com.evrora.wallet.adapter

import android.app.Activity
import android.content.Context
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View

import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.RechargeCurrencyItemBinding
import com.evrora.R
import com.evrora.wallet.PaymentMethodNames
import com.evrora.wallet.entry.RechargeInputEntry

class RechargeCurrencyAdapter(context: Context, list: MutableList<RechargeInputEntry?>) : BaseRecyclerAdapter<RechargeInputEntry?, ViewDataBinding?>(context, list) {

    override fun getItemLayoutId(): Int {
        return R.layout.recharge_currency_item
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as RechargeCurrencyItemBinding
        val entry = data[position]
        if (entry != null) {
            binding.textview.text = PaymentMethodNames.getDisplayName(entry.officialName, context)
            // The tag carries the entry to OnClick; a null entry leaves both the text and the tag
            // as they were.
            binding.textview.tag = entry
        }
    }

    override fun OnClick(view: View?) {
        // Reads the same tag that bindItem set on the text view.
        val entry = view?.tag as RechargeInputEntry
        val activity = context as Activity
        val intent = activity.intent
        intent.putExtra("select", entry)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

}
