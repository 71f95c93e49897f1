package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.waitFor;

import android.Manifest;
import android.app.Dialog;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.entry.SecureEntry;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import walletserver.WalletServer;

/** Base of the account job tests: a wallet server, and the app started on it after the tutorial. */
public abstract class StartedApp {
    public static final String DEVICE = "5f2b8c01d4e7a936";
    protected WalletServer server;
    protected MainActivity main;

    @Before
    public void startServer() throws Exception {
        server = WalletServer.start();
        afterTheTutorial();
    }

    /** The device after the tutorial: the app's calls go to the running server, the device has its id and the phone-state permission. */
    public static void afterTheTutorial() {
        ServicesFactory.getInstance().setupCoinService(false);
        PrefsUtils.putBoolean2("pre_first", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** Starts the app after the tutorial and waits for the guest's wallet and security settings. */
    public static MainActivity startGuest() throws Exception {
        afterTheTutorial();
        return launch();
    }

    private static MainActivity launch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
        return main;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app as a guest and waits for its wallet and security settings. */
    protected WalletServer.Account startAsGuest() throws Exception {
        main = launch();
        return server.accounts.get(PrefsUtils.getString2("pre_kingcoinno", null));
    }

    /** A guest whose wallet already has an e-mail login (as after sign-up), logged in. */
    protected WalletServer.Account startWithEmail(String email, String password) throws Exception {
        WalletServer.Account account = startAsGuest();
        account.email = email;
        account.loginPwd = password;
        PrefsUtils.putString2("user_email", email);
        PrefsUtils.putString2("login_password_key", password);
        PrefsUtils.putBoolean2("is_email_rigister", true);
        PrefsUtils.putBoolean2("account_login", true);
        PrefsUtils.putObject("pre_secure", null);
        main.messageController.loadSecure(true);
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
        return account;
    }

    /** A device with fingerprint hardware and one enrolled finger (Robolectric's shadow). */
    protected static org.robolectric.shadows.ShadowFingerprintManager enrolFingerprint() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        org.robolectric.shadows.ShadowFingerprintManager fingerprints =
                (org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(app.getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        return fingerprints;
    }

    protected View openMyTab() {
        ViewGroup bar = main.findViewById(R.id.navigation);
        bar.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        ViewPager pager = main.findViewById(R.id.viewpager);
        return pager;
    }

    public static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Types digits into a six-digit password grid (its hidden input is its last child). */
    public static void pin(android.app.Activity activity, int id, String digits) {
        ViewGroup grid = activity.findViewById(id);
        ((TextView) grid.getChildAt(grid.getChildCount() - 1)).setText(digits);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the security centre from the My tab. */
    protected SafeSetActivity openSecurityCentre() {
        openMyTab().findViewById(R.id.safe_set_layout).performClick();
        return MainActivityTest.startNext(SafeSetActivity.class);
    }

    /** The view with this text in the last shown dialog that has one, or null. */
    public static View inDialogs(String text) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (!dialogs.get(i).isShowing()) continue;
            View root = dialogs.get(i).getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 720, root.getMeasuredHeight());
            View found = MainActivityTest.findText(root, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the button with this text in the last shown dialog that has one. */
    public static void clickInDialog(String text) {
        View button = inDialogs(text);
        // a list item's text sits inside the row that takes the click
        while (!button.isClickable() && button.getParent() instanceof View) button = (View) button.getParent();
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static View shown(android.app.Activity activity, int text) {
        return MainActivityTest.findText(activity.getWindow().getDecorView(), activity.getString(text));
    }
}
