/*
 * Shows the user's buy orders in four tabs, each a BuyOrderListFragment created with a status
 * index from 0 to 3. The fragment list and the tab titles are built in the same order and handed
 * together to the pager adapter, and the tab layout is tied to the pager before the adapter is
 * set. Tab colours follow the nightmode preference.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.evrora.R;
import com.evrora.adapter.FragmentListPagerAdapter;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.MainPagerBinding;
import com.evrora.fragment.BuyOrderListFragment;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.ViewThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class BuyOrderListActivity extends BaseActivity<MainPagerBinding> {

    private BuyOrderListFragment unpaidFragment;
    private BuyOrderListFragment paidFragment;
    private BuyOrderListFragment cancelledFragment;
    private BuyOrderListFragment completedFragment;

    private String[] tabTitles;

    private List<Fragment> fragments = new ArrayList<>();

    private FragmentListPagerAdapter pagerAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BuyOrderListActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manualPageTrack = true;
        binding.tabLayout.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        // Night mode takes the indicator colour from the language helper; otherwise the primary
        // colour is used.
        binding.tabLayout.setSelectedTabIndicatorColor(PrefsUtils.getBoolean2("nightmode", false) ?
                KWalletApp.getInstance().getLanguageHelper().indicatorColor : getResources().getColor(R.color.colorPrimary));
        // Tab text colours change only in night mode; day mode keeps the layout's colours.
        if (PrefsUtils.getBoolean2("nightmode", false)) {
            binding.tabLayout.setTabTextColors(KWalletApp.getInstance().getLanguageHelper().secondaryTextColor, KWalletApp.getInstance().getLanguageHelper().textColor);
        }

        tabTitles = new String[] {
                getString(R.string.buy_states_unpaid),
                getString(R.string.order_list_title_paidoff),
                getString(R.string.order_list_title_cancelled),
                getString(R.string.buy_end_completed)
        };

        // The argument is the status index for each tab; the order of these fragments must match
        // tabTitles above.
        unpaidFragment = BuyOrderListFragment.newInstance(0);//待付款
        paidFragment = BuyOrderListFragment.newInstance(1); // 付款
        cancelledFragment = BuyOrderListFragment.newInstance(2);//取消
        completedFragment = BuyOrderListFragment.newInstance(3);//完成

        fragments.add(unpaidFragment);
        fragments.add(paidFragment);
        fragments.add(cancelledFragment);
        fragments.add(completedFragment);

        // ViewPager raises any limit below 1 to 1, so neighbouring pages are still kept.
        binding.viewPager.setOffscreenPageLimit(0);
        // Linked before setAdapter; TabLayout listens for adapter changes, so the tabs appear once
        // the adapter is set.
        binding.tabLayout.setupWithViewPager(binding.viewPager);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        binding.viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_orderlist;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    public void selectTab(int tab) {
        // Passes an empty string, where selectTabQuiet passes null.
        binding.tabLayout.setTabMessage(tab, "");
    }

    public void selectTabQuiet(int tab) {
        binding.tabLayout.setTabMessage(tab, null);
    }
}
