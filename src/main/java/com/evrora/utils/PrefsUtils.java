package com.evrora.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrora.app.KWalletApp;
import com.google.gson.Gson;

/**
 * The app's settings, in one SharedPreferences file. The plain and the "2" methods read and
 * write the same keys; objects are kept as their Gson JSON, so getString2 reads them back too.
 */
public class PrefsUtils {

    private static final String PREFS_NAME = "kwallet_prefs";

    private static SharedPreferences prefs() {
        return KWalletApp.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static String getString2(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * The JSON stored under key as a cls, or null when nothing is stored.
     */
    public static <T> T getObject(String key, Class<T> cls) {
        String json = prefs().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, cls);
    }

    public static void putBoolean2(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt2(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong2(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putString2(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /**
     * Stores value as JSON; null removes the key.
     */
    public static void putObject(String key, Object value) {
        if (value == null) {
            prefs().edit().remove(key).apply();
        } else {
            prefs().edit().putString(key, new Gson().toJson(value)).apply();
        }
    }
}
