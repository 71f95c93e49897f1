package com.evrora.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evrora.EventMessage;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.im.FriendRecommendEntry;
import com.evrora.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;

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
    public void aFriendRequestIsStoredAndAnnounced() {
        ImService.reset();
        JMessageClient.register("10000001", "a", null);
        JMessageClient.register("10000002", "b", null);
        JMessageClient.login("10000002", "b", null);
        ContactManager.sendInvitationRequest("10000001", null, "hello", null);
        JMessageClient.logout();
        ShadowLooper.idleMainLooper();

        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        EventBus.getDefault().register(this);
        JMessageClient.login("10000001", "a", null);
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(this);
        service.onDestroy();

        FriendRecommendEntry entry = DatabaseManager.getInstance().getFriendRecommend("10000002");
        assertNotNull(entry);
        assertEquals("hello", entry.getReason());
        assertEquals("invite_received", entry.getState());
        assertTrue(PrefsUtils.getBoolean2("friends_invite_msg", false));
        assertTrue(events.stream().anyMatch(e -> e.what == 70));
    }
}
