/*
 * Drives a pay-password reset through an emailed verification code. Opening the screen calls
 * initViews to request a code. When it answers, the screen shows which address was used and starts
 * a countdown from the returned expiretime. The reacquire button stays hidden and disabled until
 * that countdown completes. Then it requests a new code through the same path. Finishing the grid
 * input sends the code for checking in onInputFinish.
 */
package com.evrora.wallet.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast

import com.jungly.gridpasswordview.GridPasswordView
import com.evrora.R
import com.evrora.base.BaseActivity
import com.evrora.databinding.PasswordBinding
import com.evrora.entry.SecureEntry
import com.evrora.http.HttpCallBack
import com.evrora.http.RequestBean
import com.evrora.manager.DialogManager
import com.evrora.utils.PrefsUtils
import com.evrora.wallet.entry.ForgotPayPsdEntry
import com.trello.rxlifecycle2.android.ActivityEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_forgot_paypsd.*

import retrofit2.Response

class ForgotPaypsdActivity : BaseActivity<PasswordBinding>(), GridPasswordView.OnPasswordChangedListener {
    private var entry: ForgotPayPsdEntry? = null

    /**
     * A true status blanks the stored tranpwd before PayPsdActivity opens with the entered code,
     * and this screen finishes. Any other result calls clearPassword() on reacquire_passwordview and
     * shows an error toast.
     */
    override fun onInputFinish(text: String?) {
        // The grid text is sent as the code.
        requestHttp(coinService.checkVerificationCode(text), object : HttpCallBack<RequestBean.StatusInfo> {
            override fun onResponse(call: Observable<*>?, response: Response<RequestBean.StatusInfo>?) {
                val status = response?.body()
                if (status != null && status.status) {
                    Toast.makeText(this@ForgotPaypsdActivity, R.string.Success, Toast.LENGTH_SHORT).show()
                    val secure = PrefsUtils.getObject("pre_secure", SecureEntry::class.java)
                    secure.tranpwd = ""
                    PrefsUtils.putObject("pre_secure", secure)
                    PayPsdActivity.startWithCode(this@ForgotPaypsdActivity, false, text)
                    finish()
                } else {
                    reacquire_passwordview.clearPassword()
                    Toast.makeText(this@ForgotPaypsdActivity, R.string.verification_code_error, Toast.LENGTH_SHORT).show()
                }

            }
            // A network failure shows nothing and leaves the typed digits in place.
            override fun onFailed(throwable: Throwable?) {
            }
        }, true)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The address comes from prefs, but the line stays invisible until a code request
        // succeeds.
        verification_code_send_status.text = getString(R.string.verification_code_has_send_email, PrefsUtils.getString2("user_email", null))
        reacquire_passwordview.setPasswordVisibility(true)
        reacquire_passwordview.setOnPasswordChangedListener(this)
        verification_code_send_status.visibility = View.INVISIBLE
        time.visibility = View.INVISIBLE
        initViews()
        // The button starts dimmed and disabled, so a second request cannot start before the first
        // countdown exists.
        reacquire_btn.alpha = 0.8f
        reacquire_btn.isEnabled = false
        // Runs a click on the grid 300 ms after creation on the main thread. The result is not
        // tied to the lifecycle.
        Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> { reacquire_passwordview.performClick() })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_forgot_paypsd
    }

    override fun onTextChanged(text: String?) {

    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    fun OnClick(view: View) {
        when (view.id) {
            // Reacquiring calls initViews again, which also restarts the countdown from the new
            // expiretime.
            R.id.reacquire_btn -> {
                initViews()
            }
        }
    }

    fun initViews() {
        requestHttp(coinService.forgotPayPsdEntry(), object : HttpCallBack<ForgotPayPsdEntry> {
            override fun onResponse(call: Observable<*>?, response: Response<ForgotPayPsdEntry>?) {
                entry = response?.body()
                if (entry != null) {
                    verification_code_send_status.visibility = View.VISIBLE
                    time.visibility = View.VISIBLE
                    // The countdown starts before result is checked, so a true result shows the
                    // error dialog over a running countdown.
                    startCountdown(entry!!.expiretime)
                    if (entry!!.result)
                        DialogManager.ShowErrorDialog(this@ForgotPaypsdActivity, entry!!.message)
                }
            }

            override fun onFailed(throwable: Throwable?) {
            }
        }, true)
    }

    @SuppressLint("CheckResult")
    private fun startCountdown(ts: Long) {
        // ts is in epoch seconds, since it is scaled by 1000 before being compared with
        // currentTimeMillis. Example: ts 1000 with the clock at 940000 ms gives (1000000 - 940000)
        // / 1000 = 60. A past expiry becomes 1, so the button still waits about one second. An
        // exact zero stays 0.
        var cdSeconds: Long = (ts * 1000L - System.currentTimeMillis()) / 1000L
        if (cdSeconds < 0L) cdSeconds = 1L
        // Ticks 0, 1, 2 and so on are capped at cdSeconds + 1, and CountdownMapper turns them into
        // seconds left. Example: 60 yields 60 down to 0 over 61 emissions and then completes.
        // Subscription-time setup hides and disables the button, and DESTROY ends the stream
        // early.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(cdSeconds + 1L)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .map(CountdownMapper(cdSeconds))
                .doOnSubscribe(Consumer<Disposable> { reacquire_btn.alpha = 0.8f;reacquire_btn.isEnabled = false;reacquire_btn.visibility = View.INVISIBLE; })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    // it is the seconds left, not the elapsed tick.
                    val countdown = "$it${getString(R.string.second_text)}"
                    val countdownTemplate = String.format(getString(R.string.reacquire_after_time), countdown)
                    val sp = SpannableString(countdownTemplate)
                    // Only the first countdown.length characters are coloured, which lines up with
                    // the number when the template's placeholder comes first.
                    sp.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorPrimary)), 0, countdown.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    time.text = sp
                }, NoOpErrorConsumer,
                        Action {
                            // Completion after the final 0 tick brings back the button at full
                            // opacity.
                            reacquire_btn.alpha = 1f;reacquire_btn.isEnabled = true;reacquire_btn.visibility = View.VISIBLE
                        })
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ForgotPaypsdActivity::class.java)
            context.startActivity(intent)
        }
    }
}
