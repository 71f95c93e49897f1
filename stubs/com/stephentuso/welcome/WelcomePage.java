// Stand-in for welcome 1.4.x (com.stephentuso.welcome, not on a Maven registry): WelcomePage, one
// page of the welcome screen: its view and background colour.
package com.stephentuso.welcome;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

public abstract class WelcomePage<T extends WelcomePage<T>> {
    private int backgroundResId = 0;

    /** Background colour of the page, as a colour resource. */
    @SuppressWarnings("unchecked")
    public T background(int colorResId) {
        backgroundResId = colorResId;
        return (T) this;
    }

    /** The page's colour, or the default when no background was given. */
    int backgroundColor(Context context, BackgroundColor defaultColor) {
        if (backgroundResId != 0) return ContextCompat.getColor(context, backgroundResId);
        return defaultColor != null ? defaultColor.getColorInt() : 0xFFFFFFFF;
    }

    /** Builds the page's view. */
    protected abstract View createView(Context context);

    /**
     * Called while the pager scrolls, with the page's position relative to the shown page (-1 left
     * of it, 0 shown, 1 right of it).
     */
    protected void onScrolled(View view, float position) {
    }
}
