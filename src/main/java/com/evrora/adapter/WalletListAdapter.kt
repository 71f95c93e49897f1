/*
 * Lists wallet assets with their balance and, when a price is known, their value at the sell price
 * plus an icon. Rows come from the base adapter's data list, which setData replaces wholesale.
 * Prices arrive separately through setPriceMap, keyed by currency, and both calls redraw every
 * row. Entries whose showlist is false stay in the list but are collapsed to zero size. Tapping a
 * row's content layout reads the entry from its tag and opens WalletActivity, passing the currency
 * under the key that getExtraKey exposes.
 */
package com.evrora.adapter

import android.content.Context
import android.content.Intent
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.duapps.ad.video.R
import com.evrora.EventTracker
import com.evrora.activity.WalletActivity
import com.evrora.app.KWalletApp
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.WalletItemLayoutBinding
import com.evrora.entry.AssetsEntry
import com.evrora.entry.PriceEntry
import com.evrora.utils.AppUtils
import com.evrora.utils.ImageLoader

class WalletListAdapter : BaseRecyclerAdapter<AssetsEntry, ViewDataBinding> {
    /**
     * Starts empty, so no row shows a price or icon until setPriceMap supplies a map, which
     * replaces this one rather than merging into it.
     */
    private var priceMap = HashMap<String, PriceEntry>()

    constructor(mContext: Context, mList: List<AssetsEntry>) : super(mContext, mList)

    fun setPriceMap(mPriceMap: HashMap<String, PriceEntry>) {
        this.priceMap = mPriceMap
        notifyDataSetChanged()
    }

    override fun setData(mList: List<AssetsEntry>) {
        // Clearing before adding means a shorter new list leaves no rows from the old one.
        data.clear()
        data.addAll(mList)
        notifyDataSetChanged()
    }

    override fun getItemLayoutId(): Int {

        return com.evrora.R.layout.wallet_item_layout
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BaseRecyclerAdapter<AssetsEntry, ViewDataBinding>.BindingViewHolder, position)
    }

    override fun OnClick(view: View) {
        // Only clicks on a row's content layout are handled; any other view routed here is
        // ignored.
        if (view.id == R.id.content_layout) {
            EventTracker.getInstance(mContext).trackEvent("WalletListAdapter", "ItemClick")
            val entry = view.tag as AssetsEntry
            val intent = Intent(mContext, WalletActivity::class.java)
            // The currency goes under EXTRA_CURRENCY, whose value is "wallet_entry"; the receiving
            // side can get the same key from getExtraKey.
            intent.putExtra(EXTRA_CURRENCY, entry.currency)
            mContext.startActivity(intent)
        }
    }

    override fun bindItem(viewHolder: BaseRecyclerAdapter<AssetsEntry, ViewDataBinding>.BindingViewHolder, position: Int) {
        val entry: AssetsEntry? = data[position]
        if (entry != null) {
            val binding = viewHolder.binding as WalletItemLayoutBinding
            binding.name.text = entry.currency
            binding.contentLayout.tag = entry
            binding.amount.setSelected(true)
            // The balance uses formatPrice8, while the value further down uses formatPrice4.
            binding.amount.text = (AppUtils.formatPrice8(entry.amount))
            // Done on every bind, so a recycled holder that was collapsed grows back when bound to
            // a visible entry.
            setItemVisibility(viewHolder, entry.showlist)

            binding.rootLayout.setBackgroundColor(KWalletApp.getContext().languageHelper.bgColor)
            binding.name.setTextColor(KWalletApp.getContext().languageHelper.textColor)
            binding.amount.setTextColor(KWalletApp.getContext().languageHelper.textColor)
            binding.price.setTextColor(KWalletApp.getContext().languageHelper.textColor)
            binding.bomLine.setBackgroundColor(KWalletApp.getContext().languageHelper.lineColor)

            // The value is amount times sellprice; for example, an amount of 2 at a sellprice of
            // 10.5 gives 21, formatted by formatPrice4 into price_format.
            val priceEntry = priceMap[entry.currency]
            if (priceEntry != null) {
                binding.price.setText(mContext.getString(com.evrora.R.string.price_format, AppUtils.formatPrice4(entry.amount * priceEntry.sellprice))
                )
                ImageLoader.display(mContext, priceEntry.iconurl, binding.icon)
            } else {
                // Every field is reset on this branch because holders are recycled; otherwise the
                // row could keep the price or icon of its earlier currency.
                binding.price.text = ""
                // Cancels a load still running for the row's previous currency.
                Glide.with(mContext).clear(binding.icon)
                binding.icon.setImageDrawable(null)
            }
        }
    }

    fun setItemVisibility(holder: BaseRecyclerAdapter<AssetsEntry, ViewDataBinding>.BindingViewHolder, visible: Boolean) {
        val item = holder.itemView
        // The cast requires the item view to carry RecyclerView.LayoutParams.
        val params = item.getLayoutParams() as RecyclerView.LayoutParams
        if (visible) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            item.setVisibility(View.VISIBLE)
        } else {
            item.setVisibility(View.GONE)
            // Zero width and height are set alongside GONE so the hidden row takes no space in the
            // list.
            params.height = 0
            params.width = 0
        }
        // Setting the params again requests a layout pass, so the size change takes effect.
        item.setLayoutParams(params)
    }

    companion object {
        private val EXTRA_CURRENCY = "wallet_entry"

        /**
         * Exposes the private key so other classes read the extra with the same string.
         */
        fun getExtraKey(): String {
            return EXTRA_CURRENCY
        }
    }

}
