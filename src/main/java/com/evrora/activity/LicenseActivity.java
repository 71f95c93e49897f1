package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.O00000Oo.O000000o.O000000o.O000000o_2;
import com.O00000Oo.O000000o.O000000o.O00000Oo_2;
import com.O00000Oo.O000000o.O000000o.O00000o_2;
import com.O00000Oo.O000000o.O00000o0_2;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.ContainerBinding;
import com.evrora.R;
import com.evrora.app.KWalletApp;
import com.evrora.utils.PrefsUtils;

import java.util.ArrayList;

public class LicenseActivity extends BaseActivity<ContainerBinding> {

    public static void start(Context context) {
        Intent starter = new Intent(context, LicenseActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Five values are passed to the fragment through intoFragment.O00000Oo.
        ArrayList<Integer> dates = new ArrayList<>();
        dates.add(0);
        dates.add(0x000100);
        dates.add(0x040000);
        dates.add(0x020000);
        dates.add(0x040000);

        ArrayList<O00000Oo_2> libraries = new ArrayList<>();
        libraries.add(new O00000Oo_2(this, "Glide", O00000o_2.APACHE_LICENSE_20, "2014", "Google, Inc."));
        libraries.add(new O00000Oo_2(this, "Luban", O00000o_2.APACHE_LICENSE_20, "2016", "Alex Rowan"));
        libraries.add(new O00000Oo_2(this, "Ticker", O00000o_2.APACHE_LICENSE_20, "2016", "Robinhood Markets, Inc."));
        libraries.add(new O00000Oo_2(this, "CircleImageView", O00000o_2.APACHE_LICENSE_20, "2014 - 2018", "Chris Fenwick"));
        libraries.add(new O00000Oo_2(this, "Welcome", O00000o_2.APACHE_LICENSE_20, "2015-2017", "Dana Holt"));
        libraries.add(new O00000Oo_2(this, "ImageViewTouch for Android", O00000o_2.MIT_LICENSE, "2018", "Evan Pryce"));
        libraries.add(new O00000Oo_2(this, "Zxing", O00000o_2.APACHE_LICENSE_20, "2012", "ZXing authors"));
        libraries.add(new O00000Oo_2(this, "FloatingView", O00000o_2.APACHE_LICENSE_20, "2015", "RECRUIT LIFESTYLE CO., LTD."));
        libraries.add(new O00000Oo_2(this, "EventBus", O00000o_2.APACHE_LICENSE_20, "2012-2017", "Frank Ostrow, greenrobot (http://greenrobot.org)"));
        libraries.add(new O00000Oo_2(this, "RxPermissions", O00000o_2.APACHE_LICENSE_20, "2015", "Gale Winters"));
        libraries.add(new O00000Oo_2(this, "RxLifecycle", O00000o_2.APACHE_LICENSE_20, "2016", "Trello"));
        libraries.add(new O00000Oo_2(this, "RxJava", O00000o_2.APACHE_LICENSE_20, "2016", "RxJava Contributors"));
        libraries.add(new O00000Oo_2(this, "Material Dialogs", O00000o_2.MIT_LICENSE, "2014-2016", "Harper Quinn Lowell"));
        libraries.add(new O00000Oo_2(this, "RxAndroid", O00000o_2.APACHE_LICENSE_20, "2015", "The RxAndroid authors"));
        libraries.add(new O00000Oo_2(this, "Okio", O00000o_2.APACHE_LICENSE_20, "2013", "Square, Inc."));
        libraries.add(new O00000Oo_2(this, "greenDAO", O00000o_2.APACHE_LICENSE_20, "2012-2016", "greenrobot"));
        libraries.add(new O00000Oo_2(this, "MPAndroidChart", O00000o_2.APACHE_LICENSE_20, "2018", "Ira Bennet"));
        libraries.add(new O00000Oo_2(this, "Tooltips", O00000o_2.APACHE_LICENSE_20, "2016", "Jules Marlow"));
        libraries.add(new O00000Oo_2(this, "SwipeBackLayout", O00000o_2.APACHE_LICENSE_20, "2013", "Kai Sutton"));
        libraries.add(new O00000Oo_2(this, "Matisse", O00000o_2.APACHE_LICENSE_20, "2017", "Zhihu Inc."));
        libraries.add(new O00000Oo_2(this, "LeakCanary", O00000o_2.APACHE_LICENSE_20, "2015", "Square, Inc."));

        O00000o0_2 intoFragment = O00000o0_2.O00000Oo();
        intoFragment.O000000o(true);
        intoFragment.O00000Oo(true);
        intoFragment.O00000Oo(dates);
        intoFragment.O00000o0(libraries);
        // The accent and primary colours come from the app's language helper. Night mode picks
        // light grey text (0xFFCCCCCC), otherwise dark grey (0xFF444444).
        intoFragment.O000000o(new O000000o_2().O00000Oo(KWalletApp.getInstance().getLanguageHelper().accentColor).O000000o(KWalletApp.getInstance().getLanguageHelper().primaryColor).O00000o0(KWalletApp.getInstance().getLanguageHelper().primaryColor).O00000o(PrefsUtils.getBoolean("nightmode", false) ? 0xFFCCCCCC : 0xFF444444));

        // replace, rather than add, keeps one fragment in the container when onCreate runs again
        // after recreation. commitAllowingStateLoss does not throw if state has already been
        // saved, but then the transaction can be lost.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, intoFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }
}
