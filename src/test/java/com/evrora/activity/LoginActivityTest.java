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
import org.robolectric.annotation.LooperMode;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest extends StartedApp {

    @Test
    public void aDeviceWhoseWalletHasAnEmailLoginLogsInOnStart() throws Exception {
        WalletServer.Account account = server.newAccount(DEVICE);
        account.email = "ann@example.com";
        account.loginPwd = "tulip-42";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> Shadows.shadowOf(main).peekNextStartedActivity() != null);
        LoginActivity login = startNext(LoginActivity.class);

        type(login, R.id.email_input, "ann@example.com");
        type(login, R.id.login_psd, "tulip");
        login.findViewById(R.id.login_btn).performClick();
        assertNotNull("a short password is pointed out", shown(login, R.string.psd_least_6));

        type(login, R.id.login_psd, "tulip-42");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(login).getResultCode());
        assertEquals(account.number, PrefsUtils.getString2("pre_kingcoinno", null));
        assertTrue(PrefsUtils.getBoolean2("account_login", false));
        assertTrue(server.accounts.size() == 1);
    }
}
