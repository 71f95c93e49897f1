// Stand-in for com.duapps.ad.DuNativeAd of the DU ad SDK (not served by any registry). No ad is
// fetched: load() gives a plain placeholder ad (title, description, call-to-action, no images),
// reported to the listener on the main looper as the SDK reports a loaded ad; the views passed
// to registerViewForInteraction report clicks through onClick.
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

public class DuNativeAd {
    private final Context context;
    private final int placementId;
    private final int cacheSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DuAdListener listener;
    private boolean loaded;

    public DuNativeAd(Context context, int placementId, int cacheSize) {
        this.context = context;
        this.placementId = placementId;
        this.cacheSize = cacheSize;
    }

    public void setMobulaAdListener(DuAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded(DuNativeAd.this);
            }
        });
    }

    public String getTitle() {
        return loaded ? "Sponsored" : null;
    }

    public String getShortDesc() {
        return loaded ? "Advertisement placeholder" : null;
    }

    public String getCallToAction() {
        return loaded ? "Learn more" : null;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImageUrl() {
        return null;
    }

    public float getRatings() {
        return 0f;
    }

    public void registerViewForInteraction(View view, List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick(DuNativeAd.this);
            }
        };
        for (View v : clickViews) v.setOnClickListener(click);
    }
}
