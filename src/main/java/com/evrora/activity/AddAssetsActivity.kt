/*
 * Shows a list of assets that can be searched by currency, backed by a presenter and a local
 * database cache. onCreate seeds the presenter with the cached list. The presenter then delivers
 * fresh data through setData2, which updates the adapter and, on a full reload, saves the list to
 * the database. A handler message then reloads the cache and re-applies the current search text.
 * The wallet address preference decides whether more data can be loaded, and the age of the first
 * entry decides whether it is due for a refresh.
 */
package com.evrora.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Menu
import android.widget.EditText
import com.evrora.R
import com.evrora.adapter.ShowAssetsAdapter
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.database.DatabaseManager
import com.evrora.databinding.RecyclerScreenBinding
import com.evrora.entry.ShowAssetsListEntry
import com.evrora.presenter.ListPresenter
import com.evrora.utils.AppUtils
import com.evrora.utils.PrefsUtils
import com.evrora.view2.ListView
import kotlinx.android.synthetic.main.activity_recyclerview.*

class AddAssetsActivity : BaseActivity<RecyclerScreenBinding>(), ListView<List<ShowAssetsListEntry>> {
    // Created lazily on the first non-null setData2, so the filter and close handlers do nothing
    // until then.
    private var adapter: ShowAssetsAdapter? = null
    // The full unfiltered list; every search filters this list, and closing the search restores
    // it.
    private lateinit var dataList: List<ShowAssetsListEntry>
    private var searchView: SearchView? = null
    private var presenter: ListPresenter<*>? = null


    // The handler rereads the cached list from the database and filters it by the current query,
    // or by the empty string when no search view exists, which keeps every entry.
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            dataList = DatabaseManager.getInstance().showAssetsList
            filterByCurrency(searchView?.query?.toString() ?: "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val walletaddress= PrefsUtils.getString2("pre_kingcoinno",null)
        dataList = DatabaseManager.getInstance().showAssetsList
        // The presenter gets the network request for this wallet address together with the cached
        // list as its starting data.
        presenter = ListPresenter<Any?>(api.getShowAssetsList(walletaddress), dataList)
        presenter?.attachView(this,this)
        // The result is canceled unless something later in the flow changes it.
        setResult(Activity.RESULT_CANCELED)
        var layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        swipe_layout.setColorSchemeResources(R.color.colorPrimary)
        // A pull to refresh asks the presenter for data with false as its argument.
        swipe_layout.setOnRefreshListener(object:SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter?.requestData(false)
            }
        })

    }



    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.addassets_menu, menu)
        setupSearchView(menu)
        return super.onCreateOptionsMenu(menu)
    }

    // Gives the search text field the theme text colour from the language helper, then routes each
    // text change into filterByCurrency.
    private fun setupSearchView(menu: Menu) {
        val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView = menu.findItem(R.id.action_search).actionView as SearchView
        val    autoCompleteTextView = searchView?.findViewById<EditText>(R.id.search_src_text)
        autoCompleteTextView?.setTextColor(KWalletApp.getInstance().languageHelper.textColor)
        autoCompleteTextView?.setHintTextColor(KWalletApp.getInstance().languageHelper.textColor)
        autoCompleteTextView?.setLinkTextColor(KWalletApp.getInstance().languageHelper.textColor)
        searchView?.setSearchableInfo(searchManager.getSearchableInfo(componentName))
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Filters on every keystroke; submit returns false, so the search view's default
            // submit handling still runs.
            override fun onQueryTextChange(query: String): Boolean {
                filterByCurrency(query)
                return true
            }
        })
        // Closing the search shows the full list again; returning false lets the search view
        // collapse itself.
        searchView?.setOnCloseListener(object : SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                adapter?.setData(dataList)
                return false
            }
        })
    }

    // A back press first hides the keyboard, then collapses an expanded search view. Only when the
    // search view is collapsed or missing does it leave the screen.
    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        if (searchView != null && !searchView?.isIconified!!) {
            searchView?.setIconified(true)
        } else {
            super.onBackPressed()
        }
    }

    // A case-insensitive substring match on currency; for example, the query "bt" keeps "BTC" and
    // "wBTC", and an empty query keeps every entry.
    private fun filterByCurrency(currency: String) {
        var ctList :MutableList<ShowAssetsListEntry> =ArrayList<ShowAssetsListEntry>()
        for(i in 0 until dataList.size)
        {
            if(dataList[i].currency.toLowerCase().contains(currency.toLowerCase()))
            {
                ctList.add(dataList[i])
            }
        }
        adapter?.setData(ctList)
    }

    // A null newData is ignored. Otherwise the list replaces dataList, and the adapter is created
    // once and reused after that.
    override fun setData2(newData: List<ShowAssetsListEntry>?, clearList: Boolean){
        if (newData != null) {
            dataList = newData
            if (adapter == null) {
                adapter = ShowAssetsAdapter(this,newData)
                recyclerView.adapter = adapter
            } else {
                adapter!!.setData(newData)
            }

            // Only a list that clears the old one is saved to the database as the new cache.
            if (clearList) {
                DatabaseManager.getInstance().saveShowAssetsList(newData)
            }
            // Queues the handler message that reloads the cache and re-applies the search query.
            handler.sendEmptyMessageAtTime(0, 200)
        }
    }

    // Reports a next page only when the list is non-empty and its first entry's loadTime is more
    // than 12 hours old (43,200,000 ms); for example, an entry loaded 13 hours ago returns true.
    override fun hasNextPage2(response: List<ShowAssetsListEntry>?):Boolean
    {
        if (response?.isEmpty() == false) {
            var  currtime = System.currentTimeMillis()
            if(currtime-response[0].loadTime!! >1000*60*60*12)//12时
            {
                return true
            }
        }
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_recyclerview
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    // Shows the refresh spinner and collapses the search view.
    override fun initViews() {
        swipe_layout.isRefreshing = true
        searchView?.setIconified(true)
    }

    // Hides the refresh spinner.
    override fun setupViews() {
        swipe_layout.isRefreshing=false
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
    }

    // Loading more is allowed only when the stored wallet address under "pre_kingcoinno" is
    // neither null nor empty.
    override fun canLoadMore2(): Boolean
    {
        val walletaddress= PrefsUtils.getString2("pre_kingcoinno",null)
        if (!walletaddress.isNullOrEmpty()) {
            return true
        }
        return false
    }

}
