/*
 * Creates a server account with a nickname for the test device, starts the app as a guest and
 * opens the My tab. It then checks that the tab shows that account's nickname and number, and that
 * the nickname is also stored in the pre_usercenter preference.
 */
package com.evrora.fragment;

import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.evrora.entry.UserCenterEntry;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyFragmentProfileTest extends StartedApp {

    @Test
    public void theMyTabShowsTheProfileFromTheServer() throws Exception {
        WalletServer.Account account = server.newAccount(DEVICE);
        account.nickname = "Ann";
        startAsGuest();
        View my = openMyTab();
        TextView name = my.findViewById(R.id.user_name);
        // The name comes from the server after the tab opens, so the test waits for it before
        // reading the other fields.
        waitFor(() -> "Ann".contentEquals(name.getText()));
        assertEquals(account.number, ((TextView) my.findViewById(R.id.user_id)).getText().toString());
        assertEquals("Ann", PrefsUtils.getObject("pre_usercenter", UserCenterEntry.class).getNickname());
    }
}
