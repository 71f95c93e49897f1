/*
 * Shows a paged list of buy advertisements for one country and lets the user pick a country, check
 * unread order messages or open a seller contact for an amount. The country list is read from the
 * local database and handed, with the country-list request, to a ListPresenter whose view
 * callbacks here choose a country and load page 1. Swipe refresh, the country dialog and endless
 * scrolling all go through loadAds. Each of them sets currentPage and hasNextPage first, and
 * loadAds replaces or appends adapter rows. Payment names are read from an asset on a background
 * thread and passed to the adapter when it is first created.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.adapter.BuyAdAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.CoinListBinding;
import com.evrora.view2.ListView;
import com.evrora.presenter.ListPresenter;
import com.evrora.view.loadmore.EndlessScrollListener;
import com.evrora.view.loadmore.LoadMoreCallback;
import com.evrora.R;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.entry.otc.CountryEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.http.ServicesFactory;
import com.evrora.manager.NotificationUtils;
import com.evrora.utils.ViewThemeUtils;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;

import io.reactivex.Observable;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * Acts as the ListView for the country presenter: setData2 receives the country list, and
 * hasNextPage2 and canLoadMore2 answer the presenter's queries.
 */
public class BuyActivity extends BaseActivity<CoinListBinding> implements ListView<List<CountryEntry>> {

    /**
     * Only one coin exists, so the coin label always shows its first entry.
     */
    private final String[] coinCodes = {"BTC"};
    private ListPresenter countryPicker;
    /**
     * Holds ISO codes parallel to the list given to setData2, and selectedCountryIndex indexes it;
     * it stays null until setData2 runs.
     */
    private String[] countryCodes;
    private List<CountryEntry> countries;
    private int selectedCountryIndex = 0;
    /**
     * One-based page number, sent as a string to getBuyAdList.
     */
    private int currentPage=1;
    private LinearLayoutManager layoutManager;
    private BuyAdAdapter adapter;
    private EndlessScrollListener loadMoreListener;
    /**
     * Holds only the entries of the most recent response, not every loaded page; findAdForAmount
     * searches this list.
     */
    private List<BuyAdEntry> ads = new ArrayList<>();
    /**
     * Taken from the first entry of each response; false stops the load-more callback from
     * requesting further pages.
     */
    private boolean hasNextPage=true;
    /**
     * Filled by loadPaymentNames on another thread, so it is null until the asset has been parsed.
     */
    private LinkedTreeMap<String, String> paymentNames;
    private String paymentFileName="payment.json";

    public static void start(Context context) {
        context.startActivity(new Intent(context, BuyActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached countries are read before the presenter is built, so the presenter starts with
        // the stored list alongside the network request.
        countries = DatabaseManager.getInstance().getCountries();
        countryPicker = new ListPresenter<>(apiService.getOTCCoutryList(), countries);
        countryPicker.attachView(this, this);

        ViewThemeUtils.tintImageView(binding.historyButton, Color.WHITE);
        ViewThemeUtils.applyBackIcon(binding.toolbar);
        setSupportActionBar(binding.toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        binding.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // The stored night-mode flag picks the dark or light dropdown icon, and it is read
        // separately for each icon.
        binding.countryDropIcon.setImageResource(PrefsUtils.getBoolean("nightmode", false) ?R.drawable.buy_list_dropdown_night_icon:R.drawable.buy_list_dropdown_light_icon);
        binding.coinDropIcon.setImageResource(PrefsUtils.getBoolean("nightmode", false) ?R.drawable.buy_list_dropdown_night_icon:R.drawable.buy_list_dropdown_light_icon);
        binding.coinText.setText(coinCodes[0]);

        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        binding.recyclerView.resetList();

        loadMoreListener=new EndlessScrollListener(layoutManager) ;
        binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 with more=false so the adapter's rows are replaced,
                // not appended; indicator is false because the swipe spinner already shows
                // progress.
                currentPage=1;
                hasNextPage=true;
                loadAds(countryCodes[selectedCountryIndex],currentPage,false,false);
            }
        });
        loadMoreListener.setLoadMoreCallback(new LoadMoreCallback() {
            @Override
            public void onLoadMore() {

                // Once a response reports no next page, scrolling to the end does nothing until a
                // refresh or country change sets the flag back to true.
                if(hasNextPage) {
                    // The footer loading row is removed in both loadAds callbacks, whichever way
                    // the request ends.
                    adapter.showLoadingItem();
                    currentPage++;
                    loadAds(countryCodes[selectedCountryIndex], currentPage,true,false);
                }

            }
        });
        // Two scroll listeners run side by side: one drives paging and the other shows or hides
        // the scroll-to-top button.
        binding.recyclerView.addOnScrollListener(loadMoreListener);
        binding.recyclerView.addOnScrollListener(scrollListener);
        loadPaymentNames();
    }

    /**
     * Walks the last loaded page in order and contacts the first seller whose range holds reserve,
     * bounds included. A bound that fails to parse counts as 0. For example, with reserve 50 and
     * ads [100..500, 10..80], the first is skipped and the second is contacted. With no match, or
     * an empty list, a failure toast is shown.
     */
    public void findAdForAmount(int reserve){
        boolean find=false;
        for (BuyAdEntry entry:ads){
            // Reset for each entry; the break after a match keeps the final value true.
            find=false;
            float minAmount=0;
            float maxAmount=0;
            try {
                minAmount=Float.parseFloat(entry.getMin_amount());
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                maxAmount=Float.parseFloat(entry.getMax_amount());
            }catch (Exception e){
                e.printStackTrace();
            }
            if(reserve>=minAmount&&reserve<=maxAmount){
                find=true;
                contactSeller(reserve,entry);
                break;
            }
        }
        if(find==false){
            Toast.makeText(BuyActivity.this, R.string.Failure, Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Sends the stored user number, ad id and amount. A funded reply opens the order details for
     * the new contact and this ad; an unfunded reply shows the server's error message in a dialog.
     * A null body does nothing, and a reserve of zero or less sends no request.
     */
    private void contactSeller(int reserve,BuyAdEntry adEntry){
        if(reserve>0){
            requestHttp(ServicesFactory.getInstance()
                    .getCoinService().ContactCreate(PrefsUtils.getString("pre_kingcoinno", null),adEntry.getAd_id(),reserve),new HttpCallBack(){

                @Override
                public void onResponse(Observable call, Response response) {
                    RequestBean.ContactInfo contact=(RequestBean.ContactInfo)response.body();
                    if (contact != null&&contact.funded) {
                        BuyOrderDetailsActivity.startWithAd(BuyActivity.this, contact.contact_id, adEntry);
                    } else if (contact != null) {
                        new MaterialDialog.Builder(BuyActivity.this)
                                .title(android.R.string.dialog_alert_title)
                                .content(contact.error_message)
                                .positiveText(android.R.string.ok).build()
                                .show();
                    }
                }

                @Override
                public void onFailed(Throwable thr) {

                }
            },true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The badge is visible only while at least one unread OTC message id is stored.
        HashSet<String> contaIds = NotificationUtils.getOtcMsgIds();
        if(contaIds != null && contaIds.size() > 0){
            binding.numberText.setVisibility(View.VISIBLE);
        }else{
            binding.numberText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMessageEvent(EventMessage message) {
        super.onMessageEvent(message);
        // Message code 55 runs the same badge check as onResume, so the badge updates while the
        // screen is open.
        if (message.what == 55) {
            HashSet<String> contaIds = NotificationUtils.getOtcMsgIds();
            if(contaIds != null && contaIds.size() > 0){
                binding.numberText.setVisibility(View.VISIBLE);
            }else{
                binding.numberText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Parses the asset as a JSON object of string keys to string values; a new single-thread
     * executor is created on each call.
     */
    private void loadPaymentNames(){
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String json= AppUtils.readAssetToString(BuyActivity.this,paymentFileName);
                Gson gson=new Gson();
                paymentNames=gson.fromJson(json,new TypeToken<LinkedTreeMap<String,String>>(){}.getType());
            }
        });
    }
    /**
     * code is the country ISO code and page the one-based page. more=true appends the page to the
     * adapter and false replaces its rows. indicator=true also hides the list's own loading view
     * when the request finishes.
     */
    private void loadAds(final String code, final int page, final boolean more, final boolean indicator) {

        requestHttp(apiService.getBuyAdList(code, String.valueOf(page)), new HttpCallBack() {
            @Override
            public void onResponse(Observable call, Response response) {
                List<BuyAdEntry> list = null;
                if(adapter != null){
                    adapter.hideLoadingItem();
                }
                list = (List<BuyAdEntry>) response.body();
                // Replaces the searchable list with this page alone; a null body becomes an empty
                // list.
                ads=list!=null?list:new ArrayList<BuyAdEntry>();
                if(list!=null&&list.size()>0) {
                    hasNextPage=list.get(0).isNext();
                    // The country is remembered only when it returned at least one ad, and
                    // setData2 prefers this saved code on later starts.
                    PrefsUtils.putString("otc_country",code);
                }else{
                    hasNextPage=false;
                }

                // The adapter is built on the first non-null response with whatever paymentNames
                // holds at that moment; later responses only update it.
                if (adapter == null && list != null) {
                    adapter = new BuyAdAdapter(BuyActivity.this, list,paymentNames);
                    binding.recyclerView.setAdapter(adapter);
                }else if(list!=null){
                    adapter.updateAds(list,more);
                }
                // The empty view depends on the adapter's total item count, not this page's size,
                // so appended pages leave earlier rows visible.
                if(adapter != null && adapter.getItemCount() > 0){
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.emptyLayout.setVisibility(View.GONE);
                }else{
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.emptyLayout.setVisibility(View.VISIBLE);
                    binding.nullText.setText(R.string.no_seller);
                }
                if(indicator){
                    binding.recyclerView.hideLoading();
                }
                // Clears the listener's loading state so reaching the end can trigger another
                // load.
                if (loadMoreListener != null) {
                    loadMoreListener.finishLoading();
                }

                binding.swipeRefresh.setRefreshing(false);

            }

            @Override
            public void onFailed(Throwable thr) {

                // On failure every progress indicator is stopped and the list is swapped for the
                // failure message, whatever rows were loaded before.
                binding.floatButton.setVisibility(View.GONE);
                if (loadMoreListener != null) {
                    loadMoreListener.finishLoading();
                }
                binding.swipeRefresh.setRefreshing(false);
                if(adapter != null){
                    adapter.hideLoadingItem();
                }
                binding.recyclerView.hideLoading();
                binding.recyclerView.setVisibility(View.GONE);
                binding.emptyLayout.setVisibility(View.VISIBLE);
                binding.nullText.setText(R.string.pager_fail_load);
            }
        },false);
    }

    /**
     * The button appears only when the adapter has more than 8 items and the first visible
     * position is past 8. With 20 items, first visible 9 shows it and first visible 8 hides it.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // show/hide the scroll-to-top button
            if (adapter != null && adapter.getItemCount() > 8 && layoutManager.findFirstVisibleItemPosition() > 8) {
                binding.floatButton.setVisibility(View.VISIBLE);
            } else {
                binding.floatButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * Dispatches by view id; each branch also sends a tracking event named after this class.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.history_btn:
                BuyOrderListActivity.start(this);
                EventTracker.getInstance(this).trackEvent(this.getClass().getSimpleName(), "HistoryBtn");
                break;

            case R.id.coin_btn:
                EventTracker.getInstance(this).trackEvent(this.getClass().getSimpleName(), "SelectCoinBtn");
                // The single coin is preselected at index 0, and the selection callback changes no
                // state.
                new MaterialDialog.Builder(this)
                        .title(R.string.buy_select_coin_dialog_title)
                        .items(coinCodes)
                        .canceledOnTouchOutside(true)
                        .positiveText(android.R.string.ok)
                        .negativeText(android.R.string.cancel)
                        .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                return true;
                            }
                        })
                        .show()
                        ;
                break;

            case R.id.country_btn:
                showCountryDialog();
                EventTracker.getInstance(this).trackEvent(this.getClass().getSimpleName(), "ContryBtn");
                break;

            case R.id.float_btn:
                binding.recyclerView.scrollToPosition(0);
                EventTracker.getInstance(this).trackEvent(this.getClass().getSimpleName(), "ScrollTopBtn");
                break;
        }
    }

    /**
     * Labels read "ISO(English name)" for each country, or one entry built from the device locale
     * when no countries are loaded. The chosen index is then used in countryCodes, which setData2
     * builds from the same list.
     */
    private void showCountryDialog() {
        String defcode = Locale.getDefault().getCountry();
        String[] country = null;
        if (countries != null && countries.size() > 0) {
            country = new String[countries.size()];
            for (int index = 0; index < countries.size(); index++) {
                country[index] = countries.get(index).getIsocode() +"("+countries.get(index).getCountry_en()+")";
            }
        } else {
            country = new String[1];
            country[0] = defcode +"("+Locale.getDefault().getDisplayCountry()+")";
        }

        new MaterialDialog.Builder(this)
                .title(R.string.buy_select_country_dialog_title)
                .items(country)
                .canceledOnTouchOutside(true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .itemsCallbackSingleChoice(selectedCountryIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // A new country clears the list, restarts paging at page 1 and loads with
                        // the list's own loading indicator.
                        selectedCountryIndex = which;
                        binding.countryText.setText(countryCodes[selectedCountryIndex]);
                        binding.recyclerView.resetList();
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        binding.emptyLayout.setVisibility(View.GONE);
                        currentPage=1;
                        hasNextPage=true;
                        loadAds(countryCodes[selectedCountryIndex],currentPage,false,true);
                       return true;
                    }
                })
                .show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setupViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this view from the presenter so it receives no callbacks after destruction.
        countryPicker.detachView();
    }

    @Override
    public void setData2(List<CountryEntry> data, boolean fromHttp) {
        this.countries=data;
        if (fromHttp) {
            DatabaseManager.getInstance().saveCountries(data);
        }
        String locality=AppUtils.getCountryCode(this);
        if(locality==null||locality.length()==0){
            locality="US";
        }

        if (PrefsUtils.getString("otc_country",null)!=null){
            locality=PrefsUtils.getString("otc_country",null);
        }
        if (data != null && data.size() > 0) {
            countryCodes = new String[data.size()];
            for (int index = 0; index < data.size(); index++) {
                countryCodes[index] = data.get(index).getIsocode();
                // countries was just set to data, so it is the same list being indexed.
                if(countries.get(index).getIsocode().equals(locality)){
                    selectedCountryIndex = index;
                }
            }
        } else {
            countryCodes = new String[1];
            countryCodes[0] = locality;
        }

        binding.countryText.setText(countryCodes[selectedCountryIndex]);

        currentPage=1;
        hasNextPage=true;
        // The first page for the chosen country uses the list's loading indicator, as a country
        // change does.
        loadAds(countryCodes[selectedCountryIndex],currentPage,false,true);
    }

    // true when the cached country list is older than 15 days
    @Override
    public boolean hasNextPage2(List<CountryEntry> data) {
        // Age is measured from the first entry's load time; for example, a list loaded 16 days ago
        // returns true. A null or empty list returns false.
        return data != null && (data.size() > 0 && (System.currentTimeMillis() - data.get(0).getLoadTime()) > DateUtils.DAY_IN_MILLIS * 15);
    }

    @Override
    public boolean canLoadMore2() {
       // True only when a user number is stored in preferences.
       return PrefsUtils.getString("pre_kingcoinno",null) != null;
    }

}
