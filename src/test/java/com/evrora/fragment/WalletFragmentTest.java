/*
 * Starts the app as a guest and waits for the wallet's first load, then deposits two coins on the
 * server, pulls to refresh and waits for the ticker total to change. The static helpers are shared
 * with other tests: startApp's wait needs one stored asset and one stored price per entry of
 * Wallet.PRICES, and waitFor polls a condition while moving the looper's clock. Tapping a coin's
 * row opens WalletActivity for that currency.
 */
package com.evrora.fragment;

import static com.evrora.activity.MainActivityTest.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.evrora.activity.MainActivity;
import com.evrora.activity.WalletActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.utils.PrefsUtils;
import com.robinhood.ticker.TickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import walletserver.Wallet;

/** The Wallet tab: the assets the server holds for the account and their total value. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WalletFragmentTest extends StartedApp {

    /** Starts the app after its tutorial, waits for the guest account and the wallet's first load. */
    public static MainActivity startApp() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = StartedApp.startGuest();
        // Both counts must match Wallet.PRICES, so a partial first load keeps the wait going.
        waitFor(() -> DatabaseManager.getInstance().getAssets().size() == Wallet.PRICES.size() && DatabaseManager.getInstance().getPrices().size() == Wallet.PRICES.size());
        return main;
    }

    /** Like MainActivityTest.waitFor, but the app's clock moves on with the wait, so delayed messages run. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Each round advances the paused main looper by 25 ms and sleeps 25 ms so background
        // threads can progress. The loop stops as soon as the condition holds, and 200 rounds
        // allow up to about five seconds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper(25, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        // The condition is checked once more, so a timeout fails the test instead of returning
        // quietly.
        org.junit.Assert.assertTrue("condition not met in time", condition.call());
    }

    /** The user pulls the Wallet tab down to reload it. */
    public static void pullToRefresh(MainActivity main) throws Exception {
        SwipeRefreshLayout refresh = main.findViewById(R.id.refresh_layout);
        // Reads the layout's private listener field and calls onRefresh directly, skipping the
        // drag gesture; getDeclaredField throws NoSuchFieldException if the field is absent.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Before
    public void start() throws Exception {
        main = startApp();
    }

    @Test
    public void theAssetsAndTheirTotalValueAreShown() throws Exception {
        View root = main.getWindow().getDecorView();
        TickerView total = main.findViewById(R.id.all_price);
        // The zero total is awaited first, so the later total can only come from the refresh.
        waitFor(() -> "$0.0000".equals(total.getText()));
        String number = PrefsUtils.getString2("pre_kingcoinno", null);
        Wallet.of(server).deposit(number, "BTC", 0.5, "1BoatSLRHtKNngkdXEeobR76b53LETtpyT");
        Wallet.of(server).deposit(number, "ETH", 2, "0x52908400098527886e0f7030069857d2e4169ee7");
        pullToRefresh(main);
        // 0.5 × 6380.10 + 2 × 210.85
        waitFor(() -> "$4900.0000".equals(total.getText()));
        assertNotNull(findText(root, "BTC"));
        ((View) findText(root, "BTC").getParent()).performClick();
        ShadowLooper.idleMainLooper();
        WalletActivity wallet = com.evrora.activity.MainActivityTest.startNext(WalletActivity.class);
        assertEquals("BTC", wallet.getIntent().getStringExtra("wallet_entry"));
    }
}
