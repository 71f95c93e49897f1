/*
 * Resolves a string resource name to its id in the app package, returning 0 when absent.
 */
package com.evrora.utils;

import android.content.Context;

public class ResourceUtils {
    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getApplicationContext().getPackageName());
    }
}
