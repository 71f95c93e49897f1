/*
 * Tests the forgotten payment password path for an e-mail wallet. openForgot signs in by e-mail,
 * gives the server account a hashed payment password, clears the cached secure entry and reloads
 * it, then goes through the security centre and the payment password screen to the forgot screen.
 * One test checks the resend countdown and that no dialog shows the code-sent message. The other
 * enters a wrong code and then the mailed one, then sets a new password twice and checks the
 * server's stored hash.
 */
package com.evrora.wallet.ui;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ForgotPaypsdActivityTest extends StartedApp {

    /**
     * The server-side account; openForgot sets it, and the tests read the mailed code and the
     * password hash from it.
     */
    private WalletServer.Account account;

    /** Opens the forgotten payment password screen of an e-mail wallet with a payment password. */
    private ForgotPaypsdActivity openForgot() throws Exception {
        account = startWithEmail("ann@example.com", "tulip-42");
        account.tranPwd = PasswordUtil.hashPassword("135790");
        // The cached entry is cleared first, so the wait below can tell when the reload has stored
        // a fresh one with the new password.
        PrefsUtils.putObject("pre_secure", null);
        main.messageController.loadSecure(true);
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
        SafeSetActivity centre = openSecurityCentre();
        centre.findViewById(R.id.pay_psd).performClick();
        startNext(PayPsdActivity.class).findViewById(R.id.forget_psd).performClick();
        return startNext(ForgotPaypsdActivity.class);
    }

    @Test
    public void aSentCodeShowsItsCountdownAndNoWarning() throws Exception {
        ForgotPaypsdActivity forgot = openForgot();
        TextView time = forgot.findViewById(R.id.time);
        // The countdown reads as seconds followed by the resend phrase, for example "59s until you
        // can resend".
        waitFor(() -> time.getText().toString().matches("\\d+s until you can resend"));
        // No shown dialog may carry the code-sent message.
        assertNull(inDialogs("A verification code was sent to ann@example.com"));
    }

    @Test
    public void aForgottenPaymentPasswordIsResetWithTheMailedCode() throws Exception {
        ForgotPaypsdActivity forgot = openForgot();
        // The account's mailedCode stays null until the server has mailed a code.
        waitFor(() -> account.mailedCode != null);
        // The wrong code is built to differ from the mailed one: 111111 if the mailed code is
        // 000000, otherwise 000000.
        pin(forgot, R.id.reacquire_passwordview, account.mailedCode.equals("000000") ? "111111" : "000000");
        // The error toast must appear before the right code is tried.
        waitFor(() -> forgot.getString(R.string.verification_code_error).equals(ShadowToast.getTextOfLatestToast()));
        // The right code finishes the forgot screen and leads to a payment password screen for the
        // new password.
        pin(forgot, R.id.reacquire_passwordview, account.mailedCode);
        waitFor(forgot::isFinishing);

        PayPsdActivity reset = startNext(PayPsdActivity.class);
        // The new password is entered twice, as entry and confirmation.
        pin(reset, R.id.pswView, "246801");
        pin(reset, R.id.pswView, "246801");
        waitFor(reset::isFinishing);
        // The server must now hold the hash of the new password.
        assertEquals(PasswordUtil.hashPassword("246801"), account.tranPwd);
    }
}
