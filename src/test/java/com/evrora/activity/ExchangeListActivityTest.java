/*
 * Holds the shared setup for the market tests and a test of the quick exchange panel inside a list
 * row. openMarket readies a guest with 2 ETH and returns the open market list, account reads that
 * guest's account from the test server, and row finds the list row that shows a currency. Other
 * test classes import these helpers, so changing them changes those tests' starting state.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.manager.UserManager;
import com.evrora.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import walletserver.WalletServer;

/** The market list reached from the Wallet tab, and a quick exchange in one of its rows. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExchangeListActivityTest extends StartedApp {

    /**
     * Starts the app after the tutorial, gives its guest account 2 ETH (the deposit's push tells
     * the Wallet tab, which reloads the assets) and opens the market list from the Wallet tab.
     */
    public static ExchangeListActivity openMarket(WalletServer server) throws Exception {
        MainActivity main = StartedApp.startGuest();
        // The balance is set on the server first, so the reload that the event triggers finds it.
        account(server).balances.put("ETH", 2.0);
        EventBus.getDefault().post(new EventMessage(17, null));
        // A positive total in UserManager shows the reload has finished before the Wallet tab's
        // button is used.
        waitFor(() -> UserManager.getInstance().getAmount() > 0);
        main.findViewById(R.id.exchange_btn).performClick();
        ExchangeListActivity market = startNext(ExchangeListActivity.class);
        waitFor(() -> findText(market.getWindow().getDecorView(), "BTC") != null);
        return market;
    }

    public static WalletServer.Account account(WalletServer server) {
        // The lookup uses the number the app stored for its account and returns null when the
        // server has no such account.
        return server.accounts.get(PrefsUtils.getString2("pre_kingcoinno", null));
    }

    /** The list row of a coin. */
    public static View row(ExchangeListActivity market, String currency) {
        RecyclerView list = market.findViewById(R.id.recycler_view);
        // Only rows currently laid out as child views are searched, so a coin scrolled out of view
        // counts as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), currency) != null) return list.getChildAt(i);
        }
        // Failing with an assertion turns a missing row into a test failure rather than a null.
        throw new AssertionError("no row for " + currency);
    }

    @Test
    public void quickExchangeSellsEthForBtcAtTheServersRate() throws Exception {
        ExchangeListActivity market = openMarket(server);
        // BTC is listed at $9000, the rate that the expected amounts below divide by.
        assertNotNull(findText(market.getWindow().getDecorView(), "$9000.0000"));
        View btc = row(market, "BTC");
        btc.findViewById(R.id.exchange_btn).performClick();
        // One second of paused time passes after the panel's button is clicked, so delayed work
        // from that click runs before the panel's controls are used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // no amount yet: the panel says so and sends nothing
        btc.findViewById(R.id.qexchangebtn).performClick();
        // Here the empty-amount message comes as a toast, not as text in the screen as on the full
        // exchange screen.
        assertEquals(market.getString(R.string.empty_null), ShadowToast.getTextOfLatestToast());

        EditText sell = btc.findViewById(R.id.assets_number);
        EditText buy = btc.findViewById(R.id.by_number);
        sell.requestFocus();
        sell.setText("1");
        waitFor(() -> buy.getText().length() > 0);
        // 1 ETH at 200 against 9000 is 0.022222 BTC, compared within 1e-6.
        assertEquals(200.0 / 9000, Double.parseDouble(buy.getText().toString()), 1e-6);
        btc.findViewById(R.id.qexchangebtn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Success") != null);

        WalletServer.Account account = account(server);
        assertEquals(1.0, account.balances.get("ETH"), 1e-9);
        // The server books 0.999 of that amount, and 1 of the 2 ETH is gone.
        assertEquals(0.999 * 200 / 9000, account.balances.get("BTC"), 1e-8);
    }
}
