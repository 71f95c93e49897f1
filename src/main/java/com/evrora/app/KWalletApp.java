/*
 * Application object that wires up the app at process start: it registers as the single instance
 * and as a foreground/background listener on AppState. A single background thread initializes the
 * database and the crash-reporting, push, messaging and analytics SDKs, while the main thread sets
 * the update-dialog strings, ads, language and locale. Locale refresh and configuration changes
 * re-apply the language and rebuild the Beta strings so they follow the new language. Foreground
 * and background changes are posted on EventBus as codes 48 and 49, and coming to the foreground
 * also starts SocketService.
 */
package com.evrora.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

import com.crashlytics.android.Crashlytics;
import com.evrora.EventMessage;
import com.evrora.GoogleAnalyticsTracker;
import com.evrora.LanguageHelper;
import com.evrora.R;
import com.evrora.activity.DialogActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.manager.AdManager;
import com.evrora.manager.NotificationUtils;
import com.evrora.manager.UserManager;
import com.evrora.service.SocketService;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class KWalletApp extends MultiDexApplication implements AppState.Listener {
    public Locale locale;
    public static Map<Long, Boolean> conversationFlags = new HashMap<>();
    public static Map<Long, Boolean> conversationNotifyFlags = new HashMap<>();
    private static KWalletApp instance;
    private LanguageHelper languageHelper;
    private String languageCode;

    @Override
    public void onCreate() {
        super.onCreate();
        AppState.init(this);
        AppState.getInstance().addListener(this);
        // Assigned before initBackgroundSdks, because the background runnable reads getInstance()
        // for several SDK calls.
        instance = this;
        initBackgroundSdks();
        // Runs on the main thread right after the background work is queued, so the two proceed in
        // parallel.
        initSdks();
    }

    public Activity getCurrentActivity() {
        return AppState.getInstance().getCurrentActivity();
    }

    private void initSdks() {
        configureBeta();
        AdManager.getInstance().init(getApplicationContext());
        updateLanguage();
        GoogleAnalyticsTracker.getInstance(this).trackEvent("KWalletApp", "OpenApplication");
        locale = AppUtils.applyLanguage(this);
        languageHelper = new LanguageHelper();
        languageHelper.init(this);
    }

    /**
     * Depends on updateLanguage having set languageCode, which initSdks does during onCreate.
     */
    public String getCountryCode() {
        return languageCode.toUpperCase();
    }

    /**
     * Copies localized texts into Beta's static fields; they are read in the current locale, so
     * this is repeated whenever the language changes.
     */
    private void configureBeta() {
        Beta.largeIconId = R.drawable.jmessage_notification_icon;
        Beta.smallIconId = R.drawable.jmessage_notification_icon;
        Beta.enableNotification = true;
        Beta.strToastYourAreTheLatestVersion = getString(R.string.strToastYourAreTheLatestVersion);
        Beta.strToastCheckUpgradeError = getString(R.string.strToastCheckUpgradeError);
        Beta.strToastCheckingUpgrade = getString(R.string.strToastCheckingUpgrade);
        Beta.strNotificationDownloading = getString(R.string.strNotificationDownloading);
        Beta.strNotificationClickToView = getString(R.string.strNotificationClickToView);
        Beta.strNotificationClickToInstall = getString(R.string.strNotificationClickToInstall);
        Beta.strNotificationClickToRetry = getString(R.string.strNotificationClickToRetry);
        Beta.strNotificationDownloadSucc = getString(R.string.strNotificationDownloadSucc);
        Beta.strNotificationDownloadError = getString(R.string.strNotificationDownloadError);
        Beta.strNotificationHaveNewVersion = getString(R.string.strNotificationHaveNewVersion);
        Beta.strNetworkTipsMessage = getString(R.string.strNetworkTipsMessage);
        Beta.strNetworkTipsTitle = getString(R.string.strNetworkTipsTitle);
        Beta.strNetworkTipsConfirmBtn = getString(R.string.strNetworkTipsConfirmBtn);
        Beta.strNetworkTipsCancelBtn = getString(android.R.string.cancel);
        Beta.strUpgradeDialogVersionLabel = getString(R.string.strUpgradeDialogVersionLabel);
        Beta.strUpgradeDialogFileSizeLabel = getString(R.string.strUpgradeDialogFileSizeLabel);
        Beta.strUpgradeDialogUpdateTimeLabel = getString(R.string.strUpgradeDialogUpdateTimeLabel);
        Beta.strUpgradeDialogFeatureLabel = getString(R.string.strUpgradeDialogFeatureLabel);
        Beta.strUpgradeDialogUpgradeBtn = getString(R.string.strUpgradeDialogUpgradeBtn);
        Beta.strUpgradeDialogInstallBtn = getString(R.string.strUpgradeDialogInstallBtn);
        Beta.strUpgradeDialogRetryBtn = getString(R.string.strUpgradeDialogRetryBtn);
        Beta.strUpgradeDialogContinueBtn = getString(R.string.strUpgradeDialogContinueBtn);
        Beta.strUpgradeDialogCancelBtn = getString(R.string.strUpgradeDialogCancelBtn);
    }

    public LanguageHelper getLanguageHelper() {
        return languageHelper;
    }

    private void initBackgroundSdks() {
        // Each call queues the runnable on a new single-thread executor, keeping SDK start-up off
        // the main thread.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {

                DatabaseManager.getInstance().initialize(KWalletApp.this);

                // Priority is lowered only after the database is initialized, so that step runs at
                // the default priority.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                Fabric.with(new Fabric.Builder(KWalletApp.this)
                        .kits(new Kit[]{new Crashlytics()})
                        .debuggable(false)
                        .build());
                Bugly.setAppChannel(KWalletApp.this, AppUtils.getChannel(KWalletApp.this));
                Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

                NotificationUtils.createDefaultChannel(KWalletApp.getInstance());
                JPushInterface.setDebugMode(false);
                JPushInterface.init(KWalletApp.getInstance());
                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(KWalletApp.getInstance());
                builder.statusBarDrawable = R.drawable.jmessage_notification_icon;
                JPushInterface.setDefaultPushNotificationBuilder(builder);
                JPushInterface.getAlias(KWalletApp.getInstance(), 18);
                JPushInterface.getAllTags(KWalletApp.getInstance(), 19);
                JAnalyticsInterface.init(KWalletApp.getInstance());
                JAnalyticsInterface.setDebugMode(false);
                JMessageClient.setDebugMode(false);
                JMessageClient.init(KWalletApp.getInstance(), true);
                initUmeng();
                // The advertising id is fetched only once; a null result is stored as an empty
                // string so the next launch does not fetch it again.
                if (PrefsUtils.getString2("google_ad_id", null) == null) {
                    String adId = AppUtils.getAdvertisingId(KWalletApp.this);
                    PrefsUtils.putString2("google_ad_id", adId == null ? "" : adId);
                }
            }
        });
    }

    private void initUmeng() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", AppUtils.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * Does the same three steps as onConfigurationChanged, in a different order.
     */
    public void refreshLocale() {
        locale = AppUtils.applyLanguage(this);
        updateLanguage();
        configureBeta();
    }

    public static KWalletApp getInstance() {
        return instance;
    }

    public static KWalletApp getContext() {
        return instance;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        locale = AppUtils.applyLanguage(this);
        configureBeta();
        updateLanguage();
    }

    private void updateLanguage() {
        // The set_language preference indexes the locale_country array; index 0 then switches to
        // the system language instead of the array entry.
        languageCode = getInstance().getResources().getStringArray(R.array.locale_country)[PrefsUtils.getInt2("set_language", 0)];
        if (PrefsUtils.getInt2("set_language", 0) == 0) {
            languageCode = LanguageHelper.getSystemLanguage(this);
        }
    }

    @Override
    public void onBecameForeground() {
        // Going to the foreground starts the socket service, broadcasts code 48, and shows the
        // approval dialog if either an approval or a refusal event is pending.
        SocketService.start(this);
        EventBus.getDefault().post(new EventMessage(48, null));
        if (UserManager.getInstance().getGroupApprovalEvent() != null) {
            DialogActivity.launcher.show();
        }else if(UserManager.getInstance().getGroupApprovalRefuseEvent() != null){
            DialogActivity.launcher.show();
        }
    }

    @Override
    public void onBecameBackground() {
        EventBus.getDefault().post(new EventMessage(49, null));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Requests a collection when the system reports low memory; any exception is only printed.
        try {
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
