/*
 * Shows a vertical list of discover banners that can be pulled to refresh. A ListPresenter is
 * built from the service's banner list and the banners cached in DatabaseManager. The fragment
 * implements the ListView callbacks: setData2 fills the adapter, hasNextPage2 judges how old the
 * cache is, and initViews and setupViews turn the refresh spinner on and off. The presenter is
 * attached in onActivityCreated, once the views exist, and detached in onDestroyView.
 */
package com.evrora.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.evrora.R
import com.evrora.adapter.DiscoverBannerAdapter
import com.evrora.base.BaseActivity
import com.evrora.base.BaseFragment
import com.evrora.database.DatabaseManager
import com.evrora.databinding.ShadowRecyclerBinding
import com.evrora.entry.DiscoverEntry
import com.evrora.presenter.ListPresenter
import com.evrora.view2.ListView
import kotlinx.android.synthetic.main.fragment_discover.*

class DiscoverFragment : BaseFragment<ShadowRecyclerBinding>(), ListView<List<DiscoverEntry>> {

    private var loader: ListPresenter<List<DiscoverEntry>>? = null

    companion object {
        fun newInstance(): DiscoverFragment {
            return DiscoverFragment()
        }
    }

    private var adapter: DiscoverBannerAdapter? = null

    // Only refreshed data is written to the database. The adapter is created on the first call,
    // and later calls just replace its data.
    override fun setData2(data: List<DiscoverEntry>?, refresh: Boolean) {
        if (refresh) {
            DatabaseManager.getInstance().saveDiscovers(data)
        }
        if (adapter == null) {
            adapter = DiscoverBannerAdapter(activity, data)
            recyclerView.adapter = adapter
        } else {
            adapter?.data = data
        }

    }

    // cached banners are considered stale after one hour
    override fun hasNextPage2(data: List<DiscoverEntry>?): Boolean {
        // The first entry's loadTime stands for the age of the whole list, and a null loadTime
        // throws. With a limit of 3,600,000 ms, a list loaded 3,600,001 ms ago is stale. A null or
        // empty list returns false.
        if (data != null && !data.isEmpty()) {
            val currtTime = System.currentTimeMillis()
            val time = data[0].loadTime!!
            return currtTime - time > (1000 * 60 * 60).toLong()
        }
        return false
    }

    override fun initViews() {
        swipe_layout.isRefreshing = true
    }

    override fun setupViews() {
        swipe_layout.isRefreshing = false
    }

    override fun getLayoutId(): Int = R.layout.fragment_discover

    override fun getPageName(): String = "DiscoverFragment"

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        swipe_layout.setColorSchemeResources(R.color.colorPrimary)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.setHasFixedSize(true)

        val discoverBannerList = service.discoverBannerList
        val db = DatabaseManager.getInstance()
        val discovers = db.discovers
        loader = ListPresenter(discoverBannerList, discovers)
        loader?.attachView(this, activity as BaseActivity<*>)

        // A pull-to-refresh asks the presenter for data, passing false as every request call here
        // does.
        swipe_layout.setOnRefreshListener { loader?.requestData(false) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loader?.detachView()
    }

    override fun canLoadMore2(): Boolean {
        return true
    }

}
