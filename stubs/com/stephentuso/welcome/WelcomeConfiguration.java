// Stand-in for welcome 1.4.x (com.stephentuso.welcome, not on a Maven registry):
// WelcomeConfiguration and its Builder, the pages and options of a WelcomeActivity.
package com.stephentuso.welcome;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WelcomeConfiguration {
    private final Context context;
    private final List<WelcomePage> pages;
    private final BackgroundColor defaultBackgroundColor;
    private final boolean canSkip;
    private final int exitAnimation;

    private WelcomeConfiguration(Builder builder) {
        context = builder.context;
        pages = Collections.unmodifiableList(new ArrayList<>(builder.pages));
        defaultBackgroundColor = builder.defaultBackgroundColor;
        canSkip = builder.canSkip;
        exitAnimation = builder.exitAnimation;
    }

    public Context getContext() {
        return context;
    }

    public List<WelcomePage> getPages() {
        return pages;
    }

    public BackgroundColor getDefaultBackgroundColor() {
        return defaultBackgroundColor;
    }

    /** Whether the skip button is shown and back on the first page skips. */
    public boolean getCanSkip() {
        return canSkip;
    }

    public int getExitAnimation() {
        return exitAnimation;
    }

    public static class Builder {
        private final Context context;
        private final List<WelcomePage> pages = new ArrayList<>();
        private BackgroundColor defaultBackgroundColor = new BackgroundColor(0xFFFFFFFF);
        private boolean canSkip = true;
        private int exitAnimation = 0;

        public Builder(Context context) {
            this.context = context;
        }

        /** Background of the pages that set none. */
        public Builder defaultBackgroundColor(BackgroundColor color) {
            defaultBackgroundColor = color;
            return this;
        }

        /** Adds a page; pages are shown in the order added. */
        public Builder page(WelcomePage page) {
            pages.add(page);
            return this;
        }

        public Builder canSkip(boolean canSkip) {
            this.canSkip = canSkip;
            return this;
        }

        /** Animation resource played as the welcome screen closes. */
        public Builder exitAnimation(int animResId) {
            exitAnimation = animResId;
            return this;
        }

        public WelcomeConfiguration build() {
            return new WelcomeConfiguration(this);
        }
    }
}
