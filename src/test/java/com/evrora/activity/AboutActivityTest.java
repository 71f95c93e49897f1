/*
 * Drives the About screen reached from the settings. It checks the version line, then opens the
 * licence list, the privacy page and the welcome pages. It also checks the rating dialog, both
 * when five stars are chosen and after the activity is recreated. Each test reopens About through
 * openAbout. The tap helper clicks the parent of the view that shows a label, and each screen a
 * click starts is brought up with startNext.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evrora.R;
import com.evrora.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** About, from the settings: the version, the licences, the privacy page and the welcome pages again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AboutActivityTest extends StartedApp {

    /**
     * Finds the view whose text matches and clicks its parent, the row holding the label. It
     * fails, naming the text, if nothing shows it. Idling the main looper afterwards runs the work
     * the click posted.
     */
    static void tap(View root, String text) {
        View found = findText(root, text);
        assertNotNull("not shown: " + text, found);
        ((View) found.getParent()).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The About page opened from the settings. */
    static AboutActivity openAbout() throws Exception {
        // The path goes through startApp(3), the main screen's set button, then the About row in
        // the settings. Each startNext brings up the activity the previous click started.
        SetActivityTest.startApp(3).findViewById(R.id.set_btn).performClick();
        startNext(SetActivity.class).findViewById(R.id.about_layout).performClick();
        return startNext(AboutActivity.class);
    }

    @Test
    public void aboutShowsTheVersionAndOpensLicencesPrivacyAndWelcome() throws Exception {
        AboutActivity about = openAbout();
        View root = about.getWindow().getDecorView();
        // Builds the version line the way the screen writes it: label, colon, version name, "-R(",
        // code, ")", a space and the channel. With name 2.0, code 20 and channel c, the line ends
        // in :2.0-R(20) c. findText succeeds only if every part matches.
        String version = about.getString(R.string.strUpgradeDialogVersionLabel) + ":" + AppUtils.getVersionName(about)
                + "-R(" + AppUtils.getVersionCode(about) + ") " + AppUtils.getChannel(about);
        assertNotNull(findText(root, version));

        tap(root, about.getString(R.string.set_license));
        LicenseActivity licenses = startNext(LicenseActivity.class);
        // The licence list is the first child of the container. More than twenty items shows the
        // list was filled.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) licenses.findViewById(R.id.container)).getChildAt(0);
        assertTrue(list.getAdapter().getItemCount() > 20);

        tap(root, about.getString(R.string.legislation));
        WebActivity web = startNext(WebActivity.class);
        WebView page = web.findViewById(R.id.webview);
        // Robolectric's WebView shadow records the last URL loaded. The next line checks that the
        // page file really exists among the app's assets.
        assertEquals("file:///android_asset/PrivacyPolicy.htm", Shadows.shadowOf(page).getLastLoadedUrl());
        assertNotNull(RuntimeEnvironment.getApplication().getAssets().open("PrivacyPolicy.htm"));

        // All three taps reuse the About root taken at the start, each followed by startNext for
        // the screen it opened.
        tap(root, about.getString(R.string.about_weclome_page));
        TutorialActivity tutorial = startNext(TutorialActivity.class);
        assertNotNull(findText(tutorial.getWindow().getDecorView(), tutorial.getString(R.string.weclome_to_kc)));
    }

    @Test
    public void fiveStarsOpenTheStorePage() throws Exception {
        AboutActivity about = openAbout();
        tap(about.getWindow().getDecorView(), about.getString(R.string.rate));
        // The rate dialog fragment is looked up by its tag, rate.
        android.support.v4.app.DialogFragment rate = (android.support.v4.app.DialogFragment) about.getSupportFragmentManager().findFragmentByTag("rate");
        assertNotNull(rate);
        // Advancing the looper clock by a second lets delayed work run before the dialog's window
        // is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View dialog = rate.getDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, about.getString(R.string.rate_dialog_content)));
        dialog.findViewById(R.id.rate_5_star).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The store intent is taken from the application's queue of started activities.
        Intent store = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + about.getPackageName(), store.getDataString());
        // After the choice, the dialog is either released or no longer showing.
        assertTrue(rate.getDialog() == null || !rate.getDialog().isShowing());
    }

    @Test
    public void theRateDialogIsRestoredWithItsTextAfterRotation() throws Exception {
        AboutActivity about = openAbout();
        tap(about.getWindow().getDecorView(), about.getString(R.string.rate));
        // recreate rebuilds the activity as a configuration change would. The check then searches
        // the shown dialogs for the rate text through StartedApp.inDialogs.
        about.recreate();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertNotNull(StartedApp.inDialogs(about.getString(R.string.rate_dialog_content)));
    }
}
