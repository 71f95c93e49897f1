// Stand-in for com.duapps.ad.video.AdResult of the DU video ad SDK (not served by any registry):
// how a played video ad ended.
package com.duapps.ad.video;

public class AdResult {
    private final boolean successfulView;

    public AdResult(boolean successfulView) {
        this.successfulView = successfulView;
    }

    public boolean isSuccessfulView() {
        return successfulView;
    }
}
