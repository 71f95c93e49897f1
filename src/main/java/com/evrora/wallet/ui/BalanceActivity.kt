/*
 * Screen listing balances through a ListPresenter that is given both a network request for the
 * user's balance list and the balances stored in DatabaseManager. The presenter calls back into
 * setData2 and hasNextPage2. Refreshed lists are written back to the database, and the adapter is
 * created once and then updated. Pull-to-refresh and several EventBus message codes call
 * requestData(false).
 */
package com.evrora.wallet.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.databinding.RecyclerScreenBinding
import com.evrora.database.DatabaseManager
import com.evrora.entry.SecureEntry
import com.evrora.presenter.ListPresenter
import com.evrora.utils.PrefsUtils
import com.evrora.view.MyRecyclerView
import com.evrora.view2.ListView
import com.evrora.wallet.adapter.BalanceAdapter
import com.evrora.wallet.entry.BalanceEntry

class BalanceActivity : BaseActivity<RecyclerScreenBinding>(),
    ListView<List<BalanceEntry>> {

    /**
     * Created in onCreate and detached in onDestroy.
     */
    private var listPresenter: ListPresenter<List<BalanceEntry>>? = null
    private var adapter: BalanceAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initViews() {
    }

    override fun setupViews() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Background color comes from the app's language helper rather than the layout.
        findViewById<LinearLayout>(R.id.content_layout)
            .setBackgroundColor(KWalletApp.getContext().languageHelper.backgroundColor)
        findViewById<SwipeRefreshLayout>(R.id.swipe_layout)
            .setColorSchemeColors(resources.getColor(R.color.colorPrimary))
        val manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.VERTICAL
        findViewById<MyRecyclerView>(R.id.recyclerView).layoutManager = manager
        // The request uses the stored "pre_kingcoinno" value, and the cached list from the
        // database is passed to the presenter alongside it.
        val listObservable = coinService.getBalanceList(PrefsUtils.getString("pre_kingcoinno", null))
        val list = DatabaseManager.getInstance().getBalances()
        listPresenter = ListPresenter<List<BalanceEntry>>(listObservable, list)
        listPresenter?.attachView(this, this)
        findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setOnRefreshListener {
            listPresenter?.requestData(false)
        }
        // If no secure entry is stored, nothing happens. If one exists with an empty tranpwd,
        // PayPsdActivity is started.
        val secureEntry = PrefsUtils.getObject("pre_secure", SecureEntry::class.java)
        if (secureEntry != null) {
            if(secureEntry.tranpwd.isNullOrEmpty()){
                PayPsdActivity.start(this,false)
            }
        }
    }

    override fun canLoadMore2(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.balance_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.recharge_btn){
            // Opens recharge with the last stored currency, defaulting to "USD".
            BalanceRechargeActivity.Launcher.start(this, PrefsUtils.getString("balance_recharge_currency", "USD"))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 34, any result other than RESULT_OK (-1) closes this screen.
        if (requestCode == 34){
            if (resultCode != -1){
                finish()
            }
        }
    }

    override fun onMessageEvent(event: EventMessage?) {
        super.onMessageEvent(event)
        val what = event?.what
        // Only message codes 104, 105, 112, 113 and 114 trigger a reload.
        if (what == 104 || what == 105
            || what == 112 || what == 113
            || what == 114){
            listPresenter?.requestData(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(listPresenter != null){
            listPresenter!!.detachView()
        }
    }

    /**
     * Returns true when the first entry's loadTime is more than six hours old (6*3600*1000 =
     * 21,600,000 ms). For example, data loaded seven hours ago gives true. A null or empty list
     * gives false.
     */
    override fun hasNextPage2(data: List<BalanceEntry>?): Boolean {

        if (data != null && data.isNotEmpty()) {
            return System.currentTimeMillis() - data[0].loadTime!! > 6*3600*1000
        }
        return false
    }

    /**
     * Always stops the refresh spinner. Null data leaves the list unchanged, and only refreshed
     * data is saved to the database.
     */
    override fun setData2(data: List<BalanceEntry>?, isRefresh: Boolean) {
        findViewById<SwipeRefreshLayout>(R.id.swipe_layout).isRefreshing = false
        if(data != null){
            if (isRefresh) {
                DatabaseManager.getInstance().saveBalances(data)
            }
            if (adapter == null) {
                adapter = BalanceAdapter(this, data)
                findViewById<MyRecyclerView>(R.id.recyclerView).adapter = adapter
            } else {
                adapter?.setData(data)
            }
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, BalanceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
