// Stand-in for com.duapps.ad.base.DuAdNetwork, the init entry of the DU ad SDK (not served by any
// registry). No ad server is contacted.
package com.duapps.ad.base;

import android.content.Context;

public class DuAdNetwork {
    private static String appConfig;

    public static void init(Context context, String config) {
        appConfig = config;
    }
}
