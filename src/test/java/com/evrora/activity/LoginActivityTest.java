/*
 * Covers the login screen that a wallet with an e-mail login puts in front of the app. A password
 * under six characters is refused, and then the right one logs in. A forgotten password makes the
 * server record a mailed reset code. A fingerprint logs in when every start asks for the login.
 * The login and fingerprint tests both check that the screen finishes with RESULT_OK.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evrora.R;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.afollestad.materialdialogs.MaterialDialog;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest extends StartedApp {

    /** The device's wallet has an e-mail login, so the app's start asks for it. */
    private LoginActivity startOnAnEmailWallet(WalletServer.Account account) throws Exception {
        account.email = "ann@example.com";
        account.loginPwd = "tulip-42";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        return startNext(LoginActivity.class);
    }

    @Test
    public void aDeviceWhoseWalletHasAnEmailLoginLogsInOnStart() throws Exception {
        WalletServer.Account account = server.newAccount(DEVICE);
        LoginActivity login = startOnAnEmailWallet(account);

        type(login, R.id.email_input, "ann@example.com");
        // "tulip" is five characters, short enough to raise the psd_least_6 message; "tulip-42" is
        // the account's real password.
        type(login, R.id.login_psd, "tulip");
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull("a short password is pointed out", shown(login, R.string.psd_least_6));

        type(login, R.id.login_psd, "tulip-42");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        // A successful login stores the wallet's number under "pre_kingcoinno" and sets
        // "account_login"; the server still holds one account, so logging in created none.
        assertEquals(account.number, PrefsUtils.getString2("pre_kingcoinno", null));
        assertTrue(PrefsUtils.getBoolean2("account_login", false));
        assertTrue(server.accounts.size() == 1);
    }

    @Test
    public void aForgottenLoginPasswordSendsAResetCode() throws Exception {
        WalletServer.Account account = server.newAccount(DEVICE);
        LoginActivity login = startOnAnEmailWallet(account);

        login.findViewById(R.id.forget_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().setText("ann@example.com");
        clickInDialog(login.getString(android.R.string.ok));
        waitFor(() -> login.getString(R.string.send_success).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull("the code is e-mailed (printed)", account.mailedCode);
    }

    @Test
    public void aFingerprintLogsInWhenEveryStartAsksForTheLogin() throws Exception {
        org.robolectric.shadows.ShadowFingerprintManager fingerprints = enrolFingerprint();
        startWithEmail("ann@example.com", "tulip-42");
        // Fingerprint login is switched on and "secure_login_set" is set to 0 so the next start
        // asks for the login; clearing the started-activity queue drops screens left by
        // startWithEmail, so startNext sees this start's screen.
        PrefsUtils.putBoolean2("login_fingerprint", true);
        PrefsUtils.putInt2("secure_login_set", 0);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = startNext(LoginActivity.class);
        // The fingerprint dialog is a platform fragment found by its tag, hence getFragmentManager
        // rather than the support manager.
        assertNotNull(shownFragment(login));
        fingerprints.authenticationSucceeds();
        // the dialog closes after its success hint is shown for a while: let the app's clock run
        for (int i = 0; i < 400 && !login.isFinishing(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
    }

    private static Object shownFragment(Activity activity) {
        return activity.getFragmentManager().findFragmentByTag("FingerprintAuthenticationDialogFragment");
    }
}
