/*
 * Sets the account's safe email from the security centre while the server answers the security
 * settings call with a 503, and with the cached copy in preferences cleared. A malformed address
 * is rejected on the form. A well-formed address typed twice is sent, and the test waits for the
 * server's account to hold it. Tapping OK on the success dialog then finishes the screen.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;

import com.evrora.R;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetEmailActivityTest extends StartedApp {

    @Test
    public void theSafeEmailIsSetWhenTheSecuritySettingsCannotBeHad() throws Exception {
        WalletServer.Account account = startWithEmail("ann@example.com", "tulip-42");
        // The cached settings are cleared so that no stored copy stands in for the failing call.
        PrefsUtils.putObject("pre_secure", null);
        // For the rest of the test, signed-in calls to secure/getsecure fail with status 503.
        server.signedIn("secure/getsecure", call -> {
            throw new WalletServer.Failure(503, "security settings unavailable");
        });
        SafeSetActivity centre = openSecurityCentre();
        centre.findViewById(R.id.email_layout).performClick();
        SetEmailActivity set = startNext(SetEmailActivity.class);

        type(set, R.id.first_psd_input, "ann.safe@example");
        set.findViewById(R.id.submit_button).performClick();
        // An address with nothing after the domain's dot part fails the format check, and the
        // error shows on the first field's layout.
        assertEquals(set.getString(R.string.email_format_error), ((TextInputLayout) set.findViewById(R.id.first_psd_layout)).getError().toString());

        type(set, R.id.first_psd_input, "ann.safe@example.com");
        type(set, R.id.second_psd_input, "ann.safe@example.com");
        set.findViewById(R.id.submit_button).performClick();
        // The server's account record is polled until it holds the new address.
        waitFor(() -> "ann.safe@example.com".equals(account.email));
        // The success dialog follows the update, so it is awaited before its OK is tapped.
        waitFor(() -> inDialogs("Success") != null);
        clickInDialog(set.getString(android.R.string.ok));
        assertTrue(set.isFinishing());
    }
}
