/*
 * Walks a withdrawal from one balance. The test seeds a USD balance and a payout account on the
 * server, opens that balance, enters an amount, confirms with the payment password, and checks the
 * resulting order, the held amount and the history. The password screen is driven directly, and
 * its OK result is handed back by hand to the withdraw screen, which then calls the server and
 * starts the order details. The assertions read the server's Money.Order and balances, then the
 * balance and history screens.
 */
package com.evrora.wallet.ui;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.wallet.ui.BalanceActivityTest.PAY_PASSWORD;
import static com.evrora.wallet.ui.BalanceActivityTest.number;
import static com.evrora.wallet.ui.BalanceActivityTest.openBalances;
import static com.evrora.wallet.ui.BalanceRechargeActivityTest.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.evrora.wallet.billing.BillingInprogressFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;

import java.math.BigDecimal;

import walletserver.Money;

/** One balance → withdraw to the first payout account, after the payment password. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BalanceWithdrawActivityTest extends StartedApp {

    @Test
    public void aWithdrawalHoldsTheAmountAndIsListedInProgress() throws Exception {
        // Seeded under the literal number that number() later reads back for this same account.
        server.money.balances("10000001").put("USD", new BigDecimal("300.00"));
        JsonObject paypal = new JsonObject();
        paypal.addProperty("Id", 900);
        paypal.addProperty("Kingcoinno", "10000001");
        paypal.addProperty("Symbol", "USD");
        paypal.addProperty("Paymentmethod", "Paypal");
        paypal.addProperty("AccountName", "Ann Lee");
        paypal.addProperty("AccountNumber", "ann@mail.example");
        // The account map is keyed by 900, the same as the JSON's Id.
        server.money.payAccounts.put(900, paypal);

        BalanceActivity balances = openBalances();
        waitFor(() -> findText(balances.getWindow().getDecorView(), "300.00") != null);
        ((View) findText(balances.getWindow().getDecorView(), "USD").getParent()).performClick();
        BalanceItemActivity item = startNext(BalanceItemActivity.class);
        item.findViewById(R.id.withdraw_layout).performClick();
        BalanceWithdrawActivity withdraw = startNext(BalanceWithdrawActivity.class);
        View root = withdraw.getWindow().getDecorView();
        // Withdrawals show their own range, 20.00-5000.00, which must appear before the amount is
        // entered.
        waitFor(() -> findText(root, withdraw.getString(R.string.amount_range_text, "20.00-5000.00")) != null);
        // The seeded payout account is shown on the form.
        assertNotNull(findText(root, "ann@mail.example"));

        EditText amount = withdraw.findViewById(R.id.withdraw_amount_value);
        amount.setText("400");
        withdraw.findViewById(R.id.order_btn).performClick();
        // An amount of 400 is within range but above the 300.00 balance, so the exceed message
        // shows at once and nothing is sent.
        assertNotNull("more than the balance", findText(root, withdraw.getString(R.string.exceed_max_coin)));
        amount.setText("250");
        withdraw.findViewById(R.id.order_btn).performClick();
        PayPsdActivity password = startNext(PayPsdActivity.class);
        // Entering the password that openBalances stored as a hash must succeed.
        password.onInputFinish(PAY_PASSWORD);
        // The password screen's OK result is not delivered back on its own here, so after it is
        // checked, the next line passes it on under request code 34.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(password).getResultCode());
        withdraw.onActivityResult(34, Activity.RESULT_OK, null);
        // The server call comes before the details screen, so this waits for any started activity.
        waitFor(BalanceRechargeActivityTest::started);

        BillingDetailsActivity details = startNext(BillingDetailsActivity.class);
        // A withdrawal shows the in-progress fragment directly, with no submit stage.
        waitFor(() -> shownFragment(details) instanceof BillingInprogressFragment);
        Money.Order order = server.money.orders.values().iterator().next();
        assertEquals("Withdraw", order.type);
        assertEquals("Inprogress", order.status);
        // The 250 is held at once: 300.00 minus 250 leaves 50.00.
        assertEquals(new BigDecimal("50.00"), server.money.balances(number()).get("USD"));

        details.onOptionsItemSelected(new RoboMenuItem(R.id.balance_btn));
        BalanceItemActivity after = startNext(BalanceItemActivity.class);
        // The balance screen reached from the details shows the reduced 50.00.
        waitFor(() -> findText(after.getWindow().getDecorView(), "50.00") != null);
        after.findViewById(R.id.detail_btn).performClick();
        BalanceDetailActivity history = startNext(BalanceDetailActivity.class);
        View historyRoot = history.getWindow().getDecorView();
        // The history lists the amount as 250.0 under the withdrawal label.
        waitFor(() -> findText(historyRoot, "250.0") != null);
        assertNotNull(findText(historyRoot, history.getString(R.string.cash_withdrawal_text)));
    }
}
