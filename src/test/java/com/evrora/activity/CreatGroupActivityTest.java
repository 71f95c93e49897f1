/*
 * Follows one group chat from creation to delivery. The app's user befriends another registered
 * user, opens the Message tab's add menu, picks that friend on the group creation screen and
 * confirms. The chat screen that opens carries the new group's id, which is then used to check
 * membership in ImService. After logging in as the friend, the test checks the latest message in
 * the friend's group conversation. IM state is reset before each test.
 */
package com.evrora.activity;

import static com.evrora.activity.AddImFriendsActivityTest.acceptOnTheOtherDevice;
import static com.evrora.activity.AddImFriendsActivityTest.invite;
import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.fragment.MessageFragmentTest.logIn;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static com.evrora.fragment.MessageFragmentTest.registerOtherUser;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evrora.R;
import com.evrora.fragment.MessageFragment;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;

/** A group made from the Message tab with a friend; a text in the group reaches the friend. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CreatGroupActivityTest extends StartedApp {

    @Before
    public void resetIm() {
        ImService.reset();
    }

    @Test
    public void aGroupWithAFriendCarriesTheChat() throws Exception {
        registerOtherUser("77000002");
        MessageFragment messages = loggedInToIm();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        // After the invitation is accepted on the friend's side, the friend's number is expected
        // in the creation screen's list.
        invite(messages, "77000002");
        acceptOnTheOtherDevice("77000002", me);

        messages.binding.addBtn.performClick();
        // The add menu view is a private field of the fragment, so it is read by reflection to
        // reach its group entry.
        View menu = ReflectionHelpers.getField(messages, "addMenuView");
        menu.findViewById(R.id.group_layout).performClick();
        CreatGroupActivity create = startNext(CreatGroupActivity.class);
        waitFor(() -> findText(create.getWindow().getDecorView(), "77000002") != null);
        // The number's text view sits directly in the row, so its parent holds that row's
        // checkbox.
        View row = (View) findText(create.getWindow().getDecorView(), "77000002").getParent();
        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
        // The confirm button is a menu item, so it is clicked through Robolectric's activity
        // shadow; the creation screen finishes once the group is made.
        Shadows.shadowOf(create).clickMenuItem(R.id.com_btn);
        waitFor(() -> create.isFinishing());

        ChatActivity chat = startNext(ChatActivity.class);
        // A missing groupId extra would read as 0.
        long groupId = chat.getIntent().getLongExtra("groupId", 0);
        // Two members: the app's user and the one checked friend.
        assertEquals(2, ((GroupInfo) ImService.group(groupId)).getGroupMembers().size());
        ((EditText) chat.findViewById(R.id.et_chat)).setText("hello group");
        chat.findViewById(R.id.btn_send).performClick();
        // Idling runs the send's queued main-thread work before the IM login changes to the
        // friend.
        ShadowLooper.idleMainLooper();

        logIn("77000002");
        // The friend's side reads the conversation for the same group id, and its latest message
        // must be the text typed in the chat.
        Conversation theirs = JMessageClient.getGroupConversation(groupId);
        assertEquals("hello group", ((TextContent) theirs.getLatestMessage().getContent()).getText());
    }
}
