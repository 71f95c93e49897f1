/*
 * Collects a QR code image, an account name and an account number for an Alipay or Wechat
 * receiving account, then sends them to coinService to add a new account or update an existing
 * one. onCreate reads one or both launch extras, fills in the form and attaches a text watcher.
 * That watcher and onActivityResult keep the complete button's color in step with the three
 * inputs. When the complete menu item is pressed, validateInput runs first. Then either
 * submitAccount runs directly, or setupViews compresses and uploads the picked image and calls
 * submitAccount with the returned URL. paymentEntry being non-null marks edit mode, and qrcodeUrl
 * holds either that entry's remote URL or a local file path chosen in the picker.
 */
package com.evrora.wallet.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tomergoldst.tooltips.ToolTipsManager
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.EditFormBinding
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.manager.DialogManager
import com.evrora.utils.AppUtils
import com.evrora.utils.ImageLoader
import com.evrora.utils.PrefsUtils
import com.evrora.wallet.entry.ReceivePaymentEntry
import com.evrora.wallet.entry.RechargeInputEntry
import com.evrora.wallet.entry.UploadPayQrcodeEntry
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.CaptureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.io.Serializable
import java.util.concurrent.TimeUnit
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

/**
 * Screen for adding or editing an Alipay or Wechat receiving account. start() opens it for a new
 * account, and launch() opens it with an existing entry to edit.
 */
class AddAlipayOrWechatActivity : BaseActivity<EditFormBinding>() {
    /**
     * Created in onCreate. OnClick uses it to ask for storage and camera permissions before
     * opening the image picker.
     */
    private lateinit var mRxPermissons: RxPermissions

    /**
     * Null until onWindowFocusChanged finds the menu item's view in the decor view. Until then
     * updateCompleteButtonColor does nothing.
     */
    private var completeButton: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_add_alipaywechat_payment
    }

    /**
     * Created first in onCreate, before any listener that calls clear() or show() on it can fire.
     */
    private lateinit var mToolTipsManager: ToolTipsManager

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    /**
     * Compared against "Alipay" and "Wechat" to pick the title and label, and sent as the entry's
     * paymentmethod.
     */
    private var paymentMethod = ""
    /**
     * Used as the multipart form field name for the uploaded QR code image.
     */
    private val payImageTag = "PayImage"

    /**
     * Non-null only when opened through launch(). It makes submitAccount call update instead of
     * add, and it lets an unchanged image skip the upload.
     */
    private var paymentEntry: ReceivePaymentEntry.WechatAndAlipay? = null
    /**
     * Either the existing entry's remote URL or a local path from the picker. An empty or null
     * value fails validation and keeps the button gray.
     */
    private var qrcodeUrl: String? = null

    private var symbol = ""


    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mToolTipsManager = ToolTipsManager()
        // The "key" extra is written by start().
        if (intent.hasExtra("key")) {
            val rechargeInputEntry = intent
                    .getParcelableExtra<Parcelable>("key") as RechargeInputEntry
            symbol = rechargeInputEntry.symbol
            paymentMethod = rechargeInputEntry.officialName

            // Any officialName other than "Alipay" or "Wechat" leaves the default title and label
            // in place.
            if (rechargeInputEntry.officialName == "Alipay") {
                supportActionBar?.title = resources.getString(R.string.edit_alipay_title)
                val textView = findViewById<TextView>(R.id.account_name)
                textView.text = resources.getString(R.string.alipay_account_title)
            } else if (rechargeInputEntry.officialName == "Wechat") {
                supportActionBar?.title = resources.getString(R.string.edit_wechat_title)
                val textView = findViewById<TextView>(R.id.account_name)
                textView.text = resources.getString(R.string.wechat_account_title)
            }


        }

        // launch() accepts any Serializable, but this cast requires a
        // ReceivePaymentEntry.WechatAndAlipay under "alipay_wechat_entry".
        if (intent.hasExtra("alipay_wechat_entry")) {
            paymentEntry = intent
                    .getSerializableExtra("alipay_wechat_entry") as ReceivePaymentEntry.WechatAndAlipay
        }


        mRxPermissons = RxPermissions(this)

        // Runs after the "key" block, so when both extras are present the edited entry's symbol,
        // method and title take effect.
        paymentEntry?.let {
            symbol=it.symbol
            paymentMethod = it.paymentmethod
            if (it.paymentmethod == "Alipay") {
                supportActionBar?.title = resources.getString(R.string.edit_alipay_title)
                val textView = findViewById<TextView>(R.id.account_name)
                textView.text = resources.getString(R.string.alipay_account_title)
            } else if (it.paymentmethod == "Wechat") {
                supportActionBar?.title = resources.getString(R.string.edit_wechat_title)
                val textView = findViewById<TextView>(R.id.account_name)
                textView.text = resources.getString(R.string.wechat_account_title)
            }

            qrcodeUrl = it.qrcodeUrl
            val imageView = findViewById<ImageView>(R.id.qrcode_img)
            ImageLoader.loadImage(this, qrcodeUrl, imageView)

            val name = findViewById<EditText>(R.id.name_value)
            name.setText(it.accountName)

            val value = findViewById<EditText>(R.id.account_value)
            value.setText(it.accountNumber)
        }

        // The watcher is attached only after the prefill, so the setText calls above do not
        // trigger it.
        val nameView = findViewById<EditText>(R.id.name_value)
        nameView.addTextChangedListener(textWatcher)
        val valuaView = findViewById<EditText>(R.id.account_value)
        valuaView.addTextChangedListener(textWatcher)



        // Show the keyboard on the name field after a short delay
        Observable.timer(300L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    AppUtils.showSoftKeyboard(findViewById<EditText>(R.id.name_value))
                }

    }

    /**
     * Shared by both input fields.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Each edit removes any tooltip left by validateInput and recomputes the button color.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            mToolTipsManager.clear()
            updateCompleteButtonColor()
        }
    }


    /**
     * The button is drawn in colorPrimary only when the QR code, name and account are all
     * non-empty; otherwise it uses the tint color. For example, with an image picked, name "Li"
     * and an empty account, it stays in the tint color.
     */
    private fun updateCompleteButtonColor() {
        completeButton?.let {
            if (TextUtils.isEmpty(qrcodeUrl)
            ) {
                it.setTextColor(resources.getColor(R.color.my_item_tint_color))

            } else {
                val nameView = findViewById<EditText>(R.id.name_value)
                if (TextUtils.isEmpty(nameView.text)) {
                    it.setTextColor(resources.getColor(R.color.my_item_tint_color))

                } else {
                    val accountView = findViewById<EditText>(R.id.account_value)
                    if (TextUtils.isEmpty(accountView.text)) {
                        it.setTextColor(resources.getColor(R.color.my_item_tint_color))

                    } else {
                        it.setTextColor(resources.getColor(R.color.colorPrimary))

                    }
                }
            }
        }
    }

    /**
     * Runs on each focus change. It looks the button up again and recolors it, so the color is
     * correct once the menu view exists.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        completeButton = window.decorView.findViewById<TextView>(R.id.complete_btn)
        updateCompleteButtonColor()
    }

    /**
     * Only add_layout is handled; clicks on other view ids do nothing.
     */
    @SuppressLint("CheckResult")
    fun OnClick(view: View) {
        when (view.id) {
            R.id.add_layout -> {
                mToolTipsManager.clear()
                // On JELLY_BEAN and later both storage and camera are requested; on older versions
                // only camera is. Either way a granted result opens the same picker, and a refusal
                // shows a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mRxPermissons.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe {
                            if (it) {
                                mToolTipsManager.clear()
                                // Opens the picker for one image, allows taking a photo through
                                // the given file provider authority, and chooses a dark or light
                                // theme from the "nightmode" preference. Its request code 38 must
                                // match the check in onActivityResult.
                                Matisse.from(this)
                                    .choose(MimeType.ofImage())
                                    .capture(true)
                                    .captureStrategy(CaptureStrategy(true, "com.evrora.fileprovider"))
                                    .countable(true)
                                    .theme(if (PrefsUtils.getBoolean("nightmode", false)) R.style.Matisse_Dracula else R.style.Matisse_Zhihu)//设置主题
                                    .maxSelectable(1)
                                    .restrictOrientation(-1)
                                    .thumbnailScale(0.85f)//缩放比例
                                    .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())//图片加载器
                                    .forResult(38)//请求码
                            } else {

                                Toast.makeText(this, R.string.unable_get_file_read_per, Toast.LENGTH_SHORT).show()
                            }
                        }
                } else {
                    mRxPermissons.request(Manifest.permission.CAMERA).subscribe {
                            if (it) {
                                mToolTipsManager.clear()
                                Matisse.from(this)
                                    .choose(MimeType.ofImage())
                                    .capture(true)
                                    .captureStrategy(CaptureStrategy(true, "com.evrora.fileprovider"))
                                    .countable(true)
                                    .theme(if (PrefsUtils.getBoolean("nightmode", false)) R.style.Matisse_Dracula else R.style.Matisse_Zhihu)//设置主题
                                    .maxSelectable(1)
                                    .restrictOrientation(-1)
                                    .thumbnailScale(0.85f)//缩放比例
                                    .imageEngine(com.zhihu.matisse.engine.impl.GlideEngine())//图片加载器
                                    .forResult(38)//请求码
                            } else {

                                Toast.makeText(this, R.string.unable_get_file_read_per, Toast.LENGTH_SHORT).show()
                            }
                        }
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code leaves qrcodeUrl and the image as they were.
        if (requestCode == 38 && resultCode == Activity.RESULT_OK) {
            val result = Matisse.obtainPathResult(data)
            if (result != null && result.size > 0) {
                val addImg = findViewById<ImageView>(R.id.add_icon)
                addImg.visibility = View.GONE
                // A local path now replaces any remote URL. In edit mode this makes the equality
                // check in onOptionsItemSelected fail, so the new image is uploaded.
                qrcodeUrl = result[0]
                val imageView = findViewById<ImageView>(R.id.qrcode_img)
                ImageLoader.loadImage(this, qrcodeUrl, imageView)
                updateCompleteButtonColor()

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_payment_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Only complete_btn is handled here; every item still falls through to the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.complete_btn -> {
                // Invalid input stops here, and validateInput has already shown a tooltip on the
                // first empty field.
                if (validateInput()) {
                    // When editing with the original image kept, its qrcodeUrl is submitted as is,
                    // with no compression or upload. A new account or a newly picked image always
                    // goes through setupViews first.
                    if (paymentEntry != null && qrcodeUrl == paymentEntry!!.qrcodeUrl) {
                        submitAccount(qrcodeUrl.toString())
                    } else {
                        setupViews()
                    }

                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Compression runs asynchronously through launch(). The upload and the submit happen only in
     * onSuccess, so onStart and onError send nothing.
     */
    private fun setupViews() {
        // Compress the selected image, upload it, then submit the account with the returned URL
        top.zibin.luban.Luban.with(this)
            .load(qrcodeUrl)
            .ignoreBy(100)
            .filter(NonGifFilter)
            .setCompressListener(object : top.zibin.luban.OnCompressListener {
                override fun onStart() {
                }

                override fun onError(e: Throwable) {
                }

                @SuppressLint("CheckResult")
                override fun onSuccess(file: File) {
                    // The file passed to onSuccess is wrapped as a multipart body under
                    // payImageTag, keeping its file name.
                    val req1 = RequestBody.create(MediaType.parse("multipart/form-data"), file)
                    val part = MultipartBody.Part.createFormData(payImageTag, file.name, req1)
                    val requestSendLogEmail = coinService.uploadPayQrcodeImage(part)
                    this@AddAlipayOrWechatActivity.requestHttp(
                        requestSendLogEmail,
                        object : HttpCallBack<UploadPayQrcodeEntry> {
                            override fun onResponse(
                                call: Observable<*>?,
                                response: Response<UploadPayQrcodeEntry>?
                            ) {
                                val data = response?.body()
                                // A null body does nothing. A false status shows the server's
                                // message in a dialog, and submitAccount is not called.
                                data?.let {
                                    if (it.status) {
                                        submitAccount(it.qrcodeUrl)
                                    } else {
                                        DialogManager.ShowErrorDialog(this@AddAlipayOrWechatActivity, it.message)
                                    }
                                }
                            }

                            override fun onFailed(throwable: Throwable) {
                            }

                        }
                        , true
                    )
                }
            }).launch()

    }

    /**
     * Builds a fresh entry from the current field text, the symbol and payment method from
     * onCreate, and "pre_kingcoinno" from preferences. A null qrcodeUrl is sent as an empty
     * string.
     */
    private fun submitAccount(qrcodeUrl: String?) {
        val addAlipayPaymentEntry = ReceivePaymentEntry.WechatAndAlipay()

        addAlipayPaymentEntry.symbol = symbol
        addAlipayPaymentEntry.paymentmethod = paymentMethod
        addAlipayPaymentEntry.kingcoinno = PrefsUtils.getString("pre_kingcoinno", null)
        val editText = findViewById<EditText>(R.id.name_value)
        addAlipayPaymentEntry.accountName = editText.text.toString()
        val accountValue = findViewById<EditText>(R.id.account_value)
        addAlipayPaymentEntry.accountNumber = accountValue.text.toString()
        addAlipayPaymentEntry.qrcodeUrl = qrcodeUrl ?: ""

        // The add request is built first and replaced by an update request when editing. The
        // update carries the original entry's id so that record is the one changed.
        var request = coinService.addPaymentAccount(addAlipayPaymentEntry)
        if (paymentEntry != null)

        {
            addAlipayPaymentEntry.id = paymentEntry!!.id
            request = coinService.updatePaymentAccount(addAlipayPaymentEntry)
        }
        requestHttp(request, object : HttpCallBack<RequestBean.StatusInfo> {
            override fun onResponse(call: Observable<*>?, response: Response<RequestBean.StatusInfo>?) {
                val data = response?.body()

                // On success it shows a toast, posts an EventMessage on the default EventBus and
                // then closes the screen. Otherwise the screen stays open and the message is shown
                // in a dialog.
                if (data!!.status) {
                    Toast.makeText(this@AddAlipayOrWechatActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                    EventBus.getDefault().post(EventMessage(101, null))

                    finish()
                } else {
                    DialogManager.ShowErrorDialog(this@AddAlipayOrWechatActivity, data.message)
                }
            }

            override fun onFailed(throwable: Throwable) {}
        }, true)
    }

    /**
     * Checks the QR code, then the name, then the account, in that order. Only the first empty one
     * gets a tooltip before it returns false, so at most one tooltip shows at a time.
     */
    private fun validateInput(): Boolean {
        mToolTipsManager.clear()

        if (TextUtils.isEmpty(qrcodeUrl)) {
            val qrCodeLayout = findViewById<RelativeLayout>(R.id.qrcode_layout)
            val rootLayout = findViewById<RelativeLayout>(R.id.root_layout)

            mToolTipsManager.show(
                    AppUtils.buildTooltip(this,
                            qrCodeLayout,
                            rootLayout,
                            resources.getString(R.string.empty_null),
                            1)
            )
            return false
        }

        val nameValue = findViewById<EditText>(R.id.name_value)
        if (TextUtils.isEmpty(nameValue.text)) {

            mToolTipsManager.show(
                    AppUtils.buildTooltip(this,
                            findViewById<EditText>(R.id.name_value),
                            findViewById<RelativeLayout>(R.id.root_layout),
                            resources.getString(R.string.empty_null),
                            1)
            )
            return false
        }
        val accoutValue = findViewById<EditText>(R.id.account_value)
        if (TextUtils.isEmpty(accoutValue.text)) {

            mToolTipsManager.show(
                    AppUtils.buildTooltip(this,
                            findViewById<EditText>(R.id.account_value),
                            findViewById<RelativeLayout>(R.id.root_layout),
                            resources.getString(R.string.empty_null),
                            1)
            )
            return false
        }
        return true
    }

    // Skips compression for empty paths and GIF images
    private object NonGifFilter : top.zibin.luban.CompressionPredicate {
        override fun apply(path: String?): Boolean {
            // Returns true for paths that should be compressed. For example, "photo.jpg" gives
            // true, while "CODE.GIF" becomes "code.gif", contains ".gif" and gives false.
            return !(TextUtils.isEmpty(path) || path!!.toLowerCase().contains(".gif"))
        }

    }

    companion object {
        /**
         * Opens the screen to add a new account; onCreate reads this entry back from the "key"
         * extra.
         */
        fun start(context: Context, rechargeInputEntry: RechargeInputEntry) {
            val intent = Intent(context, AddAlipayOrWechatActivity::class.java)

            intent.putExtra("key", rechargeInputEntry)
            context.startActivity(intent)
        }

        /**
         * Opens the screen to edit an existing account; onCreate reads the value back from the
         * "alipay_wechat_entry" extra.
         */
        fun <T : Serializable> launch(
            context: Context,
            serializable: T
        ) {
            val intent = Intent(context, AddAlipayOrWechatActivity::class.java)
            intent.putExtra("alipay_wechat_entry", serializable)
            context.startActivity(intent)
        }
    }

}
