/*
 * Tests the user centre, reached from the My tab after starting as a guest on the wallet server.
 * Renaming through an input dialog updates the server account, then the name on the My tab. A
 * photo returned from the picker is uploaded as the avatar. The exit button's dialog either logs
 * out, clearing the stored wallet number, or switches to another server account by e-mail login.
 * Results from other screens are fed back with Robolectric's receiveResult. Waits poll server
 * records or preferences, because the app's server calls finish after the click returns.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.entry.UserCenterEntry;
import com.evrora.utils.PrefsUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import walletserver.WalletServer;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserCenterActivityTest extends StartedApp {

    @Test
    public void theNicknameIsChangedInTheUserCentreAndShownOnTheMyTab() throws Exception {
        WalletServer.Account account = startAsGuest();
        View my = openMyTab();
        TextView name = my.findViewById(R.id.user_name);
        // The My tab shows the wallet number as the name until a nickname exists, so this waits
        // for user data to be loaded before the centre opens.
        waitFor(() -> account.number.contentEquals(name.getText()));
        my.findViewById(R.id.user_center_layout).performClick();
        UserCenterActivity centre = startNext(UserCenterActivity.class);

        centre.findViewById(R.id.username_layout).performClick();
        // The rename prompt is the latest dialog, and its input field is filled directly.
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        rename.getInputEditText().setText("Ann");
        clickInDialog(centre.getString(android.R.string.ok));
        waitFor(() -> "Ann".equals(account.nickname));
        // Both conditions are needed because inDialogs searches the newest showing dialog with the
        // text. While the rename prompt is still up, its own OK would be found and clicked again.
        waitFor(() -> !rename.isShowing() && inDialogs(centre.getString(android.R.string.ok)) != null);
        clickInDialog(centre.getString(android.R.string.ok));
        assertTrue(centre.isFinishing());
        // The My tab, opened before the centre, picks up the new nickname once its data refreshes.
        waitFor(() -> "Ann".contentEquals(name.getText()));
    }

    @Test
    public void anAvatarPickedInTheUserCentreIsUploaded() throws Exception {
        WalletServer.Account account = startAsGuest();
        View my = openMyTab();
        waitFor(() -> account.number.contentEquals(((TextView) my.findViewById(R.id.user_name)).getText()));
        my.findViewById(R.id.user_center_layout).performClick();
        UserCenterActivity centre = startNext(UserCenterActivity.class);
        // Storage and camera permissions are granted before the logo tap, so the tap can start the
        // picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        centre.findViewById(R.id.logo_layout).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(centre).getNextStartedActivityForResult();
        // A real 64x64 JPEG is written to the cache directory, so the upload has a decodable image
        // file.
        File photo = new File(centre.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's result carries a file Uri for that photo, as a gallery would return.
        Shadows.shadowOf(centre).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> account.logo != null);
        // The locally stored user-centre entry must now hold a non-empty logo URL from the server.
        waitFor(() -> PrefsUtils.getObject("pre_usercenter", UserCenterEntry.class).getLogourl().length() > 0);
    }

    @Test
    public void logOutInTheUserCentreClearsTheAccountAndLeaves() throws Exception {
        startAsGuest();
        openMyTab().findViewById(R.id.user_center_layout).performClick();
        UserCenterActivity centre = startNext(UserCenterActivity.class);
        centre.findViewById(R.id.exit_btn).performClick();
        // OK in the exit dialog chooses logging out.
        clickInDialog(centre.getString(android.R.string.ok));
        // Logging out removes the stored wallet number.
        waitFor(() -> PrefsUtils.getString2("pre_kingcoinno", null) == null);
        waitFor(centre::isFinishing);
    }

    @Test
    public void switchAccountLogsIntoAnotherWallet() throws Exception {
        // A second account with an e-mail login is made on the server under another device id
        // before the app starts, so the guest is a different account.
        WalletServer.Account bob = server.newAccount("another-device");
        bob.email = "bob@example.com";
        bob.loginPwd = "maple-19";
        bob.nickname = "Bob";
        startAsGuest();
        View my = openMyTab();
        my.findViewById(R.id.user_center_layout).performClick();
        UserCenterActivity centre = startNext(UserCenterActivity.class);
        centre.findViewById(R.id.exit_btn).performClick();
        // This is the exit dialog's switch_account row; clickInDialog climbs from its text to the
        // clickable row.
        clickInDialog(centre.getString(R.string.switch_account));

        LoginActivity login = startNext(LoginActivity.class);
        type(login, R.id.email_input, "bob@example.com");
        type(login, R.id.login_psd, "maple-19");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(login::isFinishing);
        // After the e-mail login, the stored wallet number is Bob's.
        assertEquals(bob.number, PrefsUtils.getString2("pre_kingcoinno", null));
        TextView name = my.findViewById(R.id.user_name);
        // The My tab view kept from before the switch refreshes to Bob's nickname.
        waitFor(() -> "Bob".contentEquals(name.getText()));
    }
}
