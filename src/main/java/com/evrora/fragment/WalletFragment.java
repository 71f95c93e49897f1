/*
 * Shows the user's wallet: a list of assets priced from a price list, a total balance and its
 * change, and a banner pager. Both lists start from the local database and are refreshed from the
 * network by two presenters, which call back into setData2 for assets and setData for prices.
 * Asset results reach the UI through a delayed Handler that re-reads the database. refreshPriceMap
 * then rebuilds a currency-to-price map that feeds both the adapter and the total. EventBus codes,
 * pull-to-refresh and onStart staleness checks re-trigger loads; the presenters must exist first,
 * since onActivityCreated creates them.
 */
package com.evrora.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.evrora.AppCodes;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.Logger;
import com.evrora.R;
import com.evrora.activity.AddAssetsActivity;
import com.evrora.activity.ExchangeListActivity;
import com.evrora.adapter.WalletHeadAdapter;
import com.evrora.adapter.WalletListAdapter;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.base.BaseFragment;
import com.evrora.databinding.HomeHeaderBinding;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.DialogManager;
import com.evrora.manager.UserManager;
import com.evrora.presenter.DelayedListPresenter;
import com.evrora.presenter.ListPresenter;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.ViewThemeUtils;
import com.evrora.view.adapter.RecyclerWrapperAdapter;
import com.evrora.view2.DelayedListView;
import com.evrora.view2.ListView;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import retrofit2.Response;

import java.util.HashMap;
import java.util.List;

/**
 * Asset callbacks carry a 2 suffix (setData2, hasNextPage2) and take AssetsEntry lists; the
 * unsuffixed setData and hasNextPage take PriceEntry lists.
 */
public class WalletFragment extends BaseFragment<HomeHeaderBinding> implements ListView<List<AssetsEntry>>, DelayedListView<List<PriceEntry>> {

    /**
     * Pager adapter for the header banner; created in initViewPager.
     */
    private com.evrora.adapter.WalletHeadAdapter bannerAdapter;

    private ListPresenter assetsPresenter;
    private DelayedListPresenter pricePresenter;

    /**
     * Seeded from the database in onActivityCreated and replaced by presenter results and events;
     * either may be null, and every loop over them checks for null.
     */
    private List<AssetsEntry> assetsList;
    private List<PriceEntry> priceList;
    /**
     * Keyed by currency; rebuilt from scratch on each refreshPriceMap call and read by
     * updateTotalValue.
     */
    private HashMap<String, PriceEntry> priceMap;

    private WalletListAdapter assetsAdapter;

    int textMarginTop = 0;

    /**
     * Compared with the host activity's intent action in handleShortcutIntent; send opens the fast
     * dialog in mode 2, receive in mode 1, as the buttons in OnClick do.
     */
    private static final String sendShortcutAction = "ACTION_SEND_FROM_SHORTCUT";
    private static final String receiveShortcutAction = "ACTION_RECEIVE_FROM_SHORTCUT";

    public static WalletFragment newInstance(){
        return new WalletFragment();
    }

    @Override
    public String getPageName() {
        return "WalletFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wallet;
    }


    /**
     * Fast send and receive are refused with a centred toast while simulation mode is on; the
     * virtual button works in both modes.
     */
    public void OnClick(View v) {
        switch (v.getId()){
            case R.id.exchange_btn:
                EventTracker.getInstance(getActivity()).trackEvent("WalletFragment", "ExchangeBtn");
                ExchangeListActivity.Launcher.start(getActivity());
                break;
            case R.id.add_btn:
                EventTracker.getInstance(getActivity()).trackEvent("WalletFragment", "AddAssetsBtnClick");
                // Request code 25 must match the check in onActivityResult, or the asset reload
                // after adding assets never happens.
                startActivityForResult(new Intent(getActivity(), AddAssetsActivity.class), 25);
                break;

            case R.id.fast_recive:
                if (PrefsUtils.getBoolean2("simulation_mode", false)) {
                    Toast toast = Toast.makeText(getActivity(), R.string.unable_action_in_simulation_mode, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "FastReciveBtnClick");
                    FastTranDialogFragment.show(getChildFragmentManager(), 1);
                }
                break;
            case R.id.fast_send:
                if (PrefsUtils.getBoolean2("simulation_mode", false)) {
                    Toast toast = Toast.makeText(getActivity(), R.string.unable_action_in_simulation_mode, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "FastSendBtnClick");
                    FastTranDialogFragment.show(getChildFragmentManager(), 2);
                }
                break;
            case R.id.virtual_btn:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "KwalletVirtualBtnClick");
                // Offers to enter simulation mode when it is off and to leave it when it is on.
                if (!PrefsUtils.getBoolean2("simulation_mode", false))
                    DialogManager.getInstance().EnterVirtualDialog((BaseActivity) getActivity());
                else
                    DialogManager.getInstance().ShowExitVirtualDialog((BaseActivity) getActivity());
                break;
        }
    }

    @Override
    public boolean canLoadMore() {
        return true;
    }

    @Override
    public boolean canLoadMore2() {
        // True only when a value is stored under pre_kingcoinno, the same key that the asset and
        // change requests are built from.
        return PrefsUtils.getString2("pre_kingcoinno", null) != null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when AddAssetsActivity returns RESULT_OK; a cancelled add leaves the list
        // as it is.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            assetsPresenter.requestData(false);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cached lists are read before the presenters are built so each presenter starts with
        // them as its data.
        assetsList = DatabaseManager.getInstance().getAssets();
        priceList = DatabaseManager.getInstance().getPrices();

        // The asset observable captures the id stored at this moment; the account-related event
        // codes later swap it through setObservable.
        assetsPresenter = new ListPresenter<>(coinService.getAllAssets(PrefsUtils.getString2("pre_kingcoinno", null)), assetsList, false);
        assetsPresenter.attachView(this, (BaseActivity) getActivity());
        pricePresenter = new DelayedListPresenter<>(coinService.getPrice(), priceList, true);
        pricePresenter.attachView(this, (BaseActivity) getActivity());


        // Views are set up only after both presenters exist, because the refresh listener
        // registered in initViews2 calls them.
        initViews2();
        applyThemeColors();
        initViewPager();
    }

    private void initViews2() {
        // Pivot X of 0 makes the balance text shrink toward its left edge as the bar collapses.
        binding.textLayout.setPivotX(0);
        binding.initViews(this);
        textMarginTop = (int) getResources().getDimension(R.dimen.wallet_text_margin_top);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerLayout.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerLayout.recyclerView.setHasFixedSize(true);
        // offsetListener is assigned in its field initializer, so it is already non-null when this
        // runs.
        binding.appBarLayout.addOnOffsetChangedListener(offsetListener);
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads both lists with the same flag that onStart and
                // onActivityResult use.
                assetsPresenter.requestData(false);
                pricePresenter.requestData(false);
            }
        });
        TypedValue tv = new TypedValue();
        // If the theme does not resolve the attribute, actionBarSize stays 0, and the collapse
        // scale in offsetListener becomes 0.
        if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            actionBarSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
        }
        ViewThemeUtils.tintImageView(binding.backButton, Color.WHITE);
    }

    /**
     * Layout sizes measured lazily by offsetListener; 0 means not measured yet, and a view that
     * still reports 0 is measured again on the next callback.
     */
    private int actionBarSize = 0;
    private int headerHeight = 0;

    private int bannerHeight = 0;
    private int bannerWidth = 0;
    private int[] headerLocation = new int[2];
    private int[] bannerLocation = new int[2];


    // Shrinks and moves the balance header while the app bar collapses past the banner.
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
            // collapses, so the absolute value is the distance scrolled.
            int absOffset = Math.abs(verticalOffset);
            if (absOffset == 0) {
                binding.textLayout.getLocationOnScreen(headerLocation);
                binding.collapsingToolbar.getLocationOnScreen(bannerLocation);
            }
            if (bannerHeight == 0) {
                bannerHeight = binding.headLayout.getHeight();
            }
            if (headerHeight == 0) {
                headerHeight = binding.textLayout.getHeight();
                // Both header views pivot around the vertical centre of the text block, so they
                // shrink toward its middle line.
                binding.textLayout.setPivotY(headerHeight / 2);
                binding.assetsChangeLayout.setPivotY(headerHeight / 2);
            }
            if (bannerWidth == 0) {
                bannerWidth = binding.assetsChangeLayout.getWidth();
                // Pivot X at the full width makes the change layout shrink toward its right edge,
                // mirroring the text layout's left pivot.
                binding.assetsChangeLayout.setPivotX(bannerWidth);
            }
            // While the scroll is still within the banner height, everything is reset to full size
            // with no shadow, so a fast scroll back up restores the header exactly.
            if (absOffset < bannerHeight) {
                binding.topLineText.setVisibility(View.VISIBLE);
                binding.shadowView.setStrength(0);
                binding.textLayout.setTranslationY(0);
                binding.textLayout.setScaleX(1f);
                binding.textLayout.setScaleY(1f);
                binding.assetsChangeLayout.setTranslationY(0);
                binding.assetsChangeLayout.setScaleX(1f);
                binding.assetsChangeLayout.setScaleY(1f);
            } else {
                int absOffset2 = absOffset - bannerHeight;
                binding.shadowView.setStrength(absOffset2);
                binding.topLineText.setVisibility(View.GONE);
                // Progress past the banner, clamped to 0..1. Example: bannerHeight 400,
                // headerHeight 300, actionBarSize 168, offset -466 gives absOffset2 66 and
                // supposed 66 / 132 = 0.5.
                float supposed = absOffset2 * 1.0f / (headerHeight - actionBarSize) * 1.0f;
                if (supposed > 1.0f) {
                    supposed = 1.0f;
                }
                if (supposed < 0.f) {
                    supposed = 0f;
                }
                // The scale divides by headerHeight, so this step is skipped until the header has
                // been measured.
                if (headerHeight != 0) {
                    // Final size equals 1.45 action-bar heights. With the numbers above, scale =
                    // 168 × 1.45 / 300 ≈ 0.812, and at supposed 0.5 the applied scale is 0.812 +
                    // 0.188 × 0.5 ≈ 0.906.
                    float scale = ((actionBarSize * 1.45f) / headerHeight) * 1.0f;

                    binding.textLayout.setScaleX(scale + (1.0f - scale) * (1.0f - supposed));
                    binding.textLayout.setScaleY(scale + (1.0f - scale) * (1.0f - supposed));
                    // absOffset2 / 2 is integer division before the float multiply; with 66 this
                    // gives 33 × 0.5 = 16.5 px of downward shift.
                    binding.textLayout.setTranslationY(absOffset2 / 2 * supposed);

                    binding.assetsChangeLayout.setScaleX(scale + (1.0f - scale) * (1.0f - supposed));
                    binding.assetsChangeLayout.setScaleY(scale + (1.0f - scale) * (1.0f - supposed));
                    binding.assetsChangeLayout.setTranslationY(absOffset2 / 2 * supposed);
                }
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Only stale caches are refetched on start. A null or empty list is never stale, so an
        // empty cache is not requested here.
        if (hasNextPage2(assetsList)) {
            assetsPresenter.requestData(false);
        }
        if (hasNextPage(priceList)) {
            pricePresenter.requestData(false);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler assetsHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Rereads the database rather than using the loaded list, which setData2 has
            // already saved.
            assetsList = DatabaseManager.getInstance().getAssets();
            // The adapter is created on the first message that arrives while the fragment is
            // attached; an earlier detached message only updates assetsList.
            if (assetsAdapter == null) {
                if (isAdded()) {
                    assetsAdapter = new WalletListAdapter(getActivity(), assetsList);
                    binding.recyclerLayout.recyclerView.setAdapter(new RecyclerWrapperAdapter(assetsAdapter));
                }
            } else {
                assetsAdapter.setData(assetsList);
            }
            // Rebuilding the price map also pushes prices into the adapter and recomputes the
            // total.
            if (isAdded()) {
                refreshPriceMap();
            }
        }

    };

    /**
     * Runs at the end of every updateTotalValue, so a shortcut dialog opens only once a total has
     * been shown.
     */
    private void handleShortcutIntent() {
        if (shortCutHandled || !isAdded() || getActivity().getIntent() == null) {
            return;
        }
        if (getActivity().getIntent().getAction() == null) {
            return;
        }
        // The flag is set only after an action is known to exist, so an intent without an action
        // is checked again on later updates.
        shortCutHandled = true;

        if (getActivity().getIntent().getAction().equals(sendShortcutAction)) {
            FastTranDialogFragment.show(getChildFragmentManager(), 2);
        } else if (getActivity().getIntent().getAction().equals(receiveShortcutAction)) {
            FastTranDialogFragment.show(getChildFragmentManager(), 1);
        }
    }

    private boolean shortCutHandled = false;

    /**
     * For duplicate currencies the later entry wins; a null priceList yields an empty map.
     */
    private void refreshPriceMap() {
        priceMap = new HashMap<>();
        for (int i = 0; priceList != null && i < priceList.size(); i++) {
            priceMap.put(priceList.get(i).getCurrency(), priceList.get(i));
        }

        // Nothing is pushed until assetsHandler has created the adapter, which also keeps
        // updateTotalValue from running before the list exists.
        if (isAdded() && assetsAdapter != null) {
            assetsAdapter.setPriceMap(priceMap);
            updateTotalValue();
        }
    }

    @SuppressLint("StringFormatMatches")
    private void updateTotalValue() {
        // Sums sell price × amount for each asset that has a price; unpriced assets count as 0.
        // Example: 2 units at 10 plus 0.5 units with no price gives 20.
        double totalValue = 0;
        for (int i = 0; assetsList != null && i < assetsList.size(); i++) {
            final AssetsEntry assetsEntry = assetsList.get(i);
            final PriceEntry priceEntry = priceMap.get(assetsEntry.getCurrency());
            if (priceEntry != null) {
                totalValue += priceEntry.getSellprice() * assetsEntry.getAmount();
            }
        }
        UserManager.getInstance().setAmount(totalValue);


        // The previous formatted total, default "$0.00", seeds the ticker's character list; the
        // new total is stored at once, so the next call compares against this one.
        String lastTotalPrice = PrefsUtils.getString2("old_assets_all_price", "$0.00");
        String actualPrice = getString(R.string.price_format, AppUtils.formatPrice4(totalValue));
        binding.priceTicker.setCharacterLists(lastTotalPrice);
        PrefsUtils.putString2("old_assets_all_price", actualPrice);
        // An unchanged total is set without animation and the change value is fetched only if none
        // is cached. A changed total always refetches the change and animates.
        if (lastTotalPrice.equalsIgnoreCase(actualPrice)) {
            binding.priceTicker.setText(actualPrice, false);
            if (PrefsUtils.getString2("assets_change_value", null) == null) {
                requestAssetsChange();
            } else {
                updateChangeValue();
            }

        } else {
            requestAssetsChange();
            binding.priceTicker.setText(actualPrice, true);
        }

        // Prompts for email registration once the total reaches the stored threshold (default 100)
        // for a user who has a stored id, is not registered and is not in simulation mode.
        if (totalValue >= PrefsUtils.getInt2("max_show_regriter", 100) && PrefsUtils.getString2("pre_kingcoinno", null) != null && !PrefsUtils.getBoolean2("is_email_rigister", false) && isAdded() && !PrefsUtils.getBoolean2("simulation_mode", false))
            DialogManager.getInstance().AlertDialogSetEmailDialog(getActivity());
        handleShortcutIntent();
    }

    @SuppressLint("SetTextI18n")
    private void updateChangeValue() {
        double value = 0;
        // A missing key makes parseDouble(null) throw, and the catch turns that into 0, as it does
        // for unparsable text.
        try {
            value = Double.parseDouble(PrefsUtils.getString2("assets_change_value", null));
        } catch (Exception e) {
            e.printStackTrace();
            value = 0;
        }
        // In simulation mode the change is multiplied by the stored factor, with
        // AppCodes.codeLimit as the default.
        if (PrefsUtils.getBoolean2("simulation_mode", false))
            value = value * PrefsUtils.getInt2("virtual_size_key", AppCodes.codeLimit);
        // The sign is written by hand and the absolute value formatted, so the price format never
        // holds a minus; zero shows as "+" in the rising color.
        if (value >= 0) {
            binding.assetsChangeText.setTextColor(ViewThemeUtils.getRisingColor());
            binding.assetsChangeText.setText("+" + getString(R.string.price_format, AppUtils.formatTwoDecimals(Math.abs(value))));
        } else {
            binding.assetsChangeText.setTextColor(ViewThemeUtils.getFallingColor());
            binding.assetsChangeText.setText("-" + getString(R.string.price_format, AppUtils.formatTwoDecimals(Math.abs(value))));
        }
    }

    /**
     * While the previous request's Disposable is not yet disposed, requestAssetsChange starts no
     * new one.
     */
    private Disposable assetsChangeRequest;
    @SuppressLint("CheckResult")
    private void requestAssetsChange() {
        if (PrefsUtils.getString2("pre_kingcoinno", null) == null) {
            return;
        }
        if (assetsChangeRequest != null && !assetsChangeRequest.isDisposed()) {
            return;
        }
        assetsChangeRequest = requestHttp(coinService.getAssetsChange(PrefsUtils.getString2("pre_kingcoinno", null)), new HttpCallBack(){

            @Override
            public void onResponse(final Observable source, final Response response) {
                // A non-null body is cached as text; success and failure both redraw from the
                // cache, so a failure shows the last saved value or 0.
                RequestBean.AssetsValueChange body = (RequestBean.AssetsValueChange) response.body();
                if (body != null) {
                    PrefsUtils.putString2("assets_change_value", String.valueOf(body.Changevalue));
                }
                updateChangeValue();
            }

            @Override
            public void onFailed(final Throwable t) {
                updateChangeValue();
            }
        }, false);
    }

    /**
     * Codes 3 and 6 replace a list and rebuild the map, 40 reapplies colors, and the
     * account-related codes rebind the asset request before a forced reload.
     */
    @Override
    public void onMessageEvent(final EventMessage msg) {
        super.onMessageEvent(msg);
        switch (msg.what) {
            case 3:
                // A non-list payload for code 3 keeps the current price list but still rebuilds
                // the map.
                if (msg.obj != null && msg.obj instanceof List) {
                    priceList = (List<PriceEntry>) msg.obj;
                }
                refreshPriceMap();
                break;
            case 6:
                assetsList = (List<AssetsEntry>) msg.obj;
                refreshPriceMap();
                break;
            case 40:
                applyThemeColors();
                assetsAdapter.notifyDataSetChanged();
                break;
            case 4:
            case 5:
                assetsPresenter.requestData(true);
                break;
            case 17:
                assetsPresenter.requestData(true);
                break;
            case 2:
            case 32:
                // The observable is rebuilt because the stored id may have changed. Prices are
                // requested only when none are cached, then assets are reloaded with the flag set
                // to true.
                assetsPresenter.setObservable(coinService.getAllAssets(PrefsUtils.getString2("pre_kingcoinno", null)));
                assetsPresenter.loadData();
                if(priceList == null || priceList.size() == 0){
                    pricePresenter.requestData(false);
                }
                assetsPresenter.requestData(true);
                break;
            case 33:
                assetsPresenter.setObservable(coinService.getAllAssets(PrefsUtils.getString2("pre_kingcoinno", null)));
                assetsPresenter.loadData();
                if(priceList == null || priceList.size() == 0){
                    pricePresenter.requestData(false);
                }
                assetsPresenter.requestData(true);
                break;
            case 112:
                assetsPresenter.setObservable(coinService.getAllAssets(PrefsUtils.getString2("pre_kingcoinno", null)));
                assetsPresenter.loadData();
                if(priceList == null || priceList.size() == 0){
                    pricePresenter.requestData(false);
                }
                assetsPresenter.requestData(true);
                break;
            case 99:
                updateChangeValue();
                break;
            case 104:
                assetsPresenter.setObservable(coinService.getAllAssets(PrefsUtils.getString2("pre_kingcoinno", null)));
                assetsPresenter.loadData();
                if(priceList == null || priceList.size() == 0){
                    pricePresenter.requestData(false);
                }
                assetsPresenter.requestData(true);
                break;
            case 105:
                assetsPresenter.setObservable(coinService.getAllAssets(PrefsUtils.getString2("pre_kingcoinno", null)));
                assetsPresenter.loadData();
                if(priceList == null || priceList.size() == 0) {
                    pricePresenter.requestData(false);
                }
                assetsPresenter.requestData(true);
                break;
            case 51:
                assetsPresenter.requestData(true);
                break;
        }
    }

    @Override
    public void initViews() {
        binding.refreshLayout.setRefreshing(true);
    }

    @Override
    public void setupViews() {
        binding.refreshLayout.setRefreshing(false);
    }

    @Override
    public void setData2(List<AssetsEntry> list, boolean fromWeb) {
        // Web results are saved and announced with code 36. The handler then re-reads the
        // database, so the list argument reaches the UI only through that save.
        if (fromWeb) {
            DatabaseManager.getInstance().saveAssets(list);
            EventBus.getDefault().post(new EventMessage(36, null));
        }
        assetsHandler.sendEmptyMessageDelayed(0, 50);
    }

    @Override
    public boolean hasNextPage2(List<AssetsEntry> list) {
        // Stale when the first entry was loaded over 2 hours (7,200,000 ms) ago; only the first
        // entry's time is checked.
        boolean isStale = list != null && list.size() > 0 && System.currentTimeMillis() - list.get(0).getLoadTime() > 2 * 60 * 60 * 1000;
        return isStale;
    }

    @Override
    public void setData(List<PriceEntry> dataList, boolean fromWeb) {
        // The price list is replaced even for cached data; saving and broadcasting code 3 happen
        // only for web results.
        priceList = dataList;
        Logger.debug("PriceEntry", "价格数据返回！");
        if (fromWeb) {
            DatabaseManager.getInstance().savePrices(priceList);
            EventBus.getDefault().post(new EventMessage(3, priceList));
        }
        if (isAdded()) {
            refreshPriceMap();
        }
    }

    @Override
    public boolean hasNextPage(List<PriceEntry> dataList) {
        // 30 × 20 × 1000 ms = 600,000 ms, so prices count as stale after 10 minutes, by the first
        // entry's load time.
        if (dataList != null && dataList.size() > 0 && System.currentTimeMillis() - dataList.get(0).getLoadTime() > 30 * 20 * 1000) {
            Logger.debug("PriceEntry", "网络价格需要刷新，开始请求！");
            return true;
        }
        return false;
    }

    @Override
    public void showLoading() {
        Logger.debug("PriceEntry", "请求价格，开始转圈！");
        binding.refreshLayout.setRefreshing(true);
    }

    @Override
    public void hideLoading() {
        Logger.debug("PriceEntry", "请求价格结束，结束转圈！");
        binding.refreshLayout.setRefreshing(false);
    }

    /**
     * Also called for event code 40, so every color set here is refreshed when the theme changes.
     */
    private void applyThemeColors() {
        binding.refreshLayout.setBackgroundColor(KWalletApp.getInstance().getLanguageHelper().backgroundColor);
        binding.appBarLayout.setBackgroundColor(KWalletApp.getInstance().getLanguageHelper().headerBackgroundColor);
        binding.itemCenterText.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        binding.itemCenterText.setTextColor(KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenters are released here, the same pair created in onActivityCreated.
        assetsPresenter.detachView();
        pricePresenter.detachView();
    }

    /**
     * Advances one page and wraps to 0 without animation once the next index equals the pager's
     * child view count.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdded()) {
                int j = (binding.viewPager.getCurrentItem() + 1);
                if (j == binding.viewPager.getChildCount()) {
                    j = 0;
                }
                if (j == 0) {
                    binding.viewPager.setCurrentItem(j, false);
                } else {
                    binding.viewPager.setCurrentItem(j);
                }
            }
        }
    };
    /**
     * Auto-scroll interval in milliseconds.
     */
    private final int autoScrollDelay = 8000;
    private Handler autoScrollHandler = new Handler();

    private void initViewPager() {

        bannerAdapter = new WalletHeadAdapter(getActivity());
        binding.viewPager.setAdapter(bannerAdapter);
        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                binding.pageIndicator.onPageSelected(position);
                // Each selection, manual or automatic, cancels the pending advance and schedules
                // the next one, so the runnable keeps cycling through this listener without
                // reposting itself.
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
                autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollDelay);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the auto-scroll chain on resume; onPause removes the pending step so the pager
        // does not change while hidden.
        autoScrollHandler.postDelayed(autoScrollRunnable, autoScrollDelay);
    }

    @Override
    public void onPause() {
        super.onPause();
        autoScrollHandler.removeCallbacks(autoScrollRunnable);
    }
}
