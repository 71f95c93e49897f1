/*
 * Shows the payment details of a pending recharge order and lets the user either cancel it or
 * confirm payment by uploading a screenshot. newInstance stores two serializables in the
 * arguments, onCreate reads them back, and onActivityCreated fills the views according to the
 * runtime subtype of the details entry and starts a countdown. OnClick sends a cancel request, or
 * it checks permissions and opens an image picker whose result reaches onActivityResult, which
 * compresses and uploads the image. Both requests read the txid taken from base. hasAccountName
 * decides whether the paid button works and whether a blurred overlay or the countdown is shown.
 */
package com.evrora.wallet.billing

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.activity.ImageGalleryActivity
import com.evrora.base.BaseFragment
import com.evrora.databinding.ReceivePageBinding
import com.evrora.http.HttpCallBack
import com.evrora.manager.DialogManager
import com.evrora.utils.ColorUtils
import com.evrora.utils.ImageLoader
import com.evrora.utils.PrefsUtils
import com.evrora.wallet.PaymentMethodNames
import com.evrora.wallet.entry.BillingDetailsOneEntry
import com.evrora.wallet.entry.RechargeSubmitEntry
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.android.FragmentEvent
import org.greenrobot.eventbus.EventBus
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

import java.io.File
import java.io.Serializable
import java.util.concurrent.TimeUnit

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

import top.zibin.luban.CompressionPredicate
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class BillingSubmitFragment : BaseFragment<ReceivePageBinding>() {

    /**
     * Payment-method record from the arguments; its runtime subtype picks the layout in
     * onActivityCreated, and the QR click casts it to WechatAndAlipay.
     */
    private var detailsEntry: Serializable? = null
    /**
     * Order summary whose details supply txid, amount, payment method, window minutes and
     * modifytime.
     */
    private var base: BillingDetailsOneEntry.Base? = null
    /**
     * Window length in seconds, set in onActivityCreated before startCountdown reads it; it stays
     * 0 if base is null.
     */
    private var paymentWindowSeconds: Int = 0
    private var permissions: RxPermissions? = null
    /**
     * True only when the entry's accountName is non-empty; it gates the paid button and chooses
     * between the overlay and the countdown.
     */
    private var hasAccountName = false
    /**
     * Empty until base is read; while it is empty, both the cancel and the paid buttons do
     * nothing.
     */
    private var txid: String = ""

    /**
     * Used as the multipart form field name of the uploaded image, not only for logging.
     */
    private val logTag = "PayImage"

    /**
     * Runs on every layout pass of payment_layout while it is registered: it snapshots that
     * layout, blurs it with radius 16 and puts the result in blur_img, so that the unreadable copy
     * covers the account area. Exceptions are printed and swallowed so that a failed capture
     * cannot break layout.
     */
    private val blurLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            try {
                // The colors are Long literals; masking with 0xffffffffL and calling toInt keeps
                // the 32 ARGB bits before withAlpha applies 0.4f.
                var backgroundColor = 0xB4F3F3F3
                if (PrefsUtils.getBoolean2("nightmode", false)) {
                    backgroundColor = 0xB45C5C5C
                }
                val btmStatus = requireView().findViewById<TextView>(R.id.bg_textview)
                btmStatus.setBackgroundColor(ColorUtils.withAlpha((backgroundColor and 0xffffffffL).toInt(), 0.4f))
                val bitmap = ImageLoader.captureBitmap(requireView().findViewById<LinearLayout>(R.id.payment_layout))
                val newBitmap = ImageLoader.blur(activity, bitmap, 16)
                val revealImg = requireView().findViewById<ImageView>(R.id.blur_img)
                revealImg.setImageBitmap(newBitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

    }

    override fun getPageName(): String? = "BillingSubmitFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by newInstance; missing arguments leave both fields null.
        detailsEntry = arguments?.getSerializable("details_entry")
        // A nullable cast: null passes, but a non-null value of another type throws
        // ClassCastException.
        base = arguments?.getSerializable("base") as BillingDetailsOneEntry.Base?
        setHasOptionsMenu(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_billing_submit
    }

    /**
     * Reached through the handler bound in onActivityCreated and dispatched by the clicked view's
     * id.
     */
    fun OnClick(view: View) {
        when (view.id) {
            R.id.cancel_btn -> {
                // After confirmation, cancelRechargeTX is called with the stored pre_kingcoinno
                // value and the current txid.
                if (txid.isNotEmpty()) {
                    MaterialDialog.Builder(view.context)
                        .title(android.R.string.dialog_alert_title)
                        .content(R.string.cancel_order_dialog_message)
                        .positiveText(android.R.string.yes)
                        .onPositive { _, _ ->
                            val http = apiService.cancelRechargeTX(PrefsUtils.getString2("pre_kingcoinno", null), txid)
                            requestHttp<RechargeSubmitEntry>(http, object : HttpCallBack<RechargeSubmitEntry> {
                                override fun onResponse(call: Observable<*>, response: Response<RechargeSubmitEntry>?) {
                                    response?.body()?.let {
                                        // On success, EventMessage 102 is posted with the txid the
                                        // server returned; on failure, the server message is
                                        // shown. A null body does nothing.
                                        if (it.status) {
                                            EventBus.getDefault().post(EventMessage(102, it.txid))
                                        } else {
                                            DialogManager.ShowErrorDialog(activity, it.message)
                                        }
                                    }
                                }
                                // Network failures give no feedback here beyond whatever
                                // requestHttp itself does.
                                override fun onFailed(t: Throwable) {
                                }
                            }, true)
                        }
                        .negativeText(android.R.string.cancel)
                        .show()
                }
            }
            R.id.paid_btn -> {
                // Confirming payment requires receiver details to be shown; without them, the user
                // gets an error and no dialog.
                if (!hasAccountName) {
                    DialogManager.ShowErrorDialog(activity, getString(R.string.account_get_status))
                    return
                }

                if (txid.isNotEmpty()) {
                    MaterialDialog.Builder(view.context)
                        .title(android.R.string.dialog_alert_title)
                        .content(R.string.have_paid_dialog_msg)
                        .positiveText(android.R.string.yes)
                        .onPositive { _, _ ->
                            permissions?.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)!!.subscribe({ granted ->
                                if (granted) {
                                    // All requested permissions are granted
                                    Matisse.from(this@BillingSubmitFragment)
                                        .choose(MimeType.of(MimeType.PNG, MimeType.JPEG))
                                        .countable(true)
                                        .theme(if (PrefsUtils.getBoolean2("nightmode", false)) R.style.Matisse_Dracula else R.style.Matisse_Zhihu)
                                        .capture(true)
                                        .captureStrategy(CaptureStrategy(true, "com.evrora.fileprovider"))
                                        .maxSelectable(1)
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(GlideEngine())
                                        .forResult(38)
                                } else {
                                    Toast.makeText(activity, R.string.failed_to_get_permission, Toast.LENGTH_LONG).show()
                                }
                            })
                        }
                        .negativeText(android.R.string.cancel)
                        .show()
                }
            }
            R.id.interact_qrcode -> {
                // This cast succeeds only for WechatAndAlipay entries; onActivityCreated makes
                // wechatalipay_layout visible only for that subtype.
                val entry = detailsEntry as BillingDetailsOneEntry.WechatAndAlipay
                ImageGalleryActivity.startWithUrl(activity, entry.accountinfo?.qrcodeUrl)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater?) {
        // The billing menu supplies trad_btn, which is handled in onOptionsItemSelected.
        inflater?.inflate(R.menu.billing_submit_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Shows a tip dialog that formats the window minutes from base, then returns false instead
        // of calling super.
        if(item?.itemId == R.id.trad_btn) {
            activity?.let {
                MaterialDialog.Builder(it)
                .title(R.string.trading_tip_text)
                .content(getString(R.string.trading_dialog_msg, base?.details?.payment_window_minutes))
                .positiveText(android.R.string.ok)
                .show()}
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Built from the host activity; it stays null if no activity is attached.
        permissions = activity?.let { RxPermissions(it) }
        // Binding the fragment as handler is what routes the layout's click attributes to OnClick.
        mDataBinding.handler = this

        // Resets the title to its default; the WesternUnion branch overrides it below.
        requireView().findViewById<TextView>(R.id.receiver_account_title).setText(R.string.receiver_account_title)

        base?.let {
            // The !! asserts that base carries details with a txid; a null value throws here.
            txid = it.details?.txid!!

            (requireView().findViewById<TextView>(R.id.payment_value)).setText(
                PaymentMethodNames.getDisplayName(it.details?.paymentmethod, activity!!))
            (requireView().findViewById<TextView>(R.id.trading_volume_value)).setText(Math.abs(it.details?.amount!!).toString())

            // For example, 15 minutes gives 900 seconds; this must happen before startCountdown,
            // which reads the field.
            paymentWindowSeconds = it.details?.payment_window_minutes!! * 60
            startCountdown(it.details!!.modifytime)

            (requireView().findViewById<TextView>(R.id.prompt_text)).text = getString(R.string.details_submit_prompt_msg, it.details?.payment_window_minutes)
        }

        // Each branch toggles the two layouts and fills only the fields its subtype has. A null
        // entry or any other type matches no branch and leaves hasAccountName false.
        when(detailsEntry) {
            is BillingDetailsOneEntry.NationalBank -> {
                requireView().findViewById<RelativeLayout>(R.id.wechatalipay_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.nationalbank_layout).visibility = View.VISIBLE
                val entry = detailsEntry as BillingDetailsOneEntry.NationalBank
                // An empty accountName leaves the fields unset and the flag false, which later
                // triggers the overlay.
                if (entry.accountinfo?.accountName!!.isNotEmpty()) {
                    hasAccountName = true

                    requireView().findViewById<TextView>(R.id.receiver_name_value).text = entry.accountinfo?.accountName
                    requireView().findViewById<TextView>(R.id.bank_name_value).text = entry.accountinfo?.bankName
                    requireView().findViewById<TextView>(R.id.branch_bank_value).text = entry.accountinfo?.bankBranchName
                    requireView().findViewById<TextView>(R.id.receiver_account_value).text = entry.accountinfo?.bankAccountNumber
                }
            }
            is BillingDetailsOneEntry.WechatAndAlipay -> {
                requireView().findViewById<RelativeLayout>(R.id.wechatalipay_layout).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.nationalbank_layout).visibility = View.GONE
                val entry = detailsEntry as BillingDetailsOneEntry.WechatAndAlipay
                if (entry.accountinfo?.accountName!!.isNotEmpty()) {
                    hasAccountName = true

                    requireView().findViewById<TextView>(R.id.receiver_name_value).text = entry.accountinfo?.accountName
                    requireView().findViewById<TextView>(R.id.receiver_account_value).text = entry.accountinfo?.accountNumber
                }
            }
            is BillingDetailsOneEntry.Paypal -> {
                // PayPal uses only the shared name and account views, so both method-specific
                // layouts are hidden.
                requireView().findViewById<RelativeLayout>(R.id.wechatalipay_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.nationalbank_layout).visibility = View.GONE
                val entry = detailsEntry as BillingDetailsOneEntry.Paypal
                if (entry.accountinfo?.accountName!!.isNotEmpty()) {
                    hasAccountName = true
                    requireView().findViewById<TextView>(R.id.receiver_name_value).text = entry.accountinfo?.accountName
                    requireView().findViewById<TextView>(R.id.receiver_account_value).text = entry.accountinfo?.accountNumber
                }
            }
            is BillingDetailsOneEntry.WesternUnion -> {
                requireView().findViewById<RelativeLayout>(R.id.wechatalipay_layout).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.nationalbank_layout).visibility = View.GONE
                val entry = detailsEntry as BillingDetailsOneEntry.WesternUnion
                // For WesternUnion, the account slot shows the collection address under a
                // beneficiary-address title.
                requireView().findViewById<TextView>(R.id.receiver_account_title).setText(R.string.beneficiary_address)
                if (entry.accountinfo?.accountName!!.isNotEmpty()) {
                    hasAccountName = true
                    requireView().findViewById<TextView>(R.id.receiver_name_value).text = entry.accountinfo?.accountName
                    requireView().findViewById<TextView>(R.id.receiver_account_value).text = entry.accountinfo?.collectionAddress
                }
            }
        }
        // Without receiver details, the not_get_payment overlay replaces the countdown and the
        // blur listener is registered to draw the blurred backdrop.
        if (!hasAccountName) {
            requireView().findViewById<FrameLayout>(R.id.not_get_payment).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.countdown_text).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.payment_layout).viewTreeObserver.addOnGlobalLayoutListener(blurLayoutListener)
        } else {
            requireView().findViewById<FrameLayout>(R.id.not_get_payment).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.countdown_text).visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // removeOnGlobalLayoutListener exists only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            requireView().findViewById<LinearLayout>(R.id.payment_layout).viewTreeObserver.removeOnGlobalLayoutListener(blurLayoutListener)
        }

    }

    /**
     * The subscription's result is ignored because bindUntilEvent ends the stream at DESTROY.
     */
    @SuppressLint("CheckResult")
    private fun startCountdown(modifytime: Long) {
        // modifytime is in seconds, so the remaining time is the window minus the elapsed seconds;
        // for example, a 1800 s window with modifytime 600 s ago gives 1200.
        var remaining = paymentWindowSeconds - (System.currentTimeMillis() - (modifytime * 1000)) / 1000

        // A modifytime in the future (remaining larger than the window) or an expired window both
        // clamp to 0, so only a zero countdown is shown.
        if (remaining > paymentWindowSeconds || remaining < 0) {
            remaining = 0L
        }

        // interval emits 0, 1, 2 and so on, the first immediately; take(remaining + 1) keeps
        // exactly enough ticks for the mapper to count 1200 down to 0, including 0.
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(remaining + 1)
            .compose(bindUntilEvent<Long>(FragmentEvent.DESTROY))
            .map(RemainingSecondsMapper(remaining))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { value: Long? ->
                val formatedRemaining = PaymentMethodNames.formatDuration(value!!)
                val text = getString(R.string.countdown_text, formatedRemaining)
                val span = SpannableString(text)
                // Only the formatted duration is colored red; its position is found with indexOf,
                // that is, its first occurrence in the text.
                span.setSpan(ForegroundColorSpan(Color.RED), text.indexOf(formatedRemaining), text.indexOf(formatedRemaining)+formatedRemaining.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                requireView().findViewById<TextView>(R.id.countdown_text).text = span
            }, ErrorIgnorer, EmptyAction)

    }

    /**
     * Turns tick t into total minus t, so the display counts down while the interval counts up.
     */
    private class RemainingSecondsMapper(private val total: Long) : Function<Long, Long> {
        @Throws(Exception::class)
        override fun apply(t: Long): Long? {
            return total - t!!
        }
    }

    /**
     * No-op completion handler; together with ErrorIgnorer, it means the stream's end and any
     * errors are silently dropped.
     */
    private object EmptyAction : Action {
        @Throws(Exception::class)
        override fun run() {}
    }

    private object ErrorIgnorer : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(t: Throwable) {
        }
    }

    // Compresses every picked image except GIFs.
    private object ImageFilter : CompressionPredicate {
        override fun apply(path: String?): Boolean {
            // Null or empty paths are not compressed either, and lowercasing makes the check catch
            // ".GIF".
            return !TextUtils.isEmpty(path) && !path!!.toLowerCase().endsWith(".gif")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the picker's request code with RESULT_OK is handled; cancelled or empty picks do
        // nothing.
        if (requestCode == 38 && resultCode == Activity.RESULT_OK) {
            val mResults = Matisse.obtainPathResult(data)
            if (mResults != null && mResults.size > 0) {
                val imagePath = mResults[0]
                // Only the first path is used; ignoreBy(100) sets Luban's size threshold for
                // skipping compression, and ImageFilter excludes GIFs.
                Luban.with(activity).load(imagePath).ignoreBy(100).filter(ImageFilter).setCompressListener(object : OnCompressListener {
                    override fun onSuccess(file: File) {
                        // The upload sends the image under the logTag field plus the
                        // pre_kingcoinno value and the txid as plain-text parts.
                        var fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                        val part = MultipartBody.Part.createFormData(logTag, file.getName(), fileReqBody)
                        val evroraNo = RequestBody.create(MediaType.parse("text/plain"), PrefsUtils.getString2("pre_kingcoinno", null))
                        val txidText = RequestBody.create(MediaType.parse("text/plain"), txid)
                        val http = apiService.setRechargePaidTX(evroraNo, txidText, part)
                        requestHttp<RechargeSubmitEntry>(http, object : HttpCallBack<RechargeSubmitEntry> {
                            override fun onResponse(call: Observable<*>, response: Response<RechargeSubmitEntry>?) {
                                response?.body()?.let {
                                    if (it.status) {
                                        // On success, EventMessage 103 is posted with the returned
                                        // txid; otherwise, the server message is shown.
                                        EventBus.getDefault().post(EventMessage(103, it.txid))
                                    } else {
                                        DialogManager.ShowErrorDialog(activity, it.message)
                                    }
                                }
                            }
                            override fun onFailed(t: Throwable) {
                            }
                        }, true)
                    }
                    // Compression start and errors are ignored, so a failed compression uploads
                    // nothing and tells the user nothing.
                    override fun onStart() { }
                    override fun onError(e: Throwable) { }
                }).launch()
            }
        }
    }



    companion object {

        /**
         * Writes both values under the keys onCreate reads; either may be null, which leaves the
         * matching field null.
         */
        fun <T: Serializable> newInstance(entry: T?, base: T?): BillingSubmitFragment {
            val fragment = BillingSubmitFragment()
            val args = Bundle()
            args.putSerializable("details_entry", entry)
            args.putSerializable("base", base)
            fragment.arguments = args
            return fragment
        }
    }
}
