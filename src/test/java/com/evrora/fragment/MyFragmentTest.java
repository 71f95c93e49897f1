/*
 * Starts the app on the My tab and taps the night-mode row twice. After each tap it idles the main
 * looper, then checks the switch, the nightmode preference and the colour of the screen's root
 * background.
 */
package com.evrora.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.evrora.R;
import com.evrora.activity.StartedApp;
import com.evrora.activity.MainActivity;
import com.evrora.activity.SetActivityTest;
import com.evrora.app.KWalletApp;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** The My tab's night-mode row switches the theme's palette and recolours the open screens. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyFragmentTest extends StartedApp {

    @Test
    public void theNightRowDarkensTheScreenAndBack() throws Exception {
        MainActivity main = SetActivityTest.startApp(3);
        SwitchCompat night = main.findViewById(R.id.night_switch);
        // The root is the scroll view's parent, and its background is read as a ColorDrawable; any
        // other drawable type would fail the cast.
        View root = (View) main.findViewById(R.id.scrollview).getParent();
        assertFalse(night.isChecked());
        int day = ((ColorDrawable) root.getBackground()).getColor();

        main.findViewById(R.id.night_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(PrefsUtils.getBoolean2("nightmode", false));
        assertTrue(night.isChecked());
        int dark = ((ColorDrawable) root.getBackground()).getColor();
        assertEquals(KWalletApp.getInstance().getLanguageHelper().backgroundColor, dark);
        // The low byte of an ARGB int is the blue channel. With a white day background of
        // 0xFFFFFFFF it is 255, so any night colour with less blue passes.
        assertTrue("the night background is darker", (dark & 0xFF) < (day & 0xFF));

        main.findViewById(R.id.night_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(night.isChecked());
        // The second tap must restore the exact day colour, not just a lighter one.
        assertEquals(day, ((ColorDrawable) root.getBackground()).getColor());
    }
}
