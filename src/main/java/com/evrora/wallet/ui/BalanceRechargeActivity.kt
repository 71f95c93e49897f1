/*
 * Runs a screen for topping up a wallet balance. On creation it chains three requests: the
 * currency list, then the payment methods for the chosen currency, then the amount limits for that
 * currency and method pair. Each response stores its result in a field and starts the next step.
 * Picks returned through onActivityResult re-enter the chain at the matching step. The limit
 * response drives both the live button colouring in the amount watcher and the checks in
 * validateInput, and submitRecharge runs only after validateInput passes.
 */
package com.evrora.wallet.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.tomergoldst.tooltips.ToolTipsManager
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.RechargeBinding
import com.evrora.http.HttpCallBack
import com.evrora.manager.DialogManager
import com.evrora.utils.AppUtils
import com.evrora.utils.PrefsUtils
import com.evrora.wallet.PaymentMethodNames
import com.evrora.wallet.entry.BalanceLimitEntry
import com.evrora.wallet.entry.RechargeInputEntry
import com.evrora.wallet.entry.RechargeSubmitEntry
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class BalanceRechargeActivity : BaseActivity<RechargeBinding>() {

    /**
     * Null until the currency response arrives; OnClick opens the currency picker only once it is
     * set.
     */
    private var currencyList: List<RechargeInputEntry>? = null
    private var selectedCurrency: RechargeInputEntry? = null
    private var paymentMethods: List<RechargeInputEntry>? = null
    private var selectedPaymentMethod: RechargeInputEntry? = null
    /**
     * Latest limit response, or null before it loads or when the body is null; read by the amount
     * watcher and validateInput.
     */
    private var limitEntry: BalanceLimitEntry? = null
    /**
     * One tooltip manager shared by every validation message, so a keystroke can clear whichever
     * tooltip is showing.
     */
    private val toaster = ToolTipsManager()
    /**
     * Replaced in onCreate by the launch extra; setupViews uses it to preselect a currency, and a
     * successful submit stores it.
     */
    private var currencyCode: String = "USD"

    override fun getLayoutId(): Int = R.layout.activity_balance_recharge

    override fun isToolbarEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the "key" extra is absent; Launcher.start always puts it.
        currencyCode = intent.getStringExtra("key")!!

        // Starts the currency, payment method and limit chain before the watcher is attached.
        setupViews()
        findViewById<EditText>(R.id.recharge_amount_value).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                toaster.clear()
                try {
                    val amount = s.toString().toDouble()
                    // Without a loaded limit whose status is true and which has data, a numeric
                    // amount leaves the button background unchanged.
                    if (limitEntry != null && limitEntry?.status!! && limitEntry!!.data != null) {
                        // Example with min 10 and max 500: typing 5 or 600 greys the button, and
                        // 250 restores the normal drawable.
                        if (amount < limitEntry!!.data!!.min || amount > limitEntry!!.data!!.max) {
                            findViewById<Button>(R.id.order_btn).setBackgroundColor(
                                resources.getColor(R.color.balance_btn_not_avaliable_color))
                        } else {
                            findViewById<Button>(R.id.order_btn).setBackgroundResource(
                                R.drawable.balance_recharge_btn)
                        }
                    }
                } catch (e: Exception) {
                    // Text that does not parse as a double also greys the button.
                    findViewById<Button>(R.id.order_btn).setBackgroundColor(
                        resources.getColor(R.color.balance_btn_not_avaliable_color))
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Needs both selections. It is called after payment methods load and after a method is picked,
     * so a new limit replaces the old one only when the response arrives.
     */
    fun loadRechargeLimit() {
        if (selectedCurrency != null && selectedPaymentMethod != null) {
            val limitReq = coinService.getRechargeLimit(selectedCurrency?.symbol, selectedPaymentMethod?.officialName)
            val limitProgress = findViewById<ProgressBar>(R.id.limit_progress)
            limitProgress.visibility = View.VISIBLE

            requestHttp(limitReq, object : HttpCallBack<BalanceLimitEntry?> {
                override fun onResponse(call: Observable<*>?, data: Response<BalanceLimitEntry?>?) {
                    limitProgress.visibility = View.GONE
                    // A null body sets limitEntry to null and leaves the limit text as it was.
                    limitEntry = data?.body()

                    if (limitEntry != null) {
                        val limitText = findViewById<TextView>(R.id.limit_text)
                        limitText.visibility = View.VISIBLE
                        if (limitEntry!!.status == true) {
                            findViewById<TextView>(R.id.limit_text).setTextColor(resources.getColor(R.color.colorPrimary))
                            // Shows the minimum and maximum joined by a hyphen inside the range
                            // string.
                            findViewById<TextView>(R.id.limit_text).text = getString(
                                R.string.amount_range_text,
                                "${AppUtils.formatTwoDecimals(limitEntry!!.data?.min!!)}-${AppUtils.formatTwoDecimals(limitEntry!!.data?.max!!)}"
                            )
                        } else {
                            findViewById<TextView>(R.id.limit_text).setTextColor(resources.getColor(R.color.red_color))
                            // A false status is reported twice, as a dialog and as red limit text;
                            // validateInput later blocks submission with the same message.
                            DialogManager.ShowErrorDialog(this@BalanceRechargeActivity, limitEntry!!.message)
                            findViewById<TextView>(R.id.limit_text).text = limitEntry!!.message
                        }
                    }
                }

                // On failure the limit text is hidden, but limitEntry keeps whatever value it held
                // before.
                override fun onFailed(error: Throwable?) {
                    val limitText = findViewById<TextView>(R.id.limit_text)
                    limitText.visibility = View.GONE
                    limitProgress.visibility = View.GONE
                }
            }, false)
        }
    }

    /**
     * First link of the chain, called once from onCreate.
     */
    fun setupViews() {
        val progress = findViewById<ProgressBar>(R.id.current_progress)
        progress.visibility = View.VISIBLE

        val currencyReq = coinService.getRechargeCurrency()
        requestHttp(currencyReq, object : HttpCallBack<List<RechargeInputEntry>?> {
            override fun onResponse(call: Observable<*>?, data: Response<List<RechargeInputEntry>?>?) {
                progress.visibility = View.GONE
                currencyList = data?.body()

                if (currencyList != null) {
                    for (entry in currencyList!!) {
                        // The first entry whose symbol equals currencyCode wins; if none matches,
                        // the first entry in the list is used.
                        if (entry.symbol == currencyCode) {
                            selectedCurrency = entry
                            break
                        }
                    }
                    if (selectedCurrency == null) {
                        selectedCurrency = currencyList!![0]
                    }

                    findViewById<TextView>(R.id.recharge_currency_value).text = selectedCurrency?.officialName
                    // Passes the chosen symbol on, which loads methods and then limits.
                    loadPaymentMethods(selectedCurrency!!.symbol)
                }
            }

            override fun onFailed(error: Throwable?) {
                progress.visibility = View.GONE
            }
        }, false)
    }

    /**
     * The currencyCode parameter shadows the field of the same name. The request also carries an
     * account value read from preferences.
     */
    fun loadPaymentMethods(currencyCode: String) {
        val paymentReq = coinService.getBalancePayMetheds(PrefsUtils.getString2("pre_kingcoinno", null), currencyCode)
        val progressPayment = findViewById<ProgressBar>(R.id.paymenthod_progress)
        progressPayment.visibility = View.VISIBLE

        requestHttp(paymentReq, object : HttpCallBack<List<RechargeInputEntry>?> {
            override fun onResponse(call: Observable<*>?, data: Response<List<RechargeInputEntry>?>?) {
                progressPayment.visibility = View.GONE
                paymentMethods = data?.body()

                if (paymentMethods != null) {
                    // Always selects the first method, replacing any earlier pick, then reloads
                    // limits for the new pair.
                    selectedPaymentMethod = paymentMethods!![0]
                    findViewById<TextView>(R.id.recharge_style_value).text =
                        PaymentMethodNames.getDisplayName(selectedPaymentMethod?.officialName, this@BalanceRechargeActivity)
                    loadRechargeLimit()
                }
            }

            override fun onFailed(error: Throwable?) {
                progressPayment.visibility = View.GONE
            }
        }, false)
    }

    /**
     * Reruns only the downstream part of the chain: a new currency reloads methods and then
     * limits, while a new method reloads only limits.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 35: a currency was picked, 36: a payment method was picked
        if (requestCode == 35 && resultCode == Activity.RESULT_OK) {
            // A result without a "select" extra sets the selection to null and triggers no reload.
            selectedCurrency = data?.getParcelableExtra("select")
            if (selectedCurrency != null) {
                findViewById<TextView>(R.id.recharge_currency_value).text = selectedCurrency?.officialName
                loadPaymentMethods(selectedCurrency!!.symbol)
            }
        } else if (requestCode == 36 && resultCode == Activity.RESULT_OK) {
            selectedPaymentMethod = data?.getParcelableExtra("select")
            if (selectedPaymentMethod != null) {
                findViewById<TextView>(R.id.recharge_style_value).text =
                    PaymentMethodNames.getDisplayName(selectedPaymentMethod?.officialName, this@BalanceRechargeActivity)
                loadRechargeLimit()
            }
        }
    }

    /**
     * Click handler dispatched by view id; the pickers open only after their lists have loaded.
     */
    fun OnClick(v: View) {
        when (v.id) {
            R.id.currency_layout -> {
                if (currencyList != null) {
                    // Copies the list into an ArrayList for the picker launch.
                    RechargeInputActivity.startForCurrency(this, ArrayList(currencyList!!))
                }
            }
            R.id.order_btn -> {
                if (validateInput()) {
                    submitRecharge()
                }
            }
            R.id.paymenthod_layout -> {
                if (paymentMethods != null) {
                    RechargeInputActivity.startForPaymentMethod(this, ArrayList(paymentMethods!!))
                }
            }
        }
    }

    /**
     * Re-reads and parses the amount text, so it depends on validateInput having confirmed it is
     * numeric.
     */
    fun submitRecharge() {
        val submitReq = coinService.submitRechargeRequest(
            PrefsUtils.getString2("pre_kingcoinno", null),
            selectedCurrency?.symbol,
            selectedPaymentMethod?.officialName,
            findViewById<EditText>(R.id.recharge_amount_value).text.toString().toDouble()
        )

        requestHttp(submitReq, object : HttpCallBack<RechargeSubmitEntry?> {
            override fun onResponse(call: Observable<*>?, data: Response<RechargeSubmitEntry?>?) {
                val entry = data?.body()
                if (entry != null && entry.status) {
                    // On success it stores the code, shows a toast, opens the billing details for
                    // the returned txid, posts an event and closes this screen.
                    PrefsUtils.putString2("balance_recharge_currency", currencyCode)
                    Toast.makeText(this@BalanceRechargeActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                    BillingDetailsActivity.start(this@BalanceRechargeActivity, entry.txid)
                    EventBus.getDefault().post(EventMessage(113, null))
                    finish()
                } else {
                    // A false status or a null body both lead to the error dialog; with a null
                    // body the message passed is null.
                    DialogManager.ShowErrorDialog(this@BalanceRechargeActivity, entry?.message)
                }
            }

            // A failed submit produces no feedback from this callback.
            override fun onFailed(error: Throwable?) {}
        }, true)
    }

    /**
     * Checks run in order: a limit with false status, then the amount parse and range, then the
     * currency and method selections. The first failing check shows its message and returns false.
     */
    fun validateInput(): Boolean {
        // This check comes first, so a rejected currency and method pair stops submission whatever
        // amount is typed.
        if (limitEntry != null && !limitEntry!!.status) {
            DialogManager.ShowErrorDialog(this@BalanceRechargeActivity, limitEntry!!.message)
            return false
        }

        val amount: Double
        try {
            amount = findViewById<EditText>(R.id.recharge_amount_value).text.toString().toDouble()
            // When the limit is absent or has no data, the range check is skipped and control
            // falls through to the selection checks.
            if (limitEntry != null && limitEntry?.status!! && limitEntry!!.data != null) {
                if (amount < limitEntry!!.data!!.min || amount > limitEntry!!.data!!.max) {
                    // Example with min 10 and max 500: an amount of 5 anchors the range tooltip to
                    // the amount field.
                    val tooltip = AppUtils.buildTooltip(this,
                        findViewById<EditText>(R.id.recharge_amount_value),
                        findViewById<RelativeLayout>(R.id.root_layout),
                        getString(R.string.withdraw_not_in_range), 1)
                    toaster.show(tooltip)
                    return false
                }
                // An amount within the limits is accepted without the selection checks below
                return true
            }
        } catch (e: Exception) {
            // Text that does not parse as a double shows the empty-value tooltip on the amount
            // field.
            val tooltip = AppUtils.buildTooltip(this,
                findViewById<EditText>(R.id.recharge_amount_value),
                findViewById<RelativeLayout>(R.id.root_layout),
                getString(R.string.empty_null), 1)
            toaster.show(tooltip)
            return false
        }

        // Reached only when no usable limit was applied, for example before the limit response
        // arrives.
        if (selectedCurrency == null) {
            val tooltip = AppUtils.buildTooltip(this,
                findViewById<TextView>(R.id.recharge_currency_value),
                findViewById<RelativeLayout>(R.id.root_layout),
                getString(R.string.empty_null), 1)
            toaster.show(tooltip)
            return false
        }

        if (selectedPaymentMethod == null) {
            val tooltip = AppUtils.buildTooltip(this,
                findViewById<TextView>(R.id.recharge_style_value),
                findViewById<RelativeLayout>(R.id.root_layout),
                getString(R.string.empty_null), 1)
            toaster.show(tooltip)
            return false
        }

        return true
    }

    companion object Launcher {
        /**
         * Entry point that passes the currency code read in onCreate under the "key" extra.
         */
        fun start(context: Context, balance: String) {
            val intent = Intent(context, BalanceRechargeActivity::class.java)
            intent.putExtra("key", balance)
            context.startActivity(intent)
        }
    }
}
