package com.evrora.wallet.ui;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.activity.MainActivity;
import com.evrora.entry.SecureEntry;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.PasswordUtil;
import com.evrora.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import java.math.BigDecimal;

import walletserver.WalletServer;

/** My tab → balance: the fiat balances held on the server, and one of them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BalanceActivityTest {
    public static final String PAY_PASSWORD = "135790";
    private WalletServer server;

    @Before
    public void startServer() throws Exception {
        server = WalletServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the app for an e-mail account with a payment password, opens the My tab and its
     * balance item; returns the balance list screen.
     */
    public static BalanceActivity openBalances() throws Exception {
        ServicesFactory.getInstance().setupCoinService(false);
        PrefsUtils.putBoolean2("pre_first", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01d4e7a936");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
        PrefsUtils.putBoolean2("is_email_rigister", true);
        SecureEntry secure = PrefsUtils.getObject("pre_secure", SecureEntry.class);
        secure.setTranpwd(PasswordUtil.hashPassword(PAY_PASSWORD));
        PrefsUtils.putObject("pre_secure", secure);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(3).performClick();
        waitFor(() -> main.findViewById(R.id.balance_layout) != null && main.findViewById(R.id.balance_layout).hasOnClickListeners());
        main.findViewById(R.id.balance_layout).performClick();
        return startNext(BalanceActivity.class);
    }

    public static String number() {
        return PrefsUtils.getString2("pre_kingcoinno", null);
    }

    @Test
    public void showsEachFiatBalanceThenOneOfThem() throws Exception {
        server.money.balances("10000001").put("EUR", new BigDecimal("42.50"));
        BalanceActivity balances = openBalances();
        View root = balances.getWindow().getDecorView();
        waitFor(() -> findText(root, "42.50") != null);
        assertNotNull(findText(root, "USD"));
        assertNotNull(findText(root, "CNY"));

        ((View) findText(root, "EUR").getParent()).performClick();
        BalanceItemActivity item = startNext(BalanceItemActivity.class);
        View itemRoot = item.getWindow().getDecorView();
        assertNotNull(findText(itemRoot, "42.50"));
        server.money.balances(number()).put("EUR", new BigDecimal("50.00"));
        item.onMessageEvent(new com.evrora.EventMessage(112, null));
        waitFor(() -> findText(itemRoot, "50.00") != null);
    }
}
