/*
 * Scans a payment address from a QR code. The send screen's scan button starts the capture screen
 * with an address-scan action, and the capture screen asks for a picture. The test answers with a
 * PNG it draws from a generated QR matrix. The capture screen must then finish and leave the
 * decoded address in the send screen's input.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.evrora.R;
import com.evrora.fragment.WalletFragmentTest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** Sending: the address is scanned from a QR code (a picked picture stands in for the camera). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CaptureActivityTest extends StartedApp {

    @Before
    public void start() throws Exception {
        // Starts the app through the wallet fragment test's helper, so main is ready before
        // openCoin uses it.
        main = WalletFragmentTest.startApp();
    }

    @Test
    public void aScannedAddressLandsInTheSendScreen() throws Exception {
        // Opens the BTC coin's wallet screen, whose send button leads to the send screen.
        WalletActivity wallet = SendActivityTest.openCoin(server, main, "BTC", 1);
        wallet.findViewById(R.id.send_btn).performClick();
        SendActivity send = startNext(SendActivity.class);
        send.findViewById(R.id.scan_code).performClick();
        ShadowLooper.idleMainLooper();
        CaptureActivity capture = startNext(CaptureActivity.class);
        assertEquals("action.scan.address", capture.getIntent().getAction());

        // The QR code holds a bitcoin: URI, while the field is expected to hold only the bare
        // address, so the scheme prefix must be stripped on the way.
        BitMatrix matrix = new QRCodeWriter().encode("bitcoin:1BoatSLRHtKNngkdXEeobR76b53LETtpyT", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap qr = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Copies the matrix into the bitmap one pixel at a time: opaque black for set modules and
        // opaque white for clear ones.
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) qr.setPixel(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
        }
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "address.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the decoder reads exactly the drawn modules; the quality value
            // has no effect for PNG.
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent picker = Shadows.shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Shadows.shadowOf(capture).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();

        // The capture screen finishes on its own once the address is decoded and handed back.
        assertEquals(true, capture.isFinishing());
        assertEquals("1BoatSLRHtKNngkdXEeobR76b53LETtpyT", ((EditText) send.findViewById(R.id.address_input)).getText().toString());
    }
}
