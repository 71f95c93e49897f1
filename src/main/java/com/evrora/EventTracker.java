/*
 * Sends each button-click event to three analytics back ends: Umeng's MobclickAgent, JAnalytics
 * and GoogleAnalyticsTracker, all under the name "ButtonClick". One lazily created instance keeps
 * the application context, so the context passed to later getInstance calls is ignored.
 */
package com.evrora;

import android.content.Context;

import cn.jiguang.analytics.android.api.CountEvent;
import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.umeng.analytics.MobclickAgent;

public class EventTracker {
    private Context context;
    private static EventTracker instance;

    private EventTracker(Context context){
        this.context = context.getApplicationContext();
    }

    public static EventTracker getInstance(Context context){
        if (instance == null){
            instance = new EventTracker(context);
        }
        return instance;
    }

    public void trackEvent(String category, String action) {
        // Umeng gets category and action joined into one value, so "Buy" and "Btn" arrive as
        // "BuyBtn".
        MobclickAgent.onEvent(context, "ButtonClick", category + action);

        CountEvent event = new CountEvent("ButtonClick");
        event.addKeyValue(category, action);
        JAnalyticsInterface.onEvent(context, event);

        GoogleAnalyticsTracker.getInstance(context)
                .sendEvent("ButtonClick", category, action);
    }
}
