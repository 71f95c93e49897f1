/*
 * Covers IM groups that another user made and added the app's user to. logIn switches the IM
 * client to that other user to create groups, send messages, add or remove members and refuse
 * approvals. UserManager.loginIm(0) switches back to the app's user, whose screens are then
 * checked. The tests go through opening the group from the Message tab, its details, leaving,
 * applying to join after removal and the refusal dialog. The last two tests open
 * ChatDetailActivity and DialogActivity directly with prepared input.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.fragment.MessageFragmentTest.logIn;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static com.evrora.fragment.MessageFragmentTest.registerOtherUser;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.fragment.MessageFragment;
import com.evrora.manager.UserManager;
import com.evrora.service.SocketService;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.CreateGroupCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.GroupApprovalRefuseEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

/**
 * A group another user made with the app's user: its conversation in the Message tab's list,
 * the chat, the group's settings, and leaving it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatDetailActivityTest extends StartedApp {

    @Before
    public void resetIm() {
        ImService.reset();
    }

    @Test
    public void aMemberSeesTheGroupFromTheConversationListAndLeavesIt() throws Exception {
        registerOtherUser("77000002");
        // The app's user is logged in first so its stored number is known before the session
        // switches to the other user.
        MessageFragment messages = loggedInToIm();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);

        logIn("77000002");
        // A one-element array lets the callback store the group id; 0 means not created yet.
        long[] group = {0};
        JMessageClient.createPublicGroup("Friends", "", new CreateGroupCallback() {
            @Override
            public void gotResult(int status, String desc, long groupId) {
                group[0] = groupId;
            }
        });
        waitFor(() -> group[0] != 0);
        // The app's user is added and a welcome is sent as the other user, so the group
        // conversation has a text to show.
        JMessageClient.addGroupMembers(group[0], Collections.singletonList(me), null);
        Message welcome = Conversation.createGroupConversation(group[0]).createSendMessage(new TextContent("welcome"));
        JMessageClient.sendMessage(welcome, null);

        // Switches back to the app's user; the fixed sleep lets wall-clock time pass before the
        // list is polled.
        UserManager.getInstance().loginIm(0);
        Thread.sleep(4000);
        waitFor(() -> findText(messages.getView(), "Friends") != null);
        ((View) findText(messages.getView(), "Friends").getParent().getParent().getParent()).performClick();
        ChatActivity chat = startNext(ChatActivity.class);
        waitFor(() -> findText(chat.getWindow().getDecorView(), "welcome") != null);

        Shadows.shadowOf(chat).clickMenuItem(R.id.detail_btn);
        ChatDetailActivity detail = startNext(ChatDetailActivity.class);
        // The title carries the member count, 2 here: the creator and the app's user.
        waitFor(() -> detail.getString(R.string.group_infromation_title, 2).contentEquals(detail.getSupportActionBar().getTitle()));
        detail.findViewById(R.id.delete_btn).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Once confirmed, the local group conversation is gone, the server group keeps one member,
        // and the screen heads back to MainActivity.
        waitFor(() -> JMessageClient.getGroupConversation(group[0]) == null);
        assertEquals(1, ImService.group(group[0]).getGroupMembers().size());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** The other user's device: it keeps the group approval it receives. */
    public static class OwnerDevice {
        /**
         * Null until an approval event arrives; the test waits for it to be set.
         */
        public cn.jpush.im.android.api.event.GroupApprovalEvent approval;

        /**
         * Called by the IM client while this object is registered as an event receiver; only the
         * latest event is kept.
         */
        public void onEvent(cn.jpush.im.android.api.event.GroupApprovalEvent event) {
            approval = event;
        }
    }

    @Test
    public void aRemovedMemberAppliesToJoinAndSeesTheRefusal() throws Exception {
        registerOtherUser("77000002");
        MessageFragment messages = loggedInToIm();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        logIn("77000002");
        long[] group = {0};
        JMessageClient.createPublicGroup("Club", "", new CreateGroupCallback() {
            @Override
            public void gotResult(int status, String desc, long groupId) {
                group[0] = groupId;
            }
        });
        waitFor(() -> group[0] != 0);
        JMessageClient.addGroupMembers(group[0], Collections.singletonList(me), null);
        // Adding and then removing the app's user gives it the group conversation without
        // membership, which is when the join button shows.
        JMessageClient.removeGroupMembers(group[0], null, Collections.singletonList(me), null);

        UserManager.getInstance().loginIm(0);
        Thread.sleep(4000);
        waitFor(() -> findText(messages.getView(), "Club") != null);
        ((View) findText(messages.getView(), "Club").getParent().getParent().getParent()).performClick();
        ChatActivity chat = startNext(ChatActivity.class);
        Shadows.shadowOf(chat).clickMenuItem(R.id.detail_btn);
        ChatDetailActivity detail = startNext(ChatDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.join_btn).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.join_btn).performClick();
        MaterialDialog reason = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The typed reason must reach the group's creator as the approval's reason.
        reason.getInputEditText().setText("let me in");
        reason.getActionButton(DialogAction.POSITIVE).performClick();
        // The detail screen finishes once the application is sent.
        waitFor(() -> detail.isFinishing());

        // The receiver is registered before logging in as the creator so the pending approval is
        // caught, and it is unregistered right after.
        OwnerDevice owner = new OwnerDevice();
        JMessageClient.registerEventReceiver(owner);
        logIn("77000002");
        waitFor(() -> owner.approval != null);
        JMessageClient.unRegisterEventReceiver(owner);
        assertEquals("let me in", owner.approval.getReason());
        owner.approval.refuseGroupApproval(me, null, "full", null);
        PrefsUtils.putBoolean2("display_gift_box", false);
        // The socket service is created by hand before the app's user logs back in and destroyed
        // at the end; the refusal event is awaited while it runs.
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        UserManager.getInstance().loginIm(0);
        waitFor(() -> UserManager.getInstance().getGroupApprovalRefuseEvent() != null);
        DialogActivity refusal = startNext(DialogActivity.class);
        MaterialDialog dialog = MyGroupListActivityTest.shown(refusal.getString(R.string.group_application_title));
        // The refusal dialog names the refusing user, and the group still has only its creator.
        assertEquals(refusal.getString(R.string.group_invitate_reject_msg, "77000002"), dialog.getContentView().getText().toString());
        assertEquals(1, ImService.group(group[0]).getGroupMembers().size());
        service.onDestroy();
    }

    @Test
    public void aSingleChatsDetailsOpenWithoutALocalConversation() {
        Intent intent = new Intent().putExtra("targetId", "77000002");
        ChatDetailActivity detail = Robolectric.buildActivity(ChatDetailActivity.class, intent).setup().get();
        // A single-chat target with no local group conversation still opens the details, with the
        // leave button hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.delete_btn).getVisibility());
    }

    @Test
    public void aRefusalFromAnUnknownUserClosesTheDialogScreen() throws Exception {
        // A refusal from a user id that is not registered must make DialogActivity finish by
        // itself; the event is cleared afterwards so no later test sees it.
        UserManager.getInstance().setGroupApprovalRefuseEvent(new GroupApprovalRefuseEvent(1, "nobody", "full"));
        DialogActivity refusal = Robolectric.buildActivity(DialogActivity.class).setup().get();
        waitFor(refusal::isFinishing);
        UserManager.getInstance().setGroupApprovalRefuseEvent(null);
    }
}
