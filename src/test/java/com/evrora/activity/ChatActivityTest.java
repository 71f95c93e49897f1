/*
 * Checks one-to-one IM chats from the sender's side and then from the receiver's. A second user is
 * registered and, where needed, made a friend through the invite helpers. Text or pictures are
 * sent from the chat screen, and then logging in as the other user reads that user's conversation
 * with the app's user. Each test starts from a reset ImService.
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

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.fragment.MessageFragment;
import com.evrora.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;

/** A one-to-one chat opened from a friend's profile; the friend's conversation holds the text. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatActivityTest extends StartedApp {

    @Before
    public void resetIm() {
        // Runs before each test, so neither test sees the IM users or messages the other left.
        ImService.reset();
    }

    @Test
    public void aTextSentToAFriendIsInTheFriendsConversation() throws Exception {
        // The friend is registered before the app's user logs in to IM; the invite and the
        // acceptance from the other side make the two friends before the contacts list opens.
        registerOtherUser("77000002");
        MessageFragment messages = loggedInToIm();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        invite(messages, "77000002");
        acceptOnTheOtherDevice("77000002", me);

        messages.binding.contactBtn.performClick();
        ContactsActivity contacts = startNext(ContactsActivity.class);
        // The contacts list loads asynchronously; the row is the parent of the friend's number
        // text.
        waitFor(() -> findText(contacts.getWindow().getDecorView(), "77000002") != null);
        ((View) findText(contacts.getWindow().getDecorView(), "77000002").getParent()).performClick();
        ImUserInfoActivity profile = startNext(ImUserInfoActivity.class);
        // The send-message button becomes visible only once the profile has loaded.
        waitFor(() -> profile.findViewById(R.id.send_message).getVisibility() == View.VISIBLE);
        profile.findViewById(R.id.send_message).performClick();
        ChatActivity chat = startNext(ChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_chat)).setText("hello B");
        chat.findViewById(R.id.btn_send).performClick();
        ShadowLooper.idleMainLooper();
        // Exactly one row after sending, so the text showed once in the sender's chat.
        assertEquals(1, chat.binding.recyclerView.getAdapter().getItemCount());

        // Logging in as the friend switches the IM client over, so the single conversation with
        // the app's user can be read from the friend's side.
        logIn("77000002");
        Conversation theirs = JMessageClient.getSingleConversation(me, null);
        assertEquals("hello B", ((TextContent) theirs.getLatestMessage().getContent()).getText());
    }

    @Test
    public void twoPicturesPickedInARowReachTheFriendOnceEach() throws Exception {
        registerOtherUser("77000002");
        loggedInToIm();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        // The chat is built directly with a targetId extra, skipping the friendship flow.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetId", "77000002")).setup().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EventBus.getDefault().post(new EventMessage(81, null)); // "Send photo" in the app panel
        ShadowLooper.idleMainLooper();
        // The same picker intent is answered twice below.
        Intent picker = Shadows.shadowOf(chat).getNextStartedActivity();
        File picture = new File(chat.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the second pick arrives while the first image is still in flight
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Both results arrive before the looper idles. Exactly two messages on the friend's side
        // means each pick was sent once, with none dropped or doubled.
        Shadows.shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowLooper.idleMainLooper();

        logIn("77000002");
        assertEquals(2, JMessageClient.getSingleConversation(me, null).getMessagesFromNewest(0, 10).size());
    }
}
