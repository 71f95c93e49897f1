/*
 * Walks a friend's profile, opened from the contacts list, through its three actions. The transfer
 * button's asset picker starts SendActivity for the friend's number. Send message starts
 * ChatActivity and closes the profile. Delete, once confirmed, empties the contacts list and ends
 * the friendship. befriend sets up the friendship for the logged-in account's number before the
 * contacts screen opens, so the list already holds the friend; ImService is reset before each
 * test.
 */
package com.evrora.activity;

import static com.evrora.activity.ContactsActivityTest.befriend;
import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.fragment.FastTranDialogFragment;
import com.evrora.fragment.MessageFragment;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.im.android.api.ImService;

/** A friend's profile from the contacts: send coin to them, message them, delete them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImUserInfoActivityTest extends StartedApp {

    @Before
    public void resetIm() {
        ImService.reset();
    }

    /**
     * Clicks the contacts row whose text is the number (the clickable row is that text's parent)
     * and waits for the nickname "Anna", so it only suits a friend given that nickname, as
     * befriend does here.
     */
    static ImUserInfoActivity openProfile(ContactsActivity contacts, String number) throws Exception {
        waitFor(() -> findText(contacts.binding.recyclerView, number) != null);
        ((View) findText(contacts.binding.recyclerView, number).getParent()).performClick();
        ImUserInfoActivity profile = startNext(ImUserInfoActivity.class);
        waitFor(() -> findText(profile.findViewById(R.id.nickname), "Anna") != null);
        return profile;
    }

    @Test
    public void aFriendIsPaidMessagedAndDeleted() throws Exception {
        MessageFragment messages = loggedInToIm();
        befriend(PrefsUtils.getString2("pre_kingcoinno", null), "77000002", "Anna");
        messages.binding.contactBtn.performClick();
        ContactsActivity contacts = startNext(ContactsActivity.class);

        ImUserInfoActivity profile = openProfile(contacts, "77000002");
        assertEquals(View.VISIBLE, profile.findViewById(R.id.delete_friends).getVisibility());
        profile.findViewById(R.id.transfer_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The transfer dialog is looked up by type among the support fragments; if none is found,
        // transfer stays null and the next line fails.
        FastTranDialogFragment transfer = null;
        for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FastTranDialogFragment) transfer = (FastTranDialogFragment) fragment;
        }
        RecyclerView assets = transfer.getDialog().findViewById(R.id.recycler_view);
        ((ViewGroup) assets.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        assertEquals("77000002", startNext(SendActivity.class).getIntent().getStringExtra("kingno"));

        profile.findViewById(R.id.send_message).performClick();
        assertEquals("77000002", startNext(ChatActivity.class).getIntent().getStringExtra("targetId"));
        // Sending a message finishes the profile, so it is opened again from the contacts before
        // the delete.
        assertTrue(profile.isFinishing());

        profile = openProfile(contacts, "77000002");
        profile.findViewById(R.id.delete_friends).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // With one friend listed, the list reaches zero rows once the confirmed deletion
        // completes.
        waitFor(() -> contacts.binding.recyclerView.getAdapter().getItemCount() == 0);
        assertFalse(ImService.isFriendOfCurrent("77000002"));
    }
}
