/*
 * Runs the secure-login check. With no stored pre_kingcoinno it gets READ_PHONE_STATE, reads a
 * device identifier and registers it, storing the returned number and flags. Otherwise it goes
 * straight to loading the secure entry. That entry comes from the cached pre_secure object or,
 * when missing or forced, from getSecure, whose reply is cached and evaluated again. The
 * evaluation may send the user to LoginActivity based on stored settings. attachView must run
 * before checkSafeSet, because it builds the permission helper from the activity.
 */
package com.evrora.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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

import io.reactivex.Observable;

import retrofit2.Response;

public class SecureLoginPresenter extends WeakProxyHolder<SecureView> {

    /**
     * Created in attachView from the attached activity and null until then.
     */
    private com.tbruyelle.rxpermissions2.RxPermissions permissionHelper;

    @Override
    public void attachView(SecureView secureView, BaseActivity context) {
        super.attachView(secureView, context);
        permissionHelper = new com.tbruyelle.rxpermissions2.RxPermissions(getListener());
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @SuppressLint("CheckResult")
    public void checkSafeSet() {
        Logger.debug("LoadSafeSetData", "RequestKingoNoData");
        // A stored number means registration has already run, so only the secure entry is loaded,
        // without forcing a network pull.
        if (PrefsUtils.getString2("pre_kingcoinno", null) == null) {
            // If the permission is not granted yet, a non-cancelable dialog comes first, and its
            // OK button is the only way on to the permission request.
            if (!permissionHelper.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                new MaterialDialog.Builder(getListener())
                        .title(KWalletApp.getInstance().getString(android.R.string.dialog_alert_title))
                        .canceledOnTouchOutside(false)
                        .cancelable(false)
                        .content(R.string.read_phone_permission)
                        .positiveText(android.R.string.ok)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                requestPhonePermission();
                            }
                        })
                        .build()
                        .show();
            } else {
                Logger.debug("LoadSafeSetData", "RequestUserRegisterInformation");
                // The permission is already granted, but the same request path is used, so
                // registration runs from a single place.
                requestPhonePermission();
            }
        } else {
            loadSecure(false);
        }
    }

    @SuppressLint("CheckResult")
    private void requestPhonePermission() {
        permissionHelper
                .request(new String[]{Manifest.permission.READ_PHONE_STATE})
                .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isAllGranted) {
                        // isAllGranted is true only when READ_PHONE_STATE was granted.
                        if (isAllGranted) {
                            String deviceId = AppUtils.getDeviceIdentifier(KWalletApp.getInstance());
                            // Registration cannot go on without an identifier, so this dialog's
                            // only action finishes the activity.
                            if (deviceId == null || deviceId.length() == 0) {
                                new MaterialDialog.Builder(getListener())
                                        .title(KWalletApp.getInstance().getString(android.R.string.dialog_alert_title))
                                        .canceledOnTouchOutside(false)
                                        .cancelable(false)
                                        .content(R.string.can_not_get_device_id)
                                        .contentColor(Color.RED)
                                        .positiveText(android.R.string.ok)
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                getListener().finish();
                                            }
                                        })
                                        .build()
                                        .show();
                            } else {
                                // The identifier is stored before the request, so it stays stored
                                // even if registration fails.
                                PrefsUtils.putString2("device_id", deviceId);
                                RequestBean.RegisterInfo info = new RequestBean.RegisterInfo();
                                info.Deviceid = deviceId;
                                Observable<Response<RequestBean.RegisterResponsesEntry>> obj = getListener().coinService.RegisterInfo(info);
                                getListener().requestHttp(obj, new HttpCallBack() {
                                    @Override
                                    public void onResponse(Observable observable, Response call) {
                                        RequestBean.RegisterResponsesEntry entry = (RequestBean.RegisterResponsesEntry) call.body();
                                        getProxy().setRegisterResponse(entry);
                                        // Once this number is stored, later checkSafeSet calls
                                        // skip registration and go to loadSecure.
                                        PrefsUtils.putString2("pre_kingcoinno", entry.Kingcoinno);
                                        PrefsUtils.putBoolean2("is_email_rigister", entry.Secure);
                                        Logger.debug("LoadSafeSetData", "responsesEntry.Secure:" + entry.Secure);
                                        // When Secure is false, the returned token is saved, the
                                        // user number is set, an event is posted, and the secure
                                        // entry is loaded. When it is true, the literal "demo" is
                                        // saved as the token and the user is sent to login.
                                        if (!entry.Secure) {
                                            PrefsUtils.putString2("pre_token", entry.Toke);
                                            UserManager.getInstance().setEvroraNo(entry.Kingcoinno);
                                            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(2, entry));
                                            loadSecure(false);
                                        } else {
                                            PrefsUtils.putString2("pre_token", "demo");
                                            LoginActivity.logoutAndStartForResult(getListener(), 40);
                                        }
                                    }

                                    @Override
                                    public void onFailed(Throwable t) {

                                    }
                                }, true);
                            }
                        } else {
                            // Permission denied: the dialog's only action finishes the activity.
                            new MaterialDialog.Builder(getListener())
                                    .title(KWalletApp.getInstance().getString(android.R.string.dialog_alert_title))
                                    .canceledOnTouchOutside(false)
                                    .cancelable(false)
                                    .content(R.string.not_get_phone_persimiss)
                                    .contentColor(Color.RED)
                                    .positiveText(android.R.string.ok)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // 直接结束就可以了
                                            getListener().finish();
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    }
                });
    }

    /**
     * forcePull true ignores the cached entry and always fetches.
     */
    public void loadSecure(boolean forcePull) {
        handleSecureEntry(forcePull, PrefsUtils.getObject("pre_secure", SecureEntry.class));
    }

    /**
     * A null entry or forcePull leads to a fetch, whose callback calls back here with forcePull
     * false, so there is at most one fetch per call. With an entry, login is required when
     * secure_login_set is 0 outside simulation mode, or when the entry has an email and
     * account_login is not set. For example, secure_login_set 1 with an empty email leads to no
     * login.
     */
    public void handleSecureEntry(boolean forcePull, SecureEntry mSecureEntry) {
        if (mSecureEntry == null || forcePull) {
            fetchSecure();
        } else {
            if ((PrefsUtils.getInt2("secure_login_set", 1) == 0 && !PrefsUtils.getBoolean2("simulation_mode", false))) {
                LoginActivity.logoutAndStartForResult(getListener(), 41);
            } else {
                if (mSecureEntry.getEmail().length() > 0) {
                    if (!PrefsUtils.getBoolean2("account_login", false)) {
                        LoginActivity.logoutAndStartForResult(getListener(), 41);
                    }
                }
            }
        }
        // When the method was called with a null entry, nothing is logged here; the callback's
        // later call logs the fetched entry.
        if (mSecureEntry != null) {
            Logger.debug("LoadSafeSetData", "mSecureEntry.getEmail():" + mSecureEntry.getEmail() + " " + PrefsUtils.getBoolean2("account_login", false));
        }
    }

    /**
     * The request uses the stored pre_kingcoinno, so registration must have run first. A reply is
     * shown, cached under pre_secure, and its email saved when non-empty. An event is then posted
     * and the reply evaluated.
     */
    private void fetchSecure() {
        Observable<Response<SecureEntry>> obj2 = getListener().coinService.getSecure(PrefsUtils.getString2("pre_kingcoinno", null));
        getListener().requestHttp(obj2 , new HttpCallBack() {
            @Override
            public void onResponse(Observable observable, Response call) {
                SecureEntry secure = (SecureEntry) call.body();
                getProxy().setSecureEntry(secure);
                PrefsUtils.putObject("pre_secure", secure);
                if (secure.getEmail().length() > 0) {
                    PrefsUtils.putString2("user_email", secure.getEmail());
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(21, null));
                handleSecureEntry(false, secure);
            }

            @Override
            public void onFailed(Throwable t) {

            }
        }, true);
    }
}
