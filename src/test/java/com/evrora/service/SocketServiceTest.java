/*
 * Exercises SocketService in two ways. One test starts the app with a stored BTC asset and overlay
 * permission, creates the service, and follows the floating gift box as EventBus events mark the
 * app going to the background and back. It then checks that a logout event makes the service stop
 * itself. The other test sets up a pending friend request in the IM client and checks what the
 * service stores, flags and posts when the invited user logs in; the test class subscribes to
 * EventBus to collect the posted events.
 */
package com.evrora.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.activity.MainActivityTest;
import com.evrora.activity.SetActivityTest;
import com.evrora.app.AppState;
import com.evrora.entry.AssetsEntry;
import com.evrora.manager.FloatGiftManager;
import com.evrora.manager.FloatGiftManagerTest;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.im.FriendRecommendEntry;
import com.evrora.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;
import walletserver.WalletServer;

/** The background service that turns IM events into stored data, notifications and app events. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SocketServiceTest {
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(EventMessage event) {
        events.add(event);
    }

    @Test
    public void theGiftBoxFollowsTheAppAndALogoutStopsTheService() throws Exception {
        WalletServer server = WalletServer.start();
        // Declared outside the try so the finally block can destroy a service that was created; it
        // stays null if setup fails earlier.
        ServiceController<SocketService> service = null;
        try {
            // AppState (a static) follows the activities of the first test's Application only
            RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(AppState.getInstance());
            ShadowSettings.setCanDrawOverlays(true);
            SetActivityTest.startApp(0);
            AssetsEntry coin = new AssetsEntry();
            coin.setCurrency("BTC");
            coin.setAmount(1);
            DatabaseManager.getInstance().saveAssets(new ArrayList<>(Collections.singletonList(coin)));

            service = Robolectric.buildService(SocketService.class).create();
            // the gift floats with the number of the day's rewards left (two on the server)
            MainActivityTest.waitFor(() -> FloatGiftManagerTest.floatingGift() != null
                    && "2".contentEquals(((TextView) FloatGiftManagerTest.floatingGift().findViewById(R.id.number_text)).getText()));
            EventBus.getDefault().post(new EventMessage(49, null)); // the app went to the background
            // Advancing the clock by a second lets delayed work run before the box is checked to
            // be gone.
            ShadowLooper.shadowMainLooper().idleFor(Duration.ofSeconds(1));
            assertNull(FloatGiftManagerTest.floatingGift());
            EventBus.getDefault().post(new EventMessage(48, null)); // and came back
            ShadowLooper.idleMainLooper();
            assertNotNull(FloatGiftManagerTest.floatingGift());

            EventBus.getDefault().post(new EventMessage(25, null)); // logged out
            // The service marked as stopped by itself shows that it called stopSelf on the logout
            // event.
            assertTrue(Shadows.shadowOf(service.get()).isStoppedBySelf());
        } finally {
            // The gift manager keeps its state after the test, so the box is switched off and
            // taken off the window even when a check fails.
            PrefsUtils.putBoolean2("display_gift_box", false);
            FloatGiftManager.getInstance().updateVisibility();
            if (service != null) service.destroy();
            server.stop();
        }
    }

    @Test
    public void aFriendRequestIsStoredAndAnnounced() {
        ImService.reset();
        JMessageClient.register("10000001", "a", null);
        JMessageClient.register("10000002", "b", null);
        JMessageClient.login("10000002", "b", null);
        // User 10000002 sends the invitation while 10000001 is not logged in, so it reaches
        // 10000001 at the login below.
        ContactManager.sendInvitationRequest("10000001", null, "hello", null);
        JMessageClient.logout();
        ShadowLooper.idleMainLooper();

        // The service is created before the invited user logs in, so it is listening when the
        // invitation arrives.
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        EventBus.getDefault().register(this);
        JMessageClient.login("10000001", "a", null);
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(this);
        // Called directly on the instance, since only the service object was kept.
        service.onDestroy();

        // The request is stored under the sender's number, with its message as the reason and
        // invite_received as the state.
        FriendRecommendEntry entry = DatabaseManager.getInstance().getFriendRecommend("10000002");
        assertNotNull(entry);
        assertEquals("hello", entry.getReason());
        assertEquals("invite_received", entry.getState());
        assertTrue(PrefsUtils.getBoolean2("friends_invite_msg", false));
        assertTrue(events.stream().anyMatch(e -> e.what == 70));
    }
}
