/*
 * Opens the receive screen for ETH after a 1 ETH deposit. It checks that the address shown equals
 * the receiving address on the server's first ETH history entry for the account, and that a QR
 * image was drawn. It then taps copy and share and reads both results through Robolectric. The
 * first item of the system clipboard's clip must hold the address, and the next started intent
 * must be a send action carrying the same address as its text.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.fragment.WalletFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.fragment.WalletFragmentTest;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import walletserver.Wallet;

/** Receiving: the account's deposit address for the coin, as text and QR code, to copy or share. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReceiveActivityTest extends StartedApp {

    @Before
    public void start() throws Exception {
        // The activity returned by startApp replaces the inherited main, so openCoin works on this
        // run's screen.
        main = WalletFragmentTest.startApp();
    }

    @Test
    public void theDepositAddressIsShownWithItsQrCode() throws Exception {
        WalletActivity wallet = SendActivityTest.openCoin(server, main, "ETH", 1);
        wallet.findViewById(R.id.receive_btn).performClick();
        ReceiveActivity receive = startNext(ReceiveActivity.class);
        TextView address = receive.findViewById(R.id.coin_address);
        // The address is filled asynchronously, and empty text means it has not arrived; polling
        // on the length avoids comparing too early.
        waitFor(() -> address.getText().length() > 0);
        // the address the deposit above went to, kept for the account
        String number = PrefsUtils.getString2("pre_kingcoinno", null);
        assertEquals(Wallet.of(server).historyOf(number, "ETH").get(0).Blockchainaddress, address.getText().toString());
        // Any drawable counts here; the QR image's content is not read.
        assertNotNull(((ImageView) receive.findViewById(R.id.scan_img)).getDrawable());

        receive.findViewById(R.id.copy).performClick();
        // Robolectric backs the clipboard service, so the copied text can be read back from the
        // application's service.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        receive.findViewById(R.id.share).performClick();
        // getNextStartedActivity takes the next intent the activity asked to start, without
        // launching anything.
        Intent share = Shadows.shadowOf(receive).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(address.getText().toString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
