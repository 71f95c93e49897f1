/*
 * Turns off the LTC asset in the asset chooser. It then checks that the wallet server no longer
 * shows LTC for the user, and that the Wallet tab drops LTC while BTC stays. The main activity
 * comes from the @Before method. The chooser is built by hand from the intent the add button
 * started. Its result is handed back to main through the shadow, as the system would do when the
 * chooser finishes.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.fragment.WalletFragmentTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.fragment.WalletFragmentTest;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** Choosing which assets the Wallet tab shows. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddAssetsActivityTest extends StartedApp {

    @Before
    public void start() throws Exception {
        main = WalletFragmentTest.startApp();
    }

    @Test
    public void aSwitchedOffAssetLeavesTheWalletList() throws Exception {
        View walletRoot = main.getWindow().getDecorView();
        // Waiting for LTC on the Wallet tab ensures the list has loaded, so its later absence
        // shows a real change.
        waitFor(() -> findText(walletRoot, "LTC") != null);
        main.findViewById(R.id.add_btn).performClick();
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddAssetsActivity.class.getName(), next.getComponent().getClassName());
        AddAssetsActivity add = Robolectric.buildActivity(AddAssetsActivity.class, next).setup().get();
        View root = add.getWindow().getDecorView();
        waitFor(() -> findText(root, "LTC") != null);

        ViewGroup row = (ViewGroup) findText(root, "LTC").getParent();
        View toggle = row.findViewById(R.id.switch_compat);
        // The switch is marked pressed before the click, as a finger press would leave it.
        toggle.setPressed(true);
        toggle.performClick();
        // Waits until the chooser has set RESULT_OK before the server is queried.
        waitFor(() -> Shadows.shadowOf(add).getResultCode() == Activity.RESULT_OK);
        // The user's wallet number is read from preferences; the server's record for it must mark
        // LTC as not shown.
        assertFalse(walletserver.Wallet.of(server).shown(PrefsUtils.getString2("pre_kingcoinno", null), "LTC"));

        add.finish();
        // Delivers the chooser's result to main as onActivityResult would, with the original
        // intent as the request. The looper idle then runs whatever main does with it.
        Shadows.shadowOf(main).receiveResult(next, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        ShadowLooper.idleMainLooper();
        waitFor(() -> findText(walletRoot, "LTC") == null);
        assertNotNull(findText(walletRoot, "BTC"));
    }
}
