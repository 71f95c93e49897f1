/*
 * Checks what the app reports to Umeng and to the Google Analytics tracker by replacing their
 * calls with Robolectric shadows that add one string per call to two static lists. The test boots
 * the app with the wallet server running and compares the lists after start-up. It then clears
 * them, taps the settings button and compares again. The lists are shared by every call and never
 * cleared on their own, so each assertion sees everything recorded since the last clear, in call
 * order.
 */
package com.evrora;

import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evrora.activity.MainActivity;
import com.evrora.activity.SetActivity;
import com.evrora.activity.SetActivityTest;
import com.google.android.gms.analytics.Tracker;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.RealObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import walletserver.WalletServer;

/**
 * Page tracking and button events as the analytics services receive them (the calls into Umeng and
 * the Google Analytics tracker are recorded here, nothing is sent).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {AnalyticsTest.Umeng.class, AnalyticsTest.GaTracker.class},
        instrumentedPackages = {"com.umeng.analytics", "com.google.android.gms.analytics"})
public class AnalyticsTest {
    // Umeng calls, in call order, as "start page", "end page" or "event-id label". The list is
    // static because the shadowed MobclickAgent methods are static.
    static final List<String> umeng = new ArrayList<>();
    // Tracker hits as tracking id, category, action and label joined by spaces; a key absent from
    // the hit shows as the text null.
    static final List<String> ga = new ArrayList<>();

    // This shadow only takes effect because com.umeng.analytics is listed under
    // instrumentedPackages in the Config above.
    @Implements(MobclickAgent.class)
    public static class Umeng {
        @Implementation
        protected static void onPageStart(String page) {
            umeng.add("start " + page);
        }

        @Implementation
        protected static void onPageEnd(String page) {
            umeng.add("end " + page);
        }

        @Implementation
        protected static void onEvent(Context context, String id, String label) {
            umeng.add(id + " " + label);
        }
    }

    @Implements(Tracker.class)
    public static class GaTracker {
        @RealObject
        Tracker tracker;

        @Implementation
        protected void send(Map<String, String> hit) {
            // The id comes from the real Tracker object, not from the hit. For example, a hit with
            // category Statistics, action install and no label gives "UA-000000-0 Statistics
            // install null".
            ga.add(tracker.get("&tid") + " " + hit.get("&ec") + " " + hit.get("&ea") + " " + hit.get("&el"));
        }
    }

    @Test
    public void screensReportTheirPagesAndButtonsTheirClicks() throws Exception {
        WalletServer server = WalletServer.start();
        try {
            // The expected list below shows that start-up passes through WalletFragment before
            // MyFragment, and that a button event is already recorded by then.
            MainActivity main = SetActivityTest.startApp(3);
            // the tab pages are reported, not the activity holding them
            assertEquals(Arrays.asList("start WalletFragment", "end WalletFragment", "start MyFragment",
                    "ButtonClick MyBtnClick"), umeng);
            // the tracker built from R.xml.app_tracker reports the first run and each start
            assertEquals(Arrays.asList("UA-000000-0 Statistics install null", "UA-000000-0 KWalletApp OpenApplication null"),
                    ga.subList(0, 2));
            // Clearing here keeps the start-up records out of the next assertions, which compare
            // whole lists rather than a tail.
            umeng.clear();
            ga.clear();

            main.findViewById(R.id.set_btn).performClick();
            startNext(SetActivity.class);
            // The click event is recorded before SetActivity's page start.
            assertEquals(Arrays.asList("ButtonClick MyFragmentMySetBtnClick", "start SetActivity"), umeng);
            // the tracker gets the click as the button's action on the page
            assertEquals(Arrays.asList("UA-000000-0 ButtonClick MySetBtnClick MyFragment"), ga);
        } finally {
            // This sits in finally so the server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
