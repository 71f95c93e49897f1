/*
 * Signs up a guest, which has no e-mail, through SignUpActivity, reached from the My tab's
 * security entry. With matching passwords and the agree box ticked, the address is the only field
 * that varies. "ann@example" is refused with email_format_error shown on screen, and nothing
 * reaches the server. A full address sets the server account's e-mail and password and brings up a
 * success dialog. After its OK, local preferences record the registration and the address, and the
 * screen finishes.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;

import com.evrora.R;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SignUpActivityTest extends StartedApp {

    @Test
    public void theSecurityCentreOfAGuestOffersSignUpWhichAttachesEmailAndPassword() throws Exception {
        WalletServer.Account account = startAsGuest();
        // For a guest this entry leads to sign-up, where an account with an e-mail login gets
        // SafeSetActivity through openSecurityCentre.
        openMyTab().findViewById(R.id.safe_set_layout).performClick();
        SignUpActivity signUp = startNext(SignUpActivity.class);

        type(signUp, R.id.email_address, "ann@example");
        type(signUp, R.id.login_psd1, "tulip-42");
        type(signUp, R.id.login_psd2, "tulip-42");
        ((CompoundButton) signUp.findViewById(R.id.agree_checkbox)).setChecked(true);
        // The agree box is ticked beforehand, so the address format is what this submit trips
        // over.
        signUp.findViewById(R.id.submit_btn).performClick();
        assertNotNull("a malformed e-mail is pointed out", shown(signUp, R.string.email_format_error));
        assertNull(account.email);

        type(signUp, R.id.email_address, "ann@example.com");
        signUp.findViewById(R.id.submit_btn).performClick();
        // This polls the server's account record, which the app's call fills in later.
        waitFor(() -> account.email != null);
        waitFor(() -> inDialogs("Success") != null);
        clickInDialog(signUp.getString(android.R.string.ok));

        assertEquals("tulip-42", account.loginPwd);
        // These local flags and the stored address are what the app keeps once sign-up succeeds.
        assertTrue(PrefsUtils.getBoolean2("is_email_rigister", false));
        assertEquals("ann@example.com", PrefsUtils.getString2("user_email", null));
        assertTrue(signUp.isFinishing());
    }
}
