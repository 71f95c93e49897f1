/*
 * RecyclerView adapter for buy ads with three kinds of row: a quick-buy row at position 0, a
 * loading row for null entries, and ad rows bound from BuyAdEntry data. Paging callers use
 * updateAds to append or replace entries, and showLoadingItem and hideLoadingItem to add and drop
 * a trailing null. Each data-bound holder passes this adapter to binding variable 3. OnClick opens
 * the buy or quick-buy dialog through the hosting BaseActivity's fragment manager.
 */
package com.evrora.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.internal.LinkedTreeMap;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.BuyQuickItemBinding;
import com.evrora.databinding.ItemDetailBinding;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.fragment.BuyDialogFragment;
import com.evrora.fragment.QuickBuyDialogFragment;
import com.evrora.utils.ViewThemeUtils;

import java.math.BigDecimal;
import java.util.List;

public class BuyAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types returned by getItemViewType and used by onCreateViewHolder to pick a layout.
     */
    public final int typeBuy = 0; // 交易
    public final int typeLoading = 1; // 三个点 加载
    public final int typeQuickBuy = 2; // 一键买入

    private List<BuyAdEntry> ads;
    private Context context;
    /**
     * Maps provider keys to display names; when null, provider text is shown as received.
     */
    private LinkedTreeMap<String, String> providerNames;

    public BuyAdAdapter(Context context, List<BuyAdEntry> ads, LinkedTreeMap<String, String> providerNames) {
        this.context = context;
        this.ads = ads;
        this.providerNames = providerNames;
    }

    /**
     * The context must be a BaseActivity, because both branches cast it to reach the fragment
     * manager.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.buy_btn: {
                // The clicked view's tag must hold a BuyAdEntry; the click is tracked after the
                // dialog is shown.
                BuyAdEntry entry = (BuyAdEntry) view.getTag();
                BuyDialogFragment.show2((((BaseActivity) context)).getSupportFragmentManager(), entry);

                EventTracker.getInstance(context).trackEvent("BuyAdapter", "BuyBtn");
                break;
            }
            case R.id.quick_buy_btn: {
                // Index 0 is the head entry under this row, so the dialog opens for the first ad.
                if (ads != null && ads.size() > 1) {
                    // With fewer than two entries the tap does nothing.
                    QuickBuyDialogFragment.showDialog((((BaseActivity) context)).getSupportFragmentManager(), ads.get(1));
                }
                break;
            }
        }
    }

    public void updateAds(List<BuyAdEntry> ads, boolean more) {
        // With more set and a non-empty page, entries are appended and only the new range is
        // announced: 20 rows plus 10 gives notifyItemRangeInserted(20, 10). Any other call swaps
        // in the given list, even null, and refreshes everything.
        if (more && ads != null && ads.size() > 0) {
            int curSize = getItemCount();
            this.ads.addAll(ads);
            notifyItemRangeInserted(curSize, ads.size());
        } else {
            this.ads = ads;
            notifyDataSetChanged();
        }
    }

    public void showLoadingItem() {
        // Posting defers the insert to a later pass of this thread's looper, outside the
        // RecyclerView callback that called this method.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // getItemViewType reports this null entry as the loading row.
                ads.add(null);
                notifyItemInserted(ads.size() - 1);
            }
        });
    }

    public void hideLoadingItem() {
        // Only a trailing null is removed, so a call without a loading row does nothing.
        if (ads != null && ads.size() > 0 && ads.get(ads.size() - 1) == null) {
            ads.remove(ads.size() - 1);
            // After removal, ads.size() equals the removed index: 11 entries with a trailing null
            // become 10, and row 10 is reported as removed.
            notifyItemRemoved(ads.size());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than buy or quick-buy gets the loading layout.
        if (viewType == typeBuy) {
            ItemDetailBinding view = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.buy_item_layout, parent, false);
            return new BuyViewHolder(view);
        } else if (viewType == typeQuickBuy) {
            BuyQuickItemBinding view = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.buy_item_quick_buy, parent, false);
            return new QuickBuyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.load_more_item_layout, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BuyAdEntry entry = ads.get(position);

        // Only ad rows are bound; the quick-buy and loading rows keep their layouts' contents.
        if (holder instanceof BuyViewHolder && entry != null) {
            final ItemDetailBinding binding = ((BuyViewHolder) holder).binding;
            binding.bomView.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
            LayerDrawable ratingStars = (LayerDrawable) binding.ratingBar.getProgressDrawable();
            // The third layer of the progress drawable is tinted yellow on each bind.
            ratingStars.getDrawable(2).setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);

            BuyAdEntry buyEntry = ads.get(position);
            binding.actionButton.setTag(buyEntry);
            binding.statusText.setText(buyEntry.getUsername());
            // The score is divided by 20, so a score of 90 gives a rating of 4.5.
            binding.ratingBar.setRating(buyEntry.getFeedback_score() / 20.0F);
            binding.feedbackPercent.setText(context.getString(R.string.buy_item_score_text,
                    buyEntry.getFeedback_score()));
            binding.itemUnitPrice.setText(buyEntry.getTemp_price() + buyEntry.getCurrency());
            String min = "0";
            String max = "0";
            // An amount that does not parse stays 0 and is shown as 0 in the limit text. A decimal
            // like "10.5" is shown as is.
            try {
                // stripTrailingZeros followed by toPlainString turns "100.00" into "100" rather
                // than "1E+2".
                min = new BigDecimal(buyEntry.getMin_amount()).stripTrailingZeros().toPlainString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                max = new BigDecimal(buyEntry.getMax_amount()).stripTrailingZeros().toPlainString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            binding.markAllDirty.setText(context.getString(R.string.buy_item_limit, min +
                    buyEntry.getCurrency() + "-" + max + buyEntry.getCurrency()));
            binding.transactionsNumber.setText(context.getString(R.string.buy_item_quantity,
                    buyEntry.getTrade_count()));
            // userIcon place exception
            if (buyEntry.getUsername().length() > 0) {
                // The first character of the username, upper-cased, fills the avatar text; an
                // empty username leaves that text unset.
                String ss = String.valueOf(buyEntry.getUsername().charAt(0));
                binding.userIconText.setText(ss.toUpperCase());
            }

            // Local-office ads get red text with the offline label; all others get the primary
            // color with the online label.
            binding.lineState.setTextColor(buyEntry.isIs_local_office() ? Color.RED
                    : context.getResources().getColor(R.color.colorPrimary));

            binding.lineState.setText(buyEntry.isIs_local_office() ? R.string.offline_text : R.string.online_text);
            if (providerNames != null && providerNames.containsKey(buyEntry.getOnline_provider())) {
                String key = buyEntry.getOnline_provider();
                // The display name is written back into the entry, so a later rebind looks up that
                // name instead of the original key.
                buyEntry.setOnline_provider(providerNames.get(key));
            }
            int res = ViewThemeUtils.getPaymentIconRes(buyEntry.getOnline_provider());
            // Resource 0 means no known icon, so the provider name is shown as text instead.
            if (res != 0) {
                binding.paypalIcon.setVisibility(View.VISIBLE);
                binding.bankName.setVisibility(View.GONE);
                binding.paypalIcon.setImageResource(res);
            } else {
                binding.paypalIcon.setVisibility(View.GONE);
                binding.bankName.setVisibility(View.VISIBLE);
                binding.bankName.setText(buyEntry.getOnline_provider());
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the loading row, the first page's head entry is the quick-buy row, and
        // every other item uses the buy layout.
        if (ads.get(position) == null) {
            return typeLoading;
        }
        return position == 0 ? typeQuickBuy : typeBuy;
    }

    @Override
    public int getItemCount() {
        return ads == null ? 0 : ads.size();
    }

    public class BuyViewHolder extends RecyclerView.ViewHolder {

        public ItemDetailBinding binding;

        public BuyViewHolder(ItemDetailBinding binding) {
            super(binding.getRoot());
            // Both data-bound holders pass the same adapter to variable 3; loading rows have no
            // binding.
            binding.setVariable(3, BuyAdAdapter.this);
            this.binding = binding;
        }
    }

    public class QuickBuyViewHolder extends RecyclerView.ViewHolder {

        public BuyQuickItemBinding binding;

        public QuickBuyViewHolder(BuyQuickItemBinding binding) {
            super(binding.getRoot());
            binding.setVariable(3, BuyAdAdapter.this);
            this.binding = binding;
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }

}
