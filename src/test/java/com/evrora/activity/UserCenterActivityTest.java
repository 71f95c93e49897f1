package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;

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
        waitFor(() -> account.number.contentEquals(name.getText()));
        my.findViewById(R.id.user_center_layout).performClick();
        UserCenterActivity centre = startNext(UserCenterActivity.class);

        centre.findViewById(R.id.username_layout).performClick();
        MaterialDialog rename = (MaterialDialog) ShadowDialog.getLatestDialog();
        rename.getInputEditText().setText("Ann");
        clickInDialog(centre.getString(android.R.string.ok));
        waitFor(() -> "Ann".equals(account.nickname));
        waitFor(() -> ShadowDialog.getLatestDialog() != rename);
        clickInDialog(centre.getString(android.R.string.ok));
        assertTrue(centre.isFinishing());
        waitFor(() -> "Ann".contentEquals(name.getText()));
    }
}
