/*
 * Exercises the full exchange screen reached through the BTC details menu, with the 2 ETH that
 * openMarket puts in the guest account. The screen's hint gives the server's minimum sell amount,
 * and the buy field is filled from the sell amount. The OK button either shows a message in the
 * screen or sends the exchange and shows a result dialog. Balances are checked directly on the
 * test server's account, so each test covers both what the screen displayed and what the server
 * booked.
 */
package com.evrora.activity;

import static com.evrora.activity.ExchangeListActivityTest.account;
import static com.evrora.activity.ExchangeListActivityTest.openMarket;
import static com.evrora.activity.ExchangeListActivityTest.row;
import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import walletserver.WalletServer;

/** The full exchange screen, opened from a coin's details: sell ETH for BTC within the server's limits. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExchangeActivityTest extends StartedApp {

    @Test
    public void sellsEthForBtcAfterRefusingLessThanTheMinimum() throws Exception {
        ExchangeListActivity market = openMarket(server);
        row(market, "BTC").findViewById(R.id.content_layout).performClick();
        CoinDetailsActivity details = startNext(CoinDetailsActivity.class);
        Shadows.shadowOf(details).clickMenuItem(R.id.exchange_btn);
        ExchangeActivity exchange = startNext(ExchangeActivity.class);
        View root = exchange.getWindow().getDecorView();
        EditText sell = exchange.findViewById(R.id.assets_number);
        EditText buy = exchange.findViewById(R.id.by_number);
        // The hint and the shown ETH balance arrive from the server; 0.05 ETH at the 200 per ETH
        // used below is the $10 minimum.
        waitFor(() -> sell.getHint() != null && sell.getHint().toString().equals("Minimum 0.05"));
        assertNotNull(findText(root, "2.00000000 ETH"));

        // $2 of ETH is under the server's $10 least
        sell.requestFocus();
        sell.setText("0.01");
        waitFor(() -> buy.getText().length() > 0);
        exchange.findViewById(R.id.ok_btn).performClick();
        // The refusal appears as text in the screen, with the minimum formatted to eight decimals.
        assertNotNull(findText(root, exchange.getString(R.string.minmum_number_coin, "0.05000000")));

        sell.setText("1");
        // 1 ETH at 200 against 9000 per BTC is 0.0222…, shown with eight decimals as 0.02222222.
        waitFor(() -> buy.getText().toString().equals("0.02222222"));
        exchange.findViewById(R.id.ok_btn).performClick();
        // The exchange result comes back in a dialog whose text includes "Success".
        waitFor(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Success") != null);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the dialog closes the screen once the main looper has run.
        ShadowLooper.idleMainLooper();
        assertTrue(exchange.isFinishing());

        WalletServer.Account account = account(server);
        assertEquals(1.0, account.balances.get("ETH"), 1e-9);
        // The server credits 0.999 of the converted amount, about 0.0222 BTC, and takes 1 of the 2
        // ETH.
        assertEquals(0.999 * 200 / 9000, account.balances.get("BTC"), 1e-8);
    }

    @Test
    public void aClearedSellAmountIsNotExchanged() throws Exception {
        ExchangeListActivity market = openMarket(server);
        row(market, "BTC").findViewById(R.id.content_layout).performClick();
        Shadows.shadowOf(startNext(CoinDetailsActivity.class)).clickMenuItem(R.id.exchange_btn);
        ExchangeActivity exchange = startNext(ExchangeActivity.class);
        EditText sell = exchange.findViewById(R.id.assets_number);
        EditText buy = exchange.findViewById(R.id.by_number);
        waitFor(() -> sell.getHint() != null && sell.getHint().toString().equals("Minimum 0.05"));
        sell.requestFocus();
        sell.setText("1");
        // The buy field is filled first, so the clear below follows an amount that was already
        // computed.
        waitFor(() -> buy.getText().length() > 0);
        // With the sell field cleared, the OK button must report an empty amount instead of
        // exchanging.
        sell.setText("");
        exchange.findViewById(R.id.ok_btn).performClick();
        assertNotNull(findText(exchange.getWindow().getDecorView(), exchange.getString(R.string.empty_null)));
        // The balance stays at 2 ETH, so nothing reached the server.
        assertEquals(2.0, account(server).balances.get("ETH"), 1e-9);
    }
}
