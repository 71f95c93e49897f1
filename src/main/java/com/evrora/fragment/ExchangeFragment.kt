/*
 * Shows coin prices in a sortable list under an app bar, backed by a ListPresenter built from the
 * service price source and the prices cached in DatabaseManager. Fresh data comes in through
 * setData2, which saves it when refreshed and posts it as EventMessage 3. The event handler then
 * reloads prices from the database into the adapter, so the display is updated through the event
 * bus rather than directly. onStart requests data whenever hasNextPage2 finds the cache stale, and
 * other event codes trigger reloads, redraws or a theme reapply.
 */
package com.evrora.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.evrora.EventMessage
import com.evrora.EventTracker
import com.evrora.R
import com.evrora.adapter.ExchangeAdapter
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.base.BaseFragment
import com.evrora.database.DatabaseManager
import com.evrora.databinding.AppBarRecyclerBinding
import com.evrora.entry.PriceEntry
import com.evrora.presenter.ListPresenter
import com.evrora.utils.PrefsUtils
import com.evrora.utils.ViewThemeUtils
import com.evrora.view.SmoothScrollLayoutManager
import com.evrora.view.adapter.RecyclerWrapperAdapter
import com.evrora.view2.ListView
import kotlinx.android.synthetic.main.fragment_exchange.*
import kotlinx.android.synthetic.main.recycler_layout.view.*
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class ExchangeFragment : BaseFragment<AppBarRecyclerBinding>(), ListView<List<PriceEntry>> {

    private var prices: List<PriceEntry>? = null
    /**
     * Holds the sort direction set by the order button. It is false until the first click turns it
     * to descending.
     */
    private var sortDesc: Boolean = false
    private var adapter: ExchangeAdapter? = null

    private var loader: ListPresenter<*>? = null

    companion object {
        fun newInstance(): ExchangeFragment {
            return ExchangeFragment()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_exchange

    override fun getPageName(): String = "ExchangeFragment"


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val db = DatabaseManager.getInstance()
        prices = db.prices
        val coinPrice = service.price
        loader = ListPresenter(coinPrice, prices, false)
        loader?.attachView(this, activity as BaseActivity<*>)


        // Exposes this fragment to the binding layout, which is how the layout reaches OnClick.
        mDataBinding.fragment = this

        swipe_refresh.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
        swipe_refresh.setOnRefreshListener { loader?.requestData(false) }

        val context = activity
        val mLayoutManager = SmoothScrollLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        include.recycler_view?.layoutManager = mLayoutManager
        include.recycler_view?.setHasFixedSize(true)
        // The adapter gets the activity only through a WeakReference and is shown wrapped in
        // RecyclerWrapperAdapter.
        adapter = ExchangeAdapter(WeakReference(activity as BaseActivity<*>),prices, include.recycler_view )
        include.recycler_view?.adapter = RecyclerWrapperAdapter(adapter)

        coordinator_layout.setBackgroundColor(KWalletApp.getContext().languageHelper.backgroundColor)

        applyTheme()
    }

    private fun applyTheme() {
        appbarlayout.setBackgroundColor(KWalletApp.getContext().languageHelper.backgroundColor)
        coordinator_layout.setBackgroundColor(KWalletApp.getContext().languageHelper.backgroundColor)
        head_bom_line.setBackgroundColor(KWalletApp.getContext().languageHelper.headLineColor)
        // When the "nightmode" preference is set, the text color comes from the language helper.
        // Otherwise it is the fixed exchange header color. The chosen color is applied recursively
        // through the app bar.
        val toChangeMode = PrefsUtils.getBoolean2("nightmode", false)
        val textColor = if (toChangeMode) {
            KWalletApp.getContext().languageHelper.textColor
        } else {
            resources.getColor(R.color.exchange_head_textcolor)
        }
        ViewThemeUtils.setTextColorRecursive(appbarlayout, textColor)

    }

    override fun onStart() {
        super.onStart()
        if (hasNextPage2(prices)) {
            loader?.requestData(false)
        }
    }

    /**
     * For event codes 2 and 32, fresh data is requested. For 3, saved prices are reloaded and the
     * order icon is reset to unordered. For 99, the rows are redrawn. For 40, the theme is
     * reapplied before the rows are redrawn.
     */
    override fun onMessageEvent(event: EventMessage) {
        super.onMessageEvent(event)
        when (event.what) {
            2, 32 -> {
                loader?.requestData(false)
            }
            3 -> {
                // The prices are read back from the database; the event's payload is not used.
                val db = DatabaseManager.getInstance()
                prices = db.prices
                order_btn.setImageResource(R.drawable.order_unordered)
                adapter?.setData(prices)
            }
            99 -> {
                adapter?.notifyDataSetChanged()
            }
            40 -> {
                applyTheme()
                adapter?.notifyDataSetChanged()
            }
        }
    }

    // 排序选项改变的回调
    fun OnClick(view: View) {
        when (view.id) {
            R.id.order_btn -> {
                EventTracker.getInstance(activity).trackEvent(pageName, "OrderBtnClick")
                // Each click flips the direction. The first click sets true and shows the
                // descending icon, and the next shows the ascending one. The adapter does the
                // actual sorting.
                sortDesc = !sortDesc
                if (sortDesc) {
                    order_btn.setImageResource(R.drawable.order_desc)
                } else {
                    order_btn.setImageResource(R.drawable.order_asce)
                }
                adapter?.sortByPercentChange(sortDesc)
            }

        }
    }

    override fun setData2(data: List<PriceEntry>, refresh: Boolean) {
        // The list is kept as the new cache reference even when it is not saved, which happens
        // when refresh is false.
        prices = data
        if (refresh) {
            DatabaseManager.getInstance().savePrices(prices)
        }
        EventBus.getDefault().post(EventMessage(3, prices))
    }

    // prices are stale after ten minutes, or when there are none
    override fun hasNextPage2(data: List<PriceEntry>?): Boolean {
        // The limit is 600,000 ms. Prices loaded 600,001 ms ago trigger a refresh, while prices
        // loaded 599,999 ms ago do not. A null or empty list always refreshes, so onStart fetches
        // whenever there is no cache.
        var refresh = false
        if (data != null && !data.isEmpty()) {
            val currtTime = System.currentTimeMillis()
            val time = data[0].loadTime!!
            refresh = currtTime - time > (1000 * 60 * 10).toLong()
        } else if (data == null || data.isEmpty()) {
            refresh = true
        }
        return refresh
    }

    override fun initViews() {
        swipe_refresh.isRefreshing = true

    }
    override fun setupViews() {
        swipe_refresh.isRefreshing = false
    }


    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached when the fragment itself is destroyed, not when its view is.
        loader?.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun canLoadMore2(): Boolean {
        return true
    }

}
