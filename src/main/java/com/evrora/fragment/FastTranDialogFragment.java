/*
 * Shows a searchable picker dialog whose content depends on `style`. Style 2 lists the locally
 * stored assets and filters them in memory by currency name. Any other style starts with the
 * locally stored prices as page 1 of a coin list, appends further pages from the coin service as
 * the user scrolls, and replaces the list with a remote search result once the query has two or
 * more characters. `page`, `hasMore`, `coinAdapter` and `scrollListener` are shared state:
 * `fillCoinList` resets them, scrolling advances them, and a search answer stops the paging until
 * the query is cleared or shortened. The title reads "receive" for style 1 and "send" for every
 * other style.
 */
package com.evrora.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.adapter.AssetsSelectAdapter;
import com.evrora.adapter.CoinSearchAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.SearchPageBinding;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.utils.PrefsUtils;
import com.evrora.view.loadmore.EndlessScrollListener;
import com.evrora.view.loadmore.LoadMoreCallback;

import io.reactivex.Observable;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class FastTranDialogFragment extends DialogFragment {
    private SearchPageBinding binding;
    private static final String STYLE_KEY = "style";
    private BaseActivity host;
    private List<PriceEntry> prices;
    /**
     * 2 selects the asset list; every other value selects the paged coin list.
     */
    private int style = 1;
    private List<AssetsEntry> assets;
    private AssetsSelectAdapter assetsAdapter;
    private CoinSearchAdapter coinAdapter;
    private EndlessScrollListener scrollListener;
    /**
     * Page 1 is the local price list, so the first page requested from the service is 2.
     */
    private int page = 1;
    private Observable searchCall;
    /**
     * Gates `onLoadMore`; cleared by an empty page or a search answer, and reset to true by
     * `fillCoinList`.
     */
    private boolean hasMore = true;
    private static final String ARG_KINGNO = "kingno";
    /**
     * Stays empty unless the dialog is opened through `showWithKingNo`; only the asset adapter
     * receives it.
     */
    private String kingNo = "";

    /**
     * `commitAllowingStateLoss` lets the dialog be added even after the host saved its state,
     * accepting that it may be lost if that state is restored.
     */
    public static void show(FragmentManager fm, int style) {
        FastTranDialogFragment dialog = new FastTranDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STYLE_KEY, style);
        dialog.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "FastTranDialogFragment");
        ft.commitAllowingStateLoss();
    }

    /**
     * Same as `show`, but also stores a number that is passed on to the asset adapter in style 2.
     */
    public static void showWithKingNo(FragmentManager fm, int style, String kingNo) {
        FastTranDialogFragment dialog = new FastTranDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(STYLE_KEY, style);
        bundle.putString(ARG_KINGNO, kingNo);
        dialog.setArguments(bundle);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, "FastTranDialogFragment");
        ft.commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fase_transcation, container, false);
        return binding.getRoot();
    }

    /**
     * The layout binding receives this fragment as its view model in `onActivityCreated`, which
     * gives the layout access to this method; it simply closes the dialog.
     */
    public void OnClick(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is chosen from the stored night mode flag before the dialog is created, since
        // the style must be set in `onCreate` to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, PrefsUtils.getBoolean2("nightmode", false) ? R.style.Theme_AppCompat_Dialog_Alert :
                R.style.Theme_AppCompat_DayNight_Dialog_Alert);
        Bundle arg = getArguments();
        style = arg.getInt(STYLE_KEY, 1);
        kingNo = arg.getString(ARG_KINGNO, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        // No dialog exists when the fragment is shown as an embedded view, so there is no window
        // to animate.
        if (getDialog() == null) {
            return;
        }
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_fade);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setViewModel(this);
        host = (BaseActivity) getActivity();
        // Touches outside do not close the dialog; only the dismiss handler does.
        getDialog().setCanceledOnTouchOutside(false);
        binding.titleText.setText(getString(R.string.fast_transcation_dialog_title,
                style == 1 ? ((getString(R.string.receive_text)).toLowerCase()) : getString(R.string.send_text).toLowerCase()));
        // Expanding the search view makes `isIconified` false, which `onQueryTextChange` requires
        // before it filters or searches.
        binding.searchView.setIconified(false);
        binding.searchView.setIconifiedByDefault(false);
        binding.searchView.onActionViewExpanded();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerLayout.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerLayout.recyclerView.setHasFixedSize(true);
        // Style 2 never creates `scrollListener` or `coinAdapter`, so the coin paths below are
        // only reached for other styles.
        if (style == 2) {
            assets = DatabaseManager.getInstance().getAssets();
            binding.searchView.clearFocus();
            assetsAdapter = new AssetsSelectAdapter(getActivity(), assets, this, kingNo);
            binding.recyclerLayout.recyclerView.setAdapter(assetsAdapter);
        } else {
            prices = DatabaseManager.getInstance().getPrices();
            binding.searchView.setQueryHint(getString(R.string.recive_search_hint));
            scrollListener = new EndlessScrollListener(layoutManager);
            // Each time the list nears its end, the listener asks for the next page; with `page`
            // at 1 after a reset, the first call loads page 2.
            scrollListener.setLoadMoreCallback(new LoadMoreCallback() {
                @Override
                public void onLoadMore() {
                    // An empty page or a search answer sets `hasMore` false and stops further
                    // paging until `fillCoinList` sets it true again.
                    if (hasMore) {
                        coinAdapter.showLoadMore();
                        page++;
                        loadCoinPage(page);
                    }
                }
            });
            binding.recyclerLayout.recyclerView.addOnScrollListener(scrollListener);
            fillCoinList();
        }
        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Clearing the query restores the full local list: the assets for style 2, or a
                // fresh coin list with paging reset for other styles.
                if (TextUtils.isEmpty(s)) {
                    if (style == 2) {
                        assetsAdapter.setData(assets);
                        binding.recyclerLayout.recyclerView.setAdapter(assetsAdapter);
                    } else {
                        fillCoinList();
                    }
                } else {
                    if (!binding.searchView.isIconified()) {
                        if (style == 2) {
                            filterAssets(s);
                        } else {
                            searchCoins(s);
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * Rebuilds page 1 from the stored prices, keeping only currency and icon, and installs a new
     * adapter; a null price list gives an empty page.
     */
    private void fillCoinList() {
        List<RequestBean.CoinSearch> searchList = new ArrayList<>();
        for (int i = 0; prices != null && i < prices.size(); i++) {
            RequestBean.CoinSearch search = new RequestBean.CoinSearch();
            search.Currency = prices.get(i).getCurrency();
            search.Iconurl = prices.get(i).getIconurl();
            searchList.add(search);
        }
        coinAdapter = new CoinSearchAdapter(getContext(), searchList, this);
        binding.recyclerLayout.recyclerView.setAdapter(coinAdapter);
        // Resetting here re-enables paging after a search answer disabled it and restarts
        // numbering from page 1.
        hasMore = true;
        page = 1;
        // Releases the scroll listener so the next scroll to the end can request a page again.
        scrollListener.finishLoading();
    }

    /**
     * The parameter shadows the `page` field; the field was already incremented by the caller.
     */
    private void loadCoinPage(int page) {
        Observable<Response<List<RequestBean.CoinSearch>>> apply = host.coinService.getCoinByPage(page);
        host.requestHttp(apply, new HttpCallBack<List<RequestBean.CoinSearch>>() {
            @Override
            public void onResponse(Observable call, Response<List<RequestBean.CoinSearch>> response) {
                coinAdapter.hideLoadMore();
                List<RequestBean.CoinSearch> list = response.body();
                // A non-empty page is appended to the current list; an empty or null one ends
                // paging until the next reset.
                if (list != null && list.size() > 0) {
                    hasMore = true;
                    coinAdapter.updateList(list, true);
                } else {
                    hasMore = false;
                }
                scrollListener.finishLoading();
            }

            @Override
            public void onFailed(Throwable t) {
                // On failure `page` keeps its incremented value and `hasMore` is unchanged, so the
                // next scroll asks for the following page.
                coinAdapter.hideLoadMore();
                scrollListener.finishLoading();
            }

        }, false);
    }


    /**
     * Keys shorter than two characters fall back to the local list; for example "b" calls
     * `fillCoinList`, while "bt" sends a remote search by name.
     */
    private void searchCoins(String key) {
        if (key != null && key.length() >= 2 && host != null) {
            searchCall = host.coinService.SearchCoinByName(key);
            host.requestHttp(searchCall, new HttpCallBack<List<RequestBean.CoinSearch>>() {
                @Override
                public void onResponse(Observable call, Response<List<RequestBean.CoinSearch>> response) {
                    List<RequestBean.CoinSearch> list = response.body();
                    // Search results replace the list with a new adapter and stop paging, so
                    // scrolling does not append price pages to the results.
                    hasMore = false;
                    coinAdapter = new CoinSearchAdapter(host, list, FastTranDialogFragment.this);
                    binding.recyclerLayout.recyclerView.setAdapter(coinAdapter);
                }

                @Override
                public void onFailed(Throwable t) {

                }

            }, false);
        } else {
            fillCoinList();
        }
    }

    /**
     * Keeps the assets whose currency contains the key, ignoring case, so "Et" matches a currency
     * "ETH"; the full list in `assets` is left untouched for when the query is cleared.
     */
    private void filterAssets(String key) {
        List<AssetsEntry> list = new ArrayList<>();
        for (int i = 0; assets != null && i < assets.size(); i++) {
            if (assets.get(i).getCurrency().toLowerCase().contains(key.toLowerCase())) {
                list.add(assets.get(i));
            }
        }
        assetsAdapter.setData(list);
    }
}
