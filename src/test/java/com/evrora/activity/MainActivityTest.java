/*
 * Tests the app's entry: the first run goes through the tutorial to four tabs, each launcher
 * shortcut opens its quick send or receive dialog, and an empty push extra still leaves the tabs
 * open. It also holds static helpers imported elsewhere in the test suite: waitFor polls a
 * condition while running the main looper, findText searches a view tree for visible text, and
 * startNext turns the next queued start intent into a set-up activity. A server runs for each
 * test, and the coin service is set up right after it starts.
 */
package com.evrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.http.ServicesFactory;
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
import org.robolectric.shadows.ShadowLooper;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {
    private WalletServer server;

    @Before
    public void startServer() throws Exception {
        server = WalletServer.start();
        ServicesFactory.getInstance().setupCoinService(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background calls finish on other threads). */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 2400 rounds of idling and a 25 ms sleep, about 60 seconds of real time; the
        // condition is checked once more and asserted, so one still false then fails the test
        // instead of returning.
        for (int i = 0; i < 2400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("condition not met in time", condition.call());
    }

    public static View findText(View view, String text) {
        // Only a shown TextView whose whole text equals the string matches; the search is depth
        // first, so among several matches the first in child order is returned, and null means
        // none.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static <T extends Activity> T startNext(Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once, in start order.
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // The activity is set up through its start lifecycle, and one idle runs the work it posted
        // before the caller uses it.
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void firstRunShowsTheTutorialThenTheTabs() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // On a first run MainActivity finishes at once and hands over to the tutorial.
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the first run hands over to the tutorial", first.isFinishing());

        TutorialActivity tutorial = startNext(TutorialActivity.class);
        View root = tutorial.getWindow().getDecorView();
        assertNotNull(findText(root, tutorial.getString(R.string.weclome_to_kc)));
        // Next twice and then Done leave the tutorial, which sets "pre_first" to false so the next
        // start stays on the tabs.
        findText(root, "Next").performClick();
        findText(root, "Next").performClick();
        findText(root, "Done").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(tutorial.isFinishing());
        assertEquals(false, PrefsUtils.getBoolean2("pre_first", true));

        MainActivity main = startNext(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        ViewGroup bar = main.findViewById(R.id.navigation);
        assertEquals(4, bar.getChildCount());
        // The tabs are clicked out of order and end on 0, so each click must move the pager away
        // from the page before it.
        for (int tab : new int[] {3, 1, 2, 0}) {
            bar.getChildAt(tab).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tab, pager.getCurrentItem());
        }
    }

    @Test
    public void theLauncherShortcutsOpenQuickSendAndReceive() throws Exception {
        StartedApp.afterTheTutorial();
        Application app = RuntimeEnvironment.getApplication();
        String android = "http://schemas.android.com/apk/res/android";
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(new ComponentName(app, MainActivity.class), PackageManager.GET_META_DATA);
        // The shortcuts XML is found through MainActivity's "android.app.shortcuts" meta-data, and
        // each intent tag becomes an Intent built from attributes in the android namespace.
        XmlResourceParser shortcuts = app.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
        java.util.List<String> opened = new java.util.ArrayList<>();
        for (int tag = shortcuts.next(); tag != XmlResourceParser.END_DOCUMENT; tag = shortcuts.next()) {
            if (tag != XmlResourceParser.START_TAG || !shortcuts.getName().equals("intent")) continue;
            Intent intent = new Intent(shortcuts.getAttributeValue(android, "action"))
                    .setClassName(shortcuts.getAttributeValue(android, "targetPackage"), shortcuts.getAttributeValue(android, "targetClass"));
            assertEquals(new ComponentName(app, MainActivity.class), intent.getComponent());
            Robolectric.buildActivity(MainActivity.class, intent).setup();
            // Any action other than ACTION_SEND_FROM_SHORTCUT is treated as receive; the expected
            // dialog title is the format string filled with the lower-cased job name.
            String job = intent.getAction().equals("ACTION_SEND_FROM_SHORTCUT") ? app.getString(R.string.send_text) : app.getString(R.string.receive_text);
            String title = app.getString(R.string.fast_transcation_dialog_title, job.toLowerCase());
            waitFor(() -> StartedApp.inDialogs(title) != null);
            opened.add(intent.getAction());
        }
        // The shortcuts must be exactly the send one and then the receive one, in that order.
        assertEquals(java.util.Arrays.asList("ACTION_SEND_FROM_SHORTCUT", "ACTION_RECEIVE_FROM_SHORTCUT"), opened);
    }

    /** A push whose extra parses to nothing still opens the tabs. */
    @Test
    public void aPushWithAnEmptyExtraStillOpensTheTabs() {
        StartedApp.afterTheTutorial();
        // An empty string under "cn.jpush.android.EXTRA" must still leave the activity running.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("cn.jpush.android.EXTRA", "")).setup().get();
        assertTrue(!main.isFinishing());
    }
}
