/*
 * Tests sending coin between two accounts on the test server, and holds helpers other tests use to
 * open a coin's screen. openCoin deposits through the server's Wallet view, pulls the Wallet tab
 * to refresh, waits for the formatted balance and taps the coin's row. The send test types another
 * account's wallet number, checks the zero fee and the balance check, then sends. It compares both
 * accounts' balances and histories on the server and on the reloaded wallet screen. A second test
 * makes two deposits five seconds apart and checks that both show.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.fragment.WalletFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;

import com.evrora.R;
import com.evrora.fragment.WalletFragmentTest;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import walletserver.Wallet;
import walletserver.WalletServer;

/** Sending coin to another user's wallet number moves it to their wallet; both histories show it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SendActivityTest extends StartedApp {

    @Before
    public void start() throws Exception {
        main = WalletFragmentTest.startApp();
    }

    /** From the Wallet tab: a deposit arrives, the user pulls to refresh and opens the coin. */
    public static WalletActivity openCoin(WalletServer server, MainActivity main, String currency, double deposit) throws Exception {
        // The wallet number comes from preferences, so the deposit goes to the account the app is
        // using.
        String number = PrefsUtils.getString2("pre_kingcoinno", null);
        Wallet.of(server).deposit(number, currency, deposit, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        // The expected balance text is built with the app's own formatPrice8, so it is written the
        // same way the screen writes the balance.
        return openCoin(main, currency, com.evrora.utils.AppUtils.formatPrice8(deposit));
    }

    /** The user pulls the Wallet tab to refresh, waits for the coin's balance and opens the coin. */
    static WalletActivity openCoin(MainActivity main, String currency, String balance) throws Exception {
        WalletFragmentTest.pullToRefresh(main);
        View root = main.getWindow().getDecorView();
        // The balance text appearing shows that the refresh finished; only then is the coin's code
        // looked up and its parent, the row, clicked.
        waitFor(() -> findText(root, balance) != null);
        ((View) findText(root, currency).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        return startNext(WalletActivity.class);
    }

    @Test
    public void coinSentToAnotherWalletNumberMovesToThatWallet() throws Exception {
        String friend = server.newAccount("a9c1e7f05b3d2468").number;
        WalletActivity wallet = openCoin(server, main, "BTC", 1);
        wallet.findViewById(R.id.send_btn).performClick();
        SendActivity send = startNext(SendActivity.class);
        View root = send.getWindow().getDecorView();

        EditText address = send.findViewById(R.id.address_input);
        // Focus moves into the field and then away, so the screen sees the field lose focus as it
        // would after a user finished typing.
        address.requestFocus();
        address.setText(friend);
        send.findViewById(R.id.coin_number).requestFocus();
        // The lookup is done when the friend's number shows and the progress bar is gone.
        waitFor(() -> findText(root, friend) != null && send.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // A send to another wallet number shows a fee of 0.
        assertEquals("0", ((android.widget.TextView) send.findViewById(R.id.fees_text)).getText().toString());

        ((EditText) send.findViewById(R.id.coin_number)).setText("5");
        send.findViewById(R.id.ok_btn).performClick();
        ShadowLooper.idleMainLooper();
        // 5 exceeds the 1 BTC balance, so the over-limit text shows; the later balances of 0.6 and
        // 0.4 show that this attempt moved nothing.
        assertNotNull("the balance is checked", findText(root, send.getString(R.string.exceed_max_coin)));

        ((EditText) send.findViewById(R.id.coin_number)).setText("0.4");
        send.findViewById(R.id.ok_btn).performClick();
        // Sending 0.4 ends at a dialog with the send_need_check_msg text; the latest dialog is
        // polled until that text appears in it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), send.getString(R.string.send_need_check_msg)) != null);

        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        // 1 − 0.4 leaves 0.6 with the sender and 0.4 with the friend; the 1e-9 tolerance absorbs
        // double rounding.
        assertEquals(0.6, Wallet.of(server).balance(me, "BTC"), 1e-9);
        assertEquals(0.4, Wallet.of(server).balance(friend, "BTC"), 1e-9);
        // the wallet screen reloads: the balance and the send in its history
        View walletRoot = wallet.getWindow().getDecorView();
        // The balance is shown to eight places and the send row to four, as 0.60000000 and
        // 0.4000BTC.
        waitFor(() -> findText(walletRoot, "0.60000000") != null);
        waitFor(() -> findText(walletRoot, "0.4000BTC") != null);
        assertEquals(1, Wallet.of(server).historyOf(friend, "BTC").size());
        assertEquals(0.4, Wallet.of(server).historyOf(friend, "BTC").get(0).Amount, 1e-9);
    }

    /** The app keys history rows by their time, spread 5 s per row; rows 5 s apart still keep both. */
    @Test
    public void twoDepositsFiveSecondsApartBothShowInTheCoinsHistory() throws Exception {
        String number = PrefsUtils.getString2("pre_kingcoinno", null);
        Wallet.History older = Wallet.of(server).deposit(number, "BTC", 0.25, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        // The older deposit's time is set exactly 5 s before the newer one's.
        older.Createtime = Wallet.of(server).deposit(number, "BTC", 1, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT").Createtime - 5;
        // 0.25 + 1 gives the balance 1.25000000 that openCoin waits for.
        View history = openCoin(main, "BTC", "1.25000000").getWindow().getDecorView();
        waitFor(() -> findText(history, "1.0000BTC") != null && findText(history, "0.2500BTC") != null);
    }
}
