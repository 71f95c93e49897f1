/*
 * Tests the QR card round trip: a card screen is shared, the picture the share points at is fed to
 * the Message tab's scanner as a faked image-picker result, and the screen the scanner starts is
 * checked. share and scan are static helpers that read Robolectric's queue of started activities,
 * so each must be called when the screen it clicks is the latest started and nothing else is
 * waiting in that queue. One test scans the user's own card, then a card drawn here for a second
 * user, and adds that user as a friend; the other scans a group's card into the group.
 */
package com.evrora.activity;

import static com.evrora.activity.AddImFriendsActivityTest.acceptOnTheOtherDevice;
import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.activity.MyGroupListActivityTest.ownGroup;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static com.evrora.fragment.MessageFragmentTest.registerOtherUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.entry.im.User;
import com.evrora.entry.im.UserModel;
import com.evrora.fragment.MessageFragment;
import com.evrora.qrcode.BitmapDecoder;
import com.evrora.utils.PrefsUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.im.android.api.ImService;
import cn.jpush.im.android.api.JMessageClient;
import walletserver.WalletServer;

/** QR cards: shared as a picture, which the Message tab's scanner reads back into a profile or a group. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImCodeActivityTest {
    private WalletServer server;

    @Before
    public void startServer() throws Exception {
        // ImService is reset before the server starts, so each test begins from its own IM state.
        ImService.reset();
        server = WalletServer.start();
        // Saving the card picture and opening the scanner need these two permissions, granted up
        // front so neither flow stops at a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // as on a device, the public Pictures folder is on the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // the file provider keeps the roots of the first test's storage for the life of the JVM
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Shares the shown card and returns the saved picture the share carries. */
    static Uri share(ImCodeActivity card) throws Exception {
        Shadows.shadowOf(card).clickMenuItem(R.id.share);
        // The share can complete after background work, so waitFor idles the looper until the
        // chooser intent reaches the started-activity queue.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Intent.createChooser wraps the real send intent in EXTRA_INTENT, and that intent carries
        // the picture's Uri in EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // the picker hands the scanner the file itself (Robolectric on JDK 17 cannot close a provider's file stream)
        return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), shared.getLastPathSegment()));
    }

    /** From the Message tab's add menu, scans the picture. */
    static void scan(MessageFragment messages, Uri picture) {
        messages.binding.addBtn.performClick();
        // The add menu's view is read from a private field by reflection, and its scan row is
        // clicked there.
        View menu = ReflectionHelpers.getField(messages, "addMenuView");
        menu.findViewById(R.id.scan_layout).performClick();
        ShadowLooper.idleMainLooper();
        CaptureActivity capture = startNext(CaptureActivity.class);
        // The capture screen starts an image picker once set up; that picker intent is the next
        // one queued, and receiveResult answers it with the picture Uri as if the user had chosen
        // it.
        Intent picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Shadows.shadowOf(capture).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        // Idling lets the capture screen decode the picture and start the screen for what it
        // found; the caller then takes that screen with startNext.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cardsAreScannedIntoProfilesAndAStrangerIsAdded() throws Exception {
        registerOtherUser("77000002");
        MessageFragment messages = loggedInToIm();
        // The logged-in account's number, which scanning one's own card must lead back to.
        String me = PrefsUtils.getString2("pre_kingcoinno", null);
        ((ViewGroup) messages.getActivity().findViewById(R.id.navigation)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        messages.getActivity().findViewById(R.id.user_center_layout).performClick();
        UserCenterActivity centre = startNext(UserCenterActivity.class);
        centre.findViewById(R.id.usercode_layout).performClick();
        ImCodeActivity card = startNext(ImCodeActivity.class);
        Uri picture = share(card);

        scan(messages, picture);
        ImUserInfoActivity profile = startNext(ImUserInfoActivity.class);
        assertEquals(me, profile.getIntent().getStringExtra("user_name"));
        waitFor(() -> findText(profile.getWindow().getDecorView(), me) != null);
        // Scanning one's own card opens one's own profile, where the add-friend button is
        // disabled.
        assertFalse(profile.findViewById(R.id.add_friends).isEnabled());

        // the other user's card, as their app draws it
        String text = new Gson().toJson(new UserModel<>("user", new User(JMessageClient.getMyInfo().getAppKey(), "77000002")));
        File theirs = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(theirs)) {
            BitmapDecoder.encodeQr(text, 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This picture never went through share, so its file Uri is passed to scan directly.
        scan(messages, Uri.fromFile(theirs));
        ImUserInfoActivity stranger = startNext(ImUserInfoActivity.class);
        waitFor(() -> findText(stranger.getWindow().getDecorView(), "77000002") != null);
        stranger.findViewById(R.id.add_friends).performClick();
        // Adding a stranger first asks for a reason in an input dialog; confirming it sends the
        // invitation, and the test waits for the "friends_invite_msg" preference to turn true.
        MaterialDialog reason = (MaterialDialog) ShadowDialog.getLatestDialog();
        reason.getInputEditText().setText("hello");
        reason.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> PrefsUtils.getBoolean2("friends_invite_msg", false));
        // The stranger counts as a friend only after the other side accepts.
        acceptOnTheOtherDevice("77000002", me);
        assertTrue(ImService.isFriendOfCurrent("77000002"));
    }

    @Test
    public void aGroupsCardIsScannedIntoTheGroup() throws Exception {
        MessageFragment messages = loggedInToIm();
        // ownGroup creates the group and returns its id, which the scanned card must lead back to.
        long groupId = ownGroup("Club");
        messages.binding.contactBtn.performClick();
        ContactsActivity contacts = startNext(ContactsActivity.class);
        contacts.findViewById(R.id.group_layout).performClick();
        MyGroupListActivity groups = startNext(MyGroupListActivity.class);
        // A group row shows its name followed by the member count in brackets, and the clickable
        // row is the text's parent view.
        waitFor(() -> findText(groups.getWindow().getDecorView(), "Club(1)") != null);
        ((View) findText(groups.getWindow().getDecorView(), "Club(1)").getParent()).performClick();
        ChatActivity chat = startNext(ChatActivity.class);
        Shadows.shadowOf(chat).clickMenuItem(R.id.detail_btn);
        ChatDetailActivity detail = startNext(ChatDetailActivity.class);
        // The group-code row exists only once the group details have loaded, so the test waits for
        // it before clicking.
        waitFor(() -> detail.findViewById(R.id.group_code) != null);
        detail.findViewById(R.id.group_code).performClick();
        ImCodeActivity card = startNext(ImCodeActivity.class);
        waitFor(() -> findText(card.getWindow().getDecorView(), "Club(1)") != null);

        scan(messages, share(card));
        // The scan must open the group's detail screen with this id in "groupId"; the default 0
        // cannot match, since ownGroup only returns a nonzero id.
        assertEquals(groupId, startNext(ChatDetailActivity.class).getIntent().getLongExtra("groupId", 0));
    }
}
