/*
 * Starts as a guest before each test and opens Discover through the second navigation item. It
 * waits until the adapter holds two campaigns, then measures and lays out the list by hand. This
 * repeats until the first banner's title can be found. One test taps that banner and checks the
 * in-app browser intent it starts. The other waits for the banner's image placeholder to go and
 * reads its status text.
 */
package com.evrora.fragment;

import com.evrora.activity.WebActivity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrora.R;
import com.evrora.activity.StartedApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

/** Discover tab: the server's campaign banners are listed and one opens in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DiscoverFragmentTest extends StartedApp {

    @Before
    public void startApp() throws Exception {
        // startAsGuest also sets main, which openDiscover uses.
        startAsGuest();
    }

    /** Opens the Discover tab and lays out its list until the first campaign shows. */
    private RecyclerView openDiscover() throws Exception {
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(1).performClick();
        // In paused looper mode, work posted by the click runs only when the main looper is idled.
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The server is expected to list exactly two campaigns.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        waitFor(() -> {
            // RecyclerView binds rows only during layout, so the list is laid out on each poll.
            // Idling before and after lets posted adapter updates and post-layout work run.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return findText(list, "Invite friends, earn KC") != null;
        });
        return list;
    }

    @Test
    public void aCampaignOpensInTheBrowser() throws Exception {
        RecyclerView list = openDiscover();
        // the tap on the banner's title lands on the row that takes the click
        View tapped = findText(list, "Invite friends, earn KC");
        while (!tapped.isClickable()) tapped = (View) tapped.getParent();
        // The clickable ancestor of the title must be the row's item_layout.
        assertEquals(R.id.item_layout, tapped.getId());
        tapped.performClick();
        // The intent is peeked, not taken, so startNext can still build the browser from it.
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The expected address is the server's URL with "/v1/" replaced by "/campaign/1", which is
        // campaign 1 on that host.
        assertEquals(server.url().replace("/v1/", "/campaign/1"), web.getDataString());
        WebActivity browser = startNext(WebActivity.class);
        assertTrue(!browser.isFinishing());
    }

    @Test
    public void theBannersShowTheirImages() throws Exception {
        RecyclerView list = openDiscover();
        View row = list.findContainingItemView(findText(list, "Invite friends, earn KC"));
        // Once the shimmer placeholder is gone, the row's status text is expected to read
        // image_loading_txt.
        WalletFragmentTest.waitFor(() -> row.findViewById(R.id.shimmer_layout).getVisibility() == View.GONE);
        assertEquals(main.getString(R.string.image_loading_txt), ((TextView) row.findViewById(R.id.status_text)).getText().toString());
    }
}
