/*
 * Hosts ExchangeFragment under a toolbar and adds a menu whose history button opens
 * ExchangeHistoryActivity.
 */
package com.evrora.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.ContainerBinding
import com.evrora.fragment.ExchangeFragment

/**
 * 闪兑
 */
class ExchangeListActivity : BaseActivity<ContainerBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.activity_fragment
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val exchangeFragment = ExchangeFragment.newInstance()
        // commitAllowingStateLoss commits even after state has been saved, without throwing.
        // Because replace runs on every onCreate, a recreated activity swaps in a new fragment
        // instance.
        supportFragmentManager.beginTransaction().replace(R.id.container, exchangeFragment).commitAllowingStateLoss()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.exchange_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        item?.let {
            // Other menu items, such as the toolbar's home button, go straight to the base
            // handling.
            if (it.itemId == R.id.history_btn) {
                //兑换历史
                ExchangeHistoryActivity.start(this)
            }
        }
        // The history item also falls through to the base handler, so the return value always
        // comes from super.
        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {
        /**
         * Takes no extras, so any Context can open the screen.
         */
        fun start(context: Context) {
            val intent = Intent(context, ExchangeListActivity::class.java)
            context.startActivity(intent)
        }
    }

}
