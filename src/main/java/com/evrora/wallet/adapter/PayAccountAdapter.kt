/*
 * Shows the user's saved payment accounts in a swipeable list and turns taps into actions.
 * bindItem stores the entry, its SwipeRevealLayout and, on the primary button only, the row index
 * as view tags, and OnClick reads them back. A content tap returns the entry to the caller as the
 * "payment" extra. An edit tap records the entry and opens the payment password screen. A delete
 * tap confirms, calls deletePayAccount and removes the row on success. loadPayAccountDetails works
 * only on the entry stored by the last OnClick, and PaymentDetailCallBack picks the editor from
 * the payment method.
 */
package com.evrora.wallet.adapter

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Toast

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.evrora.base.BaseActivity
import com.evrora.base.BaseRecyclerAdapter
import com.evrora.databinding.PayaccountItemLayoutBinding
import com.evrora.R
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.manager.DialogManager
import com.evrora.utils.ImageLoader
import com.evrora.utils.PrefsUtils
import com.evrora.view.swipereveallayout.SwipeRevealLayout
import com.evrora.wallet.PaymentMethodNames
import com.evrora.wallet.entry.PayAccountEntry
import com.evrora.wallet.entry.ReceivePaymentEntry
import com.evrora.wallet.ui.AddAlipayOrWechatActivity
import com.evrora.wallet.ui.AddBankPaymentActivity
import com.evrora.wallet.ui.AddPaypalOrWesternUnionActivity
import com.evrora.wallet.ui.PayPsdActivity

import io.reactivex.Observable

import retrofit2.Response

class PayAccountAdapter(context: Context, list: MutableList<PayAccountEntry>?) : BaseRecyclerAdapter<PayAccountEntry, ViewDataBinding>(context, list) {
    /**
     * Last entry handled by OnClick, whatever the branch; it stays null until the first click, and
     * loadPayAccountDetails does nothing while it is null.
     */
    private var selectedEntry: PayAccountEntry? = null

    override fun getItemLayoutId(): Int {
        return R.layout.payaccount_item_layout
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }

    override fun bindItem(holder: BindingViewHolder, position: Int) {
        val entry = data[position]
        val binding = holder.binding as PayaccountItemLayoutBinding
        if (entry != null) {
            // Closes without animation so a recycled row never shows the revealed buttons left
            // open by the item it displayed before.
            binding.swipeLayout.close(false)
            ImageLoader.display(context, entry.logourl, binding.iconImage)
            val paymentMethod = entry.paymentmethod
            binding.name.text = PaymentMethodNames.getDisplayName(paymentMethod, context)
            binding.number.text = entry.account_number
            binding.secondaryButton.setTag(R.id.pay_account_item_entry_tag, entry)
            binding.secondaryButton.setTag(R.id.pay_swipereveaLayout_tag, binding.swipeLayout)
            // Only the primary button carries the index, because only deletion needs to know which
            // row to remove; the value is the position at bind time.
            binding.primaryButton.setTag(R.id.pay_account_item_position_tag, position)
            binding.primaryButton.setTag(R.id.pay_account_item_entry_tag, entry)
            binding.primaryButton.setTag(R.id.pay_swipereveaLayout_tag, binding.swipeLayout)
            binding.contentLayout.setTag(R.id.pay_account_item_entry_tag, entry)
            binding.contentLayout.setTag(R.id.pay_swipereveaLayout_tag, binding.swipeLayout)
        }
    }

    // Fetches the details of the last clicked account and opens its editor.
    fun loadPayAccountDetails() {
        // Local copy of the field, so the whole request uses one entry even if another click
        // replaces the field.
        val selectedEntry = this.selectedEntry ?: return
        val paymentMethod = selectedEntry.paymentmethod
        // The first argument is read from preferences under "pre_kingcoinno", with null when it is
        // absent; the method string goes to both the request and the callback.
        val observable = (context as BaseActivity<*>).coinService.getPayAccountDetalis(PrefsUtils.getString("pre_kingcoinno", null), selectedEntry.id, paymentMethod)
        (context as BaseActivity<*>).requestHttp(observable, PaymentDetailCallBack(paymentMethod, this), true)
    }

    override fun OnClick(view: View?) {
        // Both tags are read before the branch, so every view routed here must have been tagged in
        // bindItem.
        val layout = view?.getTag(R.id.pay_swipereveaLayout_tag) as SwipeRevealLayout
        val entry = view?.getTag(R.id.pay_account_item_entry_tag) as PayAccountEntry
        selectedEntry = entry
        val activity = context as BaseActivity<*>
        when (view!!.id) {
            R.id.edit_btn -> {
                PayPsdActivity.startForResult(context as Activity, true, 39)
                layout.close(false)
            }
            R.id.item_layout -> {
                // The activity's own launching intent is reused as result data, and the caller
                // reads the entry under "payment".
                val intent = activity.intent
                intent.putExtra("payment", entry)
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            R.id.primary_button -> {
                // Asks for confirmation, then deletes the account and removes its row
                MaterialDialog.Builder(activity)
                    .iconRes(R.drawable.ic_dialog_warning)
                    .title(android.R.string.dialog_alert_title)
                    .content(R.string.delete_account_payment_dialog_msg)
                    .dismissListener(SwipeCloseListener(layout))
                    .positiveText(android.R.string.ok)
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                            // The request is made only after the user confirms; onFailed is empty,
                            // so a failed call leaves the row in place.
                            activity.requestHttp(activity.coinService.deletePayAccount(entry.id, entry.paymentmethod), object : HttpCallBack<RequestBean.StatusInfo?> {
                                override fun onFailed(e: Throwable?) {}
                                override fun onResponse(call: Observable<*>?, response: Response<RequestBean.StatusInfo?>?) {
                                    val statusInfo = response?.body()
                                    statusInfo?.apply {
                                        // A false status keeps the row and shows the server's
                                        // message instead.
                                        if (status) {
                                            Toast.makeText(activity, R.string.Success, Toast.LENGTH_SHORT).show()
                                            // The index comes from the tag set at bind time, not
                                            // from a fresh lookup.
                                            val position = view.getTag(R.id.pay_account_item_position_tag) as Int
                                            data.removeAt(position)
                                            notifyItemRemoved(position)
                                            // Rebinds the rows from the removed index onward so
                                            // their position tags move down; deleting index 1 from
                                            // 4 items leaves 3, and the rows now at 1 and 2 get
                                            // those indexes.
                                            notifyItemRangeChanged(position, data.size)
                                            // Result code 33 stays set until a later content tap
                                            // replaces it with RESULT_OK.
                                            activity.setResult(33)
                                            // A full refresh runs once the last account is gone.
                                            if (data.isEmpty()) notifyDataSetChanged()
                                        } else {
                                            DialogManager.ShowErrorDialog(activity, message)
                                        }
                                    }
                                }
                            }, true)
                        }
                    })
                    .negativeText(android.R.string.cancel)
                    .show()
            }
        }
    }

    // Opens the editor that matches the account's payment method.
    class PaymentDetailCallBack(private val paymentMethod: String, private val adapter: PayAccountAdapter) : HttpCallBack<JsonElement?> {
        override fun onFailed(e: Throwable?) {}
        override fun onResponse(call: Observable<*>?, response: Response<JsonElement?>?) {
            // A missing response or body opens nothing.
            if (response == null || response.body() == null) return
            val gson = Gson()
            when (paymentMethod) {
                "Paypal", "WesternUnion" -> {
                    // The same screen serves both methods; only the class Gson maps the body into
                    // differs.
                    val sendDataInfo = gson.fromJson(response.body(), if (paymentMethod == "Paypal") ReceivePaymentEntry.Paypal::class.java else ReceivePaymentEntry.WesternUnion::class.java)
                    AddPaypalOrWesternUnionActivity.launch(adapter.context, sendDataInfo)
                }
                else -> {
                    // Methods other than these and "NationalBank" fall through without launching
                    // anything.
                    if (paymentMethod == "Wechat" || paymentMethod == "Alipay") {
                        val sendDataInfo = gson.fromJson(response.body(), ReceivePaymentEntry.WechatAndAlipay::class.java)
                        AddAlipayOrWechatActivity.launch(adapter.context, sendDataInfo)
                        return
                    }
                    if (paymentMethod == "NationalBank") {
                        val sendDataInfo = gson.fromJson(response.body(), ReceivePaymentEntry.NationalBank::class.java)
                        AddBankPaymentActivity.launch(adapter.context, sendDataInfo)
                    }
                }
            }
        }
    }

    /**
     * The dismiss listener runs whether the user confirms or cancels, so the row's swipe layout
     * closes in both cases.
     */
    class SwipeCloseListener(private val layout: SwipeRevealLayout) : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) {
            layout.close(false)
        }

    }

}
