/*
 * Records an exchange through the app's own coin service, then opens the history from the market
 * list's menu. It checks the history row and the order summary that the row leads to. The exchange
 * goes directly to the test server as 0.5 ETH for LTC, and the history must show the amounts the
 * server booked.
 */
package com.evrora.activity;

import static com.evrora.activity.ExchangeListActivityTest.openMarket;
import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.evrora.R;
import com.evrora.entry.ExchangeHistoryEntry;
import com.evrora.http.RequestBean;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The exchange history, from the market list's menu, and an exchange's summary. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExchangeHistoryActivityTest extends StartedApp {

    @Test
    public void showsAnEarlierExchangeAndOpensItsSummary() throws Exception {
        ExchangeListActivity market = openMarket(server);
        // an exchange made earlier: 0.5 ETH for LTC
        RequestBean.BusinessEntry earlier = new RequestBean.BusinessEntry();
        earlier.Kingcoinno = PrefsUtils.getString2("pre_kingcoinno", null);
        earlier.Sellcurrency = "ETH";
        earlier.Sellamount = 0.5;
        earlier.Buycurrency = "LTC";
        // 0.5 ETH at 200 against 60 per LTC asks for about 1.6667 LTC.
        earlier.Buyamount = 0.5 * 200 / 60;
        // blockingFirst waits for the call's first response, so the exchange is booked before the
        // history opens.
        assertEquals("Success", market.coinService.goToBuyBusiness(earlier).blockingFirst().body().result);

        Shadows.shadowOf(market).clickMenuItem(R.id.history_btn);
        ExchangeHistoryActivity history = startNext(ExchangeHistoryActivity.class);
        View root = history.getWindow().getDecorView();
        // the list is redrawn half a second after the answer
        waitFor(() -> {
            // Each poll advances the paused clock by 100 ms, so the half-second delay has passed
            // after a few polls.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return findText(root, "LTC") != null;
        });
        assertNotNull(findText(root, "0.50000000"));
        // 1.6667 × 0.999 gives the 1.665 LTC the server booked.
        assertNotNull("0.5 ETH less the 0.1 % fee, at 200/60", findText(root, "1.66500000"));

        ((View) findText(root, "LTC").getParent().getParent()).performClick();
        OrderSummaryActivity summary = startNext(OrderSummaryActivity.class);
        // Clicking the row, the grandparent of the LTC text, opens the summary, which receives the
        // clicked entry as the serializable "order_data" extra.
        ExchangeHistoryEntry shown = (ExchangeHistoryEntry) summary.getIntent().getSerializableExtra("order_data");
        assertEquals("LTC", shown.getBuycurrency());
    }
}
