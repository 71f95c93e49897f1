/*
 * Runs the app against two servers, a main one and a debug one started from it, and checks which
 * server the device's account is created on before and after debug mode is switched on and back
 * off. Unlike the tests that extend StartedApp, it starts and stops its own servers around each
 * test. The switch is decided by the stored debug_mode_key flag. Each switch finishes the current
 * screen, and the test picks up the next MainActivity and waits for the account to be stored again
 * before checking the servers.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.evrora.R;
import com.evrora.entry.SecureEntry;
import com.evrora.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import walletserver.WalletServer;

/**
 * Debug mode: "debug" on the clipboard offers it when the app comes to the front; the app then
 * works against the debug server until the settings' button leaves debug mode.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DebugModeTest {
    private WalletServer server;
    private WalletServer debugServer;

    @Before
    public void start() throws Exception {
        server = WalletServer.start();
        debugServer = server.startDebugServer();
    }

    @After
    public void stop() {
        // The debug server is stopped before the main server it was started from.
        debugServer.stop();
        server.stop();
    }

    @Test
    public void debugModeSwitchesTheServerAndBack() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // "debug" must be on the clipboard before the app starts so that the mode-switching dialog
        // is offered on launch.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "debug"));
        MainActivity main = SetActivityTest.startApp(0);
        // Before the switch, only the main server holds an account.
        assertEquals(1, server.accounts.size());
        assertEquals(0, debugServer.accounts.size());

        // Accepting the mode-switching dialog stores the flag and finishes the main screen.
        SetActivityTest.dialogTitled(main.getString(R.string.mode_switching)).getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(PrefsUtils.getBoolean2("debug_mode_key", false));
        waitFor(() -> main.isFinishing());
        startNext(MainActivity.class);
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
        assertEquals("the device's account is made on the debug server", 1, debugServer.accounts.size());
        // The debug server's single account is the device's, because its key matches the stored
        // pre_kingcoinno.
        assertEquals(PrefsUtils.getString2("pre_kingcoinno", null), debugServer.accounts.keySet().iterator().next());

        SetActivity settings = org.robolectric.Robolectric.buildActivity(SetActivity.class).setup().get();
        // In debug mode the settings screen shows the button that leaves it.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.debug_btn).getVisibility());
        settings.findViewById(R.id.debug_btn).performClick();
        assertFalse(PrefsUtils.getBoolean2("debug_mode_key", true));
        waitFor(() -> settings.isFinishing());
        startNext(MainActivity.class);
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
        // The main server held exactly one account before the switch, so its first key is that
        // account, and the device is back on it.
        assertEquals(server.accounts.keySet().iterator().next(), PrefsUtils.getString2("pre_kingcoinno", null));
        // A fresh settings screen is built so the button's visibility reflects the cleared flag.
        assertEquals(View.GONE, org.robolectric.Robolectric.buildActivity(SetActivity.class).setup().get()
                .findViewById(R.id.debug_btn).getVisibility());
    }
}
