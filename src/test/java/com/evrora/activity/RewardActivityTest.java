/*
 * Credits one Video reward to the guest's account through the app's own coin service. It then
 * opens the rewards screen from the fourth tab and checks the total and the history list. The
 * account number read from preferences ties the reward to the account the app uses, so the
 * screen's figures come from that single credit.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.PrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.evrora.adapter.RewardHistoryAdapter;

/** My tab → rewards: the total and today's reward and the history of the rewards the server credited. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RewardActivityTest extends StartedApp {

    @Before
    public void startApp() throws Exception {
        startAsGuest();
    }

    @Test
    public void rewardsAreSummedAndListed() throws Exception {
        String number = PrefsUtils.getString2("pre_kingcoinno", null);
        // blockingFirst waits on this thread for the call to finish, so the reward is stored
        // before the screen asks for it; result is the success flag in the response body.
        assertTrue(ServicesFactory.getInstance().getCoinService().ObtainReward(number, "Video").blockingFirst().body().result);
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.receiveaward_layout).performClick();
        RewardActivity rewards = startNext(RewardActivity.class);
        TextView total = rewards.findViewById(R.id.total_reward_number);
        // One reward gives a total of 1; contentEquals compares the CharSequence's characters
        // directly.
        waitFor(() -> "1".contentEquals(total.getText()));
        assertEquals("Total: KC", ((TextView) rewards.findViewById(R.id.total_reward_currecy)).getText().toString());
        RecyclerView list = rewards.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The adapter's data list is read directly, so the entry's type is checked without laying
        // out any rows.
        assertEquals("Video", ((RewardHistoryAdapter) list.getAdapter()).data.get(0).getType());
    }
}
