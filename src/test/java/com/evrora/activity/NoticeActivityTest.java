/*
 * Drives the notice screen through the running app as a guest. The test sets the notice flag,
 * opens the fourth tab and taps the notices button, then checks that opening the screen cleared
 * the flag. It waits for the list to hold two entries and lays the list out so its rows exist as
 * views. It finds rows by their text and taps one to check that its body shows in a dialog.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** My tab → notices: the server's announcements are listed, and one opens in a dialog. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NoticeActivityTest extends StartedApp {

    @Before
    public void startApp() throws Exception {
        startAsGuest();
    }

    @Test
    public void noticesAreListedAndOpen() throws Exception {
        // The flag is set to true first so that a later false reading can only mean the screen
        // itself stored false; the read's default of true could never produce it.
        PrefsUtils.putBoolean2("notice_push_receive", true);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(3).performClick();
        // With the looper paused, work posted by the tab click runs only when the main looper is
        // idled, so the tab switch completes before its button is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.notifi_btn).performClick();
        NoticeActivity notices = startNext(NoticeActivity.class);
        assertEquals(false, PrefsUtils.getBoolean2("notice_push_receive", true));

        RecyclerView list = notices.findViewById(R.id.recycler_view);
        // The list is filled asynchronously, so the test polls until the adapter holds both
        // notices before looking for rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // A RecyclerView creates row views only during layout, so the list is measured and laid
        // out at a fixed 1080×1920 size; without this, findText would find no rows to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertNotNull(findText(list, "Welcome"));
        // The matched text's parent is taken as the row, and its text_layout child is the part
        // that is tapped.
        View row = (View) findText(list, "Service notice").getParent();

        row.findViewById(R.id.text_layout).performClick();
        ShadowLooper.idleMainLooper();
        // getLatestDialog returns the most recently created dialog, so the check relies on this
        // tap being the last thing to open one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "Deposits and withdrawals run as usual."));
    }
}
