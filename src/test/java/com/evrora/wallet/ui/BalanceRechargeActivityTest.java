/*
 * Covers the recharge flow against the test server. This takes in ordering an amount, the order's
 * details screen with its submit, in-progress and complete fragments, paying with a proof image,
 * cancelling, copying the order id, appealing, reaching the order from the balance history, and a
 * CNY recharge. The static helpers chain: orderRecharge opens the balances and calls order, which
 * waits for the amount range, submits the amount and returns the details screen; payWithProof then
 * drives the paid dialog and the proof pick. The tests follow the server's Money.Order status from
 * Submit to Inprogress or Cancel, and the balance changes only when the server confirms.
 */
package com.evrora.wallet.ui;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.wallet.ui.BalanceActivityTest.number;
import static com.evrora.wallet.ui.BalanceActivityTest.openBalances;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.activity.AboutActivity;
import com.evrora.activity.BuyOrderListActivityTest;
import com.evrora.activity.ImageGalleryActivity;
import com.evrora.activity.StartedApp;
import com.evrora.wallet.adapter.BalanceDetailAdapter;
import com.evrora.wallet.billing.BillingCompleteFragment;
import com.evrora.wallet.billing.BillingInprogressFragment;
import com.evrora.wallet.billing.BillingSubmitFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import walletserver.Money;

/** Balance → recharge: an order is made, paid with a proof image, and once received it is credited. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BalanceRechargeActivityTest extends StartedApp {

    /** Opens the recharge screen from the balance list and orders the amount by its first method. */
    static BillingDetailsActivity orderRecharge(String amount) throws Exception {
        // Starts from the balance list, whose recharge menu item opens the recharge screen.
        BalanceActivity balances = openBalances();
        balances.onOptionsItemSelected(new RoboMenuItem(R.id.recharge_btn));
        // The range is hard-coded to what the default recharge screen shows; order waits for that
        // exact text, so a different server range would stall it.
        return order(startNext(BalanceRechargeActivity.class), "10.00-5000.00", amount);
    }

    /** Waits for the recharge screen's amount range, orders the amount and opens the order's details. */
    static BillingDetailsActivity order(BalanceRechargeActivity recharge, String range, String amount) throws Exception {
        View root = recharge.getWindow().getDecorView();
        // Waits for the formatted range text, so the methods are shown before the amount is
        // entered.
        waitFor(() -> findText(root, recharge.getString(R.string.amount_range_text, range)) != null);
        ((EditText) recharge.findViewById(R.id.recharge_amount_value)).setText(amount);
        recharge.findViewById(R.id.order_btn).performClick();
        // The order button waits on the server before starting the details screen, so this polls
        // for any started activity.
        waitFor(BalanceRechargeActivityTest::started);
        return startNext(BillingDetailsActivity.class);
    }

    /** A screen has been started (after an answer from the server). */
    static boolean started() {
        // Peeks without removing, so startNext can still take the same intent afterwards.
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    static Fragment shownFragment(BillingDetailsActivity details) {
        // Gives the fragment now in R.id.container, which the tests use to tell the order's stage.
        return details.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** I have paid → yes → a five-byte proof image picked; waits for the in-progress screen. */
    static void payWithProof(BillingDetailsActivity details) throws Exception {
        details.findViewById(R.id.paid_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Idling runs what the dialog's positive button posted before the proof file is supplied.
        ShadowLooper.idleMainLooper();
        File proof = new File(details.getCacheDir(), "proof.jpg");
        try (FileOutputStream out = new FileOutputStream(proof)) {
            // Five bytes, so the server copy can be checked by its length.
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // The result goes straight to the shown fragment under request code 38 rather than through
        // the activity.
        shownFragment(details).onActivityResult(38, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(proof)));
        // The in-progress fragment shows once the proof has been handled.
        waitFor(() -> shownFragment(details) instanceof BillingInprogressFragment);
    }

    static String copied(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // getPrimaryClip returns null when nothing was copied, so this throws in that case.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void aPaidRechargeIsCreditedAndListed() throws Exception {
        BalanceActivity balances = openBalances();
        balances.onOptionsItemSelected(new RoboMenuItem(R.id.recharge_btn));
        BalanceRechargeActivity recharge = startNext(BalanceRechargeActivity.class);
        View root = recharge.getWindow().getDecorView();
        waitFor(() -> findText(root, recharge.getString(R.string.amount_range_text, "10.00-5000.00")) != null);
        assertNotNull(findText(root, "US Dollar"));
        EditText amount = recharge.findViewById(R.id.recharge_amount_value);
        amount.setText("5");
        recharge.findViewById(R.id.order_btn).performClick();
        // An amount of 5 is below the 10.00 minimum; the error is asserted at once, so the check
        // runs on the click itself and no order is made.
        assertNotNull("below the method's minimum", findText(root, recharge.getString(R.string.withdraw_not_in_range)));
        amount.setText("100");
        recharge.findViewById(R.id.order_btn).performClick();
        waitFor(BalanceRechargeActivityTest::started);

        BillingDetailsActivity details = startNext(BillingDetailsActivity.class);
        // Waits for both the submit fragment and the payee account text loaded from the server.
        waitFor(() -> shownFragment(details) instanceof BillingSubmitFragment && findText(details.getWindow().getDecorView(), "pay@evrora.example") != null);
        // Only one order exists, so the first is this one, and a new recharge starts in Submit.
        Money.Order order = server.money.orders.values().iterator().next();
        assertEquals("Submit", order.status);

        payWithProof(details);
        assertEquals("Inprogress", order.status);
        // The server kept all five proof bytes.
        assertEquals(5, order.proof.length);

        // Confirming on the server credits the order: the USD balance goes from 0.00 to 100.00.
        server.money.confirm(order.txid);
        assertEquals(new BigDecimal("100.00"), server.money.balances(number()).get("USD"));
        details.onOptionsItemSelected(new RoboMenuItem(R.id.balance_btn));
        BalanceItemActivity item = startNext(BalanceItemActivity.class);
        item.findViewById(R.id.detail_btn).performClick();
        BalanceDetailActivity history = startNext(BalanceDetailActivity.class);
        // The history shows the amount as 100.0, not as 100.00 the way the balance does.
        waitFor(() -> findText(history.getWindow().getDecorView(), "100.0") != null);
    }

    @Test
    public void aPendingRechargeIsCancelled() throws Exception {
        // An amount of 60 lies within 10.00-5000.00, so the order is made.
        BillingDetailsActivity details = orderRecharge("60");
        waitFor(() -> shownFragment(details) instanceof BillingSubmitFragment);
        details.findViewById(R.id.cancel_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Cancelling ends on the complete fragment.
        waitFor(() -> shownFragment(details) instanceof BillingCompleteFragment);
        assertEquals("Cancel", server.money.orders.values().iterator().next().status);
        // Nothing was credited, so USD stays at 0.00.
        assertEquals(new BigDecimal("0.00"), server.money.balances(number()).get("USD"));
        details.findViewById(R.id.copy_btn).performClick();
        // The copy button puts the order's txid on the clipboard.
        assertEquals(server.money.orders.values().iterator().next().txid, copied(details));
    }

    @Test
    public void aBillingRowOpensItsDetails() throws Exception {
        BillingDetailsActivity details = orderRecharge("60");
        waitFor(() -> shownFragment(details) instanceof BillingSubmitFragment);
        details.onOptionsItemSelected(new RoboMenuItem(R.id.balance_btn));
        startNext(BalanceItemActivity.class).findViewById(R.id.detail_btn).performClick();
        BalanceDetailActivity history = startNext(BalanceDetailActivity.class);
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // The adapter is set once the history loads; its first row is then this order.
        waitFor(() -> list.getAdapter() instanceof BalanceDetailAdapter);
        BuyOrderListActivityTest.row(list, 0).findViewById(R.id.item_layout).performClick();
        BillingDetailsActivity opened = startNext(BillingDetailsActivity.class);
        // The row opens the details screen with the order's txid in the txid_entry extra.
        assertEquals(server.money.orders.values().iterator().next().txid, opened.getIntent().getStringExtra("txid_entry"));
    }

    @Test
    public void aPaidRechargeCopiesItsNumberAndAppeals() throws Exception {
        BillingDetailsActivity details = orderRecharge("60");
        waitFor(() -> shownFragment(details) instanceof BillingSubmitFragment);
        payWithProof(details);
        details.findViewById(R.id.copy_btn).performClick();
        assertEquals(server.money.orders.values().iterator().next().txid, copied(details));
        details.findViewById(R.id.appeal_btn).performClick();
        // Appealing leads to the about screen.
        startNext(AboutActivity.class);
    }

    @Test
    public void anAlipayRechargeOpensThePayeesQrCode() throws Exception {
        BalanceActivity balances = openBalances();
        // Waits for the CNY row, then recharges from that balance's own screen instead of the
        // menu.
        waitFor(() -> findText(balances.getWindow().getDecorView(), "CNY") != null);
        ((View) findText(balances.getWindow().getDecorView(), "CNY").getParent()).performClick();
        startNext(BalanceItemActivity.class).findViewById(R.id.recharge_layout).performClick();
        // CNY shows its own range, 50.00-20000.00, which order waits for; 100 lies within it.
        BillingDetailsActivity details = order(startNext(BalanceRechargeActivity.class), "50.00-20000.00", "100");
        waitFor(() -> findText(details.getWindow().getDecorView(), "alipay@evrora.example") != null);
        // Clicking the payee's QR code opens the image gallery screen.
        details.findViewById(R.id.interact_qrcode).performClick();
        startNext(ImageGalleryActivity.class);
    }
}
