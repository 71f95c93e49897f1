// Stand-in for com.duapps.ad.video.DuVideoAd of the DU video ad SDK (not served by any registry).
// No video is fetched or shown: load() reports the ad playable, and playAd() reports its start and
// an end with a successful view, each on the main looper as the SDK reports them.
package com.duapps.ad.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class DuVideoAd {
    private final Context context;
    private final int placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DuVideoAdListener listener;

    DuVideoAd(Context context, int placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(DuVideoAdListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        listener = null;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdPlayable();
            }
        });
    }

    public void playAd(Activity activity) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdStart();
            }
        });
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdEnd(new AdResult(true));
            }
        });
    }
}
