/*
 * Covers the security centre for an account signed up with an email and a password. The tests
 * check which items read as set, pick the secure login interval from a list dialog, and turn
 * fingerprint login on after the password is confirmed on the login screen. Each test starts the
 * app and opens the centre through StartedApp's helpers, and dialogs are answered by the text of
 * their items and buttons.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.evrora.R;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SafeSetActivityTest extends StartedApp {

    @Test
    public void theSecurityCentreShowsWhatIsSet() throws Exception {
        startWithEmail("ann@example.com", "tulip-42");
        SafeSetActivity centre = openSecurityCentre();
        // The centre fills its rows asynchronously, so the test waits on the login password row.
        // Once that row shows, the email row is expected to read as set, and the pay password,
        // never chosen, as not set.
        waitFor(() -> centre.getString(R.string.has_set).contentEquals(((TextView) centre.findViewById(R.id.login_psd_state)).getText()));
        assertEquals(centre.getString(R.string.has_set), ((TextView) centre.findViewById(R.id.email_state)).getText().toString());
        assertEquals(centre.getString(R.string.no_settings), ((TextView) centre.findViewById(R.id.pay_psd_state)).getText().toString());
    }

    @Test
    public void theSecureLoginIntervalIsPicked() throws Exception {
        startWithEmail("ann@example.com", "tulip-42");
        SafeSetActivity centre = openSecurityCentre();
        centre.findViewById(R.id.safe_login_layout).performClick();
        String[] choices = centre.getResources().getStringArray(R.array.secure_login_array);
        // The list item is picked by its text, here the fourth entry, and then confirmed with OK.
        clickInDialog(choices[3]);
        clickInDialog(centre.getString(android.R.string.ok));
        // Index 3 is what is stored; the default 1 would be read only if nothing had been saved.
        assertEquals(3, PrefsUtils.getInt2("secure_login_set", 1));
        assertEquals(choices[3], ((TextView) centre.findViewById(R.id.secure_login_value)).getText().toString());
    }

    @Test
    public void fingerprintLoginIsTurnedOnAfterThePasswordIsConfirmed() throws Exception {
        // The fingerprint is enrolled before the app starts.
        enrolFingerprint();
        startWithEmail("ann@example.com", "tulip-42");
        SafeSetActivity centre = openSecurityCentre();
        centre.findViewById(R.id.fingerprint_layout).performClick();
        LoginActivity verify = startNext(LoginActivity.class);
        type(verify, R.id.login_psd, "tulip-42");
        verify.findViewById(R.id.login_btn).performClick();
        // The login screen finishes only after its password check, so the test polls until it is
        // finishing.
        waitFor(verify::isFinishing);
        // Robolectric does not pass results between activities on its own, so the login screen's
        // intent and result code are handed back to the centre.
        org.robolectric.Shadows.shadowOf(centre).receiveResult(verify.getIntent(), org.robolectric.Shadows.shadowOf(verify).getResultCode(), null);
        assertEquals(true, PrefsUtils.getBoolean2("login_fingerprint", false));
        assertEquals(true, ((android.widget.CompoundButton) centre.findViewById(R.id.fingerprint_switch)).isChecked());
    }
}
