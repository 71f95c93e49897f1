/*
 * Tests the Wallet tab's quick receive and quick send, started through
 * WalletFragmentTest.startApp. Each button opens a picker dialog with a search field and a coin
 * list. pick waits until a showing dialog has both the search field and the coin's row, then
 * clicks the row's parent. search finds that field among the dialogs still showing. The receive
 * screen gets the coin as a string extra, while the send screen gets the whole AssetsEntry.
 */
package com.evrora.fragment;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.evrora.activity.ReceiveActivity;
import com.evrora.activity.SendActivity;
import com.evrora.entry.AssetsEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Wallet tab's quick receive and quick send: a coin picked in the list opens its screen. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FastTranDialogFragmentTest extends StartedApp {

    @Before
    public void start() throws Exception {
        // This replaces the main set by StartedApp with the activity WalletFragmentTest starts.
        main = WalletFragmentTest.startApp();
    }

    /** Clicks the coin's row in the picker dialog the last click opened. */
    private static void pick(String coin) throws Exception {
        // The dialog and its coin list can appear later than the click, so both are waited for.
        WalletFragmentTest.waitFor(() -> search() != null && findText(search().getRootView(), coin) != null);
        ((View) findText(search().getRootView(), coin).getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The search field of the shown picker dialog, or null. */
    private static SearchView search() {
        // Dialogs stay in getShownDialogs after they close, so filtering by isShowing keeps the
        // earlier receive picker from being found during quick send.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> (SearchView) d.findViewById(R.id.search_view))
                .filter(java.util.Objects::nonNull).findFirst().orElse(null);
    }

    @Test
    public void aCoinPickedInTheQuickListOpensItsReceiveOrSendScreen() throws Exception {
        main.findViewById(R.id.fast_recive).performClick();
        ShadowLooper.idleMainLooper();
        pick("ETH");
        // Quick receive passes the coin name as a string extra.
        assertEquals("ETH", startNext(ReceiveActivity.class).getIntent().getStringExtra("wallet_entry"));

        main.findViewById(R.id.fast_send).performClick();
        ShadowLooper.idleMainLooper();
        pick("LTC");
        SendActivity send = startNext(SendActivity.class);
        // Quick send passes the whole AssetsEntry as a serializable extra.
        assertEquals("LTC", ((AssetsEntry) send.getIntent().getSerializableExtra("wallet_entry")).getCurrency());
    }

    @Test
    public void aOneLetterSearchInQuickReceiveKeepsTheCoinList() throws Exception {
        main.findViewById(R.id.fast_recive).performClick();
        ShadowLooper.idleMainLooper();
        WalletFragmentTest.waitFor(() -> search() != null);
        // With submit false the query only filters. The one-letter "E" must still leave ETH in the
        // list.
        search().setQuery("E", false);
        pick("ETH");
        assertEquals("ETH", startNext(ReceiveActivity.class).getIntent().getStringExtra("wallet_entry"));
    }
}
