package com.evrora.manager;

import static com.evrora.activity.MainActivityTest.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.evrora.R;
import com.evrora.activity.GiftRewardActivity;
import com.evrora.activity.SetActivity;
import com.evrora.activity.SetActivityTest;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.AssetsEntry;
import com.evrora.utils.PrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;
import java.util.List;

import walletserver.WalletServer;

/** The floating gift box, turned on in the settings (overlay permission given), floats over the app; a tap opens the gifts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FloatGiftManagerTest {
    private WalletServer server;

    @Before
    public void start() throws Exception {
        server = WalletServer.start();
        // AppState (a static) follows the activities of the first test's Application only; each
        // test has its own Application, as each run of the app has
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(com.evrora.app.AppState.getInstance());
    }

    @After
    public void stop() {
        // the manager outlives the test: the box is taken off the window again
        PrefsUtils.putBoolean2("display_gift_box", false);
        FloatGiftManager.getInstance().updateVisibility();
        server.stop();
    }

    /** The gift box on the window, or null. */
    public static View floatingGift() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> floating = ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(windows)).getViews();
        View gift = null;
        for (View view : floating) {
            View number = view.findViewById(R.id.number_text);
            if (number != null) gift = number.getRootView();
        }
        return gift;
    }

    @Test
    public void theGiftBoxFloatsAndOpensTheGifts() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        PrefsUtils.putBoolean2("display_gift_box", false);
        SetActivityTest.startApp(3).findViewById(R.id.set_btn).performClick();
        SetActivity settings = startNext(SetActivity.class);
        // the wallet's assets as the wallet tab stored them
        AssetsEntry coin = new AssetsEntry();
        coin.setCurrency("BTC");
        coin.setAmount(1);
        coin.setKingcoinno(PrefsUtils.getString2("pre_kingcoinno", null));
        DatabaseManager.getInstance().saveAssets(Collections.singletonList(coin));

        settings.findViewById(R.id.reward_gift_float_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(settings.binding.displayGiftSwitch.isChecked());
        View gift = floatingGift();
        assertTrue("the gift box floats", gift != null);

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((View) gift.findViewById(R.id.number_text).getParent()).performClick();
        assertEquals(GiftRewardActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
