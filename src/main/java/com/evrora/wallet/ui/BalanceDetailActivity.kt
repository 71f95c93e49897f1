/*
 * Displays the billing-detail list for one coin symbol, which arrives as the "symbol" extra set by
 * start. onCreate sets up the recycler and swipe layout and builds a ListPresenter around the
 * coinService request for the account number stored in preferences. It attaches the presenter to
 * this view and shows shimmer placeholders. Loaded lists come back through setData2, which stops
 * the refresh spinner and fills the adapter. Swipes and some broadcast events trigger reloads, and
 * onDestroy detaches the presenter.
 */
package com.evrora.wallet.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.databinding.RecyclerScreenBinding
import com.evrora.presenter.ListPresenter
import com.evrora.utils.PrefsUtils
import com.evrora.view2.ListView
import com.evrora.wallet.adapter.BalanceDetailAdapter
import com.evrora.wallet.entry.BillingDetailsEntry
import kotlinx.android.synthetic.main.activity_recyclerview.*

class BalanceDetailActivity : BaseActivity<RecyclerScreenBinding>(), ListView<List<BillingDetailsEntry>?> {
    private var loader: ListPresenter<List<BillingDetailsEntry>>? = null
    private var balanceDetails: List<BillingDetailsEntry>? = null
    private var adapter: BalanceDetailAdapter? = null
    private var pageIndex: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_recyclerview
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun initViews() {

    }

    override fun setupViews() {
        recyclerView.hideShimmer()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mLayoutManager = LinearLayoutManager(this)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = mLayoutManager
        recyclerView.setHasFixedSize(true)

        swipe_layout.setColorSchemeColors(resources.getColor(R.color.colorPrimary))
        swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Passes false, the same argument the event-driven reload in onMessageEvent uses.
                loader?.requestData(false)

            }

        })
        val symbol = intent.getStringExtra("symbol")
        val balanceDetailList = coinService.getBalanceDetailList(PrefsUtils.getString2("pre_kingcoinno", null), symbol)
        loader = ListPresenter(balanceDetailList, emptyList(), true, false)
        loader?.attachView(this, this)
        val app = KWalletApp.getContext()
        content_layout.setBackgroundColor(app.languageHelper.backgroundColor)

        // Show placeholder items until the first data arrives
        recyclerView.setDemoLayoutReference(R.layout.shimmer_balance_detail_item)
        recyclerView.showShimmer()
    }

    override fun onMessageEvent(event: EventMessage?) {
        super.onMessageEvent(event)
        // Reload the list on balance-changing events
        if (event?.what == 112 || event?.what == 105 || event?.what == 104 || event?.what == 103 || event?.what == 102) {
            // The spinner is turned on by hand here because this reload starts from code, not from
            // a swipe; setData2 turns it off again.
            swipe_layout.isRefreshing = true
            loader?.requestData(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loader?.detachView()
    }

    override fun setData2(data: List<BillingDetailsEntry>?, isRefresh: Boolean) {
        swipe_layout.isRefreshing = false

        balanceDetails = data
        pageIndex = 0
        // The adapter is created and attached to the recycler only on the first delivery; later
        // deliveries hand the new list to the same adapter.
        if (adapter == null) {
            adapter = BalanceDetailAdapter(this, balanceDetails)
            recyclerView.adapter = adapter
        } else {
            adapter?.setData(balanceDetails)
        }
    }

    // Returning false means no further page is ever requested, so each delivery replaces the whole
    // list rather than adding to it.
    override fun hasNextPage2(data: List<BillingDetailsEntry>?): Boolean {
        return false
    }

    override fun canLoadMore2(): Boolean {
        return true
    }

    companion object {

        /**
         * The symbol stored here is what onCreate reads to build the request.
         */
        fun start(context: Context, symbol: String) {
            val intent = Intent(context, BalanceDetailActivity::class.java)
            intent.putExtra("symbol", symbol)
            context.startActivity(intent)
        }
    }
}
