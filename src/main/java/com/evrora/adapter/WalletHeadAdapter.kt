/*
 * Builds three fixed promotional pages for a horizontally paged header and keeps them for the
 * adapter's whole life. The constructor inflates one shared item layout three times. setupItem
 * fills each copy with its background, title, summary and button, and the copies are stored in
 * pageViews. instantiateItem hands out those same views, detaching each from any earlier parent
 * first. destroyItem does nothing, so a page stays in its container until it is moved. The invite
 * and buy buttons check the simulation_mode preference on each tap and show a centred toast
 * instead of opening their screens when it is set.
 */
package com.evrora.adapter

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.view.PagerAdapter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.evrora.R
import com.evrora.activity.BuyActivity
import com.evrora.activity.GuideActivity
import com.evrora.activity.InvitationsActivity
import com.evrora.utils.PrefsUtils

class WalletHeadAdapter(private val mContext: Context) : PagerAdapter() {
    /**
     * Filled once in init and never replaced afterwards; it is null only before initViews runs,
     * which is why every reader unwraps it with !!.
     */
    private var pageViews: MutableList<View>? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Inflated with a null root, so the root's XML layout params are not applied here; the
        // view joins the pager later, in instantiateItem.
        val inviteBtnView = LayoutInflater.from(mContext).inflate(R.layout.wallet_head_viewpager_item, null)
        setupItem(inviteBtnView, R.drawable.wallet_head_item_invite_bg, R.string.invite_new_rewards_title,
                R.string.invite_new_rewards_summary, R.string.invite_new_rewards_btn, View.OnClickListener {
            // The preference is read at tap time, not during setup, so switching simulation mode
            // takes effect without rebuilding the adapter.
            if (PrefsUtils.getBoolean2("simulation_mode", false)) {
                val toast = Toast.makeText(mContext, R.string.unable_action_in_simulation_mode, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } else {
                InvitationsActivity.start(mContext)
            }
        })

        val guideView = LayoutInflater.from(mContext).inflate(R.layout.wallet_head_viewpager_item, null)
        setupItem(guideView, R.drawable.wallet_head_item_guide_bg, R.string.wallet_guide_text, R.string.wallet_head_guide_summary,
                R.string.wallet_head_guide_btn, View.OnClickListener {
            GuideActivity.start(mContext)
        })

        val otcView = LayoutInflater.from(mContext).inflate(R.layout.wallet_head_viewpager_item, null)
        setupItem(otcView, R.drawable.wallet_head_item_otc_bg, R.string.buy, R.string.wallet_head_otc_summary,
                R.string.item_buy, View.OnClickListener {
            if (PrefsUtils.getBoolean2("simulation_mode", false)) {
                val toast = Toast.makeText(mContext, R.string.unable_action_in_simulation_mode, Toast.LENGTH_SHORT)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.show()
            } else {
                BuyActivity.start(mContext)
            }
        })

        // The order of the adds fixes the page positions: 0 is invite, 1 is guide and 2 is buy.
        pageViews = ArrayList()
        pageViews!!.add(inviteBtnView)
        pageViews!!.add(guideView)
        pageViews!!.add(otcView)
    }

    /**
     * Requires the layout to hold bg_img as a LinearLayout, title and summary as TextViews and
     * button as a Button; any other view type there throws ClassCastException.
     */
    private fun setupItem(view: View, @DrawableRes bgId: Int, @StringRes titleId: Int, @StringRes summaryId: Int,
                          @StringRes actionBtnId: Int, listener: View.OnClickListener) {
        (view.findViewById(R.id.bg_img) as LinearLayout).setBackgroundResource(bgId)
        (view.findViewById(R.id.title) as TextView).setText(titleId)
        (view.findViewById(R.id.summary) as TextView).setText(summaryId)
        val button = view.findViewById(R.id.button) as Button
        button.setText(actionBtnId)
        button.setOnClickListener(listener)
    }

    // Pages are kept in pageViews and reused, so nothing is removed here
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {}

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A view can have only one parent, and destroyItem never removes pages, so the view may
        // still sit in a container; without this removal addView would throw
        // IllegalStateException.
        if (pageViews!![position].parent != null) {
            val parent = pageViews!![position].parent as ViewGroup
            parent.removeView(pageViews!![position])
        }
        container.addView(pageViews!![position])
        // The view itself is returned as the page key, and isViewFromObject matches it by
        // identity.
        return pageViews!![position]
    }

    override fun getCount(): Int {
        // Always 3 once construction has finished.
        return pageViews!!.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Each page takes 80% of the pager's width, so part of the next page shows beside the current
     * one.
     */
    override fun getPageWidth(position: Int): Float {
        return 0.8f
    }
}
