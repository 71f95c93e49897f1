/*
 * Lets the user withdraw part of one balance to a chosen receiver account, then submits the
 * withdrawal after a separate confirmation screen. onCreate reads the BalanceEntry from the launch
 * intent and loads the user's pay accounts. The first account is selected automatically, and its
 * payment method then drives a second request for the withdrawal limits. canWithdraw checks the
 * typed amount against the balance and those limits, greying or restoring the order button, and it
 * shows tooltips only when asked. The fields balance, selectedAccount, payAccounts and limitEntry
 * are filled by these network callbacks and read later by validation, so results that arrive late
 * change what validation sees.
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
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.tomergoldst.tooltips.ToolTipsManager
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseActivity
import com.evrora.databinding.WithdrawBinding
import com.evrora.http.HttpCallBack
import com.evrora.manager.DialogManager
import com.evrora.utils.AppUtils
import com.evrora.utils.PrefsUtils
import com.evrora.wallet.PaymentMethodNames
import com.evrora.wallet.entry.BalanceEntry
import com.evrora.wallet.entry.BalanceLimitEntry
import com.evrora.wallet.entry.PayAccountEntry
import com.evrora.wallet.entry.RechargeSubmitEntry
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

/**
 * Screen state lives in the nullable fields below and is refreshed from server callbacks, from
 * EventBus messages and from results returned by the account list and confirmation screens.
 */
class BalanceWithdrawActivity : BaseActivity<WithdrawBinding>() {

    /**
     * Starting the screen through this helper is what guarantees the "key" extra that onCreate
     * reads back into balance.
     */
    companion object Launcher{
        /**
         * @param context 上下文对象
         */
        fun start(context: Context, balanceEntry: BalanceEntry) {
            // The entry is put as an extra under "key" and restored with getParcelableExtra, so it
            // has to travel as a Parcelable.
            val intent = Intent(context, BalanceWithdrawActivity::class.java)
            intent.putExtra("key", balanceEntry)
            context.startActivity(intent)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_balance_withdraw
    }

    /**
     * Set once in onCreate. A null value makes canWithdraw fail at the balance comparison, which
     * lands in its catch branch.
     */
    private var balance : BalanceEntry?=null
    /**
     * The account the withdrawal goes to. It is replaced by the first loaded account or by a pick
     * from PaymentListActivity, and it is null when the user has no accounts.
     */
    private var selectedAccount : PayAccountEntry? = null
    /**
     * The last loaded account list, handed to PaymentListActivity. It stays null until the first
     * successful response.
     */
    private var payAccounts : List<PayAccountEntry>?= null
    /**
     * The last limit response. While it is null, only the balance check applies, and a failed
     * limit request leaves the previous value in place.
     */
    private var limitEntry : BalanceLimitEntry? = null
    /**
     * Cleared at the start of every validation so at most one tooltip from this screen is visible.
     */
    private var toastHelper = ToolTipsManager()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        balance = intent.getParcelableExtra("key")
        // Without an entry the available-amount text keeps its layout default.
        if(balance!=null) findViewById<TextView>(R.id.available_msg).text =
            getString(R.string.balance_amount_available, balance?.amount)
        setupViews()
        findViewById<EditText>(R.id.withdraw_amount_value).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each keystroke revalidates silently so the button colour follows the input. A
                // limit with a false status reopens the error dialog on every edit.
                canWithdraw(false)
            }
        })
    }

    /**
     * Checks run in order: limit status, then receiver account, then number parsing, then the
     * balance, then the min/max range. Only a fully valid amount returns true and restores the
     * button background. The early return for a false limit status leaves the button colour
     * unchanged.
     */
    private fun canWithdraw(showPrompt: Boolean):Boolean {
        toastHelper.clear()
        limitEntry?.let {
            if(!it.status) {
                DialogManager.ShowErrorDialog(this,it.message)
                return false
            }
        }

        // The receiver fields are empty when setupViews found no accounts.
        if(findViewById<TextView>(R.id.receive_account_name).text.isEmpty() ||
            findViewById<TextView>(R.id.receive_account_value).text.isEmpty()) {
            if (showPrompt) {
                toastHelper.show(AppUtils.buildTooltip(
                    this,
                    findViewById<LinearLayout>(R.id.receive_account_layout),
                    findViewById<RelativeLayout>(R.id.root_layout),
                    getString(R.string.empty_null),
                    1
                ))
            }
        }else{
            try{
                val amount  = findViewById<EditText>(R.id.withdraw_amount_value).text.toString().toDouble()
                // The balance amount is parsed on each call. Example: balance "100" with input 120
                // gives the exceed_max_coin tooltip and returns false.
                if(amount > balance?.amount!!.toDouble()){
                    if (showPrompt) {
                        toastHelper.show(AppUtils.buildTooltip(
                            this,
                            findViewById<LinearLayout>(R.id.withdraw_amount_layout),
                            findViewById<RelativeLayout>(R.id.root_layout),
                            getString(R.string.exceed_max_coin),
                            1
                        ))
                    }
                }else{
                    var valid = true
                    limitEntry?.let {
                        if(it.status) {
                            if(it.data!=null) {
                                // The bounds are inclusive. With min 10 and max 50, an input of 10
                                // or 50 passes and 60 fails, even when the balance is 100.
                                if(amount<it.data!!.min!! || amount >it.data!!.max!!){
                                    if (showPrompt) {
                                        toastHelper.show(AppUtils.buildTooltip(
                                            this,
                                            findViewById<LinearLayout>(R.id.withdraw_amount_layout),
                                            findViewById<RelativeLayout>(R.id.root_layout),
                                            getString(R.string.withdraw_not_in_range),
                                            1
                                        ))
                                    }
                                    valid = false
                                }
                            }else{
                                // a valid limit without range data blocks the withdrawal
                                valid = false
                            }
                        }
                    }
                    // Reached only after the balance check passes and no limit rule set valid to
                    // false.
                    if(valid){
                        findViewById<Button>(R.id.order_btn).setBackgroundResource(R.drawable.balance_recharge_btn)
                        return true
                    }
                }
            }catch (ex:Exception){
                if (showPrompt) {
                    toastHelper.show(AppUtils.buildTooltip(
                        this,
                        findViewById<LinearLayout>(R.id.withdraw_amount_layout),
                        findViewById<RelativeLayout>(R.id.root_layout),
                        getString(R.string.empty_null),
                        1
                    ))
                }
                ex.printStackTrace()
            }
        }
        // Every failing path except the limit-status return ends here with the disabled colour.
        findViewById<Button>(R.id.order_btn).setBackgroundColor(this.resources.getColor(R.color.balance_btn_not_avaliable_color))
        return false
    }

    /**
     * Requests the accounts for the stored "pre_kingcoinno" value and this balance's symbol,
     * showing the progress bar meanwhile. On failure only the spinner is hidden, so the current
     * selection stays as it is.
     */
    private fun setupViews(){
        findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        requestHttp(
            coinService.getPayAccountList(PrefsUtils.getString("pre_kingcoinno", null),balance?.symbol), object :
                HttpCallBack<List<PayAccountEntry>> {
                override fun onFailed(e: Throwable?) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                }

                override fun onResponse(
                    call: Observable<*>?,
                    response: Response<List<PayAccountEntry>>?
                ) {
                    findViewById<ProgressBar>(R.id.progress).visibility = View.GONE
                    // A null body and an empty list both fall through to the no-account branch
                    // below.
                    payAccounts = response?.body()
                    payAccounts?.let {
                        if(it.isNotEmpty()) {
                            // The first account becomes the default receiver, and it replaces any
                            // earlier choice whenever this list is reloaded.
                            selectedAccount = it.get(0)
                            findViewById<TextView>(R.id.receive_account_name).setTextColor(KWalletApp.getContext().languageHelper.primaryTextColor)
                            findViewById<TextView>(R.id.receive_account_value).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.receive_account_name).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.receive_account_name).text =
                                PaymentMethodNames.getDisplayName(
                                    selectedAccount?.paymentmethod,
                                    this@BalanceWithdrawActivity
                                )
                            findViewById<TextView>(R.id.receive_account_value).text =
                                selectedAccount?.account_number
                            // The limit depends on the payment method, so it can be fetched only
                            // once an account is selected.
                            initViews()
                            return
                        }
                    }
                    // No accounts: the selection is cleared and the name field turns into a greyed
                    // prompt to add a receiver account.
                    selectedAccount = null
                    findViewById<TextView>(R.id.receive_account_value).text = ""
                    findViewById<TextView>(R.id.receive_account_value).visibility =
                        View.GONE
                    findViewById<TextView>(R.id.receive_account_name).setTextColor(
                        this@BalanceWithdrawActivity.resources.getColor(
                            android.R.color.secondary_text_dark
                        )
                    )
                    findViewById<TextView>(R.id.receive_account_name).text =
                        getString(R.string.withdraw_add_receiver_account)
                }
            }, false
        )
    }

    /**
     * Fetches the min/max limit for the current symbol and payment method. It returns early when
     * either value is still missing.
     */
    fun initViews(){
        if(selectedAccount==null || balance==null)
            return
        val withdrawLimit = coinService.getWithdrawLimit(balance?.symbol, selectedAccount?.paymentmethod)
        findViewById<ProgressBar>(R.id.limit_progress).visibility = View.VISIBLE
        requestHttp(
            withdrawLimit,
            object : HttpCallBack<BalanceLimitEntry> {
                override fun onFailed(e: Throwable?) {
                    // On failure the limit line is hidden while limitEntry keeps any earlier
                    // response.
                    findViewById<TextView>(R.id.limit_text).visibility=View.GONE
                    findViewById<ProgressBar>(R.id.limit_progress).visibility =
                        View.GONE
                }

                override fun onResponse(
                    call: Observable<*>?,
                    response: Response<BalanceLimitEntry>?
                ) {
                    findViewById<ProgressBar>(R.id.limit_progress).visibility = View.GONE
                    findViewById<TextView>(R.id.limit_text).visibility = View.VISIBLE
                    limitEntry = response?.body()
                    limitEntry?.run {
                        if (status) {
                            findViewById<TextView>(R.id.limit_text).setTextColor(
                                this@BalanceWithdrawActivity.resources.getColor(
                                    R.color.colorPrimary
                                )
                            )
                            // Shows the range with both ends formatted to two decimals, for
                            // example 10 and 50 become "10.00-50.00" inside the amount_range_text
                            // string.
                            findViewById<TextView>(R.id.limit_text).text = getString(
                                R.string.amount_range_text,
                                AppUtils.formatTwoDecimals(data?.min!!) + "-" + AppUtils.formatTwoDecimals(data?.max!!),
                            )
                        } else {
                            // A refused limit is shown in red and also as a dialog. canWithdraw
                            // later blocks on the same status.
                            findViewById<TextView>(R.id.limit_text).text = message
                            findViewById<TextView>(R.id.limit_text).setTextColor(
                                this@BalanceWithdrawActivity.resources.getColor(
                                    R.color.red_color
                                )
                            )
                            DialogManager.ShowErrorDialog(this@BalanceWithdrawActivity, message)
                        }
                    }
                }
            }, false
        )
    }

    override fun onMessageEvent(eventMessage: EventMessage?) {
        super.onMessageEvent(eventMessage)
        // 101: reload the receiver accounts
        if(eventMessage?.what == 101)
            setupViews()
    }

    /**
     * Dispatches on the clicked view's id.
     */
    fun OnClick(view:View){
        when(view.id){
            R.id.order_btn ->{
                // Validation runs with prompts, so the user sees why the order was refused.
                // PayPsdActivity is opened only for a valid amount.
                if(canWithdraw(true)){
                    PayPsdActivity.start(this,true)
                }
            }
            R.id.receive_account_layout -> {
                // Passes a copy of the loaded accounts as an ArrayList, or null if none have
                // loaded yet.
                PaymentListActivity.start(this, balance, payAccounts?.let { ArrayList(it) })
            }
            // Filling in the whole balance fires the text watcher, which revalidates the new
            // amount.
            R.id.all_amount_btn -> findViewById<EditText>(R.id.withdraw_amount_value).setText(balance?.amount)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 32: receiver account chosen, 34: payment password confirmed
        if (requestCode == 32) {
            if (resultCode == Activity.RESULT_OK) {
                data?.getParcelableExtra<PayAccountEntry>("payment")?.let {
                    selectedAccount = it
                    findViewById<TextView>(R.id.receive_account_name).setTextColor(KWalletApp.getContext().languageHelper.primaryTextColor)
                    findViewById<TextView>(R.id.receive_account_value).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.receive_account_name).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.receive_account_name).text =
                        PaymentMethodNames.getDisplayName(
                            selectedAccount?.paymentmethod,
                            this
                        )
                    findViewById<TextView>(R.id.receive_account_value).text =
                        selectedAccount?.account_number
                    // This check still uses the limitEntry of the previous account, because
                    // initViews replaces it only when its response arrives.
                    canWithdraw(false)
                    initViews()
                }
            } else if (resultCode == 33) {
                setupViews()
            }
        }else if (requestCode == 34){
            if(resultCode == Activity.RESULT_OK){
                // The amount is parsed from the field again at submit time. If no account is
                // selected, the id expression throws before any request is built.
                requestHttp(
                    coinService.creatWithdraw(
                        PrefsUtils.getString("pre_kingcoinno", null),
                        balance?.symbol,
                        selectedAccount?.paymentmethod,
                        findViewById<EditText>(R.id.withdraw_amount_value).text.toString().toDouble(),
                        selectedAccount?.id?.toInt() ?: throw NullPointerException()
                    ), object : HttpCallBack<RechargeSubmitEntry> {
                        override fun onFailed(e: Throwable?) {
                        }
                        override fun onResponse(
                            call: Observable<*>?,
                            response: Response<RechargeSubmitEntry>?
                        ) {
                            response?.body()?.run {
                                if (status) {
                                    // Event 104 carries the transaction id to other subscribers.
                                    // The screen then opens the billing details and finishes, so
                                    // Back does not return to the filled form.
                                    EventBus.getDefault().post(EventMessage(104,txid))
                                    Toast.makeText(
                                        this@BalanceWithdrawActivity,
                                        R.string.Success,
                                        Toast.LENGTH_SHORT
                                    ).show()
                                    BillingDetailsActivity.start(this@BalanceWithdrawActivity,txid)
                                    finish()
                                }else{
                                    // A refused submission leaves the screen open with the same
                                    // input so the user can retry.
                                    DialogManager.ShowErrorDialog(this@BalanceWithdrawActivity,message)
                                }
                            }
                        }
                    }, true
                )
            }
        }
    }

}
