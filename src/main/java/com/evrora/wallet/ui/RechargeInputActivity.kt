/*
 * Shows a fixed list of RechargeInputEntry items from the launching intent in a
 * RechargeCurrencyAdapter, under a toolbar title also taken from the intent. The three starters
 * share this one screen and differ only in title string and request code (35 currency, 36 payment
 * method, 37 withdraw receiver), so a caller tells results apart by request code alone.
 */
package com.evrora.wallet.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.widget.LinearLayout
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.databinding.RecyclerScreenBinding
import com.evrora.wallet.adapter.RechargeCurrencyAdapter
import com.evrora.wallet.entry.RechargeInputEntry
import kotlinx.android.synthetic.main.activity_recyclerview.*
import java.util.ArrayList

class RechargeInputActivity: BaseActivity<RecyclerScreenBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_recyclerview
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentLayout: LinearLayout = findViewById(R.id.content_layout)
        contentLayout.setBackgroundColor(KWalletApp.getContext().getLanguageHelper().colorGray3)
        val layoutManager = LinearLayoutManager(this@RechargeInputActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = layoutManager
        // Refresh is turned off because the list comes only from the intent and there is nothing
        // to reload.
        findViewById<SwipeRefreshLayout>(R.id.swipe_layout).setEnabled(false)

        // The list is handed to the adapter as received, with no copy or filtering.
        val data = intent.getParcelableArrayListExtra<RechargeInputEntry>("list")
        val adapter = RechargeCurrencyAdapter(this@RechargeInputActivity, data)
        recyclerView.adapter = adapter

        // Each starter puts the title in the intent; without an action bar no title is set.
        supportActionBar?.run {
            title = intent.getStringExtra("title")
        }
    }

    companion object {
        fun startForCurrency(context: Activity, list: ArrayList<RechargeInputEntry>) {
            val intent = Intent(context, RechargeInputActivity::class.java)
            intent.putParcelableArrayListExtra("list", list)
            intent.putExtra("title", context.getString(R.string.balance_recharge_currency))
            context.startActivityForResult(intent, 35)
        }

        fun startForPaymentMethod(context: Activity, list: ArrayList<RechargeInputEntry>) {
            val intent = Intent(context, RechargeInputActivity::class.java)
            intent.putParcelableArrayListExtra("list", list)
            intent.putExtra("title", context.getString(R.string.balance_recharge_method))
            context.startActivityForResult(intent, 36)
        }

        /**
         * Request 37 is the code PaymentListActivity handles, and its handler expects a "select"
         * entry in the returned intent.
         */
        fun startForWithdrawReceiver(context: Activity, list: ArrayList<RechargeInputEntry>) {
            val intent = Intent(context, RechargeInputActivity::class.java)
            intent.putParcelableArrayListExtra("list", list)
            intent.putExtra("title", context.getString(R.string.withdraw_add_receiver_account))
            context.startActivityForResult(intent, 37)
        }

    }

}
