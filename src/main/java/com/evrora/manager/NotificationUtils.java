/*
 * Turns push payloads into cache refreshes, app events and screen navigation, and can post a
 * simple local notification. When a push arrives, handlePushIntent marks cached data as stale
 * through DatabaseManager and posts EventBus messages. When a notification is opened,
 * handleNotificationIntent turns the intent extras into a string map and dispatchPushAction starts
 * the matching screen, repeating the refresh only for GCM-style extras that never went through
 * handlePushIntent. Both paths branch on the payload's "Op" value, and the save, read and remove
 * helpers share a set of unread chat contact IDs kept in preferences under "otc_msg_new_id".
 */
package com.evrora.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.activity.BuyChatActivity;
import com.evrora.activity.BuyOrderDetailsActivity;
import com.evrora.activity.MainActivity;
import com.evrora.activity.WalletActivity;
import com.evrora.activity.WebActivity;
import com.evrora.adapter.WalletListAdapter;
import com.evrora.database.DatabaseManager;
import com.evrora.utils.PrefsUtils;
import com.evrora.wallet.ui.BalanceActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class NotificationUtils {
    /**
     * Registers the default channel at low importance; below Android O there are no channels, so
     * nothing is done.
     */
    public static void createDefaultChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = context.getString(R.string.default_notification_channel_id);
            String channelTitle = context.getString(R.string.default_notification_channel_name);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel = new NotificationChannel(
                    channelId,
                    channelTitle,
                    NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Posts a notification whose title and ticker are text and whose body is extra; tapping it
     * opens targetClass.
     */
    public static void showNotification(Context context, String text, String extra, Class<?> targetClass) {
        Intent intent = new Intent(context, targetClass);
        // NEW_TASK is required when context is not an activity, and CLEAR_TOP reuses an existing
        // targetClass instance by dropping the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets this pending intent be sent only once, and the request code is always
        // 90.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context,
                90,
                intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = context.getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.jmessage_notification_icon)
                .setTicker(text)
                .setContentTitle(text)
                .setContentText(extra)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating a channel whose ID already exists does not change its importance, so if
            // createDefaultChannel ran first the channel stays at low importance.
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // The fixed ID 80 means each call replaces the notification from the previous call instead
        // of adding another.
        notificationManager.notify(80 /* ID of notification */, builder.build());
    }

    /**
     * Runs when a push arrives. The notice load time is reset for every intent, even one without
     * the push extra, and the payload then decides which caches to reset and which event code to
     * post.
     */
    public static void handlePushIntent(Intent intent) {
        DatabaseManager.getInstance().resetNoticeMsgLoadTime();
        if (intent.hasExtra("cn.jpush.android.EXTRA")) {
            String extraStr = intent.getStringExtra("cn.jpush.android.EXTRA");
            Gson gson = new Gson();
            // The extra is a JSON object with string values, e.g.
            // {"Op":"OtcMsg","Contact_id":"12"} gives Op OtcMsg and Contact_id 12.
            Map<String, String> extraMap = gson.fromJson(extraStr,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            String operation = extraMap.get("Op");
            // A payload with no Op or an empty Op changes nothing beyond the notice reset above.
            if (operation == null || operation.length() <= 0) {
                return;
            }
            if (operation.equals("Assets")) {
                DatabaseManager.getInstance().resetAssetsLoadTime();
                EventBus.getDefault().post(new EventMessage(17, null));
            } else if (operation.equals("OtcOrder")) {//otc
                EventBus.getDefault().post(new EventMessage(54, null));
            } else if (operation.equals("OtcMsg")) {
                // The contact ID is stored as unread before event 55 is posted, so the stored set
                // already holds it when listeners run.
                String contactID = extraMap.get("Contact_id");
                saveOtcMsgId(contactID);
                EventBus.getDefault().post(new EventMessage(55, contactID));
            } else if (operation.equals("WebUrl")) {
                // 网页推送无需刷新数据
            } else if (operation.equalsIgnoreCase("SendCheck")) {
                //转账到账
                String currency = extraMap.get("currency");
                // SendCheck matches in any letter case here, and only the wallet history of that
                // currency is marked stale.
                DatabaseManager.getInstance().resetWalletHistoryLoadTime(currency);
                EventBus.getDefault().post(new EventMessage(97, currency));
            } else if (operation.equals("WithdrawSuccess")) {
                // Withdrawals and recharges both reset balance and assets; they differ only in the
                // event code, 105 or 112.
                DatabaseManager.getInstance().resetBalanceLoadTime();
                DatabaseManager.getInstance().resetAssetsLoadTime();
                EventBus.getDefault().post(new EventMessage(105, null));
            } else if (operation.equals("RechargeSuccess")) {
                DatabaseManager.getInstance().resetBalanceLoadTime();
                DatabaseManager.getInstance().resetAssetsLoadTime();
                EventBus.getDefault().post(new EventMessage(112, null));
            } else if (operation.equalsIgnoreCase("PaymentAccount")) {
                //更新法币账户列表
                EventBus.getDefault().post(new EventMessage(115, null));
            } else {
                // Any Op not listed above is handled as a general notice: a flag is stored, assets
                // are reset and event 64 is posted.
                PrefsUtils.putBoolean2("notice_push_receive", true);
                DatabaseManager.getInstance().resetAssetsLoadTime();
                EventBus.getDefault().post(new EventMessage(64, null));
            }
        }
    }

    /**
     * Adds a contact ID to the stored unread set. An ID that fails to parse, including a null
     * contactID, leaves id at 0 and is skipped, as is a literal "0".
     */
    private static void saveOtcMsgId(String contactID) {
        int id = 0;
        try {
            id = Integer.parseInt(contactID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id == 0) {
            return;
        }
        HashSet hashSet = getOtcMsgIds();
        // Gson returns null when the stored text is JSON null, so a fresh set is used in that
        // case.
        if (hashSet == null) {
            hashSet = new HashSet();
        }
        // Adding an ID that is already present leaves the set unchanged, so repeated pushes for
        // one contact store it once.
        hashSet.add(id);
        PrefsUtils.putObject("otc_msg_new_id", hashSet);
    }

    /**
     * Reads the unread contact IDs: a missing key gives an empty set; otherwise the stored JSON
     * array is parsed as Integer values.
     */
    public static HashSet getOtcMsgIds() {
        String json = PrefsUtils.getString2("otc_msg_new_id", null);
        if (json == null) {
            return new HashSet();
        }
        Gson gson = new Gson();
        HashSet list = gson.fromJson(json,
                new TypeToken<HashSet<Integer>>() {
                }.getType());
        return list;
    }

    public static void removeOtcMsgId(int id) {
        HashSet hashSet = getOtcMsgIds();
        // The int is boxed to Integer, matching the parsed elements, so that ID is removed. An
        // absent ID changes nothing, but the set is still written back.
        hashSet.remove(id);
        PrefsUtils.putObject("otc_msg_new_id", hashSet);
    }

    /**
     * Runs when a notification is opened; a null intent or one without extras does nothing.
     */
    public static void handleNotificationIntent(Context context, Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            if (intent.hasExtra("cn.jpush.android.EXTRA")) {// jpush
                String pushMsg = intent.getStringExtra("cn.jpush.android.EXTRA");
                Gson gson = new Gson();
                Map<String, String> pushMap = gson.fromJson(pushMsg, new TypeToken<Map<String, String>>() {
                }.getType());
                if (pushMap != null) {
                    dispatchPushAction(context, pushMap, false);
                }
            } else {//gcm
                // Without the push extra, every extra is turned into a string, e.g. an int extra
                // Contact_id 12 becomes "12" and a null value becomes "null".
                Map<String, String> pushMap = new HashMap<>();
                for (String key : intent.getExtras().keySet()) {
                    pushMap.put(key, String.valueOf(intent.getExtras().get(key)));
                }
                dispatchPushAction(context, pushMap, true);
            }
        }
    }

    /**
     * Starts the screen for the payload's Op. Refresh events are repeated only when isGcm is true,
     * because the push-extra path already got them from handlePushIntent. An unlisted Op,
     * including PaymentAccount, opens nothing.
     */
    public static void dispatchPushAction(Context context, Map<String, String> pushMap, boolean isGcm) {
        String operation = pushMap.get("Op");
        if (operation == null) {
            return;
        }

        if (operation.equals("Assets")) {
            if (isGcm) {//gcm不会动作handlePushIntent的更新动作
                DatabaseManager.getInstance().resetAssetsLoadTime();
                EventBus.getDefault().post(new EventMessage(17, null));
            }
            Intent goMyAsset = new Intent(context, MainActivity.class);
            goMyAsset.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            goMyAsset.putExtra("action_receiver_assets", true);
            context.startActivity(goMyAsset);
        } else if (operation.equals("OtcOrder")) {
            if (isGcm) {//gcm不会动作handlePushIntent的更新动作
                EventBus.getDefault().post(new EventMessage(54, null));
            }
            String contactId = pushMap.get("Contact_id");
            Intent goOrderDetails = new Intent(context, BuyOrderDetailsActivity.class);
            goOrderDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A missing or non-numeric Contact_id throws here and is caught, so the details screen
            // is not opened.
            try {
                goOrderDetails.putExtra("Contact_id", Integer.parseInt(contactId));
                context.startActivity(goOrderDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (operation.equals("OtcMsg")) {
            if (isGcm) {//gcm不会动作handlePushIntent的更新动作
                String contactID = pushMap.get("Contact_id");
                EventBus.getDefault().post(new EventMessage(55, contactID));
            }

            try {
                BuyChatActivity.startWithId(context, Integer.parseInt(pushMap.get("Contact_id")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (operation.equals("WebUrl")) {
            String url = pushMap.get("url");
            WebActivity.Companion.start(context, url);
        } else if (operation.equals("SendCheck")) {
            //转账到账
            String currency = pushMap.get("currency");
            // Unlike in handlePushIntent, SendCheck must match case exactly here. The currency is
            // passed to the wallet screen under the adapter's extra key.
            Intent intent1 = new Intent(context, WalletActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra(WalletListAdapter.Companion.getExtraKey(), currency);
            context.startActivity(intent1);
        } else if (operation.equals("RechargeSuccess") || operation.equals("WithdrawSuccess")) {
            Intent balance = new Intent(context, BalanceActivity.class);
            balance.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(balance);
        }
    }
}
