/*
 * Adds an account of an address-type payment method through a form shared by two payment types,
 * then edits it, checking the server copy and the list. The add step and the edit step each go the
 * same way: the list opens the form, the fields are set, the complete menu item saves, and the
 * test waits for the form to finish and for the list to show the address.
 */
package com.evrora.wallet.ui;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.wallet.ui.PaymentListActivityTest.addAccountOfType;
import static com.evrora.wallet.ui.PaymentListActivityTest.editAccount;
import static com.evrora.wallet.ui.PaymentListActivityTest.openPaymentList;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;

/** Receiving accounts → add → Western Union (the PayPal/Western Union screen), then edited. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddPaypalOrWesternUnionActivityTest extends StartedApp {

    @Test
    public void aWesternUnionAccountIsAddedAndEdited() throws Exception {
        // The list is opened for USD; the type is then chosen from the list's add options by its
        // label string.
        PaymentListActivity list = openPaymentList("USD");
        addAccountOfType(list, list.getString(R.string.western_union));
        AddPaypalOrWesternUnionActivity add = startNext(AddPaypalOrWesternUnionActivity.class);
        ((EditText) add.findViewById(R.id.name_value)).setText("Ann Lee");
        ((EditText) add.findViewById(R.id.paypal_value)).setText("2 Hill Street, Leeds");
        add.onOptionsItemSelected(new RoboMenuItem(R.id.complete_btn));
        waitFor(add::isFinishing);
        waitFor(() -> findText(list.getWindow().getDecorView(), "2 Hill Street, Leeds") != null);
        // One account exists, so the first stored value is the new one; its method string must
        // match the chosen type.
        JsonObject stored = server.money.payAccounts.values().iterator().next();
        assertEquals("WesternUnion", stored.get("Paymentmethod").getAsString());

        editAccount(list, "2 Hill Street, Leeds");
        AddPaypalOrWesternUnionActivity edit = startNext(AddPaypalOrWesternUnionActivity.class);
        // The address lives in paypal_value, the field the form uses for both types.
        EditText address = edit.findViewById(R.id.paypal_value);
        // The edit form must be pre-filled from the stored account.
        assertEquals("2 Hill Street, Leeds", address.getText().toString());
        address.setText("9 Quay Road, Hull");
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.complete_btn));
        waitFor(edit::isFinishing);
        waitFor(() -> findText(list.getWindow().getDecorView(), "9 Quay Road, Hull") != null);
        // The edit updates the same record instead of adding one, so the count stays at one.
        assertEquals(1, server.money.payAccounts.size());
    }
}
