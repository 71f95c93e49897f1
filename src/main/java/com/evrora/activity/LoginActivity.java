/*
 * A sign-in screen that checks an email and password, sends them through coinService.MemberLogin
 * via requestHttp, and on a "Success" result stores the account number, token, password and email
 * in PrefsUtils before closing with RESULT_OK. The static starters choose the mode through the
 * intent action. The two logout starters stop push and the IM session first. The verify-password
 * action locks the email field, and the account-switch action keeps the fingerprint prompt from
 * appearing. finishLoginSetup is shared by the password path and by initViews, which closes the
 * screen the same way without a network request.
 */
package com.evrora.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.tomergoldst.tooltips.ToolTipsManager;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.LoginBinding;
import com.evrora.entry.SecureEntry;
import com.evrora.fragment.FingerprintAuthenticationDialogFragment;
import com.evrora.R;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.DialogManager;
import com.evrora.manager.FloatGiftManager;
import com.evrora.manager.UserManager;
import com.evrora.service.SocketService;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity<LoginBinding> {

    /**
     * Holds the login request built in setupViews so it can be handed to requestHttp; it is
     * replaced on every tap of the login button.
     */
    private Observable loginDisposable;
    private Observable forgotPasswordDisposable;

    /**
     * Shows the validation tooltips; both input listeners clear it, so an error bubble disappears
     * as soon as the user types or moves between fields.
     */
    private ToolTipsManager formErrorHelper;

    /**
     * Set in onCreate from the intent action. When true, the email field is read-only and
     * finishLoginSetup skips resuming push and the IM login.
     */
    private boolean verifyPasswordMode = false;

    /**
     * Stops push and logs out of the IM client, then opens the login screen for a result;
     * CLEAR_TOP reuses a LoginActivity already in the task and closes the activities above it.
     */
    public static void logoutAndStartForResult(Activity mContext, int requestCode) {
        JPushInterface.stopPush(mContext);
        JMessageClient.logout();
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Does the same logout but expects no result; NEW_TASK is needed because the Context passed in
     * may not be an Activity.
     */
    public static void logoutAndStart(Context mContext) {
        JPushInterface.stopPush(mContext);
        JMessageClient.logout();
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Does no logout: the current session stays, and onCreate locks the email field so only the
     * password is re-entered.
     */
    public static void startForPasswordVerify(Activity mContext, int requestCode) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setAction("verify_password_action");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * The switch action does not change the login itself; onCreate only uses it to keep the
     * fingerprint dialog from opening.
     */
    public static void startForAccountSwitch(Activity mContext, int requestCode) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.setAction("switch_account_action");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivityForResult(intent, requestCode);
    }

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            formErrorHelper.clear();
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            formErrorHelper.clear();
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default result so that leaving without a successful login reports a cancel;
        // only the success paths replace it with RESULT_OK.
        setResult(RESULT_CANCELED);
        FloatGiftManager.getInstance().animateDismiss();
        formErrorHelper = new ToolTipsManager();
        binding.emailInput.addTextChangedListener(textWatcher);
        binding.passwordInput.addTextChangedListener(textWatcher);
        binding.passwordInput.setOnFocusChangeListener(focusListener);
        binding.emailInput.setOnFocusChangeListener(focusListener);
        // Prefills the email saved by the last successful login and moves focus to the password; a
        // null or empty stored value leaves the field untouched.
        if (PrefsUtils.getString2("user_email", null) != null && PrefsUtils.getString2("user_email", null).length() > 0) {
            binding.emailInput.setText(PrefsUtils.getString2("user_email", null));
            binding.passwordInput.requestFocus();
        }

        setProgressVisible(false);
        // The fingerprint dialog needs every one of these: fingerprint support, a stored password,
        // the fingerprint preference on, API 23 or higher, simulation mode off, a saved
        // SecureEntry, and an action other than account switching. A null action counts as not
        // switching.
        if (AppUtils.isFingerprintAvailable(this)
                && PrefsUtils.getString2("login_password_key", null) != null
                && PrefsUtils.getBoolean2("login_fingerprint", false)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && !PrefsUtils.getBoolean2("simulation_mode", false)
                && PrefsUtils.getObject("pre_secure", SecureEntry.class) != null
                && (getIntent().getAction() == null || !getIntent().getAction().equals("switch_account_action"))) {
            FingerprintAuthenticationDialogFragment.show(this);
        }

        // In verify mode every way of editing the email is turned off, so the login uses whatever
        // email was prefilled from preferences.
        if (getIntent().getAction() != null && getIntent().getAction().equals("verify_password_action")) {
            verifyPasswordMode = true;
            binding.emailInput.setFocusable(false);
            binding.emailInput.setFocusableInTouchMode(false);
            binding.emailInput.setClickable(false);
            binding.emailInput.setEnabled(false);
        } else {
            verifyPasswordMode = false;
            binding.emailInput.setFocusable(true);
            binding.emailInput.setFocusableInTouchMode(true);
            binding.emailInput.setClickable(true);
            binding.emailInput.setEnabled(true);
        }
    }

    /**
     * Sends a reset request. A "Success" result shows a toast, and any other non-null result text
     * is shown in an alert dialog. A null body or a failure shows nothing.
     */
    private void forgotPassword(String email) {
        forgotPasswordDisposable = coinService.ForgotPassword(email);
        requestHttp(forgotPasswordDisposable, new HttpCallBack() {
            @Override
            public void onResponse(Observable disposable, retrofit2.Response response) {
                RequestBean.ResultEntry resultEntry = (RequestBean.ResultEntry) response.body();
                if (resultEntry != null && resultEntry.result.equals("Success")) {
                    Toast.makeText(LoginActivity.this, R.string.send_success, Toast.LENGTH_SHORT).show();
                } else if (resultEntry != null) {
                    new MaterialDialog.Builder(LoginActivity.this)
                            .title(android.R.string.dialog_alert_title)
                            .content(resultEntry.result)
                            .positiveText(android.R.string.ok)
                            .show();
                }
            }

            @Override
            public void onFailed(Throwable e) {

            }
        }, true);
    }

    /**
     * Dispatches clicks by view id; each branch logs a tracking event before acting.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.sign_btn:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SignBtnClick");
                SignUpActivity.launcher.start(this);
                break;
            case R.id.forget_btn:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "ForgetPsdBtnClick");
                new MaterialDialog.Builder(this)
                        .title(android.R.string.dialog_alert_title)
                        .canceledOnTouchOutside(false)
                        .inputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
                        .negativeText(android.R.string.cancel)
                        .input(R.string.please_input_email_address, 0, false, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(@NonNull MaterialDialog materialDialog, CharSequence charSequence) {
                                // Only a non-empty address that passes AppUtils.isEmailValid
                                // dismisses the dialog and sends the request; anything else shows
                                // the format toast.
                                if (charSequence.length() > 0 && AppUtils.isEmailValid(charSequence.toString())) {
                                    materialDialog.dismiss();
                                    forgotPassword(charSequence.toString());
                                } else {
                                    Toast.makeText(LoginActivity.this, R.string.email_format_error, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }).show();
                break;
            case R.id.login_btn:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "LoginBtnClick");
                setupViews();
                break;
        }
    }

    /**
     * Both fields are read before validation, so the password captured here is the one saved to
     * preferences if the login succeeds.
     */
    private void setupViews() {
        String email = binding.emailInput.getText().toString();
        String password = binding.passwordInput.getText().toString();
        if (validateInput()) {
            loginDisposable = coinService.MemberLogin(email, password);
            requestHttp(loginDisposable, new HttpCallBack() {
                @Override
                public void onResponse(Observable disposable, retrofit2.Response response) {
                    RequestBean.LoginResult loginResult = (RequestBean.LoginResult) response.body();
                    if (loginResult != null && loginResult.result.equals("Success")) {
                        // If the returned account number differs from pre_kingcoinno, the previous
                        // user is logged out before the new number is set. When nothing is stored,
                        // equals(null) is false, so the logout also runs.
                        if (!loginResult.Kingcoinno.equals(PrefsUtils.getString2("pre_kingcoinno", null))) {
                            UserManager.getInstance().logout();
                        }
                        UserManager.getInstance().setEvroraNo(loginResult.Kingcoinno);
                        // Saves the token, password and email; the saved password is one of the
                        // conditions onCreate checks before offering the fingerprint dialog.
                        PrefsUtils.putString2("pre_token", loginResult.Toke);
                        PrefsUtils.putBoolean2("is_email_rigister", true);
                        PrefsUtils.putString2("login_password_key", password);
                        PrefsUtils.putString2("user_email", email);
                        PrefsUtils.putBoolean2("account_login", true);
                        finishLoginSetup();
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (loginResult != null) {
                        DialogManager.ShowErrorDialog(LoginActivity.this, loginResult.result);
                    }
                }

                @Override
                public void onFailed(Throwable e) {

                }
            }, true);
        }
    }

    /**
     * Records the login time, starts the socket service and posts event 33, which MainActivity
     * answers by reloading secure settings. In verify mode push and the IM login (with a 1000 ms
     * argument) are skipped, because startForPasswordVerify, unlike the logout starters, never
     * stopped them.
     */
    private void finishLoginSetup() {
        PrefsUtils.putLong2("login_time_key", System.currentTimeMillis());
        SocketService.start(this);
        if (!verifyPasswordMode) {
            JPushInterface.resumePush(this);
            UserManager.getInstance().loginIm(1000L);
        }
        EventBus.getDefault().post(new EventMessage(33, null));
    }

    @SuppressLint("WrongConstant")
    private boolean validateInput() {
        String email = binding.emailInput.getText().toString();
        String password = binding.passwordInput.getText().toString();
        if (AppUtils.isEmailValid(email)) {
            if (password.length() < 6) {
                formErrorHelper.show(AppUtils.buildTooltip(this, binding.passwordInput,
                        binding.rootLayout, getString(R.string.psd_least_6), 1));
                return false;
            }
        } else {
            formErrorHelper.show(AppUtils.buildTooltip(this, binding.emailInput,
                    binding.rootLayout, getString(R.string.email_format_error), 1));
            return false;
        }
        return true;
    }

    /**
     * Closes the screen as a successful login without a request or any credential writes: the same
     * setup, then RESULT_OK, then finish.
     */
    public void initViews() {
        finishLoginSetup();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with animateDismiss in onCreate: the floating gift is hidden while this screen is
        // open and refreshed when it closes.
        FloatGiftManager.getInstance().refresh(getApplicationContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }
}
