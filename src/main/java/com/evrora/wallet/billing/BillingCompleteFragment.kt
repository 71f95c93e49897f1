/*
 * Shows the details of a finished billing record: receiver account, signed amount, transaction id,
 * creation time, payment method and status. The factory `newInstance` stores two Serializable
 * objects in the arguments bundle under "details_entry" and "base_details". `onCreate` reads them
 * back, and `onActivityCreated` fills the views from them. `OnClick` copies the transaction id to
 * the clipboard. The copy button is shown only when base details were passed, and `OnClick` does
 * nothing without them.
 */
package com.evrora.wallet.billing

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import com.evrora.R
import com.evrora.app.KWalletApp
import com.evrora.base.BaseFragment
import com.evrora.databinding.OrderDetailBinding2
import com.evrora.utils.AppUtils
import com.evrora.wallet.PaymentMethodNames
import com.evrora.wallet.entry.BillingDetailsOneEntry
import java.io.Serializable
import kotlin.math.abs

class BillingCompleteFragment : BaseFragment<OrderDetailBinding2>() {
    /**
     * Kept as a plain Serializable. Only the four BillingDetailsOneEntry subtypes matched below
     * fill the receiver value; any other type leaves just the default title.
     */
    private var detailsEntry : Serializable? = null
    private var baseDetails : BillingDetailsOneEntry.Base? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            this@BillingCompleteFragment.detailsEntry = getSerializable("details_entry")
            // The cast is nullable, so a missing key gives null. A value of another type throws
            // ClassCastException here.
            this@BillingCompleteFragment.baseDetails = getSerializable("base_details") as BillingDetailsOneEntry.Base?
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_billing_complete
    }

    override fun getPageName(): String {
        return "BillingCompleteFragment"
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<TextView>(R.id.order_number_value).isSelected = true // 设置跑马灯
        // Gives the data binding this fragment as its model, so the layout can reach `OnClick`.
        mDataBinding.model = this
        detailsEntry?.let {
            // The default title is set before the type check so the Western Union branch can
            // override it with the beneficiary address label.
            requireView().findViewById<TextView>(R.id.receiver_account_title).setText(R.string.receiver_account_title)
            when (it) {
                is BillingDetailsOneEntry.NationalBank -> {
                    requireView().findViewById<TextView>(R.id.receiver_account_value).text = it.accountinfo?.bankAccountNumber
                }
                is BillingDetailsOneEntry.WesternUnion -> {
                    requireView().findViewById<TextView>(R.id.receiver_account_value).text = it.accountinfo?.collectionAddress
                    requireView().findViewById<TextView>(R.id.receiver_account_title).setText(R.string.beneficiary_address)
                }
                is BillingDetailsOneEntry.Paypal -> {
                    requireView().findViewById<TextView>(R.id.receiver_account_value).text = it.accountinfo?.accountNumber
                }
                is BillingDetailsOneEntry.WechatAndAlipay -> {
                    requireView().findViewById<TextView>(R.id.receiver_account_value).text = it.accountinfo?.accountNumber
                }
            }
        }
        baseDetails?.let {
            // Positive amounts get an explicit plus sign; zero and negatives are shown as they
            // are. For example, 5 shows "+5" and -3 shows "-3".
            requireView().findViewById<TextView>(R.id.billing_number).text = if (it.details?.amount!! > 0) "+" + it.details?.amount else it.details?.amount.toString()
            requireView().findViewById<TextView>(R.id.order_number_value).text = it.details?.txid
            // `createtime` is passed to `AppUtils.formatUnixSeconds` with this pattern, giving
            // text such as "2020-01-02 03:04:05".
            requireView().findViewById<TextView>(R.id.time_value).text = AppUtils.formatUnixSeconds(it.details?.createtime!!,"yyyy-MM-dd HH:mm:ss")
            requireView().findViewById<TextView>(R.id.payment_value).text = PaymentMethodNames.getDisplayName(it.accountinfo?.paymentmethod, KWalletApp.getContext())
            // The volume drops the sign, so -3 and 3 both show "3".
            requireView().findViewById<TextView>(R.id.trading_volume_value).text = abs(it.details?.amount!!).toString()
            // Only these three status strings change the title; any other status keeps the
            // layout's title and color.
            when {
                it.details?.txstatus == "Cancel" -> {
                    requireView().findViewById<TextView>(R.id.order_title).setText(R.string.order_list_title_cancelled)
                    requireView().findViewById<TextView>(R.id.order_title).setTextColor(Color.RED)
                }
                it.details?.txstatus == "Discard" -> {
                    requireView().findViewById<TextView>(R.id.order_title).setText(R.string.revoked_text)
                    requireView().findViewById<TextView>(R.id.order_title).setTextColor(Color.RED)
                }
                it.details?.txstatus == "Complete" -> {
                    requireView().findViewById<TextView>(R.id.order_title).setText(R.string.buy_end_completed)
                    requireView().findViewById<TextView>(R.id.order_title).setTextColor(KWalletApp.getContext().languageHelper.completedColor)
                }
            }
            requireView().findViewById<ImageButton>(R.id.copy_btn).visibility = View.VISIBLE
        }?: run {
            requireView().findViewById<ImageButton>(R.id.copy_btn).visibility = View.GONE
        }
    }

    fun OnClick(view:View) {
        when(view.id) {
            R.id.copy_btn -> {
                baseDetails?.let {
                    // The application context is used for the clipboard service, so this step does
                    // not depend on the fragment being attached.
                    val cm = KWalletApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("addRess", it.details?.txid))
                    Toast.makeText(activity, R.string.copy_success, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    companion object Factory {
        /**
         * Both arguments share the type T, so they must fit one inferred Serializable supertype.
         * Either may be null, which hides the matching section in `onActivityCreated`.
         */
        fun <T : Serializable> newInstance(detailsEntry: T?, baseDetails: T?): BillingCompleteFragment = BillingCompleteFragment().apply {
            arguments = Bundle().apply {
                putSerializable("details_entry", detailsEntry)
                putSerializable("base_details", baseDetails)
            }
        }
    }
}
