package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.entry.SecureEntry;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.widget.TextView;
import com.evrora.EventMessage;
import com.evrora.manager.FloatGiftManager;
import com.evrora.service.SocketService;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowToast;
import walletserver.WalletServer;

/** The floating gift → the daily gifts: a click reward and a video-ad reward, each once a day, credited on the server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GiftRewardActivityTest {
    private WalletServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = WalletServer.start();
        ServicesFactory.getInstance().setupCoinService(false);
        PrefsUtils.putBoolean2("pre_first", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01d4e7a938");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void dailyGiftsAreClaimedOnceEach() throws Exception {
        // the floating gift, shown by the socket service once the overlay permission is granted
        Robolectric.buildService(SocketService.class).create();
        EventBus.getDefault().post(new EventMessage(41, null));
        ShadowLooper.idleMainLooper();
        java.lang.reflect.Field giftView = FloatGiftManager.class.getDeclaredField("giftView");
        giftView.setAccessible(true);
        ((View) giftView.get(FloatGiftManager.getInstance())).performClick();
        GiftRewardActivity gift = startNext(GiftRewardActivity.class);
        TextView clicks = gift.findViewById(R.id.click_number);
        TextView videos = gift.findViewById(R.id.video_number);
        waitFor(() -> "1".contentEquals(clicks.getText()) && "1".contentEquals(videos.getText()));
        assertNotNull(findText(gift.getWindow().getDecorView(), "Gift: 0"));

        gift.findViewById(R.id.day_click).performClick();
        waitFor(() -> "0".contentEquals(clicks.getText()));
        WalletServer.Account account = server.accounts.get(PrefsUtils.getString2("pre_kingcoinno", null));
        assertEquals(0.5, account.balances.get("KC"), 1e-9);

        gift.findViewById(R.id.day_click).performClick();
        waitFor(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0.5, account.balances.get("KC"), 1e-9);

        gift.findViewById(R.id.video_ad).performClick();
        waitFor(() -> "0".contentEquals(videos.getText()));
        assertEquals(1.5, account.balances.get("KC"), 1e-9);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }
}
