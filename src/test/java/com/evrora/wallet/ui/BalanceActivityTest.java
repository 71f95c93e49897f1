/*
 * Provides openBalances and number, the entry helpers that the recharge, withdraw and account
 * tests reuse, plus one test of the balance list and a single balance. openBalances starts the app
 * as a guest, marks it as an e-mail account, stores a hashed payment password in the secure
 * preferences, and then walks from the bottom navigation to the balance list. The test seeds a
 * server balance and checks that the list shows it among other currencies. It then opens that
 * balance, changes it on the server and sends an event, so the balance screen shows the new
 * amount.
 */
package com.evrora.wallet.ui;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.evrora.activity.MainActivity;
import com.evrora.entry.SecureEntry;
import com.evrora.utils.PasswordUtil;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;

/** My tab → balance: the fiat balances held on the server, and one of them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BalanceActivityTest extends StartedApp {
    /**
     * A six-digit payment password, stored hashed by openBalances and typed by the withdraw test.
     */
    public static final String PAY_PASSWORD = "135790";

    /**
     * Starts the app for an e-mail account with a payment password, opens the My tab and its
     * balance item; returns the balance list screen.
     */
    public static BalanceActivity openBalances() throws Exception {
        MainActivity main = StartedApp.startGuest();
        PrefsUtils.putBoolean2("is_email_rigister", true);
        // Reads the secure entry left in preferences after the guest start, sets the password hash
        // and writes it back; if no entry was stored, the next line throws.
        SecureEntry secure = PrefsUtils.getObject("pre_secure", SecureEntry.class);
        secure.setTranpwd(PasswordUtil.hashPassword(PAY_PASSWORD));
        PrefsUtils.putObject("pre_secure", secure);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(3).performClick();
        // Child index 3 of the navigation opens the My tab; the wait holds until the balance row
        // exists and has a click listener, since performClick before then would do nothing.
        waitFor(() -> main.findViewById(R.id.balance_layout) != null && main.findViewById(R.id.balance_layout).hasOnClickListeners());
        main.findViewById(R.id.balance_layout).performClick();
        // Takes the balance list started by the click.
        return startNext(BalanceActivity.class);
    }

    public static String number() {
        // The wallet number the app stored, or null if none was stored.
        return PrefsUtils.getString2("pre_kingcoinno", null);
    }

    @Test
    public void showsEachFiatBalanceThenOneOfThem() throws Exception {
        // Seeded under a literal number before the app starts, while the later update goes through
        // number(); both must name the same account for the screen to show them.
        server.money.balances("10000001").put("EUR", new BigDecimal("42.50"));
        BalanceActivity balances = openBalances();
        View root = balances.getWindow().getDecorView();
        // Waits for the seeded 42.50; USD and CNY must be listed too, though this test seeds
        // neither.
        waitFor(() -> findText(root, "42.50") != null);
        assertNotNull(findText(root, "USD"));
        assertNotNull(findText(root, "CNY"));

        ((View) findText(root, "EUR").getParent()).performClick();
        // The click on the row holding the EUR label opens that balance, which must show the same
        // 42.50.
        BalanceItemActivity item = startNext(BalanceItemActivity.class);
        View itemRoot = item.getWindow().getDecorView();
        assertNotNull(findText(itemRoot, "42.50"));
        server.money.balances(number()).put("EUR", new BigDecimal("50.00"));
        // The screen is given event 112 directly and must refetch, as the wait for 50.00 shows.
        item.onMessageEvent(new com.evrora.EventMessage(112, null));
        waitFor(() -> findText(itemRoot, "50.00") != null);
    }
}
