package com.evrora.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.O00000Oo_2;
import com.afollestad.materialdialogs.O0000OOo;
import com.evrora.EventMessage;
import com.evrora.Logger;
import com.evrora.R;
import com.evrora.activity.LoginActivity;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.base.WeakProxyHolder;
import com.evrora.entry.SecureEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.UserManager;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.view2.SecureView;

import io.reactivex.O0000OOo_2;

import retrofit2.O00oOooO;

/**
 * Registers the device once, then reuses or fetches the secure settings and sends the user to
 * login when they require it.
 */
public class SecureLoginPresenter extends WeakProxyHolder<SecureView> {

    private com.O00000o.O000000o.O00000Oo_2 permissionHelper;

    @Override
    public void attachView(SecureView secureView, BaseActivity context) {
        super.attachView(secureView, context);
        // Needs the attached activity, so checkSafeSet must not run before attachView or the
        // helper is still null.
        permissionHelper = new com.O00000o.O000000o.O00000Oo_2(getListener());
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @SuppressLint("CheckResult")
    public void checkSafeSet() {
        Logger.debug("LoadSafeSetData", "RequestKingoNoData");
        // A stored pre_kingcoinno means registration already happened, so it goes straight to the
        // secure settings.
        if (PrefsUtils.getString2("pre_kingcoinno", (String) null) == null) {
            // If the permission is missing, the dialog is shown first. requestPhonePermission runs
            // only from the dialog's callback.
            if (!permissionHelper.O000000o(Manifest.permission.READ_PHONE_STATE)) {
                new O0000OOo.O000000o_2(getListener())
                        .O000000o(KWalletApp.getInstance().getString(android.R.string.dialog_alert_title))
                        .O00000Oo(false)
                        .O000000o(false)
                        .O00000o0(R.string.read_phone_permission)
                        .O00000oo(android.R.string.ok)
                        .O000000o(new O0000OOo.O0000o0() {
                            @Override
                            public void O000000o(@NonNull O0000OOo o0000OOo, @NonNull O00000Oo_2 o00000Oo_2) {
                                requestPhonePermission();
                            }
                        })
                        .O00000Oo()
                        .show();
            } else {
                Logger.debug("LoadSafeSetData", "RequestUserRegisterInformation");
                // Requested even when already granted, because the grant result is what starts
                // registration.
                requestPhonePermission();
            }
        } else {
            loadSecure(false);
        }
    }

    @SuppressLint("CheckResult")
    private void requestPhonePermission() {
        permissionHelper
                .O00000Oo(new String[]{Manifest.permission.READ_PHONE_STATE})
                .O00000Oo(new io.reactivex.O00000o0.O00000o_2<Boolean>() {
                    @Override
                    public void accept(Boolean isAllGranted) {
                        // If the permission is denied, the dialog's callback finishes the activity
                        // and the flow goes no further.
                        if (isAllGranted) {
                            String deviceId = AppUtils.getDeviceIdentifier(KWalletApp.getInstance());
                            // A null or empty identifier cannot register, so this dialog also ends
                            // the activity.
                            if (deviceId == null || deviceId.length() == 0) {
                                new O0000OOo.O000000o_2(getListener())
                                        .O000000o(KWalletApp.getInstance().getString(android.R.string.dialog_alert_title))
                                        .O00000Oo(false)
                                        .O000000o(false)
                                        .O00000o0(R.string.can_not_get_device_id)
                                        .O00000o(Color.RED)
                                        .O00000oo(android.R.string.ok)
                                        .O000000o(new O0000OOo.O0000o0() {
                                            @Override
                                            public void O000000o(@NonNull O0000OOo o0000OOo, @NonNull O00000Oo_2 o00000Oo_2) {
                                                getListener().finish();
                                            }
                                        })
                                        .O00000Oo()
                                        .show();
                            } else {
                                // Saved before the request, so it stays stored even if
                                // registration fails.
                                PrefsUtils.putString2("device_id", deviceId);
                                RequestBean.RegisterInfo info = new RequestBean.RegisterInfo();
                                info.Deviceid = deviceId;
                                O0000OOo_2<O00oOooO<RequestBean.RegisterResponsesEntry>> obj = getListener().coinService.RegisterInfo(info);
                                getListener().requestHttp(obj, new HttpCallBack() {
                                    @Override
                                    public void onResponse(O0000OOo_2 observable, O00oOooO call) {
                                        RequestBean.RegisterResponsesEntry entry = (RequestBean.RegisterResponsesEntry) call.O00000o();
                                        getProxy().setRegisterResponse(entry);
                                        // Once this is stored, later checkSafeSet calls skip
                                        // registration.
                                        PrefsUtils.putString2("pre_kingcoinno", entry.Kingcoinno);
                                        PrefsUtils.putBoolean2("is_email_rigister", entry.Secure);
                                        Logger.debug("LoadSafeSetData", "responsesEntry.Secure:" + entry.Secure);
                                        // Non-secure accounts keep the server token and load the
                                        // secure settings. Secure accounts get the placeholder
                                        // token and must log in.
                                        if (!entry.Secure) {
                                            PrefsUtils.putString2("pre_token", entry.Toke);
                                            UserManager.getInstance().setEvroraNo(entry.Kingcoinno);
                                            // Event code 2 carries the register entry to
                                            // subscribers.
                                            org.greenrobot.eventbus.O00000o0_2.O000000o().O00000o(new EventMessage(2, entry));
                                            // Passing false lets a cached pre_secure entry be used
                                            // instead of fetching.
                                            loadSecure(false);
                                        } else {
                                            PrefsUtils.putString2("pre_token", "demo");
                                            // Request code 40 marks login after registration.
                                            // handleSecureEntry uses 41.
                                            LoginActivity.logoutAndStartForResult(getListener(), 40);
                                        }
                                    }

                                    // On failure nothing happens here beyond what requestHttp does
                                    // with the true flag passed below.
                                    @Override
                                    public void onFailed(Throwable t) {

                                    }
                                }, true);
                            }
                        } else {
                            new O0000OOo.O000000o_2(getListener())
                                    .O000000o(KWalletApp.getInstance().getString(android.R.string.dialog_alert_title))
                                    .O00000Oo(false)
                                    .O000000o(false)
                                    .O00000o0(R.string.not_get_phone_persimiss)
                                    .O00000o(Color.RED)
                                    .O00000oo(android.R.string.ok)
                                    .O000000o(new O0000OOo.O0000o0() {
                                        @Override
                                        public void O000000o(@NonNull O0000OOo o0000OOo, @NonNull O00000Oo_2 o00000Oo_2) {
                                            // 直接结束就可以了
                                            getListener().finish();
                                        }
                                    })
                                    .O00000Oo()
                                    .show();
                        }
                    }
                });
    }

    public void loadSecure(boolean forcePull) {
        // The cached entry comes from pre_secure. A null entry leads to a fetch.
        handleSecureEntry(forcePull, PrefsUtils.getObject("pre_secure", SecureEntry.class));
    }

    public void handleSecureEntry(boolean forcePull, SecureEntry mSecureEntry) {
        // forcePull ignores the cache. Note that the log check below still runs.
        if (mSecureEntry == null || forcePull) {
            fetchSecure();
        } else {
            // secure_login_set defaults to 1, so a missing value never forces login.
            // simulation_mode lifts this rule.
            if ((PrefsUtils.getInt2("secure_login_set", 1) == 0 && !PrefsUtils.getBoolean2("simulation_mode", false))) {
                LoginActivity.logoutAndStartForResult(getListener(), 41);
            } else {
                // An account with an email must have account_login set, or it is sent back to
                // login.
                if (mSecureEntry.getEmail().length() > 0) {
                    if (!PrefsUtils.getBoolean2("account_login", false)) {
                        LoginActivity.logoutAndStartForResult(getListener(), 41);
                    }
                }
            }
        }
        if (mSecureEntry != null) {
            Logger.debug("LoadSafeSetData", "mSecureEntry.getEmail():" + mSecureEntry.getEmail() + " " + PrefsUtils.getBoolean2("account_login", false));
        }
    }

    private void fetchSecure() {
        // Uses the number stored at registration. It is null if registration never saved one.
        O0000OOo_2<O00oOooO<SecureEntry>> obj2 = getListener().coinService.getSecure(PrefsUtils.getString2("pre_kingcoinno", (String) null));
        getListener().requestHttp(obj2 , new HttpCallBack() {
            @Override
            public void onResponse(O0000OOo_2 observable, O00oOooO call) {
                SecureEntry secure = (SecureEntry) call.O00000o();
                getProxy().setSecureEntry(secure);
                // Cached so the next loadSecure can skip the network.
                PrefsUtils.putObject("pre_secure", secure);
                if (secure.getEmail().length() > 0) {
                    PrefsUtils.putString2("user_email", secure.getEmail());
                }
                // Event code 21 is sent with no payload after the cache is updated.
                org.greenrobot.eventbus.O00000o0_2.O000000o().O00000o(new EventMessage(21, null));
                // forcePull is false here, so this goes to the login checks instead of fetching
                // again.
                handleSecureEntry(false, secure);
            }

            @Override
            public void onFailed(Throwable t) {

            }
        }, true);
    }
}
