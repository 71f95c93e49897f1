/*
 * Sets up friend requests from two registered users by switching the IM login to each in turn and
 * back to the app's user. It then answers them in the verification list reached from the contacts
 * screen. A SocketService built by the test is kept in a field and destroyed after the test, and
 * IM state is reset before each test. Both requests must be stored before the contacts screen
 * opens, because its new-message mark is checked without waiting.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.fragment.MessageFragmentTest.logIn;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static com.evrora.fragment.MessageFragmentTest.registerOtherUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.database.DatabaseManager;
import com.evrora.fragment.MessageFragment;
import com.evrora.manager.UserManager;
import com.evrora.service.SocketService;
import com.evrora.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;

/** Friend requests from two users reach the contacts' verification list; one is accepted, one refused. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FriendRecommendActivityTest extends StartedApp {
    private SocketService service;

    @Before
    public void start() throws Exception {
        ImService.reset();
    }

    @After
    public void stop() throws Exception {
        // The service exists only if the test got far enough to build it, hence the null check.
        if (service != null) service.onDestroy();
    }

    /** The other user's device asks the app's user to be friends; a second later the app logs in to IM again and gets it. */
    static void requestFrom(String other, String me, String reason) throws Exception {
        logIn(other);
        ContactManager.sendInvitationRequest(me, null, reason, null);
        // One second of paused time passes before the app's user logs back in.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        UserManager.getInstance().loginIm(0);
        // The wait needs both conditions: the IM user is the app's user again, and the request is
        // stored in the database under the sender's number.
        waitFor(() -> me.equals(JMessageClient.getMyInfo().getUserName()) && DatabaseManager.getInstance().getFriendRecommend(other) != null);
    }

    static void answer(FriendRecommendActivity list, String from, DialogAction action) throws Exception {
        RecyclerView rows = list.binding.recyclerLayout.recyclerView;
        // Rows load asynchronously, so the sender's row must appear first; the parent of its text
        // holds the clickable content area.
        waitFor(() -> findText(rows, from) != null);
        ((View) findText(rows, from).getParent()).findViewById(R.id.content_layout).performClick();
        // The click opens a dialog, taken as the latest one, and its button gives the answer.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(action).performClick();
    }

    @Test
    public void aRequestIsAcceptedAndAnotherRefused() throws Exception {
        registerOtherUser("77000002");
        registerOtherUser("77000003");
        MessageFragment messages = loggedInToIm();
        // The socket service is created before the requests arrive and is destroyed in stop.
        service = Robolectric.buildService(SocketService.class).create().get();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        requestFrom("77000002", me, "hello");
        requestFrom("77000003", me, "hi");

        messages.binding.contactBtn.performClick();
        ContactsActivity contacts = startNext(ContactsActivity.class);
        // The new-message mark is visible as soon as the contacts screen opens.
        assertEquals(View.VISIBLE, contacts.binding.newMsgText.getVisibility());
        contacts.binding.verifyLayout.performClick();
        FriendRecommendActivity list = startNext(FriendRecommendActivity.class);
        // Opening the list stores the invite flag as false; reading it with a default of true
        // means a missing value would fail.
        assertFalse(PrefsUtils.getBoolean2("friends_invite_msg", true));

        answer(list, "77000002", DialogAction.POSITIVE);
        waitFor(() -> ImService.isFriendOfCurrent("77000002"));
        answer(list, "77000003", DialogAction.NEGATIVE);
        RecyclerView rows = list.binding.recyclerLayout.recyclerView;
        // The refused request's row leaves the list, while the accepted one stays and is marked as
        // passed.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(findText(rows, list.getString(R.string.verification_passed)) != null);
        // Refusing adds no friendship.
        assertFalse(ImService.isFriendOfCurrent("77000003"));
    }
}
