/*
 * Checks the OTC order history screen, which has four tabs of orders by state. Orders are created
 * straight on the server with placeOrder before the history button is pressed, and some are
 * cancelled there too. The rows are then read from each tab's fragment. The row and firstRow
 * helpers lay a list out by hand and return a bound row; the details and chat tests use them as
 * well.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrora.R;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.http.CoinService;
import com.evrora.http.RequestBean;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** My OTC orders, by state, from the OTC screen's history button. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BuyOrderListActivityTest extends StartedApp {

    /** An order of the amount from the country's first ad (after the quick-buy head entry), made on the server as the buy dialog makes it. */
    public static int placeOrder(int amount) {
        // Reads the stored user number and fetches the ad list for "US" with "1". The contact is
        // made on entry 1, because entry 0 is the quick-buy head. It returns the new contact id
        // from the server's reply and fails when the list has fewer than two entries.
        CoinService service = ServicesFactory.getInstance().getCoinService();
        String number = PrefsUtils.getString2("pre_kingcoinno", null);
        List<BuyAdEntry> ads = service.getBuyAdList("US", "1").blockingFirst().body();
        return service.ContactCreate(number, ads.get(1).getAd_id(), amount).blockingFirst().body().contact_id;
    }

    /** The list's first row, laid out. */
    public static View firstRow(RecyclerView list) throws Exception {
        return row(list, 0);
    }

    /** The list's row at the position, laid out. */
    public static View row(RecyclerView list, int position) throws Exception {
        // Waits for an adapter holding more than position items; position 0, for example, needs at
        // least one row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(0, 0);
        // Manual layout on a 480x2000 area, since nothing else lays the list out in this test.
        list.layout(0, 0, 480, 2000);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); // the rows' bindings
        // Returns null if the row at the position lies outside the laid-out area.
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void ordersAreListedUnderTheirStateAndOpenTheirDetails() throws Exception {
        BuyActivity buy = BuyActivityTest.openBuyScreen(server, true);
        // Two orders are made so that each tab has one: the first stays unpaid and the second is
        // cancelled on the server.
        int unpaid = placeOrder(300);
        int cancelled = placeOrder(400);
        RequestBean.StatusInfo cancel = ServicesFactory.getInstance().getCoinService()
                .cancelLbcContactEntry(PrefsUtils.getString2("pre_kingcoinno", null), cancelled).blockingFirst().body();
        // The server must accept the cancel, or the cancelled tab would be empty.
        assertEquals(true, cancel.status);

        buy.findViewById(R.id.history_btn).performClick();
        BuyOrderListActivity list = startNext(BuyOrderListActivity.class);
        ViewPager pager = list.findViewById(R.id.viewpager);
        // Four tabs; index 0 holds unpaid, 2 cancelled and 3 completed orders.
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        View row = firstRow(((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.recycler_view));
        // The cancelled order's id, formatted as an order number, is in the cancelled tab's first
        // row.
        assertNotNull(findText(row, list.getString(R.string.buy_order_number2, cancelled)));

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        RecyclerView unpaidList = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        row = firstRow(unpaidList);
        // Only one unpaid row, so the cancelled order has left this tab.
        assertEquals(1, unpaidList.getAdapter().getItemCount());
        assertNotNull(findText(row, list.getString(R.string.buy_order_number2, unpaid)));
        // The row's button also opens the details, just as the content area does in the other
        // tests.
        row.findViewById(R.id.btn).performClick();
        BuyOrderDetailsActivity details = startNext(BuyOrderDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.pay_btn).isShown());
    }

    @Test
    public void theUnpaidListShowsAgainAfterTheCancelledTab() throws Exception {
        BuyActivity buy = BuyActivityTest.openBuyScreen(server, true);
        int unpaid = placeOrder(300);
        buy.findViewById(R.id.history_btn).performClick();
        BuyOrderListActivity list = startNext(BuyOrderListActivity.class);
        ViewPager pager = list.findViewById(R.id.viewpager);
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        // The unpaid rows are loaded once before switching, so the return trip checks that the
        // list shows again and not just that it loads the first time.
        firstRow(pages.getItem(0).getView().findViewById(R.id.recycler_view));

        pager.setCurrentItem(2, false); // without the scroll, which keeps the pages until it ends
        ShadowLooper.idleMainLooper();
        // The jump back to page 0 is also made without scrolling; idling lets the page rebuild its
        // view.
        pager.setCurrentItem(0, false);
        ShadowLooper.idleMainLooper();
        // The unpaid order must be found again in the fragment's view after returning from the
        // cancelled tab.
        View row = firstRow(pages.getItem(0).getView().findViewById(R.id.recycler_view));
        assertNotNull(findText(row, list.getString(R.string.buy_order_number2, unpaid)));
    }
}
