package com.evrora.fragment;

import com.evrora.activity.MainActivity;
import com.evrora.activity.WebActivity;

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

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import walletserver.WalletServer;

/** Discover tab: the server's campaign banners are listed and one opens in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DiscoverFragmentTest {
    private WalletServer server;
    private MainActivity main;

    @Before
    public void startApp() throws Exception {
        server = WalletServer.start();
        ServicesFactory.getInstance().setupCoinService(false);
        PrefsUtils.putBoolean2("pre_first", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f2b8c01d4e7a93b");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> PrefsUtils.getObject("pre_secure", SecureEntry.class) != null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCampaignOpensInTheBrowser() throws Exception {
        ((ViewGroup) main.findViewById(R.id.navigation)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        waitFor(() -> {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            return findText(list, "Invite friends, earn KC") != null;
        });
        View title = findText(list, "Invite friends, earn KC");
        ((View) title.getParent()).findViewById(R.id.item_layout).performClick();
        Intent web = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(server.url().replace("/v1/", "/campaign/1"), web.getDataString());
        WebActivity browser = startNext(WebActivity.class);
        assertTrue(!browser.isFinishing());
    }
}
