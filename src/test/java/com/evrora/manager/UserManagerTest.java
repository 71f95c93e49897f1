/*
 * Starts the app through WalletFragmentTest.startApp, puts a coin password on the clipboard, opens
 * the EOS coin screen with the server, and waits for the dialog that recognises the password. It
 * then checks that the clipboard is emptied, that the dialog's OK button starts WebActivity on the
 * server's coincode/airdrop URL, and that the server answers that URL with 200.
 */
package com.evrora.manager;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.fragment.WalletFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.evrora.activity.SendActivityTest;
import com.evrora.activity.WebActivity;
import com.evrora.fragment.WalletFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** A coin password copied to the clipboard is recognised when a screen opens, and leads to its page. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserManagerTest extends StartedApp {

    @Before
    public void start() throws Exception {
        main = WalletFragmentTest.startApp();
    }

    @Test
    public void aCoinPasswordOnTheClipboardOpensItsPage() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The password has to be on the clipboard before the screen opens, since recognition
        // happens when a screen opens.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "EVRORA2018"));
        SendActivityTest.openCoin(server, main, "EOS", 10);
        // WalletFragmentTest.waitFor advances the looper's clock while waiting, so delayed work
        // that shows the dialog can run.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Join the Evrora airdrop") != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.findViewById(R.id.ok_btn).performClick();
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "coincode/airdrop", web.getDataString());
        // A real HTTP request confirms that the opened URL exists on the test server, not just
        // that it is well formed.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(web.getDataString()).openConnection()).getResponseCode());
    }
}
