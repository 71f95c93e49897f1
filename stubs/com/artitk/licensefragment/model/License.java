// Stand-in for LicenseFragment (com.artitk.licensefragment, not on a Maven registry): License, one
// library shown in the list: its name and its licence text.
package com.artitk.licensefragment.model;

import android.content.Context;

public class License {
    private final String name;
    private final LicenseType type;
    private final String year;
    private final String owner;

    public License(Context context, String name, LicenseType type, String year, String owner) {
        this.name = name;
        this.type = type;
        this.year = year;
        this.owner = owner;
    }

    public String getTitle() {
        return name;
    }

    public String getLicense() {
        return type.text(year, owner);
    }
}
