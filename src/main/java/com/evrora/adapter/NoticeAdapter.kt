/*
 * Shows notice messages under date headers and opens the full message in a dialog on tap. bindItem
 * renders the message as HTML, stores the entry as the row tag for OnClick, and hides the date
 * header when isSameDay matches the previous item.
 */
package com.evrora.adapter

import android.content.Context
import android.databinding.ViewDataBinding
import android.os.Build
import android.text.format.Time
import android.view.View
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.SummaryRowBinding
import com.evrora.entry.NoticeMsgEntry
import com.evrora.utils.AppUtils
import com.evrora.utils.ViewThemeUtils

class NoticeAdapter(mContext: Context, mList: MutableList<NoticeMsgEntry>) : BaseRecyclerAdapter<NoticeMsgEntry, ViewDataBinding>(mContext, mList) {
    override fun getItemLayoutId(): Int {
        return R.layout.notice_item_layout
    }

    override fun OnClick(v: View) {
        if (v.id == R.id.text_layout){
            val entry = v.tag as NoticeMsgEntry
            // The pattern matches literal backslash sequences such as \r\n written into the text,
            // not real line-break characters, and replaces each with <br/> so the HTML renderer
            // breaks lines there.
            val html = entry.msgtxt.replace("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)".toRegex(), "<br/>");
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY) else android.text.Html.fromHtml(html)
            com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                    .title(entry.title)
                    .content(spanned)
                    .positiveText(android.R.string.ok)
                    .build()
                    .show()
        }
    }

    /**
     * Both values are millisecond timestamps read in the default time zone. Each becomes
     * year*10000 + month*100 + monthDay with month counted from 0, so day 7 of month index 4 in
     * year Y gives Y*10000 + 407, and equal keys mean the same calendar day.
     */
    fun isSameDay(id: Long, pre: Long): Boolean {
        val t = Time()
        t.set(id)
        var d = t.year * 10000 + t.month * 100 + t.monthDay
        t.set(pre)
        var e = t.year * 10000 + t.month * 100 + t.monthDay
        return d == e
    }

    override fun bindItem(holder: BindingViewHolder, position: Int) {
        val binding = holder.binding as SummaryRowBinding
        val item = data.get(position)
        binding.clickableLayout.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor())
        ViewThemeUtils.setTextColorRecursive(binding.clickableLayout, KWalletApp.getContext().languageHelper.secondaryTextColor)
        if (item != null) {
            binding.titleText.setText(AppUtils.formatMillis(item.createtime, "yyyy-MM-dd"))
            var showTitle = true
            // Only the first row of a run of consecutive same-day items keeps its header, so the
            // grouping follows list order.
            if (position >= 1) {
                var time = item.createtime
                val previous = data.get(position - 1)
                if (isSameDay(time.toLong(), previous.createtime.toLong())) {
                    showTitle = false
                }
            }
            binding.titleText.visibility = if (showTitle) View.VISIBLE else View.GONE
            binding.summaryText.setText(item.title)
            val html = item.msgtxt.replace("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)".toRegex(), "<br/>");
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) android.text.Html.fromHtml(html, android.text.Html.FROM_HTML_MODE_LEGACY) else android.text.Html.fromHtml(html)
            binding.timeText.setText(spanned)
            binding.clickableLayout.tag = item
        }
    }
}
