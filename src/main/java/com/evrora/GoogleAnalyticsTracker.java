/*
 * Sends events to Google Analytics through one lazily built Tracker, configured from
 * R.xml.app_tracker with advertising-ID collection turned on. The tracker is static and shared by
 * every instance. The first trackEvent call also sends a one-time install event, remembered by a
 * flag in the default shared preferences.
 */
package com.evrora;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GoogleAnalyticsTracker {

    private Context context;
    private static Tracker tracker;
    private static GoogleAnalyticsTracker instance;

    public GoogleAnalyticsTracker(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept; the contexts of later calls are ignored.
     */
    public static GoogleAnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalyticsTracker(context);
        }
        return instance;
    }

    /**
     * Synchronized so that concurrent first calls build only one tracker; later calls return the
     * cached one.
     */
    private synchronized Tracker getTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(R.xml.app_tracker);
            tracker.enableAdvertisingIdCollection(true);
        }
        return tracker;
    }

    public void sendEvent(String category, String action, String label) {
        Tracker mTracker = getTracker();
        mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(label).setLabel(action).build());
    }

    public void sendEvent(String category, String action) {
        Tracker mTracker = getTracker();
        mTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).build());
    }

    private void trackInstall() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean hasInstalled = prefs.getBoolean("tracked_install", false);
        if (!hasInstalled) {
            // The flag is committed synchronously before sending, so later calls return early and
            // the install event is sent once while the preferences persist.
            prefs.edit().putBoolean("tracked_install", true).commit();
        } else {
            return;
        }

        Log.d("DEBUG", "track install");
        sendEvent("Statistics", "install");
    }

    public void trackEvent(String category, String action) {
        // The install check runs before every event, so the very first event is preceded by the
        // install event.
        trackInstall();
        Log.d("DEBUG", "track event:" + category + ":" + action);
        sendEvent(category, action);
    }

}
