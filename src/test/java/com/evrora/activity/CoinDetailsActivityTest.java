/*
 * Drives the market list to Bitcoin's details screen and checks what it shows: the introduction's
 * date, the high and low labels, one line chart per period page, the labels after switching tabs,
 * and the Twitter link. Data comes from the test server held in the inherited server field, and
 * openMarket, row, startNext, waitFor and findText come from the other activity tests. The looper
 * is paused, so queued main-thread work runs only when a helper or ShadowLooper idles it.
 */
package com.evrora.activity;

import static com.evrora.activity.ExchangeListActivityTest.openMarket;
import static com.evrora.activity.ExchangeListActivityTest.row;
import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.evrora.R;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

/** A coin's details from the market list: its introduction, price charts per period and links. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CoinDetailsActivityTest extends StartedApp {

    @Test
    public void bitcoinShowsItsIntroductionChartsAndTwitter() throws Exception {
        ExchangeListActivity market = openMarket(server);
        // Clicking the BTC row's content area, not its exchange button, opens the details screen
        // that startNext then returns.
        row(market, "BTC").findViewById(R.id.content_layout).performClick();
        CoinDetailsActivity details = startNext(CoinDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        // The introduction and the first page's high label arrive asynchronously, so the test
        // waits for both before reading the low label.
        waitFor(() -> findText(root, "2009-01-03") != null && findText(root, "High 12600.0000") != null);
        // the labels give the range of the page it opens on, "all"
        assertNotNull(findText(root, "Low 5400.0000"));

        // each page charts its period: half-hours of a day, days of a month, weeks of a year, months of five years
        java.util.Map<String, Integer> points = new java.util.TreeMap<>();
        // Every fragment the details screen holds is treated as a chart page, and its "type"
        // argument names the period.
        for (android.support.v4.app.Fragment page : details.getSupportFragmentManager().getFragments()) {
            LineChart chart = page.getView().findViewById(R.id.linechart);
            points.put(page.getArguments().getString("type"), chart.getData().getEntryCount());
        }
        // A TreeMap orders its keys as strings, so "1d" < "1y" < "30m" < "all" and the text
        // comparison does not depend on fragment order; 48 half-hours make a day and 52 weeks make
        // a year.
        assertEquals("{1d=30, 1y=52, 30m=48, all=60}", points.toString());
        TabLayout tabs = details.findViewById(R.id.tab_layout);
        // Tab 1 is the second page, and idling the main looper lets the tab change update the
        // labels before they are read.
        tabs.getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        String high = ((android.widget.TextView) details.findViewById(R.id.coin_high)).getText().toString();
        assertTrue("a month's swing is 5 %: " + high, high.startsWith("High 944"));

        details.findViewById(R.id.twitter_btn).performClick();
        // Robolectric records the intent that the Twitter button started instead of opening it, so
        // its action and URL can be checked.
        Intent twitter = Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, twitter.getAction());
        assertEquals("http://twitter.com/intent/user?screen_name=bitcoin", twitter.getDataString());
    }
}
