/*
 * Checks the contacts screen reached from the Message tab: how friends are grouped and ordered by
 * letter, how a search narrows them, and that searching before any friend has loaded leaves the
 * list without an adapter. befriend sets up the friendships by switching the IM login between the
 * other users and the app's user. shownNicknames reads the list back as "letter nickname" strings
 * in the adapter's order. ImService is reset before each test, so each test starts from its reset
 * state.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.fragment.MessageFragmentTest.logIn;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static com.evrora.fragment.MessageFragmentTest.registerOtherUser;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.SearchView;

import com.evrora.adapter.FriendAdapter;
import com.evrora.entry.im.FriendEntry;
import com.evrora.fragment.MessageFragment;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;

/** The contacts: friends under the first letter of their (pinyin) names, searched by letter; the groups. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContactsActivityTest extends StartedApp {

    @Before
    public void resetIm() {
        ImService.reset();
    }

    /** Each user's device sets its nickname and asks to be friends; the app's user accepts all. */
    public static void befriend(String me, String... numbersAndNicknames) throws Exception {
        // Arguments come in number-then-nickname pairs, so the index steps by two; an odd count,
        // or fewer than two arguments, throws an index error.
        for (int i = 0; i < numbersAndNicknames.length; i += 2) {
            registerOtherUser(numbersAndNicknames[i]);
            // Each other user is logged in in turn, so the nickname change and the invitation are
            // made as that user.
            logIn(numbersAndNicknames[i]);
            UserInfo info = JMessageClient.getMyInfo();
            info.setNickname(numbersAndNicknames[i + 1]);
            JMessageClient.updateMyInfo(UserInfo.Field.nickname, info, null);
            ContactManager.sendInvitationRequest(me, null, "hi", null);
        }
        // Acceptance is done as the app's user, and only after every invitation has been sent.
        logIn(me);
        for (int i = 0; i < numbersAndNicknames.length; i += 2) {
            ContactManager.acceptInvitation(numbersAndNicknames[i], null, null);
        }
        String last = numbersAndNicknames[numbersAndNicknames.length - 2];
        // Only the last pair's number is waited on before returning.
        waitFor(() -> ImService.isFriendOfCurrent(last));
    }

    static List<String> shownNicknames(ContactsActivity contacts) {
        List<String> names = new ArrayList<>();
        // Rows are read from the adapter's list in its order, so the result reflects the shown
        // sort rather than the order of befriending.
        for (Object entry : ((FriendAdapter) contacts.binding.recyclerView.getAdapter()).getMList()) {
            names.add(((FriendEntry) entry).letter + " " + ((FriendEntry) entry).userInfo.getNickname());
        }
        return names;
    }

    @Test
    public void friendsAreSortedByLetterAndSearchedByLetter() throws Exception {
        MessageFragment messages = loggedInToIm();
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        // The four nicknames cover a capital, a lowercase word, a Chinese name and a leading
        // digit.
        befriend(me, "77000002", "Zoe", "77000003", "9lives", "77000004", "李明", "77000005", "anna");

        messages.binding.contactBtn.performClick();
        ContactsActivity contacts = startNext(ContactsActivity.class);
        waitFor(() -> contacts.binding.recyclerView.getAdapter() != null);
        // Lowercase "anna" files under A, the Chinese name under L, and the nickname starting with
        // a digit under "#", which comes after the letters.
        assertEquals(Arrays.asList("A anna", "L 李明", "Z Zoe", "# 9lives"), shownNicknames(contacts));

        // The search view is read from the activity's private field by reflection, and setQuery
        // with false changes the query without submitting it.
        SearchView search = ReflectionHelpers.getField(contacts, "searchView");
        search.setQuery("l", false);
        assertEquals(Arrays.asList("L 李明"), shownNicknames(contacts));

        contacts.binding.groupLayout.performClick();
        // The groups entry is expected to open MyGroupListActivity next.
        startNext(MyGroupListActivity.class);
    }

    @Test
    public void searchingBeforeTheFriendsLoadKeepsTheScreen() {
        // The screen is built directly rather than from the Message tab and is queried at once,
        // before any friend list has loaded.
        ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        SearchView search = ReflectionHelpers.getField(contacts, "searchView");
        search.setQuery("a", false);
        // The query must not create an adapter when there is no list to filter.
        assertEquals(null, contacts.binding.recyclerView.getAdapter());
    }
}
