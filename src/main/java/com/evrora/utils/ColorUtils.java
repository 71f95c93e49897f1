package com.evrora.utils;

public class ColorUtils {
    /** The colour with its alpha replaced: 0 = transparent, 1 = opaque. */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (a << 24) | (color & 0x00FFFFFF);
    }
}
