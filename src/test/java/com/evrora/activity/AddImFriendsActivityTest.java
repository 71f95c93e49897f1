/*
 * Tests adding a friend from the Message tab. An unknown number gets a toast and no result card. A
 * registered number is invited, accepts from its own login, and then appears as the only contact.
 * invite and acceptOnTheOtherDevice are public so other tests can reuse them. The @Before method
 * resets the IM service so users, invitations and contacts do not carry over between tests.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.fragment.MessageFragmentTest.logIn;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static com.evrora.fragment.MessageFragmentTest.registerOtherUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SearchView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.fragment.MessageFragment;
import com.evrora.manager.UserManager;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

/** Adding a friend by wallet number from the Message tab; the friend accepts on its device. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AddImFriendsActivityTest extends StartedApp {

    @Before
    public void resetIm() {
        ImService.reset();
    }

    /** From the Message tab's add menu, searches the number and invites it with a reason. */
    public static void invite(MessageFragment messages, String number) throws Exception {
        messages.binding.addBtn.performClick();
        // addMenuView is read by reflection under that field name, as is searchView below.
        View menu = ReflectionHelpers.getField(messages, "addMenuView");
        menu.findViewById(R.id.friend_layout).performClick();
        AddImFriendsActivity add = startNext(AddImFriendsActivity.class);
        SearchView search = ReflectionHelpers.getField(add, "searchView");
        // Passing true submits the query. The content_layout card becomes visible when the number
        // is found.
        search.setQuery(number, true);
        waitFor(() -> add.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.add_btn).performClick();
        // The reason prompt is the latest dialog after the add button; its input text becomes the
        // invitation reason.
        MaterialDialog reason = (MaterialDialog) ShadowDialog.getLatestDialog();
        reason.getInputEditText().setText("hello");
        reason.getActionButton(DialogAction.POSITIVE).performClick();
        // The add button goes GONE once the invitation has been sent, which marks the end of the
        // request.
        waitFor(() -> add.findViewById(R.id.add_btn).getVisibility() == View.GONE);
    }

    /** The friend's device logs in and accepts; the app's user logs in again. */
    public static void acceptOnTheOtherDevice(String friend, String me) throws Exception {
        logIn(friend);
        // An array, so the callback can write into it. It holds -1 until the callback runs, and
        // the wait needs code 0.
        int[] status = {-1};
        ContactManager.acceptInvitation(me, null, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                status[0] = responseCode;
            }
        });
        waitFor(() -> status[0] == 0);
        // Logs the app's user back into IM. The wait ends only when the IM client reports that
        // user's name again.
        UserManager.getInstance().loginIm(0);
        waitFor(() -> me.equals(JMessageClient.getMyInfo().getUserName()));
    }

    @Test
    public void anUnknownNumberShowsTheNotRegisteredMessage() throws Exception {
        MessageFragment messages = loggedInToIm();
        messages.binding.addBtn.performClick();
        View menu = ReflectionHelpers.getField(messages, "addMenuView");
        menu.findViewById(R.id.friend_layout).performClick();
        AddImFriendsActivity add = startNext(AddImFriendsActivity.class);
        SearchView search = ReflectionHelpers.getField(add, "searchView");
        // This number is never registered in this test, so the search finds nobody.
        search.setQuery("77009999", true);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This user is not registered", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, add.findViewById(R.id.content_layout).getVisibility());
    }

    @Test
    public void aFriendFoundByNumberAcceptsAndIsInTheContacts() throws Exception {
        // The friend must be registered before the search, or it fails like the unknown number.
        registerOtherUser("77000002");
        MessageFragment messages = loggedInToIm();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        invite(messages, "77000002");
        // The app keeps a preference flag recording that an invitation was sent.
        assertTrue(PrefsUtils.getBoolean2("friends_invite_msg", false));

        acceptOnTheOtherDevice("77000002", me);
        messages.binding.contactBtn.performClick();
        ContactsActivity contacts = startNext(ContactsActivity.class);
        waitFor(() -> findText(contacts.getWindow().getDecorView(), "77000002") != null);
        // Exactly one contact, the friend who accepted.
        assertEquals(1, contacts.binding.recyclerView.getAdapter().getItemCount());
    }
}
