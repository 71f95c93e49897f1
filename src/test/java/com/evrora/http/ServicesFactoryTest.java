/*
 * Runs MainActivity's start under two failures and waits for the dialog each should bring: no
 * active network, and a server port with nothing listening. Before each test, secondRun sets the
 * pre_first preference to false, fixes the device's ANDROID_ID and grants READ_PHONE_STATE.
 * dialogText reads the content text of the latest dialog.
 */
package com.evrora.http;

import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.activity.MainActivity;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import walletserver.WalletServer;

/** The HTTP layer's error paths, as the guest registration on the app's start meets them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServicesFactoryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void secondRun() {
        PrefsUtils.putBoolean2("pre_first", false);
        // A fixed ANDROID_ID makes each run present the same device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01d4e7a936");
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the dialog has no content view; the cast throws
        // if the latest dialog is not a MaterialDialog.
        return dialog == null || dialog.getContentView() == null ? null : dialog.getContentView().getText().toString();
    }

    @Test
    public void withoutANetworkTheAppOffersTheNetworkSettings() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity service report no connection.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        String expected = app.getString(R.string.net_isnot_connection);
        waitFor(() -> expected.equals(dialogText()));
    }

    @Test
    public void aCallThatCannotReachTheServerShowsTheFailureDialog() throws Exception {
        // Starting and then stopping a server yields a URL whose port nothing listens on.
        WalletServer server = WalletServer.start();
        server.stop();
        // A bound socket that doesn't listen keeps the port from another test's server.
        java.net.Socket reserved = new java.net.Socket();
        reserved.bind(new java.net.InetSocketAddress("127.0.0.1", new java.net.URL(server.url()).getPort()));
        // Called before the activity is built, so the activity's start-up calls use the coin
        // service as set up here.
        ServicesFactory.getInstance().setupCoinService(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        String expected = app.getString(R.string.network_anomalies);
        // other start-up calls may show their progress dialog after it
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog
                && ((MaterialDialog) d).getContentView() != null && expected.equals(((MaterialDialog) d).getContentView().getText().toString())));
        // The failed registration leaves no wallet number stored.
        assertEquals(null, PrefsUtils.getString2("pre_kingcoinno", null));
        reserved.close();
    }
}
