/*
 * Lets the user set, change or verify a payment password by typing it into a grid password view.
 * onCreate reads the verify flag and an optional reset code from the intent, then loads the cached
 * SecureEntry; if there is none, it fetches the entry from the server and caches it before calling
 * initViews. Each completed entry reaches onInputFinish, which moves through states kept in
 * hasOldPsd and isConfirming: checking the old password, taking a first new entry, then a matching
 * confirmation that calls submitPsd. A successful submit ends in saveTranPsd, which updates the
 * cached entry, posts an event, returns RESULT_OK and finishes.
 */
package com.evrora.wallet.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.tomergoldst.tooltips.ToolTipsManager
import com.jungly.gridpasswordview.GridPasswordView
import com.evrora.EventMessage
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.PasswordInputBinding
import com.evrora.entry.SecureEntry
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.manager.DialogManager
import com.evrora.utils.PasswordUtil
import com.evrora.utils.PrefsUtils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_paypsd.*
import retrofit2.Response
import java.util.concurrent.TimeUnit

class PayPsdActivity : BaseActivity<PasswordInputBinding>(), GridPasswordView.OnPasswordChangedListener {
    /**
     * Cached security record; its tranpwd holds the hashed payment password, compared against
     * PasswordUtil.hashPassword of each entry.
     */
    private var secureEntry: SecureEntry? = null
    /**
     * First entry of the new password, kept in memory until the confirmation entry is compared
     * against it.
     */
    private var firstPsd: String? = null
    /**
     * True between the first new entry and its confirmation; onBackPressed clears it to restart
     * the new entry.
     */
    private var isConfirming = false
    /**
     * From the "verify" extra; when true, a correct existing password ends the screen with
     * RESULT_OK instead of moving on to set a new one.
     */
    private var isVerify = false
    /**
     * Set by initViews from whether tranpwd is empty, and cleared once the old password is
     * verified so later entries count as the new password.
     */
    private var hasOldPsd = false
    /**
     * When non-empty, submitPsd resets through resetTranPsdByCode with this code instead of
     * calling setTranPassword.
     */
    private var resetCode: String? = null

    // Sequential PINs that are rejected as a payment password
    private val weakPsds = hashSetOf(
            "012345",
            "123456",
            "234567",
            "345678",
            "456789"
    )
    /**
     * Shows the inline error tooltips; onTextChanged clears them on every change to the input.
     */
    private var tipPopup = ToolTipsManager()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isVerify = intent.getBooleanExtra("verify", false)
        resetCode = intent.getStringExtra("code");

        secureEntry = PrefsUtils.getObject("pre_secure", SecureEntry::class.java)

        pswView.setOnPasswordChangedListener(this)

        // Title: verify mode always uses safe_pay_psd_text; otherwise it is modify_payment_psd
        // unless a cached entry has an empty tranpwd. When the entry is still null, the title is
        // set to modify_payment_psd and is not revisited after the fetch.
        supportActionBar?.setTitle(if (!isVerify) if (secureEntry == null) {
            R.string.modify_payment_psd
        } else {
            if (secureEntry?.tranpwd.isNullOrEmpty()) R.string.safe_pay_psd_text
            else R.string.modify_payment_psd
        } else {
            R.string.safe_pay_psd_text
        })
        if (secureEntry != null)
            initViews()
        else {
            // Looks up the security record with the stored "pre_kingcoinno" value; on success it
            // caches the record, saves a non-empty email, posts EventMessage 21 and lays out the
            // screen. On failure the screen closes, because every later check needs tranpwd.
            requestHttp(coinService.getSecure(PrefsUtils.getString("pre_kingcoinno", null)), object : HttpCallBack<SecureEntry> {
                override fun onResponse(call: Observable<*>?, response: Response<SecureEntry>?) {
                    response?.body()?.let {
                        secureEntry = it
                        PrefsUtils.putObject("pre_secure", it);
                        if (it.email.isNotEmpty())
                            PrefsUtils.putString("user_email", it.email);
                        org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage(21, null))
                        initViews()
                    }
                }

                override fun onFailed(throwable: Throwable?) {
                    finish()
                }
            }, true)
        }
        // Focus the password field shortly after the screen opens
        Observable.timer(300, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe { pswView.performClick() }
    }

    /**
     * Chooses the starting mode: with no stored tranpwd the user goes straight to entering a new
     * password; otherwise the old one must be entered first and the forgot link is shown.
     */
    private fun initViews() {
        if (secureEntry?.tranpwd.isNullOrEmpty()) {
            hasOldPsd = false
            forget_psd.visibility = View.GONE
            paypsd_prompt.visibility = View.VISIBLE
        } else {
            hasOldPsd = true
            set_psdtitle.setText(if (isVerify) R.string.verify_pay_psd_text else R.string.enter_old_payment_psd)
            forget_psd.visibility = View.VISIBLE
            paypsd_prompt.visibility = View.INVISIBLE
        }
    }

    /**
     * Only forget_psd is handled: it opens ForgotPaypsdActivity and closes this screen.
     */
    fun OnClick(view: View) {
        when (view.id) {
            R.id.forget_psd -> {
                ForgotPaypsdActivity.start(this)
                finish()
            }
        }
    }

    /**
     * Checks run in order. Outside confirmation, an entry equal to the stored login password, or a
     * sequential PIN such as "123456", is rejected first. In verify or old-password mode both
     * rejections show the generic payment_password_error; while setting a new password they show
     * set_paypsd_not_loginpsd or set_paypsd_error_text.
     */
    override fun onInputFinish(str: String?) {
        val psd = PrefsUtils.getString("login_password_key", null)
        if (psd == str && !isConfirming) {
            tipPopup.show(com.evrora.utils.AppUtils.buildTooltip(this, pswView, root_layout,
                if (isVerify || hasOldPsd) getString(R.string.payment_password_error)
                else getString(R.string.set_paypsd_not_loginpsd), 1))
            pswView.clearPassword()

        } else if (weakPsds.contains(str) && !isConfirming) {
            tipPopup.show(com.evrora.utils.AppUtils.buildTooltip(this, pswView, root_layout,
                if (isVerify || hasOldPsd) getString(R.string.payment_password_error)
                else getString(R.string.set_paypsd_error_text), 1))
            pswView.clearPassword()

        } else if (isConfirming) {
            // The confirmation must equal firstPsd exactly; a mismatch clears only the second
            // entry and stays in confirmation mode.
            if (str == firstPsd) {
                submitPsd(str!!)
            } else {
                tipPopup.show(com.evrora.utils.AppUtils.buildTooltip(this, pswView, root_layout,
                    getString(R.string.two_psd_error), 1))
                pswView.clearPassword()
            }
        } else {
            // New-password path: an entry whose hash equals the current tranpwd is refused; any
            // other entry becomes firstPsd and the screen asks for it again.
            if (!hasOldPsd && !hasOldPsd) {
                if (PasswordUtil.hashPassword(str) == secureEntry?.tranpwd) {
                    tipPopup.show(com.evrora.utils.AppUtils.buildTooltip(this, pswView, root_layout,
                        getString(R.string.new_psd_equal_old_error), 1))
                    pswView.clearPassword()
                } else {
                    firstPsd = str
                    isConfirming = true
                    set_psdtitle.text = getString(R.string.enter_psd_again)
                    pswView.clearPassword()
                }
            } else {
                // Old-password path: the entry's hash must equal tranpwd.
                if (PasswordUtil.hashPassword(str) == secureEntry?.tranpwd) {
                    if (isVerify) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        // After the old password is verified, the screen switches to new-password
                        // entry; clearing hasOldPsd sends the next entry down the new-password
                        // path.
                        forget_psd.visibility = View.GONE
                        paypsd_prompt.visibility = View.VISIBLE
                        pswView.clearPassword()
                        isConfirming = false
                        set_psdtitle.text = getString(R.string.set_paypsd_title2)
                        hasOldPsd = false
                    }
                } else {
                    tipPopup.show(com.evrora.utils.AppUtils.buildTooltip(this, pswView, root_layout,
                        getString(R.string.payment_password_error), 1))
                    pswView.clearPassword()
                }
            }

        }
    }

    override fun onTextChanged(str: String?) {
        tipPopup.clear()
    }

    /**
     * During confirmation, back returns to the first new-password entry instead of leaving the
     * screen.
     */
    override fun onBackPressed() {
        if (isConfirming) {
            tipPopup.clear()
            isConfirming = false
            pswView.clearPassword()
            set_psdtitle.text = getString(R.string.set_paypsd_title2)
        } else {
            super.onBackPressed()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_paypsd
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    /**
     * An empty string sends no request. On success the locally stored value is the hashed
     * password. Both onFailed handlers are empty, so a network failure leaves the screen open for
     * another try.
     */
    private fun submitPsd(str: String) {

        if (str.isNotEmpty())
            if (resetCode.isNullOrEmpty()) {
                requestHttp(coinService.setTranPassword(str), object : HttpCallBack<RequestBean.ResultEntry> {
                    override fun onResponse(call: Observable<*>?, response: Response<RequestBean.ResultEntry>?) {
                        val entry = response?.body()
                        // Only a result equal to "Success" counts; any other result text is shown
                        // as a toast.
                        if (entry?.result == "Success") {
                            Toast.makeText(this@PayPsdActivity, if (hasOldPsd) R.string.successfully_modified else R.string.Success
                                , Toast.LENGTH_SHORT).show()
                            saveTranPsd(PasswordUtil.hashPassword(str));
                        } else Toast.makeText(this@PayPsdActivity, entry?.result
                            , Toast.LENGTH_SHORT).show()
                    }

                    override fun onFailed(throwable: Throwable?) {
                    }
                }, true);
            } else
                requestHttp(coinService.resetTranPsdByCode(str, resetCode), object : HttpCallBack<RequestBean.StatusInfo> {
                    override fun onResponse(call: Observable<*>?, response: Response<RequestBean.StatusInfo>?) {
                        val info = response?.body()
                        // A body with status true counts as success; otherwise the server message
                        // is shown in an error dialog.
                        if (info != null && info.status) {
                            Toast.makeText(this@PayPsdActivity, R.string.successfully_modified, Toast.LENGTH_SHORT).show()
                            saveTranPsd(PasswordUtil.hashPassword(str));
                        } else DialogManager.ShowErrorDialog(this@PayPsdActivity, info?.message)
                    }

                    override fun onFailed(throwable: Throwable?) {
                    }
                }, true)
    }

    /**
     * With a null secureEntry the assignment is skipped, but the put, EventMessage 100 and the
     * RESULT_OK finish still happen.
     */
    private fun saveTranPsd(psd: String) {
        secureEntry?.tranpwd = psd
        PrefsUtils.putObject("pre_secure", secureEntry)
        org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage(100, null))
        setResult(Activity.RESULT_OK)
        finish()

    }

    companion object {
        /**
         * start and startWithCode both use request code 34; startForResult lets the caller pick
         * the code.
         */
        fun start(context: Activity, verify: Boolean) {
            context.startActivityForResult(Intent(context, PayPsdActivity::class.java).apply {
                putExtra("verify", verify)
            }, 34)
        }

        /**
         * Passes the reset code that makes submitPsd call resetTranPsdByCode.
         */
        fun startWithCode(context: Activity, verify: Boolean, code: String?) {
            context.startActivityForResult(Intent(context, PayPsdActivity::class.java).apply {
                putExtra("verify", verify)
                putExtra("code", code)
            }, 34)
        }

        fun startForResult(context: Activity, verify: Boolean, requestCode: Int) {
            context.startActivityForResult(Intent(context, PayPsdActivity::class.java).apply {
                putExtra("verify", verify)
            }, requestCode)
        }
    }
}
