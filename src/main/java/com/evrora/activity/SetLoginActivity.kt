/*
 * Takes a new password entered twice and submits it through coinService, either as the login
 * password or, for any other style value, as the transaction password. OnSubmitClick runs local
 * checks in order and stops at the first failure. It then calls submitPassword, which sends the
 * request and shows the server's result string in a dialog whose OK button finishes the activity.
 * On a "Success" result it posts EventMessage 8 for the login style or 9 otherwise, and clears the
 * stored "login_password_key".
 */
package com.evrora.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.evrora.EventMessage
import com.evrora.EventTracker
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.VerifyCodeBinding
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.utils.PrefsUtils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_set_loginpsd_layout.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Response

class SetLoginActivity : BaseActivity<VerifyCodeBinding>() {
    private var requestDisposable: Observable<*>? = null
    private var psdStyle = PsdStyles.LOGIN_STYLE
    /**
     * Exact-match blocklist of six-digit ascending runs. For example, "123456" is rejected, while
     * "1234567" passes because it is not in the set.
     */
    private val weakPasswords = hashSetOf("012345", "123456", "234567", "345678", "456789")

    companion object {
        val styleKey = "psd_style"

        fun start(context: Context, style: Int) {
            val intent = Intent(context, SetLoginActivity::class.java)
            intent.putExtra(styleKey, style)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to LOGIN_STYLE. For example, start(context, 2) gives psdStyle
        // 2, the tran_psd title, setTranPassword and event 9.
        psdStyle = intent.getIntExtra(styleKey, PsdStyles.LOGIN_STYLE)
        supportActionBar?.setTitle(if (psdStyle == PsdStyles.LOGIN_STYLE) R.string.login_password else com.evrora.R.string.tran_psd)
    }

    override fun getLayoutId() = R.layout.activity_set_loginpsd_layout

    fun OnSubmitClick(view: View) {
        EventTracker.getInstance(this).trackEvent(this.javaClass.simpleName, "SubmitBtnClick")
        val firPsd = first_psd.text.toString()
        val secPsd = second_psd.text.toString()

        // Both fields are cleared on a short password, so the pair must be typed again.
        if (firPsd.length < 6) {
            Toast.makeText(this@SetLoginActivity, R.string.psd_least_6, Toast.LENGTH_SHORT).show()
            first_psd.setText("")
            second_psd.setText("")
            return
        }

        // On a mismatch, only the confirmation field is cleared and the first entry is kept.
        if (secPsd != firPsd) {
            Toast.makeText(this@SetLoginActivity, R.string.two_psd_error, Toast.LENGTH_SHORT).show()
            second_psd.setText("")
            return
        }

        // The new password is compared with the value under "login_password_key" even for the
        // transaction style. A null stored value never equals the entered text.
        val oldPsd = PrefsUtils.getString2("login_password_key", null)

        if (firPsd == oldPsd) {
            Toast.makeText(this@SetLoginActivity, getString(R.string.new_psd_equal_old_error), Toast.LENGTH_SHORT).show()
            first_psd.setText("")
            second_psd.setText("")
            return
        }
        if (weakPasswords.contains(firPsd)) {
            Toast.makeText(this@SetLoginActivity, getString(R.string.set_paypsd_error_text), Toast.LENGTH_SHORT).show()
            first_psd.setText("")
            second_psd.setText("")
            return
        }

        submitPassword()
    }

    private fun submitPassword() {
        val psd = first_psd.text.toString()
        requestDisposable = when (psdStyle) {
            PsdStyles.LOGIN_STYLE -> coinService.setLoginPassword(psd)
            else -> coinService.setTranPassword(psd)
        }
        requestHttp(requestDisposable, object : HttpCallBack<RequestBean.ResultEntry> {
            override fun onResponse(observable: Observable<*>, response: Response<RequestBean.ResultEntry>) {
                val entry = response.body()
                // Only the exact string "Success" posts the event and resets the key. Any other
                // result is still shown in the dialog below.
                if (entry?.result == "Success") {
                    if (psdStyle == PsdStyles.LOGIN_STYLE) {
                        // 登录密码
                        EventBus.getDefault().post(EventMessage(8, null))
                    } else {
                        EventBus.getDefault().post(EventMessage(9, null))
                    }
                    // Clearing the key makes SafeSetActivity ask for verification again before it
                    // opens the secure login dialog.
                    PrefsUtils.putString2("login_password_key", null)
                }
                MaterialDialog.Builder(this@SetLoginActivity)
                        .title(getString(android.R.string.dialog_alert_title))
                        .autoDismiss(true)
                        .content(entry?.result!!)
                        .positiveText(getString(android.R.string.ok))
                        .onPositive { dialog, _ ->
                            dialog.dismiss()
                            finish()
                        }
                        .show()
            }

            override fun onFailed(t: Throwable) {
            }
        }, true)
    }

    override fun isToolbarEnabled() = true

    /**
     * Holds only LOGIN_STYLE = 1. The style is a plain Int, and any other value is treated as the
     * transaction password.
     */
    interface PsdStyles {
        companion object {
            val LOGIN_STYLE = 1
        }
    }

}
