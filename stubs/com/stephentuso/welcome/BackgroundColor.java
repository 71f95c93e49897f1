// Stand-in for welcome 1.4.x (com.stephentuso.welcome, not on a Maven registry): BackgroundColor,
// a page background colour (ARGB).
package com.stephentuso.welcome;

public class BackgroundColor {
    private final int color;

    public BackgroundColor(int color) {
        this.color = color;
    }

    public int getColorInt() {
        return color;
    }
}
