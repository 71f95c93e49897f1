/*
 * Loads one billing transaction by its txid and shows a fragment chosen by its status. Each load,
 * whether from onCreate, a pull-to-refresh or a matching event-bus message, goes through
 * loadDetails, which parses the same JSON twice. The first parse is a base object that drives the
 * status switch and the balance menu. The second is a payment-method object passed to the fragment
 * next to the base one. Every successful load replaces the container and adds a back-stack entry,
 * while back finishes the whole screen.
 */
package com.evrora.wallet.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.Menu
import android.view.MenuItem

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.database.DatabaseManager
import com.evrora.databinding.SwipeContainerBinding
import com.evrora.http.HttpCallBack
import com.evrora.utils.PrefsUtils
import com.evrora.wallet.billing.BillingCompleteFragment
import com.evrora.wallet.billing.BillingInprogressFragment
import com.evrora.wallet.billing.BillingSubmitFragment
import com.evrora.wallet.entry.BillingDetailsOneEntry

import io.reactivex.Observable

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_billing_details.*

import retrofit2.Response

class BillingDetailsActivity : BaseActivity<SwipeContainerBinding>() {
    /**
     * Null until the first load parses a body, and the balance menu item does nothing until then.
     */
    private var billingDetails: BillingDetailsOneEntry.Base? = null
    private var txid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written by Navigator.start.
        txid = intent.getStringExtra("txid_entry")
        // The first load shows the loading indicator, while a swipe refresh passes false because
        // the swipe spinner already shows progress.
        loadDetails(true)
        swipe_layout.setColorSchemeResources(R.color.colorPrimary)
        swipe_layout.setOnRefreshListener {
            loadDetails(false)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_billing_details
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.billing_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.balance_btn -> {//余额
                if (billingDetails != null) {
                    // The balance row is found by the symbol of the loaded transaction, and the
                    // screen finishes even when no row matches.
                    val balance = DatabaseManager.getInstance().getBalanceBySymbol(billingDetails?.details?.symbol)
                    if (balance != null)
                        BalanceItemActivity.start(this, balance)
                    finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun loadDetails(showLoading: Boolean) {
        // An empty txid sends no request, so the container stays empty.
        if (txid.isNotEmpty()) {
            requestHttp(coinService.getBillingDetailsOne(PrefsUtils.getString2("pre_kingcoinno", null), txid), object : HttpCallBack<JsonElement> {
                override fun onResponse(call: Observable<*>?, response: Response<JsonElement>?) {
                    // The spinner is stopped before the body is checked, so a null body still ends
                    // the refresh.
                    swipe_layout.isRefreshing = false
                    val json: JsonElement? = response?.body()
                    var entry: Serializable? = null
                    if (json != null) {
                        val gson = Gson()
                        // The base parse must come first because paymentmethod and txstatus are
                        // read from it. The same JSON is then parsed again into a method-specific
                        // class. Wechat and Alipay share one class, and an unknown method leaves
                        // entry null for the fragment.
                        billingDetails = gson.fromJson(json, BillingDetailsOneEntry.Base::class.java)
                        val paymentmethod = billingDetails?.details?.paymentmethod
                        if (paymentmethod != null)
                            when (paymentmethod) {
                                "Paypal" -> entry = gson.fromJson(json, BillingDetailsOneEntry.Paypal::class.java)
                                "WesternUnion" -> entry = gson.fromJson(json, BillingDetailsOneEntry.WesternUnion::class.java)
                                "Wechat" -> entry = gson.fromJson(json, BillingDetailsOneEntry.WechatAndAlipay::class.java)
                                "NationalBank" -> entry = gson.fromJson(json, BillingDetailsOneEntry.NationalBank::class.java)
                                "Alipay" -> entry = gson.fromJson(json, BillingDetailsOneEntry.WechatAndAlipay::class.java)
                                else -> {
                                }
                            }
                        if (billingDetails != null) {
                            // Submit and Inprogress get their own fragments, and Complete, Cancel
                            // and Discard all reuse BillingCompleteFragment. Any other status, or
                            // a null one, leaves the previous fragment showing.
                            when (billingDetails!!.details?.txstatus) {
                                "Submit" -> {
                                    showFragment(BillingSubmitFragment.newInstance(entry, billingDetails!!))
                                }
                                "Inprogress" -> {
                                    showFragment(BillingInprogressFragment.newInstance(entry, billingDetails!!))
                                }
                                "Complete" -> {
                                    showFragment(BillingCompleteFragment.newInstance(entry, billingDetails!!))
                                }
                                "Cancel" -> {
                                    showFragment(BillingCompleteFragment.newInstance(entry, billingDetails!!))

                                }
                                "Discard" -> {
                                    showFragment(BillingCompleteFragment.newInstance(entry, billingDetails!!))
                                }
                            }
                        }
                    }
                }

                override fun onFailed(throwable: Throwable?) {
                    // Only the spinner is reset, so the earlier fragment stays on screen.
                    swipe_layout.isRefreshing = false
                }
            }, showLoading)
        }
    }

    /**
     * Finishing here skips the back stack that every reload grows, so back never steps through
     * older copies of the details.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onMessageEvent(eventMessage: EventMessage?) {
        super.onMessageEvent(eventMessage)
        val what = eventMessage?.what
        when (what) {
            // Events 115, 112 and 105 reload whatever transaction is open, while 102 and 103
            // reload only when their obj equals this txid.
            115 -> {
                loadDetails(true)
            }
            112 -> {
                loadDetails(true)
            }
            105 -> {
                loadDetails(true)
            }
            102 -> {
                // only reload when the event concerns this transaction
                if (txid == (eventMessage?.obj as String)) {
                    loadDetails(true)
                }
            }
            103 -> {
                if (txid == (eventMessage?.obj as String)) {
                    loadDetails(true)
                }
            }
        }
    }

    private fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment,null)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    companion object Navigator {
        /**
         * Stores the id under txid_entry, which onCreate reads back.
         */
        fun start(context: Context, Txid: String) {
            val intent = Intent(context, BillingDetailsActivity::class.java)
            intent.putExtra("txid_entry", Txid)
            context.startActivity(intent)
        }
    }
}
