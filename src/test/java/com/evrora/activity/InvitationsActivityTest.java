/*
 * Starts as a guest, opens invite friends from the main screen's "Invite" text, takes the share
 * link from the chooser intent, and follows that link over HTTP as a new account would. The server
 * then credits the inviter, and a newly built invitations screen shows one invite and one ranking
 * row.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.evrora.R;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import walletserver.WalletServer;

/** Wallet banner → invite friends: the invitation link is shared; a new account that follows it counts for the inviter, who is credited and ranked. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class InvitationsActivityTest extends StartedApp {

    @Before
    public void startApp() throws Exception {
        startAsGuest();
    }

    @Test
    public void anInvitationIsSharedAndCounted() throws Exception {
        // findText matches only shown views, so "Invite" must be visible on the main screen.
        findText(main.getWindow().getDecorView(), "Invite").performClick();
        InvitationsActivity invite = startNext(InvitationsActivity.class);
        TextView count = invite.findViewById(R.id.invites_number);
        // A new guest account starts with 0 invites, and the count is loaded asynchronously.
        waitFor(() -> "0".contentEquals(count.getText()));

        invite.findViewById(R.id.invitations_btn).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = text.substring(text.indexOf("http://"));

        // a friend's new wallet follows the link
        WalletServer.Account friend = server.newAccount("friend-device");
        // The new account's number is passed in the "Kingcoinno" query parameter, and the server
        // must answer 200.
        java.net.HttpURLConnection follow = (java.net.HttpURLConnection) new java.net.URL(link + "?Kingcoinno=" + friend.number).openConnection();
        assertEquals(200, follow.getResponseCode());
        WalletServer.Account me = server.accounts.get(PrefsUtils.getString2("pre_kingcoinno", null));
        // The inviter is looked up on the server by the number saved in preferences and must now
        // hold 5.0 KC, compared with a tiny tolerance for double arithmetic.
        assertEquals(5.0, me.balances.get("KC"), 1e-9);

        // A fresh activity is built, rather than reusing invite, so the count and the ranking load
        // again after the credit.
        InvitationsActivity again = Robolectric.buildActivity(InvitationsActivity.class).setup().get();
        TextView count2 = again.findViewById(R.id.invites_number);
        waitFor(() -> "1".contentEquals(count2.getText()));
        RecyclerView ranking = again.findViewById(R.id.recycler_view);
        assertEquals(1, ranking.getAdapter().getItemCount());
    }
}
