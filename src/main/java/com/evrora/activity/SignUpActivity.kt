/*
 * Runs the e-mail sign-up screen. The submit button stays disabled and dimmed until the agreement
 * box is ticked. A click validates the address and both password fields, then sends a registration
 * request through the inherited coinService and requestHttp. Validation problems appear as
 * tooltips held in one ToolTipsManager, and the shared text watcher clears them when any of the
 * three watched fields gets non-empty text. When the server returns a body, a dialog shows its
 * result text; only if that text equals "Success" and the user confirms are the credentials
 * stored, registerIm called, an EventMessage with code 22 posted and the screen finished.
 */
package com.evrora.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatCheckBox
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton

import com.tomergoldst.tooltips.ToolTipsManager
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.evrora.EventMessage
import com.evrora.EventTracker
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.SignUpBinding
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.manager.UserManager
import com.evrora.utils.AppUtils
import com.evrora.utils.PrefsUtils
import com.evrora.view.FlashButton

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus

import retrofit2.Response

import java.lang.ref.WeakReference

class SignUpActivity : BaseActivity<SignUpBinding>() {
    /**
     * Holds every tooltip shown by validateInputs, so that InputTextWatcher can clear whatever is
     * currently visible through this single manager.
     */
    private var progressDialog = ToolTipsManager()
    // Sequential passwords that are rejected at sign-up
    private val weakPasswords: HashSet<String> = hashSetOf<String>("012345", "123456", "234567", "345678", "456789")
    /**
     * Assigned in OnClick just before requestHttp; because it is lateinit, reading it before the
     * first submit would throw.
     */
    private lateinit var pendingRequest: Observable<out Any>
    override fun getLayoutId(): Int {
        return R.layout.activity_signup
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The initial state is 0.4 alpha and disabled, the same state the checkbox listener
        // restores when the box is unticked.
        findViewById<FlashButton>(R.id.submit_btn).alpha = 0.4f
        findViewById<FlashButton>(R.id.submit_btn).setAutoAnim(false)
        findViewById<TextInputEditText>(R.id.email_address).addTextChangedListener(inputWatcher)
        findViewById<TextInputEditText>(R.id.login_psd1).addTextChangedListener(inputWatcher)
        findViewById<TextInputEditText>(R.id.login_psd2).addTextChangedListener(inputWatcher)
        findViewById<FlashButton>(R.id.submit_btn).isEnabled = false
        // Ties the button to the checkbox: ticking gives full alpha, enables the button and starts
        // the animation, while unticking reverses all three.
        findViewById<AppCompatCheckBox>(R.id.agree_checkbox).setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                findViewById<FlashButton>(R.id.submit_btn).isEnabled = isChecked
                findViewById<FlashButton>(R.id.submit_btn).alpha = if (isChecked) 1f else 0.4f
                if (isChecked) {
                    findViewById<FlashButton>(R.id.submit_btn).startAnimation(true)
                } else {
                    findViewById<FlashButton>(R.id.submit_btn).cancelAnimation()
                }
            }
        })


    }
    companion object launcher {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, SignUpActivity::class.java))
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    /**
     * Handles the submit button and the king_service link; clicks on any other id do nothing.
     */
    fun OnClick(view: View) {
        when (view.id) {
            R.id.submit_btn -> {
                EventTracker.getInstance(this)
                        .trackEvent(javaClass.simpleName, "SubmitBtnClick")
                // These values are read from the same fields that validateInputs checks, so the
                // request sends exactly the text that passed validation.
                val email = findViewById<TextInputEditText>(R.id.email_address).text.toString()
                val psd = findViewById<TextInputEditText>(R.id.login_psd1).text.toString()
                if (!validateInputs()) {
                    return
                }
                // If the pre_kingcoinno preference is missing, no request is sent and the user
                // sees no message.
                if (PrefsUtils.getString2("pre_kingcoinno", null) == null) {
                    return
                }
                // The invite_code text is sent as it is, so an empty field sends an empty string.
                pendingRequest = coinService.EmailRegister(PrefsUtils.getString2("pre_kingcoinno",null),email,psd,findViewById<TextInputEditText>(R.id.invite_code).text.toString())
                requestHttp(pendingRequest, object : HttpCallBack<RequestBean.ResultEntry> {
                    override fun onResponse(call: Observable<*>?, response: Response<RequestBean.ResultEntry>) {

                        // Retrofit gives a null body for non-2xx responses, and in that case no
                        // dialog appears.
                        val result = response.body()
                        result?.let {
                            MaterialDialog.Builder(this@SignUpActivity)
                                    .title(getString(android.R.string.dialog_alert_title))
                                    .canceledOnTouchOutside(false)
                                    .content(it.result)
                                    .positiveText(getString(android.R.string.ok))
                                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                                            dialog.dismiss()
                                            // This is an exact, case-sensitive match; any other
                                            // result text only closes the dialog and leaves the
                                            // user on the form.
                                            if (it.result == "Success") {
                                                PrefsUtils.putString2("user_email", email)
                                                PrefsUtils.putString2("login_password_key", psd)
                                                PrefsUtils.putBoolean2("is_email_rigister", true)
                                                UserManager.getInstance().registerIm(WeakReference<AppCompatActivity>(this@SignUpActivity))
                                                EventBus.getDefault().post(EventMessage(22, null))
                                                this@SignUpActivity.finish()
                                            }
                                        }
                                    })
                                    .show()
                        }
                    }

                    // Errors are not handled here, so a failed request leaves the form unchanged.
                    override fun onFailed(error: Throwable) {
                    }

                },true)
            }

            R.id.king_service -> {
                EventTracker.getInstance(this)
                        .trackEvent(javaClass.simpleName, "KingServiceBtnClick")
                WebActivity.start(this, "file:///android_asset/PrivacyPolicy.htm")
            }
        }
    }
    /**
     * Checks run in order and stop at the first problem: e-mail format, then a password of at
     * least 6 characters, then equal passwords, then the weak-password set. Example: a valid
     * address with "12345" twice fails on length; with "123456" twice it passes length and match
     * but is rejected as weak, and both password fields are emptied.
     */
    private fun validateInputs():Boolean {
        val email = findViewById<TextInputEditText>(R.id.email_address).text.toString()
        val psd1 = findViewById<TextInputEditText>(R.id.login_psd1).text.toString()
        val psd2 = findViewById<TextInputEditText>(R.id.login_psd2).text.toString()
        val isEmailValid = AppUtils.isEmailValid(email)
        if (!isEmailValid) {
            progressDialog.show(AppUtils.buildTooltip(this@SignUpActivity, findViewById(R.id.email_address), findViewById(R.id.root_layout), getString(R.string.email_format_error), 1))
            return false
        } else {
            // A short password shows its tooltip and then reaches the final return false without
            // clearing any field.
            if (psd1.length < 6) {
                progressDialog.show(AppUtils.buildTooltip(this@SignUpActivity, findViewById(R.id.login_psd1), findViewById(R.id.root_layout), getString(R.string.psd_least_6), 1))
            } else if (psd1 != psd2) {
                progressDialog.show(AppUtils.buildTooltip(this@SignUpActivity, findViewById(R.id.login_psd2), findViewById(R.id.root_layout), getString(R.string.two_psd_error), 1))
                // Only the confirmation field is cleared on a mismatch, so the first password is
                // kept.
                findViewById<TextInputEditText>(R.id.login_psd2).setText("")
            } else if (weakPasswords.contains(psd1)) {
                progressDialog.show(AppUtils.buildTooltip(this@SignUpActivity, findViewById(R.id.login_psd1), findViewById(R.id.root_layout), getString(R.string.set_paypsd_error_text), 1))
                findViewById<TextInputEditText>(R.id.login_psd1).setText("")
                findViewById<TextInputEditText>(R.id.login_psd2).setText("")
                return false
            }else {
                return true
            }
        }
        return false
    }
    private val inputWatcher = InputTextWatcher()
    // Clears the shown input errors as soon as the user types again
    private inner class InputTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Non-empty text in any of the three fields clears all tooltips; deleting a field down to
        // empty leaves them showing.
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                progressDialog.clear()
            }
        }

    }

}
