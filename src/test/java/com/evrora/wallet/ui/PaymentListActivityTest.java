/*
 * Walks the withdraw flow's receiving-account list under Robolectric with a paused looper. A bank
 * account is added through a payment-password step and a method picker, edited after another
 * password step, and deleted from a confirmation dialog. The fake server's payAccounts map is
 * checked at each stage. The static helpers follow the screens in the order a user meets them;
 * each takes the activity that the previous click started. Results are passed back by calling the
 * list's onActivityResult directly.
 */
package com.evrora.wallet.ui;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.wallet.ui.BalanceActivityTest.PAY_PASSWORD;
import static com.evrora.wallet.ui.BalanceActivityTest.openBalances;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Withdraw → receiving accounts: add a bank account, edit it, delete it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentListActivityTest extends StartedApp {

    /**
     * Skips the keypad by handing the known password to onInputFinish. The result code must be
     * RESULT_OK; the caller then calls the list's onActivityResult itself with the matching
     * request code.
     */
    static void enterPassword() {
        PayPsdActivity password = startNext(PayPsdActivity.class);
        password.onInputFinish(PAY_PASSWORD);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(password).getResultCode());
    }

    /**
     * The confirm number is a parameter so a call can make it differ from 6222 1111 and get the
     * mismatch error. Pressing the complete menu item submits the form either way.
     */
    static void fillBank(AddBankPaymentActivity add, String bank, String confirmNumber) {
        ((EditText) add.findViewById(R.id.name_value)).setText("Ann Lee");
        ((EditText) add.findViewById(R.id.bank_name_value)).setText(bank);
        ((EditText) add.findViewById(R.id.branch_bank_name_value)).setText("North");
        ((EditText) add.findViewById(R.id.bank_number_value)).setText("6222 1111");
        ((EditText) add.findViewById(R.id.confirm_bank_number_value)).setText(confirmNumber);
        add.onOptionsItemSelected(new RoboMenuItem(R.id.complete_btn));
    }

    /** App start → My → balance → the symbol's balance → withdraw → receiving accounts. */
    static PaymentListActivity openPaymentList(String symbol) throws Exception {
        BalanceActivity balances = openBalances();
        // The symbol's text is awaited before use, since the rows appear only after queued work
        // runs. Its parent view is the clickable row.
        waitFor(() -> findText(balances.getWindow().getDecorView(), symbol) != null);
        ((View) findText(balances.getWindow().getDecorView(), symbol).getParent()).performClick();
        startNext(BalanceItemActivity.class).findViewById(R.id.withdraw_layout).performClick();
        BalanceWithdrawActivity withdraw = startNext(BalanceWithdrawActivity.class);
        waitFor(() -> findText(withdraw.getWindow().getDecorView(), withdraw.getString(R.string.withdraw_add_receiver_account)) != null);
        withdraw.findViewById(R.id.receive_account_layout).performClick();
        return startNext(PaymentListActivity.class);
    }

    /** Menu add → payment password → the methods of the balance → the one shown as the given name. */
    static void addAccountOfType(PaymentListActivity list, String method) throws Exception {
        list.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        enterPassword();
        // The codes 34, 37 and 39 passed here and below are request codes and must match those
        // PaymentListActivity checks for each step.
        list.onActivityResult(34, Activity.RESULT_OK, null);
        waitFor(BalanceRechargeActivityTest::started);
        RechargeInputActivity picker = startNext(RechargeInputActivity.class);
        waitFor(() -> findText(picker.getWindow().getDecorView(), method) != null);
        findText(picker.getWindow().getDecorView(), method).performClick();
        // The picker's own result intent is passed on, so the list sees the method the click
        // chose.
        list.onActivityResult(37, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
    }

    /** The shown account's row: edit_btn → payment password → its details → the edit screen. */
    static void editAccount(PaymentListActivity list, String number) throws Exception {
        // The number's parent is the row, and that row's parent holds the edit button.
        View row = (View) findText(list.getWindow().getDecorView(), number).getParent();
        ((View) row.getParent()).findViewById(R.id.edit_btn).performClick();
        enterPassword();
        list.onActivityResult(39, Activity.RESULT_OK, null);
        waitFor(BalanceRechargeActivityTest::started);
    }

    @Test
    public void aBankAccountIsAddedEditedAndDeleted() throws Exception {
        PaymentListActivity list = openPaymentList("USD");
        addAccountOfType(list, list.getString(R.string.bank_card_title));
        AddBankPaymentActivity add = startNext(AddBankPaymentActivity.class);
        fillBank(add, "Harbour Bank", "6222 1112");
        // 1112 against 1111 makes the confirmation differ, so the form must stay open and show the
        // second_input_error text.
        assertNotNull("numbers differ", findText(add.getWindow().getDecorView(), add.getString(R.string.second_input_error)));
        fillBank(add, "Harbour Bank", "6222 1111");
        waitFor(add::isFinishing);
        waitFor(() -> findText(list.getWindow().getDecorView(), "6222 1111") != null);
        // Only one account exists after the add, so the first value of payAccounts is it. A bank
        // card is stored with NationalBank as its Paymentmethod.
        JsonObject stored = server.money.payAccounts.values().iterator().next();
        assertEquals("NationalBank", stored.get("Paymentmethod").getAsString());

        // The row is taken before editing because the delete step below uses it after the edit
        // screen has closed.
        View row = (View) findText(list.getWindow().getDecorView(), "6222 1111").getParent();
        editAccount(list, "6222 1111");
        AddBankPaymentActivity edit = startNext(AddBankPaymentActivity.class);
        // The edit screen must open filled with the stored bank name, here Harbour Bank.
        assertEquals("Harbour Bank", ((EditText) edit.findViewById(R.id.bank_name_value)).getText().toString());
        fillBank(edit, "River Bank", "6222 1111");
        waitFor(edit::isFinishing);
        assertEquals("River Bank", server.money.payAccounts.values().iterator().next().get("BankName").getAsString());

        ((View) row.getParent()).findViewById(R.id.primary_button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Both conditions are awaited together because the server removal and the list refresh may
        // land at different times.
        waitFor(() -> server.money.payAccounts.isEmpty() && findText(list.getWindow().getDecorView(), "6222 1111") == null);
        assertTrue(server.money.payAccounts.isEmpty());
    }
}
