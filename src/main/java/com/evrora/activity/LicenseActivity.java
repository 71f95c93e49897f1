/*
 * Shows open-source license notices in a RecyclerViewLicenseFragment placed into the
 * activity_fragment container. onCreate builds two inputs: an integer list passed through
 * addLicense and a list of custom License objects. It colors the fragment from the app's
 * language-helper colors and the night-mode preference, then swaps the fragment into
 * R.id.container.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.artitk.licensefragment.model.CustomUI;
import com.artitk.licensefragment.model.License;
import com.artitk.licensefragment.model.LicenseType;
import com.artitk.licensefragment.RecyclerViewLicenseFragment;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.ContainerBinding;
import com.evrora.R;
import com.evrora.app.KWalletApp;
import com.evrora.utils.PrefsUtils;

import java.util.ArrayList;

public class LicenseActivity extends BaseActivity<ContainerBinding> {

    /**
     * Launches the screen from any Context, with no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, LicenseActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Five values are passed to the fragment through intoFragment.addLicense.
        ArrayList<Integer> dates = new ArrayList<>();
        dates.add(0);
        dates.add(0x000100);
        dates.add(0x040000);
        dates.add(0x020000);
        dates.add(0x040000);

        ArrayList<License> libraries = new ArrayList<>();
        libraries.add(new License(this, "Glide", LicenseType.APACHE_LICENSE_20, "2014", "Google, Inc."));
        libraries.add(new License(this, "Luban", LicenseType.APACHE_LICENSE_20, "2016", "Alex Rowan"));
        libraries.add(new License(this, "Ticker", LicenseType.APACHE_LICENSE_20, "2016", "Robinhood Markets, Inc."));
        libraries.add(new License(this, "CircleImageView", LicenseType.APACHE_LICENSE_20, "2014 - 2018", "Chris Fenwick"));
        libraries.add(new License(this, "Welcome", LicenseType.APACHE_LICENSE_20, "2015-2017", "Dana Holt"));
        libraries.add(new License(this, "ImageViewTouch for Android", LicenseType.MIT_LICENSE, "2018", "Evan Pryce"));
        libraries.add(new License(this, "Zxing", LicenseType.APACHE_LICENSE_20, "2012", "ZXing authors"));
        libraries.add(new License(this, "FloatingView", LicenseType.APACHE_LICENSE_20, "2015", "RECRUIT LIFESTYLE CO., LTD."));
        libraries.add(new License(this, "EventBus", LicenseType.APACHE_LICENSE_20, "2012-2017", "Frank Ostrow, greenrobot (http://greenrobot.org)"));
        libraries.add(new License(this, "RxPermissions", LicenseType.APACHE_LICENSE_20, "2015", "Gale Winters"));
        libraries.add(new License(this, "RxLifecycle", LicenseType.APACHE_LICENSE_20, "2016", "Trello"));
        libraries.add(new License(this, "RxJava", LicenseType.APACHE_LICENSE_20, "2016", "RxJava Contributors"));
        libraries.add(new License(this, "Material Dialogs", LicenseType.MIT_LICENSE, "2014-2016", "Harper Quinn Lowell"));
        libraries.add(new License(this, "RxAndroid", LicenseType.APACHE_LICENSE_20, "2015", "The RxAndroid authors"));
        libraries.add(new License(this, "Okio", LicenseType.APACHE_LICENSE_20, "2013", "Square, Inc."));
        libraries.add(new License(this, "greenDAO", LicenseType.APACHE_LICENSE_20, "2012-2016", "greenrobot"));
        libraries.add(new License(this, "MPAndroidChart", LicenseType.APACHE_LICENSE_20, "2018", "Ira Bennet"));
        libraries.add(new License(this, "Tooltips", LicenseType.APACHE_LICENSE_20, "2016", "Jules Marlow"));
        libraries.add(new License(this, "SwipeBackLayout", LicenseType.APACHE_LICENSE_20, "2013", "Kai Sutton"));
        libraries.add(new License(this, "Matisse", LicenseType.APACHE_LICENSE_20, "2017", "Zhihu Inc."));
        libraries.add(new License(this, "LeakCanary", LicenseType.APACHE_LICENSE_20, "2015", "Square, Inc."));

        // The fragment is fully configured before the transaction, so it already has its data and
        // colors when first shown.
        RecyclerViewLicenseFragment intoFragment = RecyclerViewLicenseFragment.newInstance();
        intoFragment.setLog(true);
        intoFragment.withLicenseChain(true);
        intoFragment.addLicense(dates);
        // The integer list goes to addLicense and the License objects go to addCustomLicense.
        intoFragment.addCustomLicense(libraries);
        // Title text uses the accent color, and the title and body backgrounds share the primary
        // color, all read from KWalletApp's language helper. Body text switches between two fixed
        // colors on the "nightmode" preference, taking the second when the preference is missing.
        intoFragment.setCustomUI(new CustomUI().setTitleTextColor(KWalletApp.getInstance().getLanguageHelper().accentColor).setTitleBackgroundColor(KWalletApp.getInstance().getLanguageHelper().primaryColor).setLicenseBackgroundColor(KWalletApp.getInstance().getLanguageHelper().primaryColor).setLicenseTextColor(PrefsUtils.getBoolean("nightmode", false) ? 0xFFCCCCCC : 0xFF444444));

        // replace removes any fragment already in R.id.container, so a recreated activity does not
        // stack copies; commitAllowingStateLoss lets the commit run even after state has been
        // saved.
        getFragmentManager().beginTransaction()
                .replace(R.id.container, intoFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        // The layout must contain the R.id.container used by the fragment transaction.
        return R.layout.activity_fragment;
    }

    @Override
    public boolean isToolbarEnabled() {
        // Reports the toolbar as enabled to BaseActivity, the opposite of InvitationsActivity.
        return true;
    }
}
