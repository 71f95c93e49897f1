package com.evrora.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import com.evrora.R
import com.evrora.activity.BuyOrderDetailsActivity
import com.evrora.activity.BuyOrderListActivity
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.OrderListItemLayoutBinding
import com.evrora.entry.otc.LbcContactEntry
import com.evrora.manager.NotificationUtils
import com.evrora.utils.AppUtils
import java.util.HashSet

/**
 * 订单列表 适配器
 */

class BuyOrderAdapter(mContext: Context, mList: List<LbcContactEntry>, private val listType: Int) : BaseRecyclerAdapter<LbcContactEntry, BaseRecyclerAdapter<LbcContactEntry, *>.BindingViewHolder>(mContext, mList) {
    private var hasMatch: Boolean = false

    /**
     * Contact ids with unread messages. A null set is treated as no match and hides every badge.
     */
    private var contactIds: HashSet<*>? = NotificationUtils.getOtcMsgIds()

    init {
        // Picks the tab during construction, so mContext must be a BuyOrderListActivity or the
        // cast throws.
        updateSelection()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(holder, i)
    }

    /**
     * Selects this list's tab with selectTab when any listed contact has an unread message,
     * otherwise with selectTabQuiet.
     */
    private fun updateSelection() {
        var i = 0
        // A null or empty list skips the loop and leaves hasMatch unchanged.
        while (mList != null && i < mList.size) {
            val temp = mList[i]
            if (contactIds?.contains(temp.contact_id) == true) {
                hasMatch = true
                break
            }
            i++
        }
        if (hasMatch) {
            (mContext as BuyOrderListActivity).selectTab(listType)
        } else {
            (mContext as BuyOrderListActivity).selectTabQuiet(listType)
        }
    }

    fun refresh() {
        // The ids are reloaded before notifying so that rebinding shows the current badges.
        contactIds = NotificationUtils.getOtcMsgIds()
        notifyDataSetChanged()
        updateSelection()
    }

    override fun OnClick(view: View) {
        // bindItem sets this tag on both btn and content_layout.
        val lbcContactEntry = view.tag as LbcContactEntry
        when (view.id) {
            R.id.btn, R.id.content_layout -> {
                BuyOrderDetailsActivity.startWithContact(mContext, lbcContactEntry.contact_id, lbcContactEntry)
            }
        }
    }

    override fun bindItem(holder: BindingViewHolder, i: Int) {
        val item = mList[i]
        if (item != null) {
            val binding = holder.binding as OrderListItemLayoutBinding
            // Indexing [0] on an empty name would throw, so the initial is only set when a name
            // exists.
            if (item.sellerusername.isNotEmpty()) {
                binding.userIconText.text = item.sellerusername[0].toString().toUpperCase()
            }
            binding.name.text = item.sellerusername
            binding.orderNumber.text = mContext.getString(R.string.buy_order_number2, item.contact_id)
            binding.transactionAmount.text = mContext.getString(R.string.order_list_item_transaction_amount, item.amount)
            binding.transactionNumber.text = mContext.getString(R.string.order_list_item_transaction_number, AppUtils.formatAmountDefault(item.amount_btc))

            binding.btn.tag = item
            binding.contentLayout.tag = item

            // The badge is shown only when this contact id is in the unread set.
            binding.newmsg.visibility = if (contactIds?.contains(item.contact_id) == true) View.VISIBLE else View.GONE

            // 0 待付款，1 待放行，2 已取消，3 已完成
            when (listType) {
                // Each state shows the timestamp of its own transition: created, paid, canceled or
                // released.
                0 -> {
                    binding.time.text = AppUtils.formatMillis(item.created_at, "yyyy-MM-dd")
                    binding.btn.setBackgroundResource(R.drawable.mainbtn)
                    binding.btn.setText(R.string.buy_to_pay)
                    binding.btn.setTextColor(Color.WHITE)
                }
                1 -> {
                    binding.time.text = AppUtils.formatMillis(item.payment_completed_at, "yyyy-MM-dd")
                    binding.btn.setBackgroundColor(mContext.resources.getColor(android.R.color.transparent))
                    binding.btn.setText(R.string.waiting_for_release)
                    binding.btn.setTextColor(mContext.resources.getColor(R.color.colorPrimary))
                }
                2 -> {
                    binding.time.text = AppUtils.formatMillis(item.canceled_at, "yyyy-MM-dd")
                    binding.btn.setBackgroundColor(mContext.resources.getColor(android.R.color.transparent))
                    binding.btn.setText(R.string.order_list_title_cancelled)
                    binding.btn.setTextColor(Color.RED)

                }
                3 -> {
                    binding.time.text = AppUtils.formatMillis(item.released_at, "yyyy-MM-dd")
                    binding.btn.setBackgroundColor(mContext.resources.getColor(android.R.color.transparent))
                    binding.btn.setText(R.string.buy_end_completed)
                    // The literal exceeds Int.MAX_VALUE, so Kotlin types it as Long. toInt() keeps
                    // the same 32-bit ARGB bits.
                    binding.btn.setTextColor(0xff00d1a7.toInt())
                }
            }
        }
    }

    /**
     * 获取列表项布局ID
     */
    override fun getItemLayoutId(): Int {
        return R.layout.order_list_item_layout
    }

}
