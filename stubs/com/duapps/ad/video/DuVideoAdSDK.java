// Stand-in for com.duapps.ad.video.DuVideoAdSDK, the init entry of the DU video ad SDK (not served
// by any registry). No ad server is contacted.
package com.duapps.ad.video;

import android.content.Context;

public class DuVideoAdSDK {
    private static String appConfig;

    public static void init(Context context, String config) {
        appConfig = config;
    }
}
