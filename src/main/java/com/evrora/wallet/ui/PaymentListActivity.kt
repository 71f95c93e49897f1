/*
 * Shows the user's payment accounts for one balance in a pull-to-refresh list, seeded from
 * accounts passed in the launching intent or fetched from the server when none are passed. Each
 * reload happens on creation, on a swipe or on event 101, and its result either builds the adapter
 * once or is pushed into the existing adapter. Adding an account runs as a chain of activity
 * results: the add action opens PayPsdActivity, an OK result for request 34 fetches receiver types
 * and opens RechargeInputActivity with request 37, and an OK result for 37 routes the picked type
 * to its add screen.
 */
package com.evrora.wallet.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import android.app.Activity
import com.evrora.EventMessage
import com.evrora.Logger
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.databinding.RecyclerScreenBinding
import com.evrora.http.HttpCallBack
import com.evrora.utils.PrefsUtils
import com.evrora.wallet.adapter.PayAccountAdapter
import com.evrora.wallet.entry.BalanceEntry
import com.evrora.wallet.entry.PayAccountEntry
import com.evrora.wallet.entry.RechargeInputEntry
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_recyclerview.*
import retrofit2.Response
import java.util.ArrayList

class PaymentListActivity: BaseActivity<RecyclerScreenBinding>() {

    /**
     * Stays null until the first non-empty intent list or the first server response; after that,
     * loads call updateData on it instead of replacing it.
     */
    private var adapter: PayAccountAdapter? = null
    /**
     * Replaced wholesale by each response body, so it can become null when the body is null.
     */
    private var payAccounts: MutableList<PayAccountEntry>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_recyclerview
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    /**
     * Read from the "key" extra; its symbol picks which accounts and pay methods the server
     * returns, and it may be null.
     */
    private var balanceEntry: BalanceEntry? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentLayout: LinearLayout = findViewById(R.id.content_layout)
        contentLayout.setBackgroundColor(KWalletApp.getContext().getLanguageHelper().colorGray3)
        balanceEntry = intent.getParcelableExtra("key")

        payAccounts = intent.getParcelableArrayListExtra<PayAccountEntry>("list")
        val layoutManager = LinearLayoutManager(this@PaymentListActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager

        findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setColorSchemeColors(resources.getColor(R.color.colorPrimary))

        // A null list and an empty list both trigger a fetch with a dialog; only a non-empty list
        // is shown without a request, e.g. starting with an empty ArrayList calls
        // loadPayAccounts(true).
        if (payAccounts != null) {
            if (payAccounts!!.isEmpty()) {
                loadPayAccounts(true)
            } else {
                adapter = PayAccountAdapter(this@PaymentListActivity, payAccounts!!)
                recyclerView.adapter = adapter
            }
        } else {
            loadPayAccounts(true)
        }

        // A swipe reloads without a dialog because the swipe spinner already shows progress, and
        // both callbacks clear it.
        findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setOnRefreshListener(object:
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                loadPayAccounts(false)
            }
        })
    }

    /**
     * showDialog goes straight to requestHttp; only the call from onCreate passes true.
     */
    private fun loadPayAccounts(showDialog: Boolean) {
        requestHttp(coinService.getPayAccountList(
            PrefsUtils.getString2("pre_kingcoinno", null),
            balanceEntry?.symbol
        ), object: HttpCallBack<Any> {
            override fun onFailed(t: Throwable?) {
                // Stops the spinner on failure and leaves the current list on screen.
                swipe_layout.isRefreshing = false
            }

            override fun onResponse(call: Observable<*>?,
                                    result: Response<Any>?) {

                swipe_layout.isRefreshing = false
                // Unchecked cast of the body; a null body gives a null list, which is still handed
                // to the adapter.
                payAccounts = result?.body() as MutableList<PayAccountEntry>?
                if (adapter == null) {
                    adapter = PayAccountAdapter(this@PaymentListActivity, payAccounts)
                    recyclerView.adapter = adapter
                } else {
                    adapter!!.updateData(payAccounts)
                }
            }
        }, showDialog)
    }

    override fun onMessageEvent(event: EventMessage?) {
        super.onMessageEvent(event)
        // 101: the list of payment accounts has changed
        if (event?.what == 101) {
            loadPayAccounts(false)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.payment_list_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.action_add) {
            PayPsdActivity.start(this@PaymentListActivity, true)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 37: account type picked, 34: payment password confirmed, 39: account details changed
        if (requestCode == 37 && resultCode == Activity.RESULT_OK) {
            // Expects the result intent to carry a RechargeInputEntry under "select".
            val select = data?.getParcelableExtra<RechargeInputEntry>("select") as RechargeInputEntry
            onRechargeEntrySelected(select)
        } else if (requestCode == 34 && resultCode == Activity.RESULT_OK) {
            // Without balanceEntry there is no symbol for the pay-method request, so result 34
            // does nothing.
            if (balanceEntry != null) {
                val service = coinService
                val call = service.getBalancePayMetheds(
                    PrefsUtils.getString2("pre_kingcoinno", null),
                    balanceEntry?.symbol
                )
                requestHttp(call, object : HttpCallBack<Any> {
                    override fun onResponse(call: Observable<*>?,
                                            result: Response<Any>?) {
                        // A null body opens nothing; otherwise the list is copied into an
                        // ArrayList because the starter takes one for the parcelable extra.
                        val list = result?.body() as List<RechargeInputEntry>?
                        list?.let {
                            RechargeInputActivity.startForWithdrawReceiver(
                                this@PaymentListActivity,
                                ArrayList(list)
                            )
                        }
                    }

                    override fun onFailed(t: Throwable?) {

                    }
                }, true)
            }
        } else if (requestCode == 39 && resultCode == Activity.RESULT_OK) {
            // With no adapter, no accounts are shown yet, so there are no details to reload.
            if (adapter != null) {
                adapter!!.loadPayAccountDetails()
            }
        }
    }

    /**
     * Matches officialName exactly and case-sensitively; any other name does nothing. Alipay and
     * Wechat share one screen, Paypal and WesternUnion another, and NationalBank uses balanceEntry
     * instead of the entry, so balanceEntry must be non-null for that case.
     */
    fun onRechargeEntrySelected(entry: RechargeInputEntry) {
        when (entry.officialName) {
            "NationalBank" -> {
                Logger.debug(
                    "getPaymentParameter",
                    "NATIONALBANK"
                )
                AddBankPaymentActivity.startWithBalanceEntry(this@PaymentListActivity, balanceEntry!!)
            }
            "Alipay" -> {
                AddAlipayOrWechatActivity.start(this@PaymentListActivity, entry)
                Logger.debug(
                    "getPaymentParameter",
                    "ALIPAY"
                )
            }
            "Wechat" -> {
                AddAlipayOrWechatActivity.start(this@PaymentListActivity, entry)
                Logger.debug("getPaymentParameter", "WECHAT")
            }
            "Paypal" -> {
                AddPaypalOrWesternUnionActivity.start(this@PaymentListActivity, entry)
                Logger.debug("getPaymentParameter", "PAYPAL")
            }
            "WesternUnion" -> {
                AddPaypalOrWesternUnionActivity.start(this@PaymentListActivity, entry)
                Logger.debug(
                    "getPaymentParameter",
                    "WESTERNUNION"
                )
            }
        }
    }

    companion object {
        /**
         * A null or empty list makes the screen fetch accounts itself; request code 32 lets the
         * caller recognise this screen's result.
         */
        fun start(context: Activity, balanceEntry: BalanceEntry?, list: ArrayList<PayAccountEntry>?) {
            val intent = Intent(context, PaymentListActivity::class.java)
            intent.putExtra("key", balanceEntry)
            intent.putParcelableArrayListExtra("list", list)
            context.startActivityForResult(intent, 32)
        }
    }


}
