// Stand-in for cn.jiguang.analytics.android.api.JAnalyticsInterface of the JAnalytics SDK (not
// served by any registry). Nothing is sent anywhere; events are only logged in debug mode.
package cn.jiguang.analytics.android.api;

import android.content.Context;
import android.util.Log;

public class JAnalyticsInterface {
    private static final String TAG = "JAnalyticsInterface";
    private static boolean debugMode;

    public static void init(Context context) {
        if (debugMode) Log.d(TAG, "init " + context.getPackageName());
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void onEvent(Context context, CountEvent event) {
        if (debugMode) Log.d(TAG, "onEvent " + event);
    }
}
