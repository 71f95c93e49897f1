/*
 * Sends the app's JPush and boot broadcasts with the package set, idles the main looper so the
 * receivers run, and checks their effects. These are the stored rows marked stale, the preferences
 * set, the EventBus events posted, the activities or service started, and the alias and tags the
 * JPush layer records. The test class subscribes itself to EventBus while broadcasts are delivered
 * and collects each EventMessage in events. received and opened wrap the two notification
 * broadcasts, and databaseWithOneBitcoin prepares a database holding one BTC asset.
 */
package com.evrora.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evrora.EventMessage;
import com.evrora.activity.BuyChatActivity;
import com.evrora.activity.BuyOrderDetailsActivity;
import com.evrora.activity.MainActivity;
import com.evrora.activity.WalletActivity;
import com.evrora.activity.WebActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.WalletHistoryEntry;
import com.evrora.manager.NotificationUtils;
import com.evrora.service.SocketService;
import com.evrora.utils.PrefsUtils;
import com.evrora.wallet.entry.BalanceEntry;
import com.evrora.wallet.ui.BalanceActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The broadcasts the manifest registers, as the host delivers them. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PushReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled only between the register and unregister calls on the default EventBus, in the order
     * the events are posted.
     */
    private final List<EventMessage> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(EventMessage event) {
        events.add(event);
    }

    @Test
    public void aReceivedOtcMessagePushMarksTheOrderAndPostsItsEvent() {
        // Registering before the broadcast and unregistering after the idle collects just the
        // events posted in that window.
        EventBus.getDefault().register(this);
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"Op\":\"OtcMsg\",\"Contact_id\":\"7\"}"));
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(this);
        // The Contact_id string "7" is recorded as the integer 7.
        assertTrue(NotificationUtils.getOtcMsgIds().contains(7));
        assertEquals(1, events.size());
        assertEquals(55, events.get(0).what);
    }

    private void received(String extra) {
        // Setting the package limits delivery to this app's receivers, and the idle below runs the
        // receiver on the paused main looper.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        ShadowLooper.idleMainLooper();
    }

    private DatabaseManager databaseWithOneBitcoin() {
        DatabaseManager db = DatabaseManager.getInstance();
        // the app's start opens this run's database on a background thread: open it here too
        db.initialize(app);
        AssetsEntry btc = new AssetsEntry();
        btc.setCurrency("BTC");
        btc.setAmount(1);
        db.saveAssets(new ArrayList<>(Collections.singletonList(btc)));
        return db;
    }

    @Test
    public void eachReceivedPushMarksItsStoredDataStaleAndPostsItsEvent() {
        DatabaseManager db = databaseWithOneBitcoin();
        // A balance row gives WithdrawSuccess a stored row to mark.
        db.saveBalances(Collections.singletonList(new BalanceEntry(null, "USD", "5")));
        WalletHistoryEntry sent = new WalletHistoryEntry();
        sent.setCurrency("BTC");
        sent.setCreatetime(1700000000L);
        db.saveWalletHistory(new ArrayList<>(Collections.singletonList(sent)), "BTC");
        EventBus.getDefault().register(this);

        // SendCheck for BTC zeroes the load time of that coin's history but leaves the assets'
        // load time set.
        received("{\"Op\":\"SendCheck\",\"currency\":\"BTC\"}");
        assertEquals(0, db.getWalletHistory("BTC").get(0).getLoadTime());
        assertTrue(db.getAssets().get(0).getLoadTime() > 0);
        // Assets keeps the single asset row and zeroes its load time, and leaves the balances
        // untouched.
        received("{\"Op\":\"Assets\"}");
        assertEquals(1, db.getAssets().size());
        assertEquals(0L, (long) db.getAssets().get(0).getLoadTime());
        assertTrue(db.getBalances().get(0).getLoadTime() > 0);
        // WithdrawSuccess zeroes the balance's load time.
        received("{\"Op\":\"WithdrawSuccess\"}");
        assertEquals(0L, (long) db.getBalances().get(0).getLoadTime());
        // Maintenance sets notice_push_receive; the four pushes are followed by the four events
        // checked below, in this order.
        received("{\"Op\":\"Maintenance\"}");
        EventBus.getDefault().unregister(this);
        assertTrue(PrefsUtils.getBoolean2("notice_push_receive", false));
        List<Integer> posted = new ArrayList<>();
        for (EventMessage event : events) posted.add(event.what);
        assertEquals(Arrays.asList(97, 17, 105, 64), posted);
    }

    @Test
    public void anAssetsPushInSimulationModeLeavesTheStoredAmountsUnscaled() {
        DatabaseManager db = databaseWithOneBitcoin();
        PrefsUtils.putBoolean2("simulation_mode", true);
        // With simulation_mode on and virtual_size_key at 10, the BTC row saved with amount 1
        // reads back as 10 after the Assets push.
        PrefsUtils.putInt2("virtual_size_key", 10);
        received("{\"Op\":\"Assets\"}");
        assertEquals(10, db.getAssets().get(0).getAmount(), 1e-9);
    }

    private Intent opened(String extra) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        ShadowLooper.idleMainLooper();
        // Returns the next activity the receiver started, or null if none; each call consumes one.
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedWebPushOpensItsPageInTheBrowser() {
        Intent started = opened("{\"Op\":\"WebUrl\",\"url\":\"http://127.0.0.1/news\"}");
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news", started.getDataString());
    }

    @Test
    public void eachOpenedPushOpensItsScreen() {
        // Each opened call consumes the activity it started, so these checks don't see each
        // other's screens.
        assertEquals(MainActivity.class.getName(), opened("{\"Op\":\"Assets\"}").getComponent().getClassName());
        assertEquals(BuyOrderDetailsActivity.class.getName(), opened("{\"Op\":\"OtcOrder\",\"Contact_id\":\"7\"}").getComponent().getClassName());
        assertEquals(BuyChatActivity.class.getName(), opened("{\"Op\":\"OtcMsg\",\"Contact_id\":\"7\"}").getComponent().getClassName());
        assertEquals(BalanceActivity.class.getName(), opened("{\"Op\":\"RechargeSuccess\"}").getComponent().getClassName());

        // a coin received: that coin's page of the wallet
        DatabaseManager.getInstance().initialize(app);
        AssetsEntry btc = new AssetsEntry();
        btc.setCurrency("BTC");
        btc.setAmount(1);
        DatabaseManager.getInstance().saveAssets(new ArrayList<>(Collections.singletonList(btc)));
        Intent wallet = opened("{\"Op\":\"SendCheck\",\"currency\":\"BTC\"}");
        // The returned intent is used to build the activity, and the check is that it stays open
        // while the BTC asset is in the database.
        assertFalse(Robolectric.buildActivity(WalletActivity.class, wallet).setup().get().isFinishing());
    }

    @Test
    public void aStaleAliasIsBoundAgainToTheWalletNumber() {
        // The stored wallet number differs from the alias set next. The getAlias query with the
        // same sequence number then finds a stale alias and binds the stored number instead.
        PrefsUtils.putString2("pre_kingcoinno", "10000042");
        JPushInterface.setAlias(app, 18, "10000001");
        ShadowLooper.idleMainLooper();
        JPushInterface.getAlias(app, 18);
        ShadowLooper.idleMainLooper();
        assertEquals("10000042", app.getSharedPreferences("jpush_stand_in", 0).getString("alias", null));
    }

    @Test
    public void aDeviceWithoutTagsIsTaggedWithTheReleaseChannelCountryAndVersion() {
        // On a device without tags, this query makes the app record its own tag set, which is read
        // back below.
        JPushInterface.getAllTags(app, 19);
        ShadowLooper.idleMainLooper();
        // no SIM: the country of the locale (en-US)
        assertEquals(new HashSet<>(Arrays.asList("release", "default", "US", "1")),
                app.getSharedPreferences("jpush_stand_in", 0).getStringSet("tags", null));
    }

    @Test
    public void anyRegisteredBroadcastStartsTheSocketService() {
        // The boot-completed broadcast alone is enough to start SocketService.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SocketService.class.getName(), service.getComponent().getClassName());
    }
}
