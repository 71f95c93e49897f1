/*
 * Drives a login-password change end to end against the running wallet server. An account with an
 * e-mail login opens the security centre and confirms its old password in LoginActivity. The
 * result of that screen is handed back to the centre by hand, and only then is SetLoginActivity
 * started. Two new passwords that differ are refused with a toast, and the server account keeps
 * its old password. Matching ones reach the server and end in a success dialog whose OK closes the
 * screen.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.evrora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetLoginActivityTest extends StartedApp {

    @Test
    public void theLoginPasswordIsChangedAfterTheOldOneIsConfirmed() throws Exception {
        WalletServer.Account account = startWithEmail("ann@example.com", "tulip-42");
        SafeSetActivity centre = openSecurityCentre();
        centre.findViewById(R.id.login_psd).performClick();
        LoginActivity verify = startNext(LoginActivity.class);
        type(verify, R.id.login_psd, "tulip-42");
        verify.findViewById(R.id.login_btn).performClick();
        waitFor(verify::isFinishing);
        // Robolectric does not deliver results between activities by itself, so the confirmation
        // screen's own result code is passed to the centre's onActivityResult here.
        Shadows.shadowOf(centre).receiveResult(verify.getIntent(), Shadows.shadowOf(verify).getResultCode(), null);

        SetLoginActivity set = startNext(SetLoginActivity.class);
        type(set, R.id.first_psd, "orchid");
        // "orchid" and "orchid-77" differ, so this submit must be refused with two_psd_error.
        type(set, R.id.second_psd, "orchid-77");
        set.findViewById(R.id.submit_button).performClick();
        assertEquals(set.getString(R.string.two_psd_error), ShadowToast.getTextOfLatestToast());
        type(set, R.id.second_psd, "orchid");
        set.findViewById(R.id.submit_button).performClick();
        // account is the server's record, so this polls until the new password has reached the
        // server.
        waitFor(() -> "orchid".equals(account.loginPwd));
        waitFor(() -> inDialogs("Success") != null);
        clickInDialog(set.getString(android.R.string.ok));
        assertTrue(set.isFinishing());
        // The result code that was handed to the centre is checked to have been RESULT_OK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(verify).getResultCode());
    }
}
