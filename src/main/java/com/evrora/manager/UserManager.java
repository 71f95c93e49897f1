/*
 * Manages the signed-in account across the app: wiping cached credentials and restarting into the
 * main screen, forcing re-login after a chosen period, reacting to clipboard text, and binding the
 * account number to push and instant-messaging services. Most of this hangs on the account number
 * kept in preferences under "pre_kingcoinno". setEvroraNo writes that number, logout clears it,
 * and registerIm, loginIm and the clipboard password check do nothing without it. registerIm
 * chains into loginIm after a delay, and syncUserInfo copies profile fields to the IM account only
 * once the IM client reports a current user. Timed steps run through RxJava on the main thread,
 * and outcomes reach other screens as EventBus messages.
 */
package com.evrora.manager;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.event.GroupApprovalEvent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.evrora.Logger;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.activity.LoginActivity;
import com.evrora.activity.MainActivity;
import com.evrora.activity.SignUpActivity;
import com.evrora.activity.WebActivity;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.UserCenterEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ErrorCodes;
import com.evrora.utils.PasswordUtil;
import com.evrora.utils.PrefsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class UserManager {

    private final String tag = "UserManager";

    /**
     * Marked volatile so that a thread passing the unsynchronized null check in getInstance sees a
     * fully built object, which the double-checked locking depends on.
     */
    private static volatile UserManager instance;

    public UserManager() {}

    /**
     * Pending group approval events kept on the shared instance, so one part of the app can store
     * an event and another can read it later; nothing here clears them.
     */
    private GroupApprovalEvent groupApprovalEvent = null;
    private GroupApprovalRefuseEvent groupApprovalRefuseEvent = null;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public GroupApprovalRefuseEvent getGroupApprovalRefuseEvent() {
        return groupApprovalRefuseEvent;
    }

    public void setGroupApprovalRefuseEvent(GroupApprovalRefuseEvent groupApprovalRefuseEvent) {
        this.groupApprovalRefuseEvent = groupApprovalRefuseEvent;
    }

    public GroupApprovalEvent getGroupApprovalEvent() {
        return groupApprovalEvent;
    }

    public void setGroupApprovalEvent(GroupApprovalEvent groupApprovalEvent) {
        this.groupApprovalEvent = groupApprovalEvent;
    }

    /**
     * Plain holder on the singleton with no logic of its own; its value lives only as long as the
     * process.
     */
    private double amount;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * The flag is persisted before the event is posted, so listeners reacting to message 35
     * already read the new value; checkSecureLogin also skips its timeout check while this flag is
     * set.
     */
    public void setSimulationMode(boolean simulationMode) {
        PrefsUtils.putBoolean2("simulation_mode", simulationMode);
        EventBus.getDefault().post(new EventMessage(35, null));
    }

    @SuppressLint("CheckResult")
    public void loginAndEnterMain(WeakReference<AppCompatActivity> activityRef, boolean is_first_app_login) {
        // The progress dialog gets its own weak reference to the same activity, so neither the
        // dialog nor the Rx chain keeps a destroyed activity alive.
        DialogManager.getInstance().ShowProgressDialog(new WeakReference<>(activityRef.get()), is_first_app_login);

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                //1.清空当前帐号缓存
                if (activityRef.get() != null) {
                    // Clearing only when the activity is still alive means a screen closed before
                    // subscription leaves the cached account untouched, but the chain still emits
                    // and the dialog is still dismissed.
                    logout();
                }
                // A single true is emitted, then delayed three seconds on the main thread, so the
                // progress dialog stays up for at least that long before handleLogin runs.
                emitter.onNext(true);
                emitter.onComplete();
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .delay(3L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The emitted Boolean is only a trigger; handleLogin ignores its value.
                        handleLogin((Boolean) o);
                    }

                    public void handleLogin(Boolean dataBase) {

                        DialogManager.getInstance().DismissProgressDialog();

                        // The order matters: the dialog is dismissed and event 25 is posted before
                        // the coin service is rebuilt and the activity is left, so listeners hear
                        // the event while their screens still exist.
                        EventBus.getDefault().post(new EventMessage(25, null));

                        ServicesFactory.getInstance().setupCoinService(false);

                        Logger.debug("LoadSafeSetData", "Exit:" + PrefsUtils.getBoolean2("account_login", false));
                        // Two outcomes: if this is not a first login the app is exited through
                        // AppUtils; on a first login the main screen is restarted, passing the
                        // current debug flag. If the activity has been collected in the meantime,
                        // neither happens.
                        if (!is_first_app_login && activityRef.get() != null) {
                            AppUtils.exitApp(activityRef.get(), true);
                        } else if (activityRef.get() != null) {
                            EventBus.getDefault().post(new EventMessage(35, null));
                            MainActivity.restartWithReload(((AppCompatActivity)activityRef.get()), PrefsUtils.getBoolean2("debug_mode_key", false));
                        }
                    }
                });
    }

    /**
     * Each step overwrites a preference instead of removing it, and the database is cleared last,
     * so cached profile, number, security data and login flags are all reset before stored records
     * go.
     */
    public void logout() {
        //1.清空个人认证信息缓存
        PrefsUtils.putObject("pre_usercenter", null);
        //2.清空用户Token和Kingcoin.no缓存
        PrefsUtils.putString2("pre_token", "demo");
        PrefsUtils.putString2("pre_kingcoinno", null);
        //3.清空安全认证信息
        PrefsUtils.putObject("pre_secure", null);
        //4.设置最后一次登录成功的方式为false，默认为手机号
        PrefsUtils.putBoolean2("is_email_rigister", false);
        //5.设置自动登录为false
        PrefsUtils.putBoolean2("account_login", false);
        //7.设置指纹登录为false
        PrefsUtils.putBoolean2("login_fingerprint", false);
        //8.清除数据缓存
        DatabaseManager.getInstance().clearAll();
    }

    /**
     * Only runs outside the login, sign-up and web screens, only for accounts whose last login was
     * by email, and never in simulation mode; every other case returns without doing anything.
     */
    public void checkSecureLogin(BaseActivity baseActivity) {
        if (!(baseActivity instanceof LoginActivity)
                && !(baseActivity instanceof SignUpActivity)
                && !(baseActivity instanceof WebActivity)
                && PrefsUtils.getBoolean2("is_email_rigister", false)
                && !PrefsUtils.getBoolean2("simulation_mode", false)) {
            // Setting 1, the default, means eight hours, 2 means twelve and 3 means twenty-four;
            // any other value never forces a re-login.
            int secure_login_set = PrefsUtils.getInt2("secure_login_set", 1);
            // A missing login time defaults to now, so the elapsed time comes out near zero and no
            // re-login is forced.
            long last_login_time = PrefsUtils.getLong2("login_time_key", System.currentTimeMillis());
            long current_time = System.currentTimeMillis();
            boolean show_login = false;
            // Example: with setting 2 and a last login thirteen hours ago, the elapsed 46,800,000
            // ms fails the first branch because the setting is not 1, then passes the 43,200,000
            // ms check, so show_login becomes true.
            if (secure_login_set == 1 && (current_time - last_login_time) >= 28800000) {
                //8小时
                show_login = true;
            } else if (secure_login_set == 2 && (current_time - last_login_time) >= 43200000) {
                //12小时
                show_login = true;
            } else if (secure_login_set == 3 && (current_time - last_login_time) >= 86400000) {
                //24小时
                show_login = true;
            }

            if (show_login) {
                // Event 25 is posted before the login screen opens with request code 17, the same
                // event loginAndEnterMain posts while switching accounts.
                EventBus.getDefault().post(new EventMessage(25, null));
                /**显示从登陆页面进入安全模式*/
                LoginActivity.logoutAndStartForResult(baseActivity, 17);
            } else {
                /**如果没有超时需要重新请示 推送流*/
                if (JPushInterface.isPushStopped(baseActivity)) {
                    JPushInterface.resumePush(baseActivity);
                }
            }
        }


    }

    /**
     * Two clipboard paths. The exact text "debug", in any letter case, offers to turn on debug
     * mode. Any other non-empty text is sent to the server as a possible password for the stored
     * account.
     */
    public void checkDebugModeAndPassword(BaseActivity baseActivity) {
        final String clipboard = AppUtils.getClipboardPayload();

        // Once debug mode is already on, "debug" fails this check and falls through to the next
        // branch, where it is treated like any other clipboard text.
        if (clipboard != null && clipboard.equalsIgnoreCase("debug") && !PrefsUtils.getBoolean2("debug_mode_key", false)) {
            new com.afollestad.materialdialogs.MaterialDialog.Builder(baseActivity)
                    .title(R.string.mode_switching)
                    .content(R.string.enter_debug_mode)
                    .canceledOnTouchOutside(false)
                    .iconRes(R.drawable.ic_dialog_warning)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog,
                                @NonNull com.afollestad.materialdialogs.DialogAction which) {
                            // The clipboard is cleared before the flag is saved, so the restart
                            // that follows does not find "debug" again and prompt a second time.
                            AppUtils.clearClipboard();
                            PrefsUtils.putBoolean2("debug_mode_key", true);
                            // Passing true takes the first-login branch of loginAndEnterMain,
                            // which restarts the main screen with the new debug flag instead of
                            // exiting.
                            UserManager.getInstance().loginAndEnterMain(new WeakReference<AppCompatActivity>(baseActivity), true);
                        }
                    }).show();
        }else if (clipboard != null && clipboard.length() > 0 && PrefsUtils.getString2("pre_kingcoinno", null) != null && !(baseActivity instanceof LoginActivity)) {
            // The request is delayed by one second before it is sent; the final false is passed
            // straight to requestHttp.
            baseActivity.requestHttp(baseActivity.coinService.parsePassword(PrefsUtils.getString2("pre_kingcoinno", null),clipboard).delay(1L, TimeUnit.SECONDS), new HttpCallBack() {
                @Override
                public void onResponse(Observable observable, Response response) {
                    RequestBean.CodePassword codepassword = (RequestBean.CodePassword) response.body();
                    // The dialog appears only for a non-null body whose Stauts flag is true; any
                    // other reply is ignored.
                    if (codepassword != null && codepassword.Stauts) {
                        DialogManager.getInstance().ShowPasswordDialog(new WeakReference<>(baseActivity), codepassword);
                    }
                }

                @Override
                public void onFailed(Throwable t) {

                }
            }, false);
        }
    }

    public void setEvroraNo(String evrora_no) {
        /**关联Jpush**/
        PrefsUtils.putString2("pre_kingcoinno", evrora_no);
        // The number is saved first, then used as the JPush alias, with 18 and 19 passed as the
        // sequence values that tell the alias and tag results apart.
        JPushInterface.setAlias(KWalletApp.getInstance(), 18, evrora_no);
        setJPushTags();
    }

    public void setJPushTags() {
        // A set, so a value that appears twice, such as a channel named "release", is sent only
        // once.
        Set<String> tags = new HashSet<>();
        tags.add("release");
        String channel = AppUtils.getChannel(KWalletApp.getInstance());
        tags.add(channel);
        tags.add(AppUtils.getCountryCode(KWalletApp.getInstance()));
        tags.add(String.valueOf(AppUtils.getVersionCode(KWalletApp.getInstance())));
        JPushInterface.setTags(KWalletApp.getInstance(), 19, tags);
    }

    public void registerIm(WeakReference<AppCompatActivity> reference) {
        final String evrora_no = PrefsUtils.getString2("pre_kingcoinno", null);
        if (evrora_no != null) {
            // The progress dialog is shown only when a stored number exists, and it is dismissed
            // in the callback whether registration succeeds or fails.
            DialogManager.getInstance().ShowProgressDialog(reference, true);
            // The IM password is derived from the account number through PasswordUtil, and loginIm
            // derives it the same way, so both calls must keep using the same encoding.
            JMessageClient.register(evrora_no, PasswordUtil.encodePassword(evrora_no), new BasicCallback() {
                @SuppressLint("CheckResult")
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    DialogManager.getInstance().DismissProgressDialog();
                    if (responseCode == 0) {
                        EventBus.getDefault().post(new EventMessage(69, null));

                        // interval followed by take(1) acts as a one-shot 300 ms timer; with
                        // loginIm's own 500 ms wait, login starts about 800 ms after registration
                        // succeeds.
                        Observable.interval(300L,
                                TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).take(1L).subscribe(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {
                                handleDelay((Long) o);
                            }

                            public void handleDelay(Long aLong) {
                                UserManager.getInstance().loginIm(500);
                            }
                        });
                    } else {
                        // Any non-zero code is shown as a toast and no login is attempted.
                        ErrorCodes.showErrorToast(KWalletApp.getInstance(), responseCode, true);
                    }
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void loginIm(long time) {
        // The number is read when loginIm is called, not when the timer fires, so it is captured
        // before the delay.
        final String evroraNo = PrefsUtils.getString2("pre_kingcoinno", null);
        if (evroraNo != null) {
            // Event 96 is posted at once, before the delay, while event 65 below carries the IM
            // login result code, sent on success and on failure alike.
            EventBus.getDefault().post(new EventMessage(96, null));
            // 延时后登录IM
            Observable.interval(time, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).take(1L).subscribe(new Consumer() {
                @Override
                public void accept(Object o) throws Exception {
                    handleDelay((Long) o);
                }

                public void handleDelay(Long aLong) {

                    JMessageClient.login(evroraNo, PasswordUtil.encodePassword(evroraNo), new BasicCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage) {
                            EventBus.getDefault().post(new EventMessage(65, responseCode));
                            // Only the log message depends on the code, with 801003 logged
                            // separately from other failures; callers must read the code from
                            // event 65.
                            if (responseCode == 0) {
                                Logger.debug("UserManager", "\u6781\u5149IM\u767b\u9646\u6210\u529f\uff01");
                            } else if (responseCode == 801003) {
                                Logger.debug("UserManager", "\u6781\u5149IM\u5c1a\u672a\u6ce8\u518c\uff01");
                            } else {
                                Logger.debug("UserManager", "\u6781\u5149IM\u767b\u9646\u5931\u8d25\uff01");
                            }
                        }
                    });
                }
            });
        }
    }

    @SuppressLint("CheckResult")
    public void syncUserInfo(UserCenterEntry userCenterEntry) {
        // A null entry or no current IM user skips all three updates; each update that does run
        // sends its own request and logs its own result.
        if (userCenterEntry == null) return;
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo != null) {
            //同步名称
            if (userCenterEntry.getNickname().length() > 0 && !myInfo.getNickname().equals(userCenterEntry.getNickname())) {
                myInfo.setNickname(userCenterEntry.getNickname());
                JMessageClient.updateMyInfo(UserInfo.Field.nickname, myInfo, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        if (responseCode == 0) {
                            Logger.debug("UserManager", "\u66f4\u65b0im\u7528\u6237\u6635\u79f0\u5b8c\u6210");
                        } else {
                            Logger.debug("UserManager", "\u66f4\u65b0im\u7528\u6237\u6635\u79f0\u5931\u8d25:" + responseMessage);
                        }
                    }
                });
            }

            //同步email
            if (myInfo.getExtra("email") == null) {
                myInfo.setUserExtras("email", PrefsUtils.getString2("user_email", null));
                JMessageClient.updateMyInfo(UserInfo.Field.extras, myInfo, new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        if (responseCode == 0) {
                            Logger.debug("UserManager", "\u66f4\u65b0im\u7528\u6237email\u5b8c\u6210");
                        } else {
                            Logger.debug("UserManager", "\u66f4\u65b0im\u7528\u6237email\u5931\u8d25:" + responseMessage);
                        }
                    }
                });

            }
            //同步头像
            if (userCenterEntry.getLogourl() != null && userCenterEntry.getLogourl().length() > 0 && myInfo.getAvatarFile() == null) {
                updateAvatarFromUrl(userCenterEntry.getLogourl(), myInfo);
            }

        }

    }

    @SuppressLint("CheckResult")
    private void updateAvatarFromUrl(final String url, final UserInfo myInfo) {
        // An empty or null URL returns before the IM client is asked for the current avatar.
        if (url == null || url.length() <= 0) return;
        myInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Bitmap avatarBitmap) {
                // The download runs only when the avatar lookup returns code 871311; every other
                // code, success included, does nothing.
                if (responseCode == 871311) {
                    Observable.create(new ObservableOnSubscribe<File>() {
                        @Override
                        public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                            // Glide's get() blocks until the file is ready, which is why this
                            // subscription runs on the io scheduler; the image is fetched at 200
                            // by 200 pixels.
                            File localFile = (File) com.bumptech.glide.Glide.with(KWalletApp.getInstance())
                                    .load(url)
                                    .centerCrop()
                                    .override(200, 200).downloadOnly(200, 200).get();
                            emitter.onNext(localFile);
                            emitter.onComplete();
                        }
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            handleFile((File) o);
                        }

                        public void handleFile(File localFile) {
                            // A null file is skipped, so no upload is attempted.
                            if (localFile != null) {
                                JMessageClient.updateUserAvatar(localFile, new BasicCallback() {
                                    @Override
                                    public void gotResult(int responseCode, String responseMessage) {
                                        if (responseCode == 0) {
                                            Logger.debug("UserManager", "\u66f4\u65b0im\u7528\u6237\u5934\u50cf\u5b8c\u6210");
                                        } else {
                                            Logger.debug("UserManager", "\u66f4\u65b0im\u7528\u6237\u5934\u50cf\u5931\u8d25:" + responseMessage);
                                        }

                                    }
                                });
                            }
                        }

                    }, new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            handleError((Throwable) o);
                        }

                        public void handleError(Throwable throwable) {
                            Logger.debug("UserManager", "\u66f4\u65b0im\u7528\u6237\u5934\u50cf\u5931\u8d25:" + throwable.getMessage());
                        }

                    });
                }
            }
        });
    }

    public void updateAvatar(File file) {
        // Anything that is null, missing or a directory is ignored without a log message.
        if (file != null && file.isFile()) {
            JMessageClient.updateUserAvatar(file, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    if (responseCode == 0) {
                        Logger.debug("UserManager", "\u66f4\u65b0im\u7528\u6237\u5934\u50cf\u5b8c\u6210");
                    } else {
                        Logger.debug("UserManager", "\u66f4\u65b0im\u7528\u6237\u5934\u50cf\u5931\u8d25:" + responseMessage);
                    }

                }
            });
        }

    }

}
