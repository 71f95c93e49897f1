/*
 * Collects a bank account's holder name, bank name, branch name and account number (typed twice)
 * and sends it to the server, either as a new payment account or as an update to an existing one.
 * The companion builds the launch intents. A balance entry opens an empty form that takes its
 * symbol from that entry, while a serializable bank record prefills the fields and is kept so its
 * id and symbol are reused on save. One shared text watcher clears tooltips and recolors the
 * completion menu item as the user types. The menu handler validates the fields in order, builds a
 * fresh record and picks add or update. A true status shows a toast, posts event 101 and closes
 * the screen, and a false status opens an error dialog.
 */
package com.evrora.wallet.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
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
import com.evrora.databinding.BankAccountFormBinding
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.manager.DialogManager
import com.evrora.utils.AppUtils
import com.evrora.utils.PrefsUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.io.Serializable
import java.util.concurrent.TimeUnit

class AddBankPaymentActivity : com.evrora.base.BaseActivity<BankAccountFormBinding>() {
    /**
     * Currency symbol sent with the saved record; it stays empty when neither extra is present.
     */
    private var symbol = ""
    /**
     * Looked up in onWindowFocusChanged rather than onCreate; while it is null,
     * refreshCompleteButton returns early.
     */
    private var completeButton: TextView? = null
    /**
     * Record passed in for editing; when it is non-null, saving becomes an update that carries its
     * id.
     */
    private var nationalBank: com.evrora.wallet.entry.ReceivePaymentEntry.NationalBank? = null
    /**
     * Shared tooltip manager: validation shows one tooltip per failed attempt, and every text
     * change clears them all.
     */
    private val inputHelper = ToolTipsManager()
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The "entry" extra supplies only the symbol; the cast throws if the parcelable is of
        // another type.
        if (intent.hasExtra("entry")) {
            val entry =
                intent.getParcelableExtra<Parcelable>("entry") as com.evrora.wallet.entry.BalanceEntry
            symbol = entry.symbol
        }
        if (intent.hasExtra("nationbank_entry")) {
            nationalBank = intent.getSerializableExtra("nationbank_entry") as com.evrora.wallet.entry.ReceivePaymentEntry.NationalBank?
        }
        // Prefilling runs before the watchers are attached, so these setText calls trigger no
        // watcher. The bank's symbol overrides one taken from "entry". Both number fields get the
        // same value, so the match check passes if left untouched.
        nationalBank?.let { bank ->
            symbol = bank.symbol
            findViewById<EditText>(R.id.name_value).setText(bank.accountName)
            findViewById<EditText>(R.id.bank_name_value).setText(bank.bankName)
            findViewById<EditText>(R.id.branch_bank_name_value).setText(bank.bankBranchName)
            findViewById<EditText>(R.id.bank_number_value).setText(bank.bankAccountNumber)
            findViewById<EditText>(R.id.confirm_bank_number_value).setText(bank.bankAccountNumber)
        }
        // All five fields share one watcher, so an edit to any of them re-evaluates the whole
        // form.
        findViewById<EditText>(R.id.name_value).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.bank_name_value).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.branch_bank_name_value).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.confirm_bank_number_value).addTextChangedListener(textWatcher)
        findViewById<EditText>(R.id.bank_number_value).addTextChangedListener(textWatcher)
        // Open the keyboard on the first field after a short delay
        Observable.timer(300, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer<Long> {
                    AppUtils.showSoftKeyboard(findViewById<EditText>(R.id.name_value))
                })
    }

    /**
     * Focus changes fire on every gain and loss, so the lookup and recolor repeat; this is also
     * what gives a prefilled form its first color.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        completeButton = window.decorView.findViewById(R.id.complete_btn)
        refreshCompleteButton()
    }

    /**
     * Shows the primary color only when all five fields are non-empty; whether the two numbers
     * match is checked only in validateInputs.
     */
    private fun refreshCompleteButton() {
        val btn = completeButton ?: return
        if (findViewById<EditText>(R.id.name_value).text.isNullOrEmpty().not()
            && findViewById<EditText>(R.id.bank_name_value).text.isNullOrEmpty().not()
            && findViewById<EditText>(R.id.branch_bank_name_value).text.isNullOrEmpty().not()
            && findViewById<EditText>(R.id.bank_number_value).text.isNullOrEmpty().not()
            && findViewById<EditText>(R.id.confirm_bank_number_value).text.isNullOrEmpty().not()
        ) {
            btn.setTextColor(resources.getColor(R.color.colorPrimary))
        } else {
            btn.setTextColor(resources.getColor(R.color.my_item_tint_color))
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {}
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Clearing on any keystroke removes a stale validation tooltip as soon as the user edits a
        // field.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            inputHelper.clear()
            refreshCompleteButton()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_payment_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.complete_btn -> {
                // When validation fails, nothing is sent; the tooltip from validateInputs is the
                // only feedback.
                if (validateInputs()) {
                    // A new record is built on every save, and this local name shadows the field,
                    // which is why the field is reached through this.nationalBank below.
                    val nationalBank = com.evrora.wallet.entry.ReceivePaymentEntry.NationalBank()
                    nationalBank.symbol = symbol
                    // The stored number is read from preferences and is null if nothing was saved
                    // under that key.
                    nationalBank.kingcoinno = PrefsUtils.getString("pre_kingcoinno", null)
                    nationalBank.paymentmethod = "NationalBank"
                    nationalBank.accountName = findViewById<EditText>(R.id.name_value).text.toString()
                    nationalBank.bankName = findViewById<EditText>(R.id.bank_name_value).text.toString()
                    nationalBank.bankBranchName =
                        findViewById<EditText>(R.id.branch_bank_name_value).text.toString()
                    nationalBank.bankAccountNumber =
                        findViewById<EditText>(R.id.bank_number_value).text.toString()
                    nationalBank.confirmAccountNumber =
                        findViewById<EditText>(R.id.confirm_bank_number_value).text.toString()

                    // An existing account is updated instead of added
                    var request = coinService.addPaymentAccount(nationalBank)
                    if (this.nationalBank != null) {
                        // The id copied from the edited record is the only link between the update
                        // request and the existing account.
                        nationalBank.id = this.nationalBank!!.id
                        request = coinService.updatePaymentAccount(nationalBank)
                    }
                    requestHttp(request, object :
                        HttpCallBack<RequestBean.StatusInfo> {
                        override fun onResponse(
                            call: Observable<*>?,
                            response: Response<RequestBean.StatusInfo>?
                        ) {
                            // A null response or body is ignored, and onFailed is empty, so
                            // transport errors give no feedback from this callback.
                            val body = response?.body()
                            body?.let {
                                if (body.status) {
                                    Toast.makeText(this@AddBankPaymentActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                                    // Posts code 101 with no payload before finishing, so
                                    // subscribers can react to the saved account.
                                    EventBus.getDefault().post(EventMessage(101, null))
                                    finish()
                                } else {
                                    DialogManager.ShowErrorDialog(this@AddBankPaymentActivity, body.message)
                                }
                            }
                        }

                        override fun onFailed(t: Throwable?) {}
                    }, true)
                }
            }
        }
        // The superclass is called for every item, including after complete_btn has been handled.
        return super.onOptionsItemSelected(item)
    }

    companion object BankPaymentLauncher {
        /**
         * The cast to Parcelable selects the Parcelable putExtra overload that matches
         * getParcelableExtra in onCreate.
         */
        fun startWithBalanceEntry(context: Context,
                                  entry: com.evrora.wallet.entry.BalanceEntry) {
            Intent(context, AddBankPaymentActivity::class.java).let {
                it.putExtra("entry", entry as Parcelable)
                context.startActivity(it)
            }
        }

        /**
         * The Serializable bound selects the Serializable putExtra overload. The value must still
         * be a NationalBank, or the cast in onCreate throws.
         */
        fun  <T: Serializable> launch( context: Context,  nationalBank:T){
            Intent(context, AddBankPaymentActivity::class.java).let {
                it.putExtra("nationbank_entry", nationalBank)
                context.startActivity(it)
            }
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first failure, so only one tooltip appears.
     * For example, if the name is filled but the bank name is empty, the tooltip goes on the bank
     * name, false is returned, and the later fields are not checked.
     */
    private fun validateInputs(): Boolean {
        if (findViewById<EditText>(R.id.name_value).text.isNullOrEmpty()) {
            inputHelper.show(
                AppUtils.buildTooltip(
                    this@AddBankPaymentActivity,
                    findViewById<EditText>(R.id.name_value),
                    findViewById<RelativeLayout>(R.id.root_layout),
                    getString(R.string.empty_null),
                    1
                )
            )
            return false
        }
        if (findViewById<EditText>(R.id.bank_name_value).text.isNullOrEmpty()) {
            inputHelper.show(
                AppUtils.buildTooltip(
                    this@AddBankPaymentActivity,
                    findViewById<EditText>(R.id.bank_name_value),
                    findViewById<RelativeLayout>(R.id.root_layout),
                    getString(R.string.empty_null),
                    1
                )
            )
            return false
        }
        if (findViewById<EditText>(R.id.branch_bank_name_value).text.isNullOrEmpty()) {
            inputHelper.show(
                AppUtils.buildTooltip(
                    this@AddBankPaymentActivity,
                    findViewById<EditText>(R.id.branch_bank_name_value),
                    findViewById<RelativeLayout>(R.id.root_layout),
                    getString(R.string.empty_null),
                    1
                )
            )
            return false
        }

        if (findViewById<EditText>(R.id.bank_number_value).text.isNullOrEmpty()) {
            inputHelper.show(
                AppUtils.buildTooltip(
                    this@AddBankPaymentActivity,
                    findViewById<EditText>(R.id.bank_number_value),
                    findViewById<RelativeLayout>(R.id.root_layout),
                    getString(R.string.empty_null),
                    1
                )
            )
            return false
        }

        if (findViewById<EditText>(R.id.confirm_bank_number_value).text.isNullOrEmpty()) {
            inputHelper.show(
                AppUtils.buildTooltip(
                    this@AddBankPaymentActivity,
                    findViewById<EditText>(R.id.confirm_bank_number_value),
                    findViewById<RelativeLayout>(R.id.root_layout),
                    getString(R.string.empty_null),
                    1
                )
            )
            return false
        }

        // The comparison is exact: "1234 " against "1234" fails and puts the second_input_error
        // tooltip on the confirmation field.
        val bankNum = findViewById<EditText>(R.id.bank_number_value).text.toString()
        if (bankNum != findViewById<EditText>(R.id.confirm_bank_number_value).text.toString()) {
            inputHelper.show(
                AppUtils.buildTooltip(
                    this@AddBankPaymentActivity,
                    findViewById<EditText>(R.id.confirm_bank_number_value),
                    findViewById<RelativeLayout>(R.id.root_layout),
                    getString(R.string.second_input_error),
                    1
                )
            )
            return false
        }
        return true
    }

    /**
     * Overrides of BaseActivity hooks: the toolbar is enabled and the screen's layout resource is
     * supplied.
     */
    override fun isToolbarEnabled(): Boolean = true
    override fun getLayoutId(): Int = R.layout.activity_add_bankpayment
}
