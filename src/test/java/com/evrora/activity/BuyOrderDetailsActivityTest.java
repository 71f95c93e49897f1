/*
 * Walks an OTC buy order's detail screen through paying, marking paid, appealing, cancelling and
 * completion. Orders are placed and changed directly on the server through the coin service, and
 * the screens are then opened to see the result. openUnpaidOrder is also used by the chat test.
 * serverState reads the order's status from the server, bypassing the screen. findViewShown is
 * needed because hidden fragments keep views with the same ids, and assertMadeToday checks the
 * shown time after each step.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import walletserver.Otc;
import walletserver.WalletServer;

/** An order's details: pay, mark paid, appeal, cancel. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BuyOrderDetailsActivityTest extends StartedApp {

    /** Opens the order list from the OTC screen, then the unpaid order's details. */
    public static BuyOrderDetailsActivity openUnpaidOrder(WalletServer server, int amount) throws Exception {
        // The order is placed on the server after the buy screen opens and before the history list
        // opens, so the list fetched on opening already holds it.
        BuyActivity buy = BuyActivityTest.openBuyScreen(server, true);
        BuyOrderListActivityTest.placeOrder(amount);
        buy.findViewById(R.id.history_btn).performClick();
        BuyOrderListActivity list = startNext(BuyOrderListActivity.class);
        ViewPager pager = list.findViewById(R.id.viewpager);
        // Page 0 holds unpaid orders; the recycler is looked up inside that fragment's own view
        // because the other pages use the same id.
        RecyclerView unpaid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.recycler_view);
        BuyOrderListActivityTest.firstRow(unpaid).findViewById(R.id.content_layout).performClick();
        BuyOrderDetailsActivity details = startNext(BuyOrderDetailsActivity.class);
        // The pay button shows only once the order has loaded, so the caller gets a ready screen.
        waitFor(() -> details.findViewById(R.id.pay_btn).isShown());
        return details;
    }

    /**
     * Makes a blocking call for the order's integer status, using the stored user number and the
     * contact id.
     */
    private static int serverState(int contactId) {
        return ServicesFactory.getInstance().getCoinService()
                .getLbcContactEntry(PrefsUtils.getString2("pre_kingcoinno", null), contactId).blockingFirst().body().getIntStatus();
    }

    @Test
    public void anOrderIsPaidMarkedPaidAppealedAndCancelled() throws Exception {
        BuyOrderDetailsActivity details = openUnpaidOrder(server, 250);
        View root = details.getWindow().getDecorView();
        // The order number shown on screen is the contact id that the server calls take.
        int contactId = Integer.parseInt(((android.widget.TextView) root.findViewById(R.id.order_id)).getText().toString());
        assertMadeToday(root);

        // pay: the seller's account and the reference code; paid only after the box is ticked
        details.findViewById(R.id.pay_btn).performClick();
        // Runs the posted work so that the pay step with its checkbox is shown before it is
        // checked.
        ShadowLooper.idleMainLooper();
        View pay = details.findViewById(R.id.checkbox);
        assertTrue(pay.isShown());
        // Until the box is ticked, the shown pay button must be disabled.
        assertFalse(findViewShown(root, R.id.pay_btn).isEnabled());
        pay.performClick();
        findViewShown(root, R.id.pay_btn).performClick();
        // The appeal button appears only after the paid mark has gone through.
        waitFor(() -> findViewShown(root, R.id.appeal_btn) != null);
        assertEquals(1, serverState(contactId));
        assertMadeToday(root);

        findViewShown(root, R.id.appeal_btn).performClick();
        // The appeal is a MaterialDialog whose text must name the support contact.
        MaterialDialog appeal = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(appeal.getContentView().getText().toString().contains("support@mail.example"));
        appeal.dismiss();

        findViewShown(root, R.id.cancel_btn).performClick();
        // A shown state text marks the final step, which here is the cancelled one.
        waitFor(() -> findViewShown(root, R.id.state_text) != null);
        assertNotNull(findText(root, details.getString(R.string.order_list_title_cancelled)));
        assertEquals(2, serverState(contactId));
        assertMadeToday(root);
    }

    @Test
    public void anOrderTheSellerReleasedIsCompletedAndLeadsToTheBtcWallet() throws Exception {
        BuyActivity buy = BuyActivityTest.openBuyScreen(server, true);
        int contactId = BuyOrderListActivityTest.placeOrder(250);
        // The order is marked paid as the buyer and then released through the server's OTC helper,
        // so it is completed without going through the screens.
        ServicesFactory.getInstance().getCoinService().MakeContactPaid(PrefsUtils.getString2("pre_kingcoinno", null), contactId).blockingFirst();
        Otc.of(server).release(contactId);

        buy.findViewById(R.id.history_btn).performClick();
        BuyOrderListActivity list = startNext(BuyOrderListActivity.class);
        ViewPager pager = list.findViewById(R.id.viewpager);
        // Page 3 lists completed orders; switching to it and idling creates that page's view
        // before it is read.
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        RecyclerView completed = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.recycler_view);
        BuyOrderListActivityTest.firstRow(completed).findViewById(R.id.content_layout).performClick();
        BuyOrderDetailsActivity details = startNext(BuyOrderDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        // The button leading to the wallet shows only on a completed order, so waiting for it also
        // waits for the load.
        waitFor(() -> findViewShown(root, R.id.assets_btn) != null);
        assertNotNull(findText(root, details.getString(R.string.buy_end_completed)));
        assertMadeToday(root);

        findViewShown(root, R.id.assets_btn).performClick();
        WalletActivity wallet = startNext(WalletActivity.class);
        assertFalse(wallet.isFinishing());
        // The completed order leads to the BTC wallet, which is seen through the wallet screen's
        // title.
        assertEquals("BTC", wallet.getTitle().toString());
    }

    /** A status change (event 54) reloads the order and shows only the new step. */
    @Test
    public void aChangedStatusShowsOnlyTheNewStep() throws Exception {
        BuyOrderDetailsActivity details = openUnpaidOrder(server, 250);
        View root = details.getWindow().getDecorView();
        int contactId = Integer.parseInt(((android.widget.TextView) root.findViewById(R.id.order_id)).getText().toString());
        // The order is cancelled on the server behind the screen's back. Posting event 54 then has
        // to reload it, showing the state text and hiding the pay step.
        ServicesFactory.getInstance().getCoinService().cancelLbcContactEntry(PrefsUtils.getString2("pre_kingcoinno", null), contactId).blockingFirst();
        EventBus.getDefault().post(new EventMessage(54, null));
        waitFor(() -> findViewShown(root, R.id.state_text) != null);
        assertNull(findViewShown(root, R.id.pay_btn));
    }

    /** The shown order was made today (the server's times are epoch milliseconds). */
    private static void assertMadeToday(View root) {
        // Today's date is formatted as yyyy-MM-dd in the default locale, and the shown time must
        // begin with it; a date followed by a clock time passes, while a time shown as a raw
        // number fails.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date());
        String shown = ((android.widget.TextView) findViewShown(root, R.id.time)).getText().toString();
        assertTrue(shown, shown.startsWith(today));
    }

    /** The shown view with the id (the hidden fragments hold views with the same ids). */
    static View findViewShown(View view, int id) {
        // Depth-first search that returns the first shown view with the id. Returning null lets
        // callers wait for a view to appear or assert that it is gone.
        if (view.getId() == id && view.isShown()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findViewShown(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
