// Stand-in for LicenseFragment (com.artitk.licensefragment, not on a Maven registry): CustomUI,
// the colours of the licence list (title and licence text, and their backgrounds).
package com.artitk.licensefragment.model;

import android.graphics.Color;

public class CustomUI {
    private int titleBackgroundColor = Color.rgb(0xE0, 0xE0, 0xE0);
    private int titleTextColor = Color.BLACK;
    private int licenseBackgroundColor = Color.WHITE;
    private int licenseTextColor = Color.DKGRAY;

    public CustomUI setTitleBackgroundColor(int color) {
        titleBackgroundColor = color;
        return this;
    }

    public CustomUI setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    public CustomUI setLicenseBackgroundColor(int color) {
        licenseBackgroundColor = color;
        return this;
    }

    public CustomUI setLicenseTextColor(int color) {
        licenseTextColor = color;
        return this;
    }

    public int getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getLicenseBackgroundColor() {
        return licenseBackgroundColor;
    }

    public int getLicenseTextColor() {
        return licenseTextColor;
    }
}
