package com.evrora.activity;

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

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.evrora.adapter.RewardHistoryAdapter;
import walletserver.WalletServer;

/** My tab → rewards: the total and today's reward and the history of the rewards the server credited. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RewardActivityTest {
    private WalletServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = WalletServer.start();
        ServicesFactory.getInstance().setupCoinService(false);
        PrefsUtils.putBoolean2("pre_first", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01d4e7a939");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void rewardsAreSummedAndListed() throws Exception {
        String number = PrefsUtils.getString2("pre_kingcoinno", null);
        assertTrue(ServicesFactory.getInstance().getCoinService().ObtainReward(number, "Video").blockingFirst().body().result);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.receiveaward_layout).performClick();
        RewardActivity rewards = startNext(RewardActivity.class);
        TextView total = rewards.findViewById(R.id.total_reward_number);
        waitFor(() -> "1".contentEquals(total.getText()));
        assertEquals("Total: KC", ((TextView) rewards.findViewById(R.id.total_reward_currecy)).getText().toString());
        RecyclerView list = rewards.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Video", ((RewardHistoryAdapter) list.getAdapter()).data.get(0).getType());
    }
}
