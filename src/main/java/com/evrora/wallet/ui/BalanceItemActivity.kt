/*
 * Shows the balance of one coin from a BalanceEntry passed as the Parcelable extra "key", and lets
 * the user open the recharge, withdraw and detail screens. The balance is refreshed from the
 * server by a swipe or by certain broadcast events, both of which go through refreshBalance. A
 * successful reply updates the entry held by the screen, the on-screen amount and the database
 * row. It also posts event 114 when the amount differs from what was shown. The companion's start
 * methods open the screen, one of them with a shared-element transition.
 */
package com.evrora.wallet.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.WalletBinding
import com.evrora.database.DatabaseManager
import com.evrora.http.HttpCallBack
import com.evrora.utils.PrefsUtils
import com.evrora.utils.StatusBarUtils
import com.evrora.wallet.entry.BalanceEntry
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_balance_item.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class BalanceItemActivity : BaseActivity<WalletBinding>() {
    private lateinit var balanceEntry: BalanceEntry

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_item
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootLayout.setBackgroundResource(R.drawable.pager_head_bg)
        // On Lollipop and later the status bar becomes transparent over the header background;
        // older versions get a solid balance color instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setTranslucentColor(this, Color.TRANSPARENT)
        } else {
            StatusBarUtils.setColor(this, resources.getColor(R.color.balance_status_color))

        }
        StatusBarUtils.initStatusBar(this)
        setSupportActionBar(toolbar)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setDisplayShowTitleEnabled(false)
            actionBar.setHomeButtonEnabled(true)
        }
        swipe_layout.setColorSchemeResources(R.color.colorPrimary)
        // This throws if the extra is missing or is not a BalanceEntry, so callers should open the
        // screen through the companion methods.
        balanceEntry = intent.getParcelableExtra<Parcelable>("key") as BalanceEntry
        balance_title.text = getString(R.string.account_balance_title, balanceEntry.symbol)
        banlance_value.text = balanceEntry.amount
        swipe_layout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshBalance()
            }

        })
    }

    override fun onMessageEvent(event: EventMessage?) {
        super.onMessageEvent(event)
        // Reload the balance on balance-changing events
        if (event?.what == 104 || event?.what == 105 || event?.what == 112) {
            refreshBalance()
        }
    }

    private fun refreshBalance() {

        // The account number comes from preferences, with null as the default, and the balance is
        // requested for this screen's symbol.
        requestHttp(coinService.getBalanceBySymbol(PrefsUtils.getString2("pre_kingcoinno", null), balanceEntry.symbol), object : HttpCallBack<BalanceEntry> {
            // A failure only stops the spinner, so the amount already shown stays on screen.
            override fun onFailed(e: Throwable?) {
                swipe_layout.isRefreshing = false
            }

            override fun onResponse(call: Observable<*>?, response: Response<BalanceEntry>?) {
                swipe_layout.isRefreshing = false
                // A reply with no body also ends here, and nothing is updated after the spinner
                // stops.
                val balanceEntry = response?.body() ?: return
                // Notify other screens when the amount has changed
                if (balanceEntry.amount != this@BalanceItemActivity.balanceEntry.amount) {
                    EventBus.getDefault().post(EventMessage(114, null))
                }
                // The local val shadows the field, which is why the field is reached through the
                // qualified this; the entry from the intent is changed in place and then saved.
                this@BalanceItemActivity.balanceEntry.amount = balanceEntry.amount
                banlance_value.text = this@BalanceItemActivity.balanceEntry.amount
                DatabaseManager.getInstance().updateBalance(this@BalanceItemActivity.balanceEntry)
            }

        }, false)


    }

    /**
     * Picks the target screen by view id and ignores every other id. Recharge and detail receive
     * only the symbol, while withdraw receives the whole entry.
     */
    fun OnClick(view: View) {
        when (view.id) {
            R.id.recharge_layout -> BalanceRechargeActivity.Launcher.start(this@BalanceItemActivity, balanceEntry.symbol)
            R.id.withdraw_layout -> BalanceWithdrawActivity.Launcher.start(this@BalanceItemActivity, balanceEntry)
            R.id.detail_btn -> BalanceDetailActivity.start(this@BalanceItemActivity, balanceEntry.symbol)
            else -> {
            }
        }
    }

    companion object {

        fun start(activity: Activity, entry: BalanceEntry) {
            val intent = Intent(activity, BalanceItemActivity::class.java)
            // The cast to Parcelable selects the Parcelable putExtra overload, matching
            // getParcelableExtra in onCreate.
            intent.putExtra("key", entry as Parcelable)
            activity.startActivity(intent)
        }

        /**
         * The given view is paired with the view in the new screen whose transition name is
         * "amount", so the two names must match for the animation to run.
         */
        fun startWithTransition(activity: Activity, entry: BalanceEntry, view: TextView) {
            val intent = Intent(activity, BalanceItemActivity::class.java)
            val activityOptions = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(activity, view, "amount")

            intent.putExtra("key", entry as Parcelable)
            ActivityCompat.startActivity(activity, intent, activityOptions.toBundle())
        }
    }
}
