package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static com.evrora.fragment.MessageFragmentTest.loggedInToIm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import com.evrora.R;
import com.evrora.fragment.MessageFragment;
import com.evrora.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.im.android.api.ImService;
import walletserver.WalletServer;

/** The QR card: shared as a picture, which the Message tab's scanner reads back into a profile. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImCodeActivityTest {
    private WalletServer server;

    @Before
    public void startServer() throws Exception {
        ImService.reset();
        server = WalletServer.start();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // as on a device, the public Pictures folder is on the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Shares the shown card and returns the saved picture the share carries. */
    static Uri share(ImCodeActivity card) throws Exception {
        Shadows.shadowOf(card).clickMenuItem(R.id.share);
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // the picker hands the scanner the file itself (Robolectric on JDK 17 cannot close a provider's file stream)
        return Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), shared.getLastPathSegment()));
    }

    /** From the Message tab's add menu, scans the picture. */
    static void scan(MessageFragment messages, Uri picture) {
        messages.binding.addBtn.performClick();
        View menu = ReflectionHelpers.getField(messages, "addMenuView");
        menu.findViewById(R.id.scan_layout).performClick();
        ShadowLooper.idleMainLooper();
        CaptureActivity capture = startNext(CaptureActivity.class);
        Intent picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Shadows.shadowOf(capture).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void myCardIsSharedAndScannedIntoMyProfile() throws Exception {
        MessageFragment messages = loggedInToIm();
        ((ViewGroup) messages.getActivity().findViewById(R.id.navigation)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        messages.getActivity().findViewById(R.id.user_center_layout).performClick();
        UserCenterActivity centre = startNext(UserCenterActivity.class);
        centre.findViewById(R.id.usercode_layout).performClick();
        ImCodeActivity card = startNext(ImCodeActivity.class);
        Uri picture = share(card);

        scan(messages, picture);
        ImUserInfoActivity profile = startNext(ImUserInfoActivity.class);
        assertEquals(PrefsUtils.getString2("pre_kingcoinno", null), profile.getIntent().getStringExtra("user_name"));
        waitFor(() -> profile.findViewById(R.id.username) != null
                && PrefsUtils.getString2("pre_kingcoinno", null).contentEquals(((android.widget.TextView) profile.findViewById(R.id.username)).getText()));
        assertFalse(profile.findViewById(R.id.add_friends).isEnabled());
    }
}
