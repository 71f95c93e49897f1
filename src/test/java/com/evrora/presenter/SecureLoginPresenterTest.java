/*
 * Each test first starts the app as a guest. One test checks what that start leaves on the server
 * and in the preferences. The other expires the server's tokens, clears the stored pre_secure
 * entry and reloads it, then checks that the token is renewed without creating a second account.
 */
package com.evrora.presenter;

import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrora.activity.StartedApp;
import com.evrora.entry.SecureEntry;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import walletserver.WalletServer;

/** The guest account made on the app's start, and the token refresh it rests on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SecureLoginPresenterTest extends StartedApp {

    @Before
    public void startAppAfterTheTutorial() throws Exception {
        startAsGuest();
    }

    @Test
    public void theGuestAccountIsMadeOnTheServerAndStored() {
        String number = PrefsUtils.getString2("pre_kingcoinno", null);
        WalletServer.Account account = server.accounts.get(number);
        assertNotNull("the server holds the stored wallet number", account);
        assertEquals(PrefsUtils.getString2("device_id", null), account.deviceId);
        // The default Kingo makes a missing token fail the check, since a stored token must differ
        // from it.
        assertNotEquals("Kingo", PrefsUtils.getString2("pre_token", "Kingo"));
        assertEquals(number, PrefsUtils.getObject("pre_secure", SecureEntry.class).getKingcoinno());
        assertTrue("no login is asked of a guest", Shadows.shadowOf(main).getNextStartedActivity() == null);
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheCallRepeated() throws Exception {
        String oldToken = PrefsUtils.getString2("pre_token", null);
        // Clearing the entry gives the wait below a signal: the entry becomes non-null again only
        // once the reload succeeds after the renewal.
        PrefsUtils.putObject("pre_secure", null);
        server.expireTokens();
        main.messageController.loadSecure(true);
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
        assertNotEquals(oldToken, PrefsUtils.getString2("pre_token", null));
        // There is still one account, so the renewal did not register a new guest.
        assertEquals(1, server.accounts.size());
    }
}
