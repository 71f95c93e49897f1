/*
 * Shows an in-progress recharge or withdrawal order built from two Serializable arguments.
 * newInstance stores the arguments, onCreate reads them back, and onActivityCreated fills the
 * order views from the Base entry. It also picks the receiver account text from the concrete type
 * of the details entry and starts a countdown that updates once per second. paymentWindowSeconds
 * is set in onActivityCreated before startCountdown reads it, so the countdown runs only when base
 * is present.
 */
package com.evrora.wallet.billing

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.evrora.activity.AboutActivity
import com.evrora.app.KWalletApp
import com.evrora.base.BaseFragment
import com.evrora.databinding.OrderDetailBinding
import com.evrora.R
import com.evrora.utils.AppUtils
import com.evrora.wallet.PaymentMethodNames
import com.evrora.wallet.entry.BillingDetailsOneEntry
import com.trello.rxlifecycle2.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

class BillingInprogressFragment : BaseFragment<OrderDetailBinding>() {

    /**
     * Any Serializable can arrive here, but only the four BillingDetailsOneEntry subtypes matched
     * below change the receiver account text.
     */
    private var detailsEntry: Serializable? = null
    private var base: BillingDetailsOneEntry.Base? = null

    /**
     * Stays 0 when base is null; in that case no countdown is started.
     */
    private var paymentWindowSeconds: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        detailsEntry = arguments?.getSerializable(DETAILS_ENTRY)
        // The value is cast to a nullable Base, so a non-null argument of any other Serializable
        // type throws ClassCastException here.
        base = arguments?.getSerializable(BASE) as BillingDetailsOneEntry.Base?
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.order_number_value).run {
            isSelected = true
        }
        mDataBinding.details = this
        // Without base there is no txid to copy and no timing data, so the copy button is hidden
        // and every order field is left untouched.
        if (base == null) {
            requireView().findViewById<ImageButton>(R.id.copy_btn).visibility = View.GONE
        } else {
            // The !! chain throws if details or payment_window_minutes is missing. For example, 30
            // minutes gives 1800 seconds.
            paymentWindowSeconds = base!!.details!!.payment_window_minutes!! * 60
            requireView().findViewById<TextView>(R.id.prompt_text).run {
                text = getString(R.string.charge_inprogress_prompt_msg, base?.details?.payment_window_minutes)
            }

            // Only the exact string "Recharge" shows the recharge title and charge layout. Any
            // other ttype, including null, takes the withdrawal branch.
            if (base?.details?.ttype == "Recharge") {
                requireView().findViewById<TextView>(R.id.order_title).run {
                    setText(R.string.recharging_text)
                }
                requireView().findViewById<LinearLayout>(R.id.charge_layout).run {
                    visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.order_title).run {
                    setText(R.string.withdrawing_text)
                }
                requireView().findViewById<LinearLayout>(R.id.charge_layout).run {
                    visibility = View.GONE
                }
            }
            requireView().findViewById<TextView>(R.id.order_number_value).run {
                text = base?.details?.txid
            }
            requireView().findViewById<TextView>(R.id.time_value).run {
                text = AppUtils.formatUnixSeconds(base!!.details!!.createtime!!, "yyyy-MM-dd HH:mm:ss")
            }
            requireView().findViewById<TextView>(R.id.payment_value).run {
                val payment_method = base!!.accountinfo?.paymentmethod
                text = PaymentMethodNames.getDisplayName(payment_method, KWalletApp.getContext())
            }
            requireView().findViewById<TextView>(R.id.trading_volume_value).run {
                // The amount is shown without a sign, so -50 and 50 both display as 50.
                text = Math.abs(base!!.details!!.amount!!).toString()
            }
            // The window is counted from the paid time when it is positive, and otherwise from the
            // creation time.
            if (base!!.details!!.paidtime!! > 0) {
                startCountdown(base!!.details!!.paidtime!!)
            } else {
                startCountdown(base!!.details!!.createtime!!)
            }

            requireView().findViewById<ImageButton>(R.id.copy_btn).run {
                visibility = View.VISIBLE
            }
        }

        // The default title is set first because the WesternUnion branch overwrites it.
        requireView().findViewById<TextView>(R.id.receiver_account_title).run {
            setText(R.string.receiver_account_title)
        }
        // detailsEntry is a mutable property, so Kotlin cannot smart-cast it after the is check.
        // Each branch therefore casts it again explicitly.
        when (detailsEntry) {
            is BillingDetailsOneEntry.NationalBank -> {
                requireView().findViewById<TextView>(R.id.receiver_account_value).run {
                    text = (detailsEntry as BillingDetailsOneEntry.NationalBank).accountinfo?.bankAccountNumber
                }
            }
            is BillingDetailsOneEntry.WesternUnion -> {
                requireView().findViewById<TextView>(R.id.receiver_account_value).run {
                    text = (detailsEntry as BillingDetailsOneEntry.WesternUnion).accountinfo?.collectionAddress
                }
                requireView().findViewById<TextView>(R.id.receiver_account_title).run {
                    setText(R.string.beneficiary_address)
                }
            }
            is BillingDetailsOneEntry.Paypal -> {
                requireView().findViewById<TextView>(R.id.receiver_account_value).run {
                    text = (detailsEntry as BillingDetailsOneEntry.Paypal).accountinfo?.accountNumber
                }
            }
            is BillingDetailsOneEntry.WechatAndAlipay -> {
                requireView().findViewById<TextView>(R.id.receiver_account_value).run {
                    text = (detailsEntry as BillingDetailsOneEntry.WechatAndAlipay).accountinfo?.accountNumber
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun startCountdown(startTime: Long) {
        // Seconds left in the payment window, startTime being in epoch seconds
        var seconds = (paymentWindowSeconds - (System.currentTimeMillis() - startTime * 1000) / 1000)
        // Example: with a window of 1800 and a start 600 seconds ago, seconds is 1800 - 600 =
        // 1200. The division truncates toward zero. A start in the future gives a value above the
        // window, and an expired window gives a negative value; both are clamped to 0, so only a
        // single 0 is shown.
        if (seconds > paymentWindowSeconds || seconds < 0) {
            seconds = 0
        }
        // interval emits 0, 1, 2, … with the first value at once. take(seconds + 1) keeps that
        // many ticks, which map to seconds down to 0. bindUntilEvent disposes the stream when the
        // fragment is destroyed. interval runs off the main thread, so observeOn is needed before
        // the views are touched.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(seconds + 1)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .map { aLong ->
                seconds - aLong
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { aLong ->
                    val formattedRemaining = PaymentMethodNames.formatDuration(aLong)
                    val text = getString(R.string.countdown_text, formattedRemaining)
                    val spannableString = SpannableString(text)
                    // indexOf finds the first match, so if the same characters appear earlier in
                    // the template string, the red span lands there instead.
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.RED),
                        text.indexOf(formattedRemaining),
                        text.indexOf(formattedRemaining) + formattedRemaining.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    requireView().findViewById<TextView>(R.id.countdown_text).text = spannableString
                },
                {},
                {}
            )
    }

    /**
     * Dispatches on the clicked view's id; any other id does nothing.
     */
    fun OnClick(view: View) {
        when (view.id) {
            R.id.appeal_btn -> {
                AboutActivity.start(activity!!, true)
            }
            R.id.copy_btn -> {
                // Copies the transaction id shown in the order number field. The label "addRess"
                // is only the clip's description.
                if(base!=null) {
                    val cm = KWalletApp.getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("addRess", base?.details?.txid)
                    // 将ClipData内容放到系统剪贴板里。
                    cm.primaryClip = clipData
                    Toast.makeText(activity, R.string.copy_success, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_billing_inprogress

    override fun getPageName(): String = "BillingInprogressFragment"

    companion object {

        private const val DETAILS_ENTRY = "details_entry"
        private const val BASE = "base"

        /**
         * Both values are stored under the keys that onCreate reads. base must be a
         * BillingDetailsOneEntry.Base or null, or onCreate's cast fails.
         */
        fun <T : Serializable> newInstance(detailsEntry: T?, base: T?): BillingInprogressFragment {
            val fragment = BillingInprogressFragment()
            val bundle = Bundle()
            bundle.putSerializable(DETAILS_ENTRY, detailsEntry)
            bundle.putSerializable(BASE, base)
            fragment.arguments = bundle
            return fragment
        }
    }
}
