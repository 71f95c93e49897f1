package com.evrora.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.ScrollingMovementMethod
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast

import com.google.zxing.WriterException
import com.evrora.EventTracker
import com.evrora.R
import com.evrora.adapter.WalletListAdapter
import com.evrora.base.BaseActivity
import com.evrora.databinding.ScrollContentBinding
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.qrcode.BitmapDecoder
import com.evrora.utils.PrefsUtils

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_receive.*

import retrofit2.Response

/**
 * Shows the receive address for one wallet as text and QR, with copy and share actions.
 */
class ReceiveActivity : BaseActivity<ScrollContentBinding>() {

    private var address: String? = null
    private var disposable: Observable<*>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_receive
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    companion object {
        fun start(context: Context, name: String) {
            val intent = Intent(context, ReceiveActivity::class.java)
            intent.putExtra(WalletListAdapter.EXTRA_KEY, name)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value under EXTRA_KEY is the name passed to start().
        address = intent.getStringExtra(WalletListAdapter.EXTRA_KEY)
        // Without it there is nothing to request, so the screen closes at once.
        if (address.isNullOrEmpty()) {
            finish()
            return
        }

        // Copy and share stay disabled until a non-empty storage address arrives.
        copy.isEnabled = false
        share.isEnabled = false

        receive_title.text = getString(R.string.receicer_title, address)
        // The stored kingcoinno is passed as null when it was never saved.
        disposable = apiService.getReceiverAddress(PrefsUtils.getString("pre_kingcoinno", null), address)
        prompt_text.movementMethod = ScrollingMovementMethod.getInstance()
        prompt_text.text = getString(R.string.receive_prompt_text, address)
        requestHttp(disposable, object : HttpCallBack<Any> {
            override fun onResponse(observable: Observable<*>, response: Response<Any>) {
                val entryList = response.body() as List<RequestBean.AddressEntry>?
                if (!entryList.isNullOrEmpty()) {
                    // Only the first returned entry is shown.
                    val entry = entryList[0]
                    if (entry.Memo?.length?:0 > 0) {
                        memo_layout.visibility = View.VISIBLE
                        var text = getString(R.string.memo_value, entry.Memo)
                        val spannableString = SpannableString(text)
                        // Bolds the memo inside the formatted text, e.g. "Memo: 123" gives span 6
                        // to 9.
                        spannableString.setSpan(StyleSpan(Typeface.BOLD), text.indexOf(entry.Memo!!), text.indexOf(entry.Memo!!) + entry.Memo!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        memo_value.text = spannableString
                    } else {
                        memo_layout.visibility = View.GONE
                    }
                    coin_address.text = entry.Storageaddress
                    copy.isEnabled = !entry.Storageaddress.isNullOrEmpty()
                    share.isEnabled = !entry.Storageaddress.isNullOrEmpty()
                    // getDimension already returns pixels, so no density scaling is applied here.
                    val dimen = resources.getDimension(R.dimen.scan_code_size)
                    try {
                        scan_img.setImageBitmap(BitmapDecoder.encodeQr(entry.Storageaddress, dimen.toInt()))
                    } catch (e: WriterException) {
                        e.printStackTrace()
                    }
                }
            }

            // On failure the buttons stay disabled and no QR is drawn.
            override fun onFailed(t: Throwable) {

            }

        }, true)

    }

    fun OnClick(view: View) {
        if (view.id == R.id.copy) {
            EventTracker.getInstance(this).trackEvent(javaClass.simpleName, "CopyBtnClick")
            val systemService = this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("addRess", coin_address.text.toString())
            systemService.setPrimaryClip(clipData)
            Toast.makeText(this, R.string.copy_success, Toast.LENGTH_SHORT).show()
        } else if (view.id == R.id.share) {
            EventTracker.getInstance(this).trackEvent(javaClass.simpleName, "ShareBtnClick")
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            // Copy and share both read the address from the view, not from the response.
            val shareBody = coin_address.text.toString()
            val shareSub = receive_title.text.toString()

            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub)

            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
            startActivity(sharingIntent)
        }
    }

}
