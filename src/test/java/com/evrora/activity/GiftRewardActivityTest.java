/*
 * Starts the app as a guest and opens the daily gifts screen through the floating gift view. It
 * claims the click reward twice and the video reward once, checking the counters on screen, the
 * toasts and the KC balance booked on the test server. The gift view is a private field of
 * FloatGiftManager's singleton, so the test reaches it by reflection.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.evrora.R;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import android.widget.TextView;
import com.evrora.EventMessage;
import com.evrora.manager.FloatGiftManager;
import com.evrora.service.SocketService;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;
import walletserver.WalletServer;

/** The floating gift → the daily gifts: a click reward and a video-ad reward, each once a day, credited on the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftRewardActivityTest extends StartedApp {

    @Before
    public void startApp() throws Exception {
        startAsGuest();
    }

    @Test
    public void dailyGiftsAreClaimedOnceEach() throws Exception {
        // the floating gift, shown by the socket service once the overlay permission is granted
        Robolectric.buildService(SocketService.class).create();
        // Idling the looper runs the work the posted event queues before the gift view is read
        // from the manager.
        EventBus.getDefault().post(new EventMessage(41, null));
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field giftView = FloatGiftManager.class.getDeclaredField("giftView");
        giftView.setAccessible(true);
        ((View) giftView.get(FloatGiftManager.getInstance())).performClick();
        // Clicking the gift view opens the gifts screen.
        GiftRewardActivity gift = startNext(GiftRewardActivity.class);
        TextView clicks = gift.findViewById(R.id.click_number);
        TextView videos = gift.findViewById(R.id.video_number);
        // Both counters start at 1, meaning one claim of each kind is left today.
        waitFor(() -> "1".contentEquals(clicks.getText()) && "1".contentEquals(videos.getText()));
        assertNotNull(findText(gift.getWindow().getDecorView(), "Gift: 0"));

        gift.findViewById(R.id.day_click).performClick();
        waitFor(() -> "0".contentEquals(clicks.getText()));
        WalletServer.Account account = server.accounts.get(PrefsUtils.getString2("pre_kingcoinno", null));
        // A click claim credits 0.5 KC.
        assertEquals(0.5, account.balances.get("KC"), 1e-9);

        gift.findViewById(R.id.day_click).performClick();
        // A second click claim on the same day is refused with a "Failed" toast and credits
        // nothing.
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.5, account.balances.get("KC"), 1e-9);

        gift.findViewById(R.id.video_ad).performClick();
        waitFor(() -> "0".contentEquals(videos.getText()));
        // The video reward adds 1 KC, taking the total from 0.5 to 1.5.
        assertEquals(1.5, account.balances.get("KC"), 1e-9);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }
}
