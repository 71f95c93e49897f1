/*
 * Three-page welcome screen built on WelcomeActivity whose finish and cancel paths both log the
 * same event, reload MainActivity only on the first run, and then clear the "pre_first" flag. That
 * flag, true until either path runs, also blocks the back button, and skipping is turned off in
 * configuration, so a first-time user has to go through the pages.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.utils.PrefsUtils;
import com.stephentuso.welcome.ParallaxPage;
import com.stephentuso.welcome.WelcomeActivity;
import com.stephentuso.welcome.WelcomeConfiguration;

public class TutorialActivity extends WelcomeActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, TutorialActivity.class));
    }

    @Override
    protected void completeWelcomeScreen() {
        super.completeWelcomeScreen();
        EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "LeftBtnClick");
        // "pre_first" defaults to true, so only the first run restarts MainActivity with reload;
        // the flag is cleared right after, so later visits just close the screen.
        if (PrefsUtils.getBoolean2("pre_first", true))
            MainActivity.restartWithReload(this, false);
        PrefsUtils.putBoolean2("pre_first", false);
        finish();
    }

    @Override
    protected void cancelWelcomeScreen() {
        super.cancelWelcomeScreen();
        // Same steps as completeWelcomeScreen, including the same event name, so the two exits
        // cannot be told apart in tracking.
        EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "LeftBtnClick");
        if (PrefsUtils.getBoolean2("pre_first", true)) {
            MainActivity.restartWithReload(this, false);
        }
        PrefsUtils.putBoolean2("pre_first", false);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is blocked until the tutorial has been seen once
        if (!PrefsUtils.getBoolean2("pre_first", true))
            super.onBackPressed();
    }

    @Override
    protected WelcomeConfiguration configuration() {
        // Page 1 uses the primary color for its description, while pages 2 and 3 use a fixed gray.
        ParallaxPage page1 = new ParallaxPage(R.layout.weclome_parallax_page1, getString(R.string.weclome_to_kc), getString(R.string.weclome_to_kc_summary))
                .headerColorResource(this, R.color.colorPrimary)
                .descriptionColorResource(this, R.color.colorPrimary)
                .background(android.R.color.white);
        ParallaxPage page2 = new ParallaxPage(R.layout.weclome_parallax_page2, getString(R.string.weclome_2_title), getString(R.string.weclome_2_summary))
                .headerColorResource(this, R.color.colorPrimary).descriptionColor(0xFF767676)
                .background(android.R.color.white);
        ParallaxPage page3 = new ParallaxPage(R.layout.weclome_parallax_page3, getString(R.string.weclome_3_title), getString(R.string.weclome_3_summary))
                .headerColorResource(this, R.color.colorPrimary).descriptionColor(0xFF767676)
                .background(android.R.color.white);
        // canSkip(false) removes the skip option, which together with onBackPressed keeps a
        // first-time user in the tutorial until it is completed or cancelled.
        return new WelcomeConfiguration.Builder(this)
                .defaultBackgroundColor(new com.stephentuso.welcome.BackgroundColor(Color.WHITE))
                .page(page1)
                .page(page2)
                .page(page3)
                .canSkip(false)
                .exitAnimation(android.R.anim.fade_out)
                .build();
    }
}
