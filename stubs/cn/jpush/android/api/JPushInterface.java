// Stand-in for cn.jpush.android.api.JPushInterface, the static entry point of the JPush push SDK
// (not served by any registry). No push server is contacted: alias, tags and the stopped state are
// kept on the device, and alias/tag results are broadcast to the app's JPushMessageReceiver
// (action cn.jpush.android.intent.RECEIVE_MESSAGE) the way the SDK reports them.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    static final String EXTRA_SEQUENCE = "cn.jpush.android.SEQUENCE";
    static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    static final String EXTRA_TAGS = "cn.jpush.android.TAGS";
    static final String OPERATION_ALIAS = "alias";
    static final String OPERATION_TAGS = "tags";

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_stand_in";
    private static boolean debugMode;
    private static BasicPushNotificationBuilder defaultBuilder;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Only logs here. The JPush SDK's init starts its push service, which this stub never does.
     */
    public static void init(Context context) {
        if (debugMode) Log.d(TAG, "init " + context.getPackageName());
    }

    /**
     * The builder is kept but nothing reads it, unlike the SDK, which uses it to style
     * notifications.
     */
    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        defaultBuilder = builder;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // An empty alias is refused with no result, as there is nothing to bind.
        if (alias == null || alias.isEmpty()) {
            Log.w(TAG, "setAlias ignored: empty alias");
            return;
        }
        // The alias is kept in local preferences and the result broadcast at once. The SDK sends
        // it to the push server and reports the result later.
        prefs(context).edit().putString("alias", alias).apply();
        sendAliasResult(context, sequence);
    }

    public static void getAlias(Context context, int sequence) {
        sendAliasResult(context, sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
        sendTagResult(context, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        sendTagResult(context, sequence);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void sendAliasResult(Context context, int sequence) {
        Intent intent = resultIntent(context, OPERATION_ALIAS, sequence);
        intent.putExtra(EXTRA_ALIAS, prefs(context).getString("alias", null));
        context.sendBroadcast(intent);
    }

    private static void sendTagResult(Context context, int sequence) {
        Intent intent = resultIntent(context, OPERATION_TAGS, sequence);
        Set<String> tags = prefs(context).getStringSet("tags", null);
        if (tags != null) intent.putStringArrayListExtra(EXTRA_TAGS, new ArrayList<>(tags));
        context.sendBroadcast(intent);
    }

    private static Intent resultIntent(Context context, String operation, int sequence) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.addCategory(packageName);
        intent.setPackage(packageName);
        intent.putExtra(EXTRA_OPERATION, operation);
        intent.putExtra(EXTRA_SEQUENCE, sequence);
        return intent;
    }
}
