/*
 * Drives the payment-password screen from the security centre under Robolectric with the main
 * looper paused, so each step waits for queued work before it asserts. One test is refused a
 * too-simple password, then sets one and changes it. The other clears the cached security settings
 * and checks that a user whose account already has a password is asked for the old one.
 */
package com.evrora.wallet.ui;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.evrora.R;
import com.evrora.activity.SafeSetActivity;
import com.evrora.activity.StartedApp;
import com.evrora.entry.SecureEntry;
import com.evrora.utils.PasswordUtil;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayPsdActivityTest extends StartedApp {

    @Test
    public void thePaymentPasswordIsSetThenChangedFromTheSecurityCentre() throws Exception {
        WalletServer.Account account = startWithEmail("ann@example.com", "tulip-42");
        SafeSetActivity centre = openSecurityCentre();
        centre.findViewById(R.id.pay_psd).performClick();
        PayPsdActivity set = startNext(PayPsdActivity.class);
        // 123456 must bring up the set-password error string. The two entries of 135790 that
        // follow are what finishes the screen.
        pin(set, R.id.pswView, "123456");
        assertNotNull("a weak password is refused", shown(set, R.string.set_paypsd_error_text));
        pin(set, R.id.pswView, "135790");
        pin(set, R.id.pswView, "135790");
        waitFor(set::isFinishing);
        // The account keeps the hash, not the digits, and the cached pre_secure settings must hold
        // the same hash. So both the server side and the local cache are checked.
        assertEquals(PasswordUtil.hashPassword("135790"), account.tranPwd);
        assertEquals(account.tranPwd, PrefsUtils.getObject("pre_secure", SecureEntry.class).getTranpwd());

        centre.findViewById(R.id.pay_psd).performClick();
        PayPsdActivity change = startNext(PayPsdActivity.class);
        // With a password already set, the first entry is the old one, then the new one twice,
        // before the screen finishes.
        pin(change, R.id.pswView, "135790");
        pin(change, R.id.pswView, "246801");
        pin(change, R.id.pswView, "246801");
        waitFor(change::isFinishing);
        assertEquals(PasswordUtil.hashPassword("246801"), account.tranPwd);
    }

    @Test
    public void withNoCachedSettingsAUserWithAPaymentPasswordIsAskedForTheOldOne() throws Exception {
        WalletServer.Account account = startWithEmail("ann@example.com", "tulip-42");
        account.tranPwd = PasswordUtil.hashPassword("135790");
        SafeSetActivity centre = openSecurityCentre();
        // The cache is cleared only after the centre has opened. The wait below then passes only
        // once pre_secure has been written again, before the prompt is checked.
        PrefsUtils.putObject("pre_secure", null);
        centre.findViewById(R.id.pay_psd).performClick();
        PayPsdActivity change = startNext(PayPsdActivity.class);
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
        assertNotNull(shown(change, R.string.enter_old_payment_psd));
    }
}
