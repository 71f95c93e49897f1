/*
 * Activity with a form for adding or editing a PayPal or Western Union receiving account, made of
 * a name field and an account field. onCreate reads the launch extras into paymentMethod, symbol
 * and, when editing, entry, and then labels and pre-fills the form. paymentMethod then chooses
 * which request object onOptionsItemSelected builds. Whether entry is set decides between the add
 * call and the update call. Text edits and window focus changes recolor the menu's complete
 * button. A successful save posts an EventMessage and closes the screen.
 */
package com.evrora.wallet.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.tomergoldst.tooltips.ToolTipsManager
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.NameFormBinding
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.manager.DialogManager
import com.evrora.utils.AppUtils
import com.evrora.utils.PrefsUtils
import com.evrora.wallet.entry.ReceivePaymentEntry
import com.evrora.wallet.entry.RechargeInputEntry
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.io.Serializable
import java.util.concurrent.TimeUnit

class AddPaypalOrWesternUnionActivity : BaseActivity<NameFormBinding>() {

    /**
     * Menu action view looked up in onWindowFocusChanged; it stays null until then, and
     * refreshCompleteButton does nothing while it is null.
     */
    private var completeButton: TextView? = null
    private val tipHelper = ToolTipsManager()
    /**
     * Only the exact strings "WesternUnion" and "Paypal" select a branch in onCreate and
     * onOptionsItemSelected.
     */
    private var paymentMethod: String = ""
    private var symbol: String = ""
    /**
     * Non-null only in edit mode; its id is copied into the update request.
     */
    private var entry: ReceivePaymentEntry.BaseEntry? = null
    private val textWatcher = TextChangeListener()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Parcelable extra comes from start() and supplies the method and symbol for a new
        // account.
        if (this.intent.hasExtra("entry")) {
            val rechargeInputEntry = intent.getParcelableExtra<Parcelable>("entry") as RechargeInputEntry
            paymentMethod = rechargeInputEntry.officialName
            symbol = rechargeInputEntry.symbol
        }
        // Read after the Parcelable extra, so when both are present the edited entry's symbol and
        // method win.
        val serializable = intent.getSerializableExtra("paypal_western_entry")
        if (serializable is ReceivePaymentEntry.Paypal) {
            entry = serializable
            symbol = serializable.symbol
            paymentMethod = serializable.paymentmethod
        } else if (serializable is ReceivePaymentEntry.WesternUnion) {
            entry = serializable
            symbol = serializable.symbol
            paymentMethod = serializable.paymentmethod
        }

        // Both fields share one watcher, so any edit clears shown tooltips and recolors the
        // complete button.
        findViewById<EditText>(R.id.name_value).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.paypal_value).addTextChangedListener(textWatcher)
        when (paymentMethod) {
            "WesternUnion" -> {
                findViewById<TextView>(R.id.account_title).text =
                    getString(R.string.beneficiary_address)
                findViewById<EditText>(R.id.paypal_value).setHint(R.string.please_input_beneficiary_hint)
                supportActionBar?.setTitle(R.string.edit_western_union)
            }

            "Paypal" -> {
                findViewById<TextView>(R.id.account_title).text =
                    getString(R.string.paypal_account_text)
                findViewById<EditText>(R.id.paypal_value).setHint(R.string.please_input_paypal_number_hint)
                supportActionBar?.setTitle(R.string.edit_paypal_title)
            }
        }
        // This repeats the labels using the entry's own paymentmethod and fills the account field.
        // The cast assumes that string matches the entry's subtype.
        if (entry != null) {
            findViewById<EditText>(R.id.name_value).setText(entry!!.accountName)
            when (entry!!.paymentmethod) {
                "WesternUnion" -> {
                    findViewById<TextView>(R.id.account_title).text =
                        getString(R.string.beneficiary_address)
                    findViewById<EditText>(R.id.paypal_value).setHint(R.string.please_input_beneficiary_hint)
                    supportActionBar?.setTitle(R.string.edit_western_union)
                    findViewById<EditText>(R.id.paypal_value).setText((entry as ReceivePaymentEntry.WesternUnion).collectionAddress)
                }

                "Paypal" -> {
                    findViewById<TextView>(R.id.account_title).text =
                        getString(R.string.paypal_account_text)
                    findViewById<EditText>(R.id.paypal_value).setHint(R.string.please_input_paypal_number_hint)
                    supportActionBar?.setTitle(R.string.edit_paypal_title)
                    findViewById<EditText>(R.id.paypal_value).setText((entry as ReceivePaymentEntry.Paypal).accountNumber)
                }
            }
        }
        // Shows the keyboard on the name field 300 ms after creation, delivered on the main
        // thread; the subscription is not kept.
        io.reactivex.Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            AppUtils.showSoftKeyboard(findViewById<EditText>(R.id.name_value))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_paypal_layout
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Searched from the decor view on every focus change, because the action item only exists
        // once the options menu is inflated.
        completeButton = window.decorView.findViewById(R.id.complete_btn)
        refreshCompleteButton()
    }

    /**
     * Uses colorPrimary only when both fields have text and my_item_tint_color otherwise. It
     * changes color only; validateInput still guards the save.
     */
    private fun refreshCompleteButton() {
        if (completeButton != null) {
            val name = findViewById<EditText>(R.id.name_value).text
            if (!name.isNullOrEmpty()) {
                val paypalValue = findViewById<EditText>(R.id.paypal_value).text
                if (!paypalValue.isNullOrEmpty()) {
                    completeButton!!.setTextColor(resources.getColor(R.color.colorPrimary))
                    return
                }
            }
            completeButton!!.setTextColor(resources.getColor(R.color.my_item_tint_color))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_payment_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The save runs only for the complete item and only after validateInput passes. A fresh object
     * is built from the current field text.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.complete_btn && validateInput()) {
            var observable: Observable<Response<RequestBean.StatusInfo>>? = null
            when (paymentMethod) {
                "WesternUnion" -> {
                    val westernUnion = ReceivePaymentEntry.WesternUnion().apply {
                        this.symbol = this@AddPaypalOrWesternUnionActivity.symbol
                        // The owner value comes from the "pre_kingcoinno" preference, with null as
                        // its default.
                        this.kingcoinno = PrefsUtils.getString("pre_kingcoinno", null)
                        this.paymentmethod = "WesternUnion"
                        this.accountName = findViewById<EditText>(R.id.name_value).text.toString()
                        this.collectionAddress =
                            findViewById<EditText>(R.id.paypal_value).text.toString()
                    }
                    // In edit mode the existing id is copied and an update is sent; otherwise an
                    // add is sent.
                    observable = if (entry != null) {
                        westernUnion.id = entry!!.id
                        coinService.updatePaymentAccount(westernUnion)
                    } else {
                        coinService.addPaymentAccount(westernUnion)
                    }
                }

                "Paypal" -> {
                    val paypal = ReceivePaymentEntry.Paypal().apply {
                        this.symbol = this@AddPaypalOrWesternUnionActivity.symbol
                        this.kingcoinno = PrefsUtils.getString("pre_kingcoinno", null)
                        this.paymentmethod = "Paypal"
                        this.accountName = findViewById<EditText>(R.id.name_value).text.toString()
                        this.accountNumber =
                            findViewById<EditText>(R.id.paypal_value).text.toString()
                    }
                    observable = if (entry != null) {
                        paypal.id = entry!!.id
                        coinService.updatePaymentAccount(paypal)
                    } else {
                        coinService.addPaymentAccount(paypal)
                    }
                }
            }
            this.requestHttp(observable,
                object : HttpCallBack<RequestBean.StatusInfo> {
                    override fun onResponse(
                        observable: Observable<*>?,
                        response: Response<RequestBean.StatusInfo>?
                    ) {
                        // A null response or body does nothing. A true status shows a toast, posts
                        // EventMessage(101, null) and finishes. A false status shows the server
                        // message in an error dialog.
                        response?.body()?.let {
                            if (it.status) {
                                Toast.makeText(
                                    this@AddPaypalOrWesternUnionActivity,
                                    R.string.Success,
                                    Toast.LENGTH_SHORT
                                ).show()
                                EventBus.getDefault().post(EventMessage(101, null))
                                finish()
                            } else {
                                DialogManager.ShowErrorDialog(
                                    this@AddPaypalOrWesternUnionActivity,
                                    it.message
                                )
                            }

                        }
                    }

                    override fun onFailed(e: Throwable?) {
                    }

                }, true)
        }
        // super is called in every case, so other items such as the home button keep their default
        // handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Clears old tooltips, then checks the name field before the account field. A tooltip appears
     * only on the first empty field, and the method returns false. For example, if both fields are
     * empty, only the name field gets the empty_null tooltip.
     */
    private fun validateInput(): Boolean {
        tipHelper.clear()
        if (findViewById<EditText>(R.id.name_value).text.isNullOrEmpty()) {
            tipHelper.show(
                AppUtils.buildTooltip(
                    this,
                    findViewById<EditText>(R.id.name_value),
                    findViewById<RelativeLayout>(R.id.root_layout),
                    getString(R.string.empty_null),
                    1
                )
            )
            return false
        }
        if (findViewById<EditText>(R.id.paypal_value).text.isNullOrEmpty()) {
            tipHelper.show(
                AppUtils.buildTooltip(
                    this,
                    findViewById<EditText>(R.id.paypal_value),
                    findViewById<RelativeLayout>(R.id.root_layout),
                    getString(R.string.empty_null),
                    1
                )
            )
            return false
        }
        return true
    }

    private inner class TextChangeListener : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        /**
         * Runs on every keystroke in either field. It hides tooltips from a failed validation and
         * updates the button color.
         */
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            tipHelper.clear()
            refreshCompleteButton()
        }

    }

    /**
     * start opens the form for a new account from a RechargeInputEntry. launch opens it for
     * editing with a Serializable, but onCreate only uses it when it is a Paypal or WesternUnion
     * entry.
     */
    companion object PaypalWesternUnionLauncher{
        fun start(context: Context, entry: RechargeInputEntry) {
            val intent = Intent(context, AddPaypalOrWesternUnionActivity::class.java)
            intent.putExtra("entry", entry as Parcelable)
            context.startActivity(intent)
        }

        fun <T : Serializable> launch(context: Context, entry: T) {
            val intent = Intent(context, AddPaypalOrWesternUnionActivity::class.java)
            intent.putExtra("paypal_western_entry", entry)
            context.startActivity(intent)
        }
    }
}
