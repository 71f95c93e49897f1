/*
 * Checks that a picture already stored on the server account reaches the profile saved in
 * preferences, opens full screen from the user name, and is written to the public Pictures folder
 * when saved. The account and its logo are set up before the app starts, so the first profile load
 * already sees the picture.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.os.Environment;

import com.evrora.R;
import com.evrora.entry.UserCenterEntry;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import walletserver.WalletServer;

/** The user's picture, from the My tab, shown full screen and saved to the pictures folder. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImageGalleryActivityTest extends StartedApp {

    @Test
    public void thePictureIsShownAndSaved() throws Exception {
        // the device's account already has a picture on the server
        WalletServer.Account account = server.newAccount("5f2b8c01d4e7a936");
        // The logo bytes are read from a drawable in the source tree by a relative path, so the
        // test must run from the module directory.
        account.logo = java.nio.file.Files.readAllBytes(new File("src/main/res/drawable/jmui_head_icon.png").toPath());
        MainActivity main = SetActivityTest.startApp(3);
        // The profile is stored asynchronously, and its logo URL must be non-empty, since the
        // gallery is opened with that URL as "key_url".
        waitFor(() -> {
            UserCenterEntry profile = PrefsUtils.getObject("pre_usercenter", UserCenterEntry.class);
            return profile != null && profile.getLogourl() != null && !profile.getLogourl().isEmpty();
        });
        UserCenterEntry profile = PrefsUtils.getObject("pre_usercenter", UserCenterEntry.class);
        main.findViewById(R.id.user_name).performClick();
        ImageGalleryActivity gallery = startNext(ImageGalleryActivity.class);
        assertEquals(profile.getLogourl(), gallery.getIntent().getStringExtra("key_url"));
        waitFor(() -> gallery.binding.imageView.getDrawable() != null);

        // The storage permission is granted only now, just before the save that writes the file.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        gallery.findViewById(R.id.save_btn).performClick();
        waitFor(() -> gallery.getString(R.string.Success).equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.startsWith(gallery.getString(R.string.app_name) + "_") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
