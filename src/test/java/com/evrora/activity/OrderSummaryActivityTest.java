/*
 * Checks a coin's screen and its transaction detail against the test server. A 3 LTC deposit is
 * made and the coin opened, and its priced balance is compared with the coin_price_number string
 * resource. The deposit's history row is then tapped to open the detail. The detail's order id,
 * sender and receiver are compared with the fields of the first history entry the server keeps for
 * the account's number.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.fragment.WalletFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.fragment.WalletFragmentTest;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import walletserver.Wallet;

/** One coin's balance and history, and a transaction's detail opened from it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OrderSummaryActivityTest extends StartedApp {

    @Before
    public void start() throws Exception {
        // The activity returned by startApp replaces the inherited main, so the helpers below act
        // on this run's screen.
        main = WalletFragmentTest.startApp();
    }

    @Test
    public void aDepositInTheHistoryOpensItsDetail() throws Exception {
        WalletActivity wallet = SendActivityTest.openCoin(server, main, "LTC", 3);
        View root = wallet.getWindow().getDecorView();
        // 3 × 51.90
        assertEquals(wallet.getString(R.string.coin_price_number, "180.0000"), ((TextView) wallet.findViewById(R.id.coin_price)).getText().toString());
        // The history loads asynchronously; its row is found by the amount written to four
        // decimals with the coin's code appended, so 3 becomes 3.0000LTC.
        waitFor(() -> findText(root, "3.0000LTC") != null);
        ((View) findText(root, "3.0000LTC").getParent()).performClick();
        // The tap only posts work while the looper is paused; idling lets it run so the detail
        // screen has been asked for before startNext looks for it.
        ShadowLooper.idleMainLooper();
        OrderSummaryActivity detail = startNext(OrderSummaryActivity.class);

        // get(0) is the first history entry for the account's number, which is the deposit made by
        // openCoin.
        Wallet.History deposit = Wallet.of(server).historyOf(PrefsUtils.getString2("pre_kingcoinno", null), "LTC").get(0);
        assertEquals(deposit.Txid, ((TextView) detail.findViewById(R.id.orderid_value)).getText().toString());
        assertEquals(deposit.Fromaddress, ((TextView) detail.findViewById(R.id.from_value)).getText().toString());
        assertEquals(deposit.Blockchainaddress, ((TextView) detail.findViewById(R.id.to_value)).getText().toString());
        assertNotNull(findText(detail.getWindow().getDecorView(), detail.getString(R.string.ordersummary_received)));
        // A received deposit marks the complete step of the detail as selected.
        assertEquals(true, detail.findViewById(R.id.complete_layout).isSelected());
    }
}
