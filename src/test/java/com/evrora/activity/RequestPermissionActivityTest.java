/*
 * Drives the overlay permission request end to end, with a test server started before and stopped
 * after each test. With overlays denied, tapping the floating gift setting opens the request
 * screen, whose dialog's positive button sends the user to the system overlay settings. After a
 * delay a guide screen appears and later finishes by itself. Delivering a result once overlays are
 * allowed finishes the request screen, stores the gift box flag and turns the settings switch on.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.concurrent.TimeUnit;

import walletserver.WalletServer;

/**
 * The floating gift box turned on in the settings without the overlay permission: the app asks
 * for it, sends the user to the system's page with its guide on top, and turns the box on once
 * the permission is given.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RequestPermissionActivityTest {
    /**
     * This class does not inherit StartedApp's setup; it starts its own server before each test
     * and stops it after, so each test gets a new one.
     */
    private WalletServer server;

    @Before
    public void start() throws Exception {
        server = WalletServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theOverlayPermissionIsAskedForAndGiven() throws Exception {
        // Overlays must read as denied before the settings tap, so the tap takes the path that
        // asks for the permission.
        ShadowSettings.setCanDrawOverlays(false);
        SetActivityTest.startApp(3).findViewById(R.id.set_btn).performClick();
        SetActivity settings = startNext(SetActivity.class);
        assertFalse(settings.binding.displayGiftSwitch.isChecked());

        settings.findViewById(R.id.reward_gift_float_layout).performClick();
        RequestPermissionActivity request = startNext(RequestPermissionActivity.class);
        assertEquals("request_overlay_permission", request.getIntent().getAction());
        MaterialDialog ask = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(request.getString(R.string.request_overlay_permission_message), ask.getContentView().getText().toString());
        ask.getActionButton(DialogAction.POSITIVE).performClick();
        Intent system = Shadows.shadowOf(request).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, system.getAction());
        // Idling 600 ms of the paused looper's clock runs the delayed work that starts the guide,
        // so startNext can find it.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        CommonAccessGuideActivity guide = startNext(CommonAccessGuideActivity.class);
        // Ten seconds of clock run the guide's timed close.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue("the guide closes by itself", guide.isFinishing());

        // The permission must read as granted before the result arrives, since the result carries
        // no data (null) that could say so.
        ShadowSettings.setCanDrawOverlays(true);
        // receiveResult hands the system settings intent back with RESULT_OK, as the system page
        // would on returning.
        Shadows.shadowOf(request).receiveResult(system, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(request.isFinishing());
        assertTrue(PrefsUtils.getBoolean2("display_gift_box", false));
        assertTrue("event 41 turns the settings' switch on", settings.binding.displayGiftSwitch.isChecked());
    }
}
