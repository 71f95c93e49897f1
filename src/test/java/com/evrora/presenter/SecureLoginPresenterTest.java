package com.evrora.presenter;

import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.provider.Settings;

import com.evrora.activity.MainActivity;
import com.evrora.entry.SecureEntry;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import walletserver.WalletServer;

/** The guest account made on the app's start, and the token refresh it rests on. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SecureLoginPresenterTest {
    private WalletServer server;
    private MainActivity main;

    @Before
    public void startAppAfterTheTutorial() throws Exception {
        server = WalletServer.start();
        ServicesFactory.getInstance().setupCoinService(false);
        PrefsUtils.putBoolean2("pre_first", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01d4e7a936");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theGuestAccountIsMadeOnTheServerAndStored() {
        String number = PrefsUtils.getString2("pre_kingcoinno", null);
        WalletServer.Account account = server.accounts.get(number);
        assertNotNull("the server holds the stored wallet number", account);
        assertEquals(PrefsUtils.getString2("device_id", null), account.deviceId);
        assertNotEquals("Kingo", PrefsUtils.getString2("pre_token", "Kingo"));
        assertEquals(number, PrefsUtils.getObject("pre_secure", SecureEntry.class).getKingcoinno());
        assertTrue("no login is asked of a guest", Shadows.shadowOf(main).getNextStartedActivity() == null);
    }

    @Test
    public void anExpiredTokenIsRenewedAndTheCallRepeated() throws Exception {
        String oldToken = PrefsUtils.getString2("pre_token", null);
        PrefsUtils.putObject("pre_secure", null);
        server.expireTokens();
        main.messageController.loadSecure(true);
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
        assertNotEquals(oldToken, PrefsUtils.getString2("pre_token", null));
        assertEquals(1, server.accounts.size());
    }
}
