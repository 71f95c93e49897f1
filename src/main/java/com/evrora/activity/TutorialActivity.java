package com.evrora.activity;

import android.content.Context;
import android.content.Intent;

import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.utils.PrefsUtils;
import com.stephentuso.welcome.O0000Oo;
import com.stephentuso.welcome.O000O00o;
import com.stephentuso.welcome.O000O0OO;

/**
 * Welcome pager. "pre_first" defaults to true, so a missing pref means the tutorial has not been
 * finished yet.
 */
public class TutorialActivity extends O000O00o {
    public static void start(Context context) {
        context.startActivity(new Intent(context, TutorialActivity.class));
    }

    /**
     * The flag is read before it is cleared. Only the first completion restarts MainActivity;
     * later runs just finish.
     */
    @Override
    protected void O000000o() {
        super.O000000o();
        EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "LeftBtnClick");
        if (PrefsUtils.getBoolean2("pre_first", true))
            MainActivity.restartWithReload(this, false);
        PrefsUtils.putBoolean2("pre_first", false);
        finish();
    }

    /**
     * Same first-run handling as the other exit, including the tracked event name. Keep the two in
     * step.
     */
    @Override
    protected void O00000Oo() {
        super.O00000Oo();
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

    /**
     * Pages appear in the order they are added. All three share the colorPrimary background and
     * white text.
     */
    @Override
    protected O000O0OO O00000o0() {
        O0000Oo page1 = new O0000Oo(R.layout.weclome_parallax_page1, getString(R.string.weclome_to_kc), getString(R.string.weclome_to_kc_summary))
                .O000000o(this, R.color.colorPrimary)
                .O00000Oo(this, R.color.colorPrimary)
                .O00000o0(android.R.color.white);
        O0000Oo page2 = new O0000Oo(R.layout.weclome_parallax_page2, getString(R.string.weclome_2_title), getString(R.string.weclome_2_summary))
                .O000000o(this, R.color.colorPrimary).O000000o(0xFF767676)
                .O00000o0(android.R.color.white);
        O0000Oo page3 = new O0000Oo(R.layout.weclome_parallax_page3, getString(R.string.weclome_3_title), getString(R.string.weclome_3_summary))
                .O000000o(this, R.color.colorPrimary).O000000o(0xFF767676)
                .O00000o0(android.R.color.white);
        return new O000O0OO.O00000Oo_2(this)
                .O000000o(new com.stephentuso.welcome.O000000o_2(-1))
                .O000000o(page1)
                .O000000o(page2)
                .O000000o(page3)
                .O000000o(false)
                .O000000o(android.R.anim.fade_out)
                .O000000o();
    }
}
