/*
 * Drives the help screen through a real app start: it is opened from the app as
 * SetActivityTest.startApp(3) leaves it, the list must hold one row per title string, and one
 * row's header is clicked twice to open and then close its answer. A fresh WalletServer is started
 * before each test and stopped after it, so the app's network calls have a server to reach. The
 * looper is paused, so posted work and animations run only when the test idles it.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrora.R;
import com.evrora.view.expand.ExpandableLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import walletserver.WalletServer;

/** Help, from the My tab: the questions, each opening to its answer and closing again. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GuideActivityTest {
    private WalletServer server;

    @Before
    public void start() throws Exception {
        // Each test starts its own server, and stop() shuts it afterwards so the next test can
        // start another.
        server = WalletServer.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aQuestionOpensToItsAnswer() throws Exception {
        SetActivityTest.startApp(3).findViewById(R.id.guide_layout).performClick();
        GuideActivity guide = startNext(GuideActivity.class);
        String[] titles = guide.getResources().getStringArray(R.array.guide_title);
        String[] answers = guide.getResources().getStringArray(R.array.guide_summary);
        RecyclerView list = guide.findViewById(R.id.recycler_view);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        View root = guide.getWindow().getDecorView();
        // The RecyclerView binds rows only once it has a size, so the window is measured and laid
        // out at 720 by 1280 pixels before row 1's view holder is asked for.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);

        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertNotNull(findText(row, titles[1]));
        ExpandableLayout answer = row.findViewById(R.id.expand_layout);
        assertEquals(answers[1], ((android.widget.TextView) row.findViewById(R.id.summary)).getText().toString());
        assertFalse(answer.isExpanded());
        row.findViewById(R.id.top_layout).performClick();
        // With the paused looper nothing animates by itself; idling one second of main-looper time
        // lets the expand finish before its state is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(answer.isExpanded());
        // Once opened, the row's arrow is rotated to exactly 90 degrees, since the delta is 0.
        assertEquals(90f, row.findViewById(R.id.right_icon).getRotation(), 0f);
        row.findViewById(R.id.top_layout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(answer.isExpanded());
    }
}
