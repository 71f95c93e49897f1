/*
 * Watches the app's draw-over-other-apps permission through AppOpsManager. Once the permission is
 * seen turning on, it posts event 41, stops watching and restarts MainActivity in a cleared task.
 * startWatching seeds the tracked state from the current permission, and the singleton's listener
 * flips that state on each change.
 */
package com.evrora.manager;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import com.evrora.EventMessage;
import com.evrora.Logger;
import com.evrora.activity.MainActivity;
import com.evrora.app.KWalletApp;
import com.evrora.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

// 监听悬浮窗权限变更
public class OverlayPermissionMonitor {
    private static OverlayPermissionMonitor instance;
    /**
     * Each change to this package's overlay op flips overlayEnabled. Starting from false, one
     * change makes it true, which runs the grant handling and resets it. Starting from true, a
     * revoke flips it to false and nothing happens.
     */
    private AppOpsManager.OnOpChangedListener opListener = new AppOpsManager.OnOpChangedListener() {
        @Override
        public void onOpChanged(String op, String packageName) {
            if (KWalletApp.getInstance().getPackageName().equals(packageName)) {
                if ("android:system_alert_window".equals(op)) {
                    overlayEnabled = !overlayEnabled;
                }
            }
            if (overlayEnabled) {
                overlayEnabled  = false;
                Logger.debug("onOpChanged", "打开了");
                EventBus.getDefault().post(new EventMessage(41, null));
                // Watching stops before the restart, so no further changes are handled.
                stopWatching();
                MainActivity.startClearTask(KWalletApp.getInstance());
            }
        }
    };
    private boolean watching;
    private boolean overlayEnabled;

    public static OverlayPermissionMonitor getInstance() {
        if (instance == null) {
            synchronized (OverlayPermissionMonitor.class) {
                if (instance == null) {
                    instance = new OverlayPermissionMonitor();
                }
            }
        }
        return instance;
    }

    public void startWatching() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        // The current permission seeds the toggle, so the listener's first flip records the
        // opposite state.
        overlayEnabled = AppUtils.hasOverlayPermission(KWalletApp.getInstance());
        try {
            AppOpsManager appOpsManager = (AppOpsManager) KWalletApp.getInstance().getSystemService(Context.APP_OPS_SERVICE);
            appOpsManager.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, KWalletApp.getInstance().getPackageName(), opListener);
            // watching is set only after registration succeeds, so stopWatching skips
            // unregistering if registration threw.
            watching = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopWatching() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        if (opListener == null) {
            return;
        }
        if (watching) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) KWalletApp.getInstance().getSystemService(Context.APP_OPS_SERVICE);
                appOpsManager.stopWatchingMode(opListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
            watching = false;
        }
    }
}
