/*
 * Shows one coin's detail screen from the PriceEntry passed in the "data" extra: its 1-hour
 * change, a four-page pager of CoinDetailFragment views for the 30m, 1d, 1y and all periods, high
 * and low labels for the selected period, and an introduction section. The pager position is the
 * shared key: onPageSelected turns it into selectedPeriod for updatePriceRange, and
 * currentFragment turns it into the fragment that pull-to-refresh reloads. Both switches must
 * follow the order in which onCreate adds the fragments. The introduction starts as the database
 * copy and is replaced through the ListPresenter callbacks hasNextPage2 and setData2; the link
 * handlers in OnClick read it.
 */
package com.evrora.activity;

import common.app.util.PackageUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.adapter.FragmentListPagerAdapter;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.CoinDetailBinding;
import com.evrora.entry.CoinIntroductionEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.entry.PriceTrendEntry;
import com.evrora.fragment.CoinDetailFragment;
import com.evrora.presenter.ListPresenter;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.ViewThemeUtils;
import com.evrora.view2.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CoinDetailsActivity extends BaseActivity<CoinDetailBinding> implements ListView<CoinIntroductionEntry> {
    private String[] detailTitles;

    private List<Fragment> fragments;

    private CoinDetailFragment fragment30m, fragment1d, fragment1y, fragmentAll;

    private PriceEntry priceEntry;
    private FragmentListPagerAdapter pagerAdapter;
    private ListPresenter<CoinIntroductionEntry> presenter;
    private CoinIntroductionEntry introduction;
    /**
     * Starts as "all" to match the page that setupViews3 selects first; updatePriceRange reads it
     * to pick which stored trend points to load.
     */
    private String selectedPeriod = "all";
    private List<PriceTrendEntry> priceTrends;

    /**
     * The entry travels as a Parcelable under the "data" key, which onCreate reads back with
     * getParcelableExtra.
     */
    public static void start(Context context, PriceEntry entry) {
        Intent intent = new Intent(context, CoinDetailsActivity.class);
        intent.putExtra("data", entry);
        context.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manualPageTrack = true;
        detailTitles = getResources().getStringArray(R.array.coin_detail_title);
        priceEntry = getIntent().getParcelableExtra("data");

        if (priceEntry == null) {
            finish();
        }

        // The database copy, which may be null, becomes the presenter's starting data and is also
        // kept in introduction, so OnClick can build links before any reload arrives.
        introduction = DatabaseManager.getInstance().getCoinIntroduction(priceEntry.getName());
        presenter = new ListPresenter<>(coinService.getCoinIntroduction(priceEntry.getCurrency(), priceEntry.getName()), introduction, true);
        presenter.attachView(this, this);

        // The span runs from 0 to the string's length, so the whole action bar title is drawn in
        // the language helper's accent colour; setTitle gets the plain text.
        Spannable toolbarTitleSpannable = new SpannableString(priceEntry.getCurrency());
        toolbarTitleSpannable.setSpan(
                new ForegroundColorSpan(KWalletApp.getInstance().getLanguageHelper().accentColor),
                0,
                toolbarTitleSpannable.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
        );
        setTitle(priceEntry.getCurrency());
        getSupportActionBar().setTitle(toolbarTitleSpannable);

        binding.coinLowText.setText(AppUtils.formatAmountDefault(priceEntry.getSellprice()));

        // Zero counts as rising. For example, 2.5 shows "+2.5%" in the rising colour, 0.0 shows
        // "+0.0%", and -1.2 shows "-1.2%" in the falling colour, with the minus sign coming from
        // the number itself.
        if (priceEntry.getPercent_change_1h() >= 0) {
            binding.coinPriceText.setTextColor(ViewThemeUtils.getRisingColor());
            binding.coinPriceText.setText("+" + priceEntry.getPercent_change_1h() + "%");
        } else {
            binding.coinPriceText.setTextColor(ViewThemeUtils.getFallingColor());
            binding.coinPriceText.setText(priceEntry.getPercent_change_1h() + "%");
        }

        // The list order is 30m, 1d, 1y, all, so pager positions 0 to 3 follow it; onPageSelected
        // and currentFragment map positions back using the same order.
        fragment30m = CoinDetailFragment.newInstance(priceEntry, "30m");
        fragment1d = CoinDetailFragment.newInstance(priceEntry, "1d");
        fragment1y = CoinDetailFragment.newInstance(priceEntry, "1y");
        fragmentAll = CoinDetailFragment.newInstance(priceEntry, "all");
        fragments = new ArrayList<>();
        fragments.add(fragment30m);
        fragments.add(fragment1d);
        fragments.add(fragment1y);
        fragments.add(fragmentAll);
        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments, detailTitles);
        // A limit equal to the page count keeps all four fragments alive, so swiping between
        // periods does not recreate them.
        binding.viewPager.setOffscreenPageLimit(fragments.size());
        binding.viewPager.setAdapter(pagerAdapter);
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // Fills the high/low labels for the initial period, "all".
        updatePriceRange();
        setupViews3();
    }

    private void setupViews3() {
        binding.refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        binding.lineText.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        binding.expandableText.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        ((TextView) binding.expandableText.findViewById(R.id.expandable_text)).setTextColor(KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);

        // Opens on the last page, "all". The page listener is only added afterwards, so this jump
        // does not reach onPageSelected, which is why onCreate calls updatePriceRange itself.
        binding.viewPager.setCurrentItem(fragments.size() - 1);
        // In night mode the indicator and the selected tab text use the accent colour and
        // unselected text is white; otherwise they use the primary and primary dark colours.
        // setTabTextColors takes the normal colour first, then the selected one.
        binding.tabLayout.setSelectedTabIndicatorColor(PrefsUtils.getBoolean("nightmode", false) ? KWalletApp.getInstance().getLanguageHelper().accentColor : getResources().getColor(R.color.colorPrimary));
        int accentColor = PrefsUtils.getBoolean("nightmode", false) ? KWalletApp.getInstance().getLanguageHelper().accentColor : getResources().getColor(R.color.colorPrimary);
        int tabColor = PrefsUtils.getBoolean("nightmode", false) ? Color.WHITE : getResources().getColor(R.color.colorPrimaryDark);
        binding.tabLayout.setTabTextColors(tabColor, accentColor);
        if (PrefsUtils.getBoolean("nightmode", false)) {
            // the white tab words at night sit on the palette's row colour
            binding.tabLayout.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        }
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A position outside 0 to 3 leaves selectedPeriod unchanged, but the range is
                // still reloaded for the previous period.
                switch (position) {
                    case 0:
                        selectedPeriod = "30m";
                        break;
                    case 1:
                        selectedPeriod = "1d";
                        break;
                    case 2:
                        selectedPeriod = "1y";
                        break;
                    case 3:
                        selectedPeriod = "all";
                        break;
                }
                updatePriceRange();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pull-to-refresh reloads only the fragment on screen; setRefreshing below is the public
        // way to stop the spinner.
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentFragment().refreshData();
            }
        });
    }

    public void setRefreshing(boolean refreshing) {
        binding.refreshLayout.setRefreshing(refreshing);
    }

    /**
     * Uses the same position order as onPageSelected; any other index falls back to the "all"
     * fragment.
     */
    private CoinDetailFragment currentFragment() {
        switch (binding.viewPager.getCurrentItem()) {
            case 0:
                return fragment30m;
            case 1:
                return fragment1d;
            case 2:
                return fragment1y;
            case 3:
                return fragmentAll;
        }
        return fragmentAll;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view that onCreate attached to the presenter.
        presenter.detachView();
    }

    /**
     * Loads the stored trend points for the currency and selectedPeriod, sorts them by ascending
     * price, and shows the last as the high and the first as the low. For prices 3.2, 1.5 and 4.0
     * the sorted list is 1.5, 3.2, 4.0, giving a high of 4.0 and a low of 1.5. With no points the
     * labels keep whatever they showed before.
     */
    private void updatePriceRange() {
        priceTrends = DatabaseManager.getInstance().getPriceTrends(priceEntry.getCurrency(), selectedPeriod);
        if (priceTrends == null || priceTrends.size() <= 0) {
            return;
        }
        // The sort reorders the list in place, so priceTrends afterwards holds price order rather
        // than stored order.
        Collections.sort(priceTrends, new Comparator<PriceTrendEntry>() {
            @Override
            public int compare(PriceTrendEntry lhs, PriceTrendEntry rhs) {
                return Double.compare(lhs.getPrice(), rhs.getPrice());
            }
        });

        binding.coinHighText.setText(getString(R.string.price_high, AppUtils.formatPrice4(priceTrends.get(priceTrends.size() - 1).getPrice())));
        binding.coinCnyPercentText.setText(getString(R.string.price_low, AppUtils.formatPrice4(priceTrends.get(0).getPrice())));
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // An event whose what equals 24 re-reads the range from the database for the current
        // period, without a page change.
        if (event.what == 24) {
            updatePriceRange();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.coindetails_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.exchange_btn);
        menuItem.setIcon(AppUtils.tintDrawable(R.drawable.ic_action_exchange, R.color.colorPrimary));

        // With no positive buy price the exchange item stays in the menu but is disabled, so
        // onOptionsItemSelected cannot receive it from a tap.
        if (priceEntry != null && priceEntry.getBuyprice() <= 0) {
            menuItem.setEnabled(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.exchange_btn) {
            // The tap is recorded under this class's simple name before the exchange screen opens
            // for this currency.
            EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "ExchangeBtnClick");
            ExchangeActivity.startExchange(this, priceEntry.getCurrency());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each branch requires an introduction; until one comes from the database or from setData2,
     * taps on these views do nothing.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.official_website_value:
                if (introduction != null) {
                    WebActivity.Companion.start(this, introduction.getOfficiawebsite());
                }
                break;
            case R.id.facebook_btn:
                if (introduction != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    if (PackageUtils.isAppInstalled(this, "com.facebook.katana")) {
                        intent.setPackage("com.facebook.katana");

                        int versionCode = 0;
                        try {
                            versionCode = getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        // Versions at or above this code get a facewebmodal link that wraps the
                        // mobile page; lower versions get a page link built from the username.
                        if (versionCode >= 3002850) {
                            Uri uri = Uri.parse("fb://facewebmodal/f?href=http://m.facebook.com/" + introduction.getFacebook_username());
                            intent.setData(uri);
                        } else {
                            Uri uri = Uri.parse("fb://page/" + introduction.getFacebook_username());
                            intent.setData(uri);
                        }
                    } else {
                        // Without the app installed, the mobile web page goes to whatever handles
                        // the link.
                        intent.setData(Uri.parse("http://m.facebook.com/" + introduction.getFacebook_username()));
                    }

                    startActivity(intent);
                }
                break;
            case R.id.twitter_btn:
                if (introduction != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With the app installed, the intent is pinned to it and uses its user scheme;
                    // otherwise the web intent URL carries the same screen name.
                    if (PackageUtils.isAppInstalled(this, "com.twitter.android")) {
                        intent.setPackage("com.twitter.android");
                        intent.setData(Uri.parse(String.format("twitter://user?screen_name=%s", introduction.getTwitter_screen_name())));
                    } else {
                        intent.setData(Uri.parse(String.format("http://twitter.com/intent/user?screen_name=%s", introduction.getTwitter_screen_name())));
                    }

                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coindetails;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupViews() {
    }

    @Override
    public boolean canLoadMore2() {
        return true;
    }

    // A cached introduction is reloaded once it is older than five days
    @Override
    public boolean hasNextPage2(CoinIntroductionEntry coinIntroductionEntry) {
        if (coinIntroductionEntry == null) {
            return false;
        }
        // 5 * 24 * 3600 * 1000L is 432,000,000 ms. An entry loaded six days ago is 518,400,000 ms
        // old and counts as stale; one loaded four days ago does not.
        return (System.currentTimeMillis() - coinIntroductionEntry.getLoadTime()) > 5 * 24 * 3600 * 1000L;
    }

    @Override
    public void setData2(CoinIntroductionEntry data, boolean hasNextPage) {
        // A null result hides the introduction section; otherwise data replaces the introduction
        // that OnClick reads.
        if (data != null) {
            introduction = data;
            // Only entries for which hasNextPage is true are written back to the database.
            if (hasNextPage) {
                DatabaseManager.getInstance().saveCoinIntroduction(data);
            }

            // The pattern matches a literal backslash followed by r or n written as text, not real
            // line breaks. Text a\nb with an actual backslash becomes a<br/>b before HTML parsing.
            String introductionString = data.getIntroduction().replaceAll("(\\\\r\\\\n|\\\\r|\\\\n|\\\\n\\\\r)", "<br/>");
            // From API 24 the overload with flags is used, with flag 0; older versions only have
            // the single-argument form.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.expandableText.setText(Html.fromHtml(introductionString, 0));
            } else {
                binding.expandableText.setText(Html.fromHtml(introductionString));
            }

            // Empty text after the replacement hides the whole introduction section.
            if (introductionString.length() <= 0) {
                binding.introductionLayout.setVisibility(View.GONE);
            } else {
                binding.introductionLayout.setVisibility(View.VISIBLE);
            }

            binding.publicTimeValue.setText(data.getPublishtime());
            binding.publishPriceValue.setText(data.getPublishprice());
            binding.publishNumberValue.setText(data.getPublishnumber());
            binding.totalCirculationValue.setText(data.getTotalcirculation());

            binding.officialWebsiteValue.setText(data.getOfficiawebsite());

            // The social buttons are hidden when their handle is null or empty.
            if (data.getFacebook_username() == null || data.getFacebook_username().length() <= 0) {
                binding.facebookButton.setVisibility(View.GONE);
            } else {
                binding.facebookButton.setVisibility(View.VISIBLE);
            }

            if (data.getTwitter_screen_name() == null || data.getTwitter_screen_name().length() <= 0) {
                binding.twitterButton.setVisibility(View.GONE);
            } else {
                binding.twitterButton.setVisibility(View.VISIBLE);
            }
        } else {
            binding.introductionLayout.setVisibility(View.GONE);
        }
    }
}
