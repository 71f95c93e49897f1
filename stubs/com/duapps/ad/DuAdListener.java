// Stand-in for com.duapps.ad.DuAdListener of the DU ad SDK (not served by any registry): the
// callbacks of a native ad.
package com.duapps.ad;

public interface DuAdListener {
    void onError(DuNativeAd ad, AdError error);

    void onAdLoaded(DuNativeAd ad);

    void onClick(DuNativeAd ad);
}
