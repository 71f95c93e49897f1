/*
 * Shows one list of contact entries fetched from the coin service for the `style` given at
 * creation, with a shimmer placeholder, pull-to-refresh and an empty view. `loadContacts` is the
 * single entry point: it rebinds the cached `contacts` through `trackPageStart` unless the cache
 * is null or the load is forced, in which case it requests the list and rebinds when the call
 * ends. Loads are started when the page first becomes visible, on a swipe, and on certain event
 * codes, which clear the cache first so the next load goes to the network.
 */
package com.evrora.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.adapter.BuyOrderAdapter;
import com.evrora.base.BaseFragment;
import com.evrora.databinding.ShimmerListBinding;
import com.evrora.entry.otc.LbcContactEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.utils.PrefsUtils;

import io.reactivex.Observable;
import retrofit2.Response;

import java.util.List;

public class BuyOrderListFragment extends BaseFragment<ShimmerListBinding> {

    /**
     * Read from the arguments in `onCreate`; it is sent with every contact request, handed to the
     * adapter, and decides which event codes trigger a reload.
     */
    private int style;
    private static final String STYLE_KEY = "style";
    private BuyOrderAdapter adapter;
    /**
     * Last list received; null means nothing loaded yet or invalidated by an event, which forces
     * the next non-forced load to hit the network.
     */
    private List<LbcContactEntry> contacts;

    public BuyOrderListFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment BuyOrderListFragment.
     */
    public static BuyOrderListFragment newInstance(int param1) {
        BuyOrderListFragment fragment = new BuyOrderListFragment();
        Bundle args = new Bundle();
        args.putInt(STYLE_KEY, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_orderlist;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument falls back to 2, the style that reloads on codes 52 and 54 but not
        // 53.
        style = getArguments().getInt(STYLE_KEY, 2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setHasFixedSize(true);

        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts(true);
            }
        });

        // Covers a page that is already visible when its view is built; `setUserVisibleHint`
        // covers pages that become visible later, and repeat calls only rebind the cache.
        if (isVisible()) {
            loadContacts(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The `isAdded` check keeps a hint delivered before the fragment is attached from starting
        // a load.
        if (isVisibleToUser && isAdded()) {
            loadContacts(false);
        }
    }

    @Override
    public String getPageName() {
        return "BuyOrderListFragment";
    }

    /**
     * Creates the adapter on first use, then only swaps its data; a page view rebuilt by the pager
     * gets the adapter again. A null or empty `contacts` ends with the empty view shown instead of
     * the list.
     */
    private void trackPageStart() {
        if (adapter == null) {
            adapter = new BuyOrderAdapter(getContext(), contacts, style);
        } else {
            adapter.setData(contacts);
        }
        // Setting the same adapter again would make the list rebuild its item views, so it is set
        // only when the list holds a different one.
        if (binding.recyclerView.getAdapter() != adapter) binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setVisibility(adapter == null || adapter.getItemCount() <= 0 ? View.GONE : View.VISIBLE);
        // `isShown` also checks every ancestor, so the empty view appears whenever the list is not
        // actually on screen.
        binding.emptyView.setVisibility(binding.recyclerView.isShown() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onMessageEvent(EventMessage message) {
        super.onMessageEvent(message);
        switch (message.what) {
            case 52:
            case 54: {
                // Codes 52 and 54 drop the cache and reload for styles 0, 1 and 2, code 53 only
                // for 0 and 1, and code 55 just redraws the existing adapter.
                if (style == 0 ||
                        style == 1 ||
                        style == 2) {
                    contacts = null;
                    loadContacts(false);
                }
            }
            break;
            case 53: {
                if (style == 0 ||
                        style == 1) {
                    contacts = null;
                    loadContacts(false);
                }
            }
            break;
            case 55: {
                if (adapter != null) {
                    adapter.refresh();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * With `isForce` false and a cached list, nothing is requested; otherwise the list is fetched
     * and bound once the call returns, with the refresh spinner on meanwhile.
     */
    private void loadContacts(boolean isForce) {
        if (contacts != null && !isForce) {
            trackPageStart();
            return;
        }
        // A forced load comes from the swipe gesture, which already shows its own spinner, so the
        // shimmer is only used for non-forced loads.
        if (!isForce)
            binding.recyclerView.showShimmer();
        // The stored number may be absent, in which case null is sent as is.
        String kingNo = PrefsUtils.getString2("pre_kingcoinno", null);
        Observable<Response<List<LbcContactEntry>>> apply = coinService.getContactList(kingNo, style);
        binding.refreshLayout.setRefreshing(true);
        requestHttp(apply, new HttpCallBack<List<LbcContactEntry>>() {
            @Override
            public void onResponse(Observable call, Response<List<LbcContactEntry>> response) {
                // A null body becomes the cache, so the next non-forced load requests again and
                // the empty view is shown now.
                contacts = response.body();
                trackPageStart();
                binding.recyclerView.hideShimmer();
                binding.refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(Throwable t) {
                // Failure keeps whatever was cached before and rebinds it, so an earlier list
                // stays visible.
                binding.recyclerView.hideShimmer();
                binding.refreshLayout.setRefreshing(false);
                trackPageStart();
            }

        }, false);
    }
}
