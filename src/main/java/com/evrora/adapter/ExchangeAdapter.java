/*
 * Shows market price rows, each with a currency, buy price and one-hour percent change, plus an
 * expandable exchange panel beneath it. expandedStates records which positions are open and is
 * reset to all closed whenever the list is replaced or sorted, since positions then refer to
 * different entries. bindItem restores each row's open state, and its expand listener keeps at
 * most one panel open by collapsing the one held in expandedLayout. OnClick either opens the coin
 * details or, when the user has a balance, toggles the panel stored as the action button's tag.
 */
package com.evrora.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Toast;

import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.activity.CoinDetailsActivity;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.databinding.ExchangeItemBinding;
import com.evrora.entry.PriceEntry;
import com.evrora.manager.UserManager;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ImageLoader;
import com.evrora.utils.ViewThemeUtils;
import com.evrora.view.expand.ExpandableLayout;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExchangeAdapter extends BaseRecyclerAdapter {
    private RecyclerView recyclerView;
    private WeakReference<BaseActivity> activityRef;
    private ExpandableLayout expandedLayout;
    /**
     * Keyed by adapter position; SparseBooleanArray.get returns false for positions never written.
     */
    private SparseBooleanArray expandedStates = new SparseBooleanArray();

    public ExchangeAdapter(WeakReference<BaseActivity> activityRef, List<PriceEntry> priceList, RecyclerView recyclerView) {
        super(activityRef.get(), priceList);
        this.recyclerView = recyclerView;
        this.activityRef = activityRef;

        expandedStates.clear();
        for (int i = 0; i < priceList.size(); i++) {
            expandedStates.append(i, false);
        }
    }

    @Override
    public void setData(List data) {
        this.data = data;
        expandedStates.clear();
        for (int i = 0; i < data.size(); i++) {
            expandedStates.append(i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Sorts the shared list in place by one-hour change. For example, 1.5, -0.2 and 3.0 become
     * 3.0, 1.5, -0.2 when descending. It then redraws every row with all panels closed.
     */
    public void sortByPercentChange(boolean isDescending) {
        if(data == null) {
            return;
        }
        Collections.sort(data, isDescending ? descendingComparator : ascendingComparator);
        expandedStates.clear();
        for (int i = 0; i < data.size(); i++) {
            expandedStates.append(i, false);
        }
        notifyDataSetChanged();
    }

    private Comparator<PriceEntry> descendingComparator = new Comparator<PriceEntry>() {
        @Override
        public int compare(PriceEntry o1, PriceEntry  o2) {
            // The arguments are swapped relative to the ascending comparator, which reverses the
            // order. Float.compare also gives a consistent order for NaN and signed zeros.
            return Float.compare(o2.getPercent_change_1h(), o1.getPercent_change_1h());
        }
    };

    private Comparator<PriceEntry> ascendingComparator = new Comparator<PriceEntry>() {
        @Override
        public int compare(PriceEntry o1, PriceEntry  o2) {
            return Float.compare(o1.getPercent_change_1h(), o2.getPercent_change_1h());
        }
    };

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    public void bindItem(@NonNull BindingViewHolder holder, final int position) {
        final PriceEntry entity = (PriceEntry) data.get(position);
        if (entity == null)
            return;
        final ExchangeItemBinding binding = (ExchangeItemBinding) holder.binding;

        // set text color
        binding.nameText.setTextColor(KWalletApp.getInstance().getLanguageHelper().primaryTextColor);
        binding.price.setTextColor(KWalletApp.getInstance().getLanguageHelper().primaryTextColor);
        binding.bomLine.setBackgroundColor(KWalletApp.getInstance().getLanguageHelper().lineColor);

        binding.nameText.setText(entity.getCurrency());
        binding.price.setText(KWalletApp.getInstance().getString(R.string.price_format, AppUtils.formatPrice4(entity.getBuyprice())));
        binding.itemLayout.setTag(entity);
        ImageLoader.load(context, entity.getIconurl(), binding.icon);

        binding.qexchangeLayout.setExpandManager(binding.expandableLayout);
        // Rows are recycled, so the stored flag must be applied on every bind, or a reused view
        // would keep another row's panel state.
        binding.expandableLayout.setExpanded(expandedStates.get(position));
        binding.expandableLayout.setOnExpandListener(new ExpandableLayout.OnExpandListener() {
            @Override
            public void onToggle(ExpandableLayout expandableLayout, View v, boolean isExpanded) {
                // holder.getAdapterPosition() is read at toggle time instead of the captured
                // position, so the flag lands on the row's current index even if items moved since
                // binding.
                expandedStates.put(holder.getAdapterPosition(), isExpanded);
                if (isExpanded) {
                    // only one item stays expanded at a time
                    if (expandedLayout != null && expandedLayout != expandableLayout) {
                        expandedLayout.setExpanded(false, true);
                    }
                    // Remembers the open panel so that the next expansion elsewhere can collapse
                    // it.
                    expandedLayout = expandableLayout;
                    recyclerView.smoothScrollToPosition(holder.getAdapterPosition());
                    binding.qexchangeLayout.selectCurrency(entity.getCurrency());
                } else {
                    // Hide the soft keyboard when collapsing
                    AppUtils.hideSoftInput(activityRef.get());
                }
            }

            @Override
            public void onExpandOffset(ExpandableLayout expandableLayout, View v, float offset, boolean isExpanded) {

            }
        });

        // The button's tag is its row's panel, which the exchange_btn branch of OnClick toggles.
        binding.actionButton.setTag(binding.expandableLayout);
        binding.actionButton.setEnabled(entity.getBuyprice() > 0);
        // Rows with no positive buy price are dimmed to 0.6 alpha and their action button is
        // disabled.
        binding.itemLayout.setAlpha(entity.getBuyprice() > 0 ? 1.0f : 0.6f);
        binding.qexchangeLayout.setActivity(activityRef.get());

        if (entity.getPercent_change_1h() >= 0) {
            binding.percentChange1h.setTextColor(ViewThemeUtils.getRisingColor());
            // Non-negative values get a plus sign. Math.abs turns -0.0 into 0.0, so it shows as
            // +0.0%, while a value such as -1.2 shows as -1.2% with its own sign.
            binding.percentChange1h.setText("+" + Math.abs(entity.getPercent_change_1h()) + "%");
        } else {
            binding.percentChange1h.setTextColor(ViewThemeUtils.getFallingColor());
            binding.percentChange1h.setText(entity.getPercent_change_1h() + "%");
        }
    }

    @Override
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.content_layout: {
                EventTracker.getInstance(KWalletApp.getInstance()).trackEvent("ExchangeAdapter", "ItemClick");
                PriceEntry priceEntry = (PriceEntry) view.getTag();
                // Entries without a positive buy price show the no_price toast instead of opening
                // details.
                if (priceEntry.getBuyprice() <= 0) {
                    Toast.makeText(context, R.string.no_price, Toast.LENGTH_SHORT).show();
                    return;
                }
                CoinDetailsActivity.start(context, priceEntry);
            }
            break;
            case R.id.exchange_btn: {
                //是否有资产
                if (UserManager.getInstance().getAmount() > 0) {
                    ExpandableLayout expandableLayout = (ExpandableLayout) view.getTag();
                    EventTracker.getInstance(KWalletApp.getInstance()).trackEvent("ExchangeAdapter", "ExchangeBtnClick");
                    expandableLayout.toggleExpansion();
                } else {
                    Toast.makeText(context, R.string.assets_is_null, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.exchange_item_layout;
    }
}
