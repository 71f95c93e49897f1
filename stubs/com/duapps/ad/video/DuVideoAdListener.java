// Stand-in for com.duapps.ad.video.DuVideoAdListener of the DU video ad SDK (not served by any
// registry): the callbacks of a rewarded video ad.
package com.duapps.ad.video;

import com.duapps.ad.AdError;

public interface DuVideoAdListener {
    void onAdStart();

    void onAdEnd(AdResult result);

    void onAdError(AdError error);

    void onAdPlayable();
}
