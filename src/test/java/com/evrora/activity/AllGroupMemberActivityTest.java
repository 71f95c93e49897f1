/*
 * Runs one long scenario. Seventeen extra users are registered and added to a group owned by the
 * app's user, giving 18 members. The owner opens the group from the contacts and goes through the
 * chat details to the full member list. There the owner removes the last user with a long press on
 * its avatar, then accepts that user's application to rejoin. The SocketService is created by hand
 * before the IM login and destroyed at the end. The IM service is reset before the test.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.activity.MyGroupListActivityTest.ownGroup;
import static com.evrora.activity.SetActivityTest.clickItem;
import static com.evrora.fragment.MessageFragmentTest.logIn;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static com.evrora.fragment.MessageFragmentTest.registerOtherUser;
import static org.junit.Assert.assertEquals;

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

import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;

/**
 * The owner of a full group opens all its members, removes one, and accepts that user's
 * application to join again.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AllGroupMemberActivityTest extends StartedApp {

    @Before
    public void resetIm() {
        ImService.reset();
    }

    @Test
    public void theOwnerRemovesAMemberAndAcceptsTheirApplication() throws Exception {
        List<String> others = new ArrayList<>();
        // Running i from 101 to 117 gives seventeen numbers, 77000101 to 77000117. With the owner,
        // the group has 18 members, the count in Club(18).
        for (int i = 101; i <= 117; i++) {
            others.add("77000" + i);
            registerOtherUser("77000" + i);
        }
        // Stored before the IM login, so the setting is already in place when the screens start.
        PrefsUtils.putBoolean2("display_gift_box", false);
        SocketService service = Robolectric.buildService(SocketService.class).create().get();
        MessageFragment messages = loggedInToIm();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        // The group's id is kept to check its members directly on the IM service below.
        long groupId = ownGroup("Club");
        JMessageClient.addGroupMembers(groupId, others, null);

        messages.binding.contactBtn.performClick();
        ContactsActivity contacts = startNext(ContactsActivity.class);
        contacts.findViewById(R.id.group_layout).performClick();
        MyGroupListActivity groups = startNext(MyGroupListActivity.class);
        // The row shows the name with the member count, so Club(18) also confirms that all
        // seventeen adds went through.
        waitFor(() -> findText(groups.getWindow().getDecorView(), "Club(18)") != null);
        ((View) findText(groups.getWindow().getDecorView(), "Club(18)").getParent()).performClick();
        ChatActivity chat = startNext(ChatActivity.class);
        Shadows.shadowOf(chat).clickMenuItem(R.id.detail_btn);
        ChatDetailActivity detail = startNext(ChatDetailActivity.class);
        waitFor(() -> detail.findViewById(R.id.all_groupmember).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.all_groupmember).performClick();
        AllGroupMemberActivity all = startNext(AllGroupMemberActivity.class);
        waitFor(() -> findText(all.getWindow().getDecorView(), "77000117") != null);
        // The title is formatted with the member count, 18.
        assertEquals(all.getString(R.string.all_group_member_title, 18), all.getSupportActionBar().getTitle().toString());
        ((View) findText(all.getWindow().getDecorView(), "77000117").getParent()).findViewById(R.id.avatar_image).performLongClick();
        // The first item of the long-press menu removes the member, as the following wait and the
        // count of 17 show.
        clickItem((MaterialDialog) ShadowDialog.getLatestDialog(), 0);
        waitFor(() -> findText(all.getWindow().getDecorView(), "77000117") == null);
        assertEquals(17, ImService.group(groupId).getGroupMembers().size());

        // Switches the IM login to the removed user to apply, then logs the owner back in. The
        // wait needs both the owner's name back and a pending approval event.
        logIn("77000117");
        JMessageClient.applyJoinGroup(groupId, "let me back", null);
        UserManager.getInstance().loginIm(0);
        waitFor(() -> me.equals(JMessageClient.getMyInfo().getUserName()) && UserManager.getInstance().getGroupApprovalEvent() != null);
        DialogActivity decision = startNext(DialogActivity.class);
        // The message is formatted with the applicant, the group id as text and the reason.
        MaterialDialog application = MyGroupListActivityTest.shown(decision.getString(R.string.group_application_title));
        assertEquals(decision.getString(R.string.group_application_dialog_msg, "77000117", String.valueOf(groupId), "let me back"),
                application.getContentView().getText().toString());
        application.getActionButton(DialogAction.POSITIVE).performClick();
        // Accepting the application brings the count back to 18.
        waitFor(() -> ImService.group(groupId).getGroupMembers().size() == 18);
        // The hand-built service is ended explicitly.
        service.onDestroy();
    }
}
