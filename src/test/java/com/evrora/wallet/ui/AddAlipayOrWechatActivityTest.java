/*
 * Drives the account form for a QR-image payment type against the `server` fake used by StartedApp
 * tests: one test adds an account with a picked image, and the other edits a seeded account and
 * picks a replacement. Each flow opens the payment list for a currency, starts the form, grants
 * storage and camera permissions, clicks the image area, answers the started picker with a file
 * URI, then taps complete and waits for the form to finish. The assertions read the server's
 * stored account JSON and compare the uploaded image bytes with the bytes written to the cache
 * file.
 */
package com.evrora.wallet.ui;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.wallet.ui.PaymentListActivityTest.addAccountOfType;
import static com.evrora.wallet.ui.PaymentListActivityTest.openPaymentList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Receiving accounts → add → Alipay: name, account and the QR image picked from the gallery. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddAlipayOrWechatActivityTest extends StartedApp {

    @Test
    public void anAlipayAccountIsAddedWithItsQrImage() throws Exception {
        PaymentListActivity list = openPaymentList("CNY");
        addAccountOfType(list, list.getString(R.string.alipay_text));
        AddAlipayOrWechatActivity add = startNext(AddAlipayOrWechatActivity.class);
        ((EditText) add.findViewById(R.id.name_value)).setText("Ann Lee");
        ((EditText) add.findViewById(R.id.account_value)).setText("ann@alipay.example");

        // Both permissions are granted before the image area is clicked, so the click runs with
        // them already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        add.findViewById(R.id.add_layout).performClick();
        // With the looper PAUSED, work posted by the click runs only when idled, so the started
        // intent is read after this.
        ShadowLooper.idleMainLooper();
        ShadowActivity shadow = Shadows.shadowOf(add);
        // Whatever intent the click started is answered below; its contents are not checked.
        Intent picker = shadow.getNextStartedActivity();
        File qr = new File(add.getCacheDir(), "qr.png");
        // Arbitrary bytes; the test only compares them with what the server kept.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(qr)) {
            out.write(image);
        }
        // Feeds back a file URI to the cache file as the picker's OK result, as if the user had
        // chosen it.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        // Menu clicks are simulated by a RoboMenuItem carrying the complete item's id, which
        // triggers the save.
        add.onOptionsItemSelected(new RoboMenuItem(R.id.complete_btn));
        // The form finishing is taken as the save being done; the list must then show the new
        // account number.
        waitFor(add::isFinishing);
        waitFor(() -> findText(list.getWindow().getDecorView(), "ann@alipay.example") != null);

        // Only one account exists on the server here, so the first value is the new one.
        JsonObject stored = server.money.payAccounts.values().iterator().next();
        assertEquals("Alipay", stored.get("Paymentmethod").getAsString());
        String url = stored.get("QrcodeUrl").getAsString();
        // The stored URL is the server base URL plus a key; for example, base plus "payimage/x"
        // becomes "payimage/x", the key under which the uploaded bytes were kept.
        assertArrayEquals(image, server.money.images.get(url.substring(server.url().length())));
    }

    @Test
    public void aNewQrImagePickedWhileEditingIsUploaded() throws Exception {
        PaymentListActivity list = openPaymentList("CNY");
        // Seeds account id 1 for the signed-in number with an old image URL; Gson's JsonParser
        // reads leniently, so the unquoted names and single quotes parse.
        server.money.payAccounts.put(1, new com.google.gson.JsonParser().parse("{Id:1,Kingcoinno:'" + BalanceActivityTest.number() + "',Symbol:'CNY',"
                + "Paymentmethod:'Alipay',AccountName:'Ann Lee',AccountNumber:'ann@alipay.example',QrcodeUrl:'" + server.url() + "payimage/old.jpg'}").getAsJsonObject());
        // The list is expected to reload on event 101, as the wait for the seeded account text
        // shows.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.evrora.EventMessage(101, null));
        waitFor(() -> findText(list.getWindow().getDecorView(), "ann@alipay.example") != null);
        // The edit starts from the seeded account's row in the list.
        PaymentListActivityTest.editAccount(list, "ann@alipay.example");
        AddAlipayOrWechatActivity edit = startNext(AddAlipayOrWechatActivity.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        edit.findViewById(R.id.add_layout).performClick();
        ShadowLooper.idleMainLooper();
        File qr = new File(edit.getCacheDir(), "qr.png");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 4, 5, 6};
        try (FileOutputStream out = new FileOutputStream(qr)) {
            out.write(image);
        }
        // This gives the same picker answer as the add flow, written inline.
        Shadows.shadowOf(edit).receiveResult(Shadows.shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.complete_btn));
        waitFor(edit::isFinishing);
        // The URL is read after the edit, so the assertion checks whichever image the saved
        // account now points at.
        String url = server.money.payAccounts.get(1).get("QrcodeUrl").getAsString();
        // Removing the base with replace gives the same key as substring when the URL starts with
        // it.
        assertArrayEquals(image, server.money.images.get(url.replace(server.url(), "")));
    }
}
