package com.evrora.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
        for (int i = 0; i < 2400 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("condition not met in time", condition.call());
    }

    public static View findText(View view, String text) {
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
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(expected, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void firstRunShowsTheTutorialThenTheTabs() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue("the first run hands over to the tutorial", first.isFinishing());

        TutorialActivity tutorial = startNext(TutorialActivity.class);
        View root = tutorial.getWindow().getDecorView();
        assertNotNull(findText(root, tutorial.getString(R.string.weclome_to_kc)));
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
        for (int tab : new int[] {3, 1, 2, 0}) {
            bar.getChildAt(tab).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tab, pager.getCurrentItem());
        }
    }
}
