/*
 * Follows a group owner through the group screens. After befriending one registered user and
 * creating a group, the owner opens it from My groups, adds that friend from the group details,
 * and sees the title count two members. The test then logs in as the friend to invite a third
 * user, logs back in as the owner, and approves the invitation from the dialog screen, ending with
 * three members. ownGroup and shown are static helpers the other tests also use.
 */
package com.evrora.activity;

import static com.evrora.activity.AddImFriendsActivityTest.acceptOnTheOtherDevice;
import static com.evrora.activity.AddImFriendsActivityTest.invite;
import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.activity.SetActivityTest.dialogTitled;
import static com.evrora.fragment.MessageFragmentTest.logIn;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static com.evrora.fragment.MessageFragmentTest.registerOtherUser;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.CheckBox;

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

/**
 * The owner of a group opens it from My groups (Contacts), adds a friend to it from the group's
 * settings, and then approves the invitation that member sends for another user.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyGroupListActivityTest extends StartedApp {

    @Before
    public void resetIm() {
        ImService.reset();
    }

    /** A group the logged-in user made earlier, with no conversation yet. */
    public static long ownGroup(String name) throws Exception {
        // The callback stores the id in a one-element array, since an anonymous class can only
        // capture effectively final locals; 0 means no result yet, so waitFor holds until a
        // nonzero id arrives and fails if none does.
        long[] group = {0};
        JMessageClient.createPublicGroup(name, "", new CreateGroupCallback() {
            @Override
            public void gotResult(int status, String desc, long groupId) {
                group[0] = groupId;
            }
        });
        waitFor(() -> group[0] != 0);
        return group[0];
    }

    /** Waits for the dialog with the title to show and returns it. */
    public static MaterialDialog shown(String title) throws Exception {
        // Matches only a showing MaterialDialog whose title text equals the title, then hands the
        // lookup to dialogTitled.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MaterialDialog && d.isShowing()
                && title.contentEquals(((MaterialDialog) d).getTitleView().getText())));
        return dialogTitled(title);
    }

    @Test
    public void theOwnerAddsAFriendFromMyGroupsAndApprovesAMembersInvitation() throws Exception {
        registerOtherUser("77000002");
        registerOtherUser("77000003");
        PrefsUtils.putBoolean2("display_gift_box", false);
        // A SocketService is created before logging in and destroyed at the end of the test.
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        MessageFragment messages = loggedInToIm();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        // invite followed by acceptOnTheOtherDevice makes 77000002 a friend, so it is offered when
        // members are added.
        invite(messages, "77000002");
        acceptOnTheOtherDevice("77000002", me);
        long groupId = ownGroup("Friends");

        messages.binding.contactBtn.performClick();
        ContactsActivity contacts = startNext(ContactsActivity.class);
        contacts.findViewById(R.id.group_layout).performClick();
        MyGroupListActivity groups = startNext(MyGroupListActivity.class);
        // A new group holds only its owner, hence "(1)" after the name.
        waitFor(() -> findText(groups.getWindow().getDecorView(), "Friends(1)") != null);
        ((View) findText(groups.getWindow().getDecorView(), "Friends(1)").getParent()).performClick();
        ChatActivity chat = startNext(ChatActivity.class);
        Shadows.shadowOf(chat).clickMenuItem(R.id.detail_btn);
        ChatDetailActivity detail = startNext(ChatDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.add_user) != null);
        detail.findViewById(R.id.add_user).performClick();
        CreatGroupActivity add = startNext(CreatGroupActivity.class);
        waitFor(() -> findText(add.getWindow().getDecorView(), "77000002") != null);
        // The checkbox sits in the row that is the parent of the number's text; the com_btn menu
        // item confirms the choice and finishes the screen.
        View row = (View) findText(add.getWindow().getDecorView(), "77000002").getParent();
        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
        Shadows.shadowOf(add).clickMenuItem(R.id.com_btn);
        waitFor(() -> add.isFinishing());
        // The detail title is group_infromation_title filled with the member count, so it reads 2
        // once the friend has been added.
        waitFor(() -> detail.getString(R.string.group_infromation_title, 2).contentEquals(detail.getSupportActionBar().getTitle()));

        logIn("77000002");
        // Acting as 77000002, the member adds 77000003 with the reason "my brother"; the owner
        // then logs back in, and the wait holds until the current IM user is the owner again and
        // an approval event is held.
        JMessageClient.addGroupMembers(groupId, null, Collections.singletonList("77000003"), "my brother", null);
        UserManager.getInstance().loginIm(0);
        waitFor(() -> me.equals(JMessageClient.getMyInfo().getUserName()) && UserManager.getInstance().getGroupApprovalEvent() != null);
        // The approval event starts DialogActivity, whose invitation dialog names the invited
        // user; accepting it brings the group to three members: owner, friend and invitee.
        DialogActivity decision = startNext(DialogActivity.class);
        MaterialDialog invitation = shown(decision.getString(R.string.invite_group_title));
        assertNotNull(findText(invitation.getWindow().getDecorView(), "77000003"));
        invitation.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> ImService.group(groupId).getGroupMembers().size() == 3);
        service.onDestroy();
    }
}
