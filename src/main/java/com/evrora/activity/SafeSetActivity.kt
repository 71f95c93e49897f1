/*
 * Shows a security settings screen that reports whether the payment password, login password and
 * email are set, and sends each tap to the screen or dialog that changes it. The SecureEntry
 * cached in PrefsUtils under "pre_secure" is shown first. The ListPresenter result then replaces
 * it through setData2, which refreshes the labels and may re-cache it. Actions guarded by the
 * login password first launch LoginActivity with request code 19, 20 or 21, and onActivityResult
 * resumes the matching action only on RESULT_OK.
 */
package com.evrora.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evrora.EventMessage
import com.evrora.EventTracker
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.SecuritySettingsBinding
import com.evrora.entry.SecureEntry
import com.evrora.presenter.ListPresenter
import com.evrora.utils.AppUtils
import com.evrora.utils.PrefsUtils
import com.evrora.view2.ListView
import com.evrora.wallet.ui.PayPsdActivity
import kotlinx.android.synthetic.main.activity_safeset.*

/**
 * 安全设置Activity
 */
class SafeSetActivity : BaseActivity<SecuritySettingsBinding>(), ListView<SecureEntry> {

    private var entryPresenter: ListPresenter<SecureEntry>? = null

    // Labels for the secure login choices, indexed by the int stored under "secure_login_set". The
    // stored index must lie within this array for the lookups in onCreate and the choice dialog.
    private lateinit var secureLoginArrays: Array<String>

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SafeSetActivity::class.java)
            context.startActivity(intent)
        }
    }

    private object DismissListener : MaterialDialog.SingleButtonCallback {
        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
            dialog.dismiss()
        }

    }

    // Latest known security state. While it is null, refreshState leaves the labels unchanged, and
    // the email and login rows act as if nothing is set.
    private var secureEntry: SecureEntry? = null

    override fun initViews() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        secureLoginArrays = resources.getStringArray(R.array.secure_login_array)

        // The cached entry goes to the presenter and is shown at once, so the payment password
        // label is right before any fetch. The login and email labels wait for refreshState.
        val prevEntry = PrefsUtils.getObject("pre_secure", SecureEntry::class.java)
        secureEntry = prevEntry
        entryPresenter = ListPresenter(coinService.getSecure(PrefsUtils.getString2("pre_kingcoinno", null)), prevEntry)
        entryPresenter?.attachView(this, this)
        secure_login_value.text = secureLoginArrays[PrefsUtils.getInt2("secure_login_set", 1)]
        fingerprint_layout.visibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) View.VISIBLE else View.GONE
        // The fingerprint row is hidden unless the device runs API 23 (M) or later and
        // "is_email_rigister" is true. Either check alone can hide it.
        if (!PrefsUtils.getBoolean2("is_email_rigister", false)) {
            fingerprint_layout.visibility = View.GONE
        }
        // The switch is on only when AppUtils.isFingerprintAvailable returns true and the stored
        // flag is set. A saved true still shows off while that check fails.
        fingerprint_switch.isChecked = AppUtils.isFingerprintAvailable(this) && PrefsUtils.getBoolean2("login_fingerprint", false)
        pay_psd_state.setText(if (secureEntry?.tranpwd.isNullOrEmpty()) com.evrora.R.string.no_settings else R.string.has_set)
    }

    override fun onMessageEvent(event: EventMessage) {
        super.onMessageEvent(event)
        when (event.what) {
            // Codes 21 and 100 reload the entry from PrefsUtils, not the network. A null cache
            // leaves the labels as they were.
            21,
            100 -> {
                secureEntry = PrefsUtils.getObject("pre_secure", SecureEntry::class.java)
                refreshState()
            }
            // SetLoginActivity posts code 8 after a login password is saved, so this asks the
            // presenter for fresh data.
            8 -> {
                entryPresenter?.requestData(true)
            }
        }
    }

    private fun refreshState() {
        if (secureEntry != null) {
            pay_psd_state.setText(if (secureEntry?.tranpwd.isNullOrEmpty()) R.string.no_settings else R.string.has_set)
            mDataBinding.loginPsdState.setText(if (secureEntry!!.loginpwd.isNullOrEmpty()) R.string.no_settings else R.string.has_set)
            mDataBinding.emailState.setText(if (secureEntry!!.email.isNullOrEmpty()) R.string.no_settings else R.string.has_set)
        }
    }

    fun OnClick(view: View) {
        when (view.id) {
        // 支付密码
            R.id.pay_psd -> PayPsdActivity.start(this, false)
        // 登录密码
            R.id.login_psd -> {
                EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "LoginPsdBtnClick")
                // An existing login password must be re-verified (request 21) before it can be
                // changed. With none set, the user goes straight to SetLoginActivity.
                if (!secureEntry?.loginpwd.isNullOrEmpty()) {
                    Toast.makeText(this, R.string.need_verify_psd, Toast.LENGTH_SHORT).show()
                    LoginActivity.startForPasswordVerify(this, 21)
                } else {
                    SetLoginActivity.start(this, SetLoginActivity.PsdStyles.LOGIN_STYLE)
                }
            }
        // 邮箱
            R.id.email_layout -> {
                EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "EmailBtnClick")
                // An entry with an email shows the stored email in a dialog. A missing entry or
                // email opens SetEmailActivity.
                if (!secureEntry?.email.isNullOrEmpty()) {
                    MaterialDialog.Builder(this)
                            .title(getString(android.R.string.dialog_alert_title))
                            .cancelable(false)
                            .content(secureEntry!!.email)
                            .positiveText(getString(android.R.string.ok))
                            .onPositive(DismissListener)
                            .show()
                } else {
                    SetEmailActivity.start(this)
                }
            }
        // 实名认证
            R.id.real_name_layout -> {
                EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "RealNameBtnClick")
                VerifiedActivity.start(this)
            }
        // 指纹
            R.id.fingerprint_layout -> {
                EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "FingerPrintBtnClick")
                // Without usable fingerprint support, the dialog only offers the system security
                // settings and the flag is left as is.
                if (!AppUtils.isFingerprintAvailable(this)) {
                    MaterialDialog.Builder(this)
                            .title(android.R.string.dialog_alert_title)
                            .content(R.string.add_finger_dialog_message)
                            .negativeText(android.R.string.cancel)
                            .positiveText(getString(R.string.net_set_text))
                            .onPositive { dialog, which -> startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS)) }
                            .show()
                } else {
                    // Turning the flag on needs password verification first (request 19, toggled
                    // in onActivityResult). Turning it off flips it here with no check.
                    if (!PrefsUtils.getBoolean2("login_fingerprint", false)) {
                        Toast.makeText(this@SafeSetActivity, R.string.need_verify_psd, Toast.LENGTH_SHORT).show()
                        LoginActivity.startForPasswordVerify(this@SafeSetActivity, 19)
                    } else {
                        PrefsUtils.putBoolean2("login_fingerprint", !PrefsUtils.getBoolean2("login_fingerprint", false))
                        mDataBinding.fingerprintSwitch.isChecked = AppUtils.isFingerprintAvailable(this@SafeSetActivity) && PrefsUtils.getBoolean2("login_fingerprint", false)
                    }
                }
            }
        // 安全登录
            R.id.safe_login_layout -> {
                EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "SafeLoginBtnClick")
                // A non-null "login_password_key" skips verification and opens the dialog
                // directly. SetLoginActivity sets this key to null after a successful save, so the
                // next tap verifies again with request 20.
                val loginPsd = PrefsUtils.getString2("login_password_key", null)
                if (loginPsd == null) {
                    Toast.makeText(this@SafeSetActivity, R.string.need_verify_psd, Toast.LENGTH_SHORT).show()
                    LoginActivity.startForPasswordVerify(this@SafeSetActivity, 20)
                } else {
                    showSecureLoginDialog()
                }

            }
        }
    }

    private fun showSecureLoginDialog() {
        val selectedIndex = PrefsUtils.getInt2("secure_login_set", 1)
        // Picking an item saves its index and updates the label at once. Returning true accepts
        // the selection, and OK only closes the dialog.
        MaterialDialog.Builder(this)
                .title(R.string.secure_login)
                .items(R.array.secure_login_array)
                .cancelable(false)
                .itemsCallbackSingleChoice(selectedIndex) { _, _, which, _ ->
                    PrefsUtils.putInt2("secure_login_set", which)
                    mDataBinding.secureLoginValue.text = secureLoginArrays[which]
                    true
                }
                .positiveText(android.R.string.ok)
                .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code resumes the action that was waiting for verification. Any result other
        // than RESULT_OK, including a back press, shows failed_to_ver.
        if (requestCode == 21) {
            if (resultCode == RESULT_OK) {
                SetLoginActivity.start(this, SetLoginActivity.PsdStyles.LOGIN_STYLE)
            } else {
                Toast.makeText(this, R.string.failed_to_ver, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == 20) {
            if (resultCode == RESULT_OK) {
                showSecureLoginDialog()
            } else {
                Toast.makeText(this@SafeSetActivity, R.string.failed_to_ver, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == 19) {
            if (resultCode == RESULT_OK) {
                // This toggles rather than sets, and it ends up on only because request 19 is
                // launched while the flag is off.
                PrefsUtils.putBoolean2("login_fingerprint", !PrefsUtils.getBoolean2("login_fingerprint", false))
                mDataBinding.fingerprintSwitch.isChecked = AppUtils.isFingerprintAvailable(this@SafeSetActivity) && PrefsUtils.getBoolean2("login_fingerprint", false)
            } else {
                Toast.makeText(this@SafeSetActivity, R.string.failed_to_ver, Toast.LENGTH_SHORT).show()
            }
        }
    }

    // The entry is always shown, but it is written to "pre_secure" only when canLoadMore is true.
    // A null entry clears secureEntry and leaves the labels unchanged.
    override fun setData2(data: SecureEntry?, canLoadMore: Boolean) {
        secureEntry = data
        if (canLoadMore) {
            PrefsUtils.putObject("pre_secure", secureEntry)
        }
        refreshState()
    }

    // True only when a "pre_kingcoinno" value is stored, the same value passed to getSecure in
    // onCreate.
    override fun canLoadMore2(): Boolean {
        return PrefsUtils.getString2("pre_kingcoinno", null) != null
    }

    override fun setupViews() { }

    override fun getLayoutId() = R.layout.activity_safeset

    override fun onDestroy() {
        super.onDestroy()
        entryPresenter?.detachView()
    }

    override fun hasNextPage2(data: SecureEntry): Boolean {
        return false
    }

    override fun isToolbarEnabled() = true
}
