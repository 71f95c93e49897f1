/*
 * Starts the app on the My tab and enters simulation mode by tapping its row and confirming the
 * mode_switching dialog. It checks that the rewards row then only shows the
 * unable_action_in_simulation_mode toast and opens nothing, and leaves the mode the same way. The
 * simulation_mode preference and the switch are checked after each change.
 */
package com.evrora.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.evrora.activity.MainActivity;
import com.evrora.activity.SetActivityTest;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Simulation ("virtual") mode, from the My tab: entered, blocks the rewards with the app's message, left. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SimulationModeTest extends StartedApp {

    @Test
    public void simulationModeIsEnteredAndLeft() throws Exception {
        MainActivity main = SetActivityTest.startApp(3);
        SwitchCompat virtual = main.findViewById(R.id.virtual_value);
        assertFalse(virtual.isChecked());

        main.findViewById(R.id.virtual_layout).performClick();
        // Each change of mode goes through this confirmation, so the preference and switch are
        // only checked after the positive button and an idled looper.
        SetActivityTest.dialogTitled(main.getString(R.string.mode_switching)).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrefsUtils.getBoolean2("simulation_mode", false));
        assertTrue(virtual.isChecked());

        // Drains any activity already started, so the later null check sees only what the rewards
        // tap starts.
        Shadows.shadowOf(main).getNextStartedActivity();
        main.findViewById(R.id.receiveaward_layout).performClick();
        assertEquals(main.getString(R.string.unable_action_in_simulation_mode), ShadowToast.getTextOfLatestToast());
        assertNull("the rewards stay closed", Shadows.shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.virtual_layout).performClick();
        SetActivityTest.dialogTitled(main.getString(R.string.mode_switching)).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The default of true makes a missing key fail the check, just as the default of false
        // does on entry.
        assertFalse(PrefsUtils.getBoolean2("simulation_mode", true));
        assertFalse(virtual.isChecked());
    }
}
