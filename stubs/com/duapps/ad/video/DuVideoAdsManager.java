// Stand-in for com.duapps.ad.video.DuVideoAdsManager of the DU video ad SDK (not served by any
// registry): hands out the rewarded video ad of a placement.
package com.duapps.ad.video;

import android.content.Context;

public class DuVideoAdsManager {
    public static DuVideoAd getVideoAd(Context context, int placementId) {
        return new DuVideoAd(context, placementId);
    }
}
