/*
 * Tests the settings screen reached from the fourth tab, and holds dialog helpers that other tests
 * reuse. The class subscribes itself to the default EventBus around each test and records each
 * message's what code, so tests can check that the language and colour changes posted their codes.
 * A language is chosen through the dialog titled set_language: the item is clicked after a layout
 * pass and then confirmed. The choice is then checked on screen, in preferences, in the app's
 * locale and on a newly built settings screen.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.AppCodes;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Settings, reached from the My tab's settings button: the language and the rise/fall colours. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetActivityTest extends StartedApp {
    /**
     * onEvent fills this list for each posted EventMessage; JUnit makes a new instance per test,
     * so each test starts with an empty list.
     */
    private final List<Integer> events = new ArrayList<>();

    /** The app's start after the tutorial, as the device's guest; the tab bar shows the tab given. */
    public static MainActivity startApp(int tab) throws Exception {
        MainActivity main = StartedApp.startGuest();
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(tab).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Before
    public void start() throws Exception {
        // Registering needs a @Subscribe method, which onEvent provides. Unregistering after each
        // test keeps the bus from delivering to this instance in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventMessage event) {
        // Only the what code is kept, since that is what the tests assert on: 39 after the
        // language choice and 99 after the colour switch.
        events.add(event.what);
    }

    /** The last shown dialog with this title (a failed call elsewhere can show its own). */
    public static MaterialDialog dialogTitled(String title) {
        // The loop keeps going after a match, so the last shown dialog with the title wins;
        // dialogs of another class or title are passed over.
        MaterialDialog found = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && title.contentEquals(((MaterialDialog) dialog).getTitleView().getText())) {
                found = (MaterialDialog) dialog;
            }
        }
        // Fails when no dialog matched or when the last match has been closed.
        assertTrue("no dialog titled " + title, found != null && found.isShowing());
        return found;
    }

    /** Clicks the dialog's list item at the position, as the user's tap would. */
    public static void clickItem(MaterialDialog dialog, int position) {
        android.view.View decor = dialog.getWindow().getDecorView();
        // The dialog's list only creates item views once laid out, so the decor is measured 720
        // wide with a height of up to 1280 and laid out at its measured height. Without this,
        // findViewHolderForAdapterPosition would have no holder to return.
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 720, decor.getMeasuredHeight());
        // position is an adapter position, not a child index.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void theLanguageAndTheColoursAreChosenAndKept() throws Exception {
        MainActivity main = startApp(3);
        main.findViewById(R.id.set_btn).performClick();
        SetActivity settings = startNext(SetActivity.class);
        TextView language = settings.findViewById(R.id.language_value);
        assertEquals("System default", language.getText().toString());

        settings.findViewById(R.id.language_layout).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = dialogTitled(settings.getString(R.string.set_language));
        // Position 2 is Chinese in this list; the app then stores 2 and switches the locale to zh.
        clickItem(dialog, 2);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Chinese", language.getText().toString());
        assertEquals(2, PrefsUtils.getInt2("set_language", 0));
        assertEquals("zh", settings.getApplication().getResources().getConfiguration().locale.getLanguage());
        assertTrue(events.contains(39));

        // The colour switch starts checked; tapping its row unchecks it and posts 99.
        assertTrue(settings.binding.changeColor.isChecked());
        settings.findViewById(R.id.changecolor_layout).performClick();
        assertEquals(false, settings.binding.changeColor.isChecked());
        assertTrue(events.contains(99));

        // A freshly built screen reads the saved values; its language label now shows in Chinese
        // because the locale changed.
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("中文", ((TextView) again.findViewById(R.id.language_value)).getText().toString());
        assertEquals(false, again.binding.changeColor.isChecked());
    }

    @Test
    public void chineseShowsTheMyTabInChineseAndEnglishBringsItBack() throws Exception {
        // MainActivity is built directly past the tutorial and its controller is kept, so each
        // pass reaches the current activity through app.get().
        StartedApp.afterTheTutorial();
        org.robolectric.android.controller.ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        // Each pair holds the list position and the fourth tab's expected title in that language:
        // Chinese first, then English, so the second pass checks that the app switches back.
        for (String[] choice : new String[][] {{"2", "我的"}, {"1", "Me"}}) {
            ((ViewGroup) app.get().findViewById(R.id.navigation)).getChildAt(3).performClick();
            app.get().findViewById(R.id.set_btn).performClick();
            SetActivity settings = startNext(SetActivity.class);
            settings.findViewById(R.id.language_layout).performClick();
            ShadowLooper.idleMainLooper();
            MaterialDialog dialog = dialogTitled(settings.getString(R.string.set_language));
            // The pair's first string is parsed into the position to click.
            clickItem(dialog, Integer.parseInt(choice[0]));
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // the open screens are rebuilt in the chosen language
            assertTrue(choice[1], MainActivityTest.findText(app.get().getWindow().getDecorView(), choice[1]) != null);
        }
    }

    @Test
    public void theSimulationAmountBarHoldsTheDefaultAmount() throws Exception {
        startApp(3).findViewById(R.id.set_btn).performClick();
        SetActivity settings = startNext(SetActivity.class);
        // The bar must reach at least codeLimit and starts at exactly codeLimit, the default
        // amount.
        assertTrue(settings.binding.virtualSeekBar.getMax() >= AppCodes.codeLimit);
        assertEquals(AppCodes.codeLimit, settings.binding.virtualSeekBar.getProgress());
    }
}
