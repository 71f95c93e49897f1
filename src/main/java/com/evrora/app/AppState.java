/*
 * Tracks whether the app is in the foreground by listening to activity lifecycle callbacks, and
 * keeps a weak reference to the most recently resumed activity. A resume marks the app foreground
 * at once and notifies listeners only on the background-to-foreground transition. A pause does not
 * flip the state directly: it schedules a 500 ms check that reports background only if no activity
 * resumed in the meantime. init must run once before getInstance, or getInstance throws
 * IllegalStateException.
 */
package com.evrora.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.evrora.Logger;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppState implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "AppState";
    /**
     * Set only by init; stays null until then.
     */
    private static AppState sInstance;

    private boolean inForeground = false;
    /**
     * Starts true, and is cleared by every resume; the delayed check needs both this and
     * inForeground to report background.
     */
    private boolean paused = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs AppState, so the
     * delayed check runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Copy-on-write, so a listener added during notification does not disturb the loop, which
     * iterates over a snapshot.
     */
    private List<Listener> listeners = new CopyOnWriteArrayList<>();
    /**
     * The one pending delayed check, kept so that a later resume or pause can cancel it.
     */
    private Runnable backgroundCheck;

    /**
     * Weak, so holding the current activity does not keep it from being garbage-collected.
     */
    private WeakReference<Activity> activityRef = null;

    /**
     * Creates the singleton on first call and registers it for activity lifecycle callbacks.
     */
    public static AppState init(Application application) {
        // Later calls return the existing instance and ignore their argument, so callbacks are
        // registered only once.
        if (sInstance == null) {
            sInstance = new AppState();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static AppState getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Foreground open_permission_float_layout not initialised - invoke at least once with parameterised init/get");
        }
        return sInstance;
    }


    /**
     * @return true: foreground app, false: background app
     */
    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * @return true: background app, false: foreground app
     */
    public boolean isInBackground() {
        return !inForeground;
    }

    /**
     * No duplicate check: a listener added twice is notified twice.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);

        paused = false;
        // Read before inForeground is set, so listeners fire only on a real transition. For
        // example, switching from activity A to B pauses A (check scheduled) and resumes B within
        // 500 ms: the check is cancelled, wasBackground is false, and no callback fires.
        boolean wasBackground = !inForeground;
        inForeground = true;

        if (backgroundCheck != null)
            handler.removeCallbacks(backgroundCheck);

        if (wasBackground) {
            Logger.info(TAG, "went foreground");
            for (Listener l : listeners) {
                // Each listener is guarded separately, so one that throws does not stop the rest
                // from being notified.
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    Logger.info(TAG, "Listener threw exception!:" + exc.toString());
                }
            }
        } else {
            Logger.info(TAG, "still foreground");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Drops any earlier check, so that at most one is pending.
        if (backgroundCheck != null)
            handler.removeCallbacks(backgroundCheck);

        // Only treat the app as backgrounded if no activity resumes within the delay
        handler.postDelayed(backgroundCheck = new Runnable() {
                                @Override
                                public void run() {
                                    // Requiring inForeground keeps background from being reported
                                    // twice, and paused being false means an activity resumed
                                    // after this check was posted.
                                    if (inForeground && paused) {
                                        inForeground = false;
                                        Logger.info(TAG, "went background");
                                        for (Listener l : listeners) {
                                            try {
                                                l.onBecameBackground();
                                            } catch (Exception exc) {
                                                Logger.info(TAG, "Listener threw exception!:" + exc.toString());
                                            }
                                        }
                                    } else {
                                        Logger.info(TAG, "still foreground");
                                    }
                                }
                            }, 500);
    }

    /**
     * Returns null before the first resume, after an activity is destroyed, or once the activity
     * has been collected.
     */
    public Activity getCurrentActivity() {
        return activityRef != null ? activityRef.get() : null;
    }


    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference on any activity's destroy, so getCurrentActivity returns null until
        // the next resume.
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    /**
     * The remaining lifecycle callbacks are no-ops; only resume, pause and destroy affect the
     * state.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }


    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * onBecameForeground is called from within onActivityResumed, and onBecameBackground is called
     * from the delayed runnable on the handler's thread.
     */
    public interface Listener {
        public void onBecameForeground();

        public void onBecameBackground();
    }
}
