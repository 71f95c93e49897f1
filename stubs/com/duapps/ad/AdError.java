// Stand-in for com.duapps.ad.AdError of the DU ad SDK (not served by any registry): an ad load or
// play failure with its error code.
package com.duapps.ad;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
