// Stand-in for cn.jpush.android.api.BasicPushNotificationBuilder of the JPush SDK (not served by
// any registry): holds the style of push notifications; the app sets the status bar icon.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    protected final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
