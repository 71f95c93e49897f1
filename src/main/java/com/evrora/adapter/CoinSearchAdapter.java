/*
 * Lists coin search results in a dialog and supports paging. updateList appends or replaces
 * results, and a trailing null entry in the same list acts as a load-more row that showLoadMore
 * adds and hideLoadMore removes. getItemViewType maps null entries to the load-more type, so
 * onCreateViewHolder inflates a plain row for them and onBindViewHolder skips them. Tapping a
 * result row opens the receive screen for its currency and dismisses the dialog.
 */
package com.evrora.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.activity.ReceiveActivity;
import com.evrora.app.KWalletApp;
import com.evrora.databinding.IconRowBinding;
import com.evrora.fragment.FastTranDialogFragment;
import com.evrora.http.RequestBean;
import com.evrora.utils.ImageLoader;

import java.util.List;

public class CoinSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<RequestBean.CoinSearch> coinList;
    private FastTranDialogFragment dialog;
    private Context context;
    public final int viewTypeItem = 0;
    public final int viewTypeLoadMore = 1;

    public CoinSearchAdapter(Context context, List<RequestBean.CoinSearch> coinList, FastTranDialogFragment dialog) {
        this.context = context;
        this.coinList = coinList;
        this.dialog = dialog;
    }

    /**
     * Appends only when more pages exist and the batch is non-empty; for example, 20 rows plus a
     * batch of 10 reports an insert of 10 at index 20. Any other case replaces the whole list,
     * which may leave it null, and getItemCount treats that as empty.
     */
    public void updateList(List<RequestBean.CoinSearch> addList, boolean hasMore) {
        if (hasMore && addList != null && addList.size() > 0) {
            int curSize = getItemCount();
            coinList.addAll(addList);
            notifyItemRangeInserted(curSize, addList.size());
        } else {
            coinList = addList;
            notifyDataSetChanged();
        }
    }

    public void showLoadMore() {
        // The insertion is posted to the current thread's Looper, so it runs after the calling
        // code returns rather than inside it.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // a null entry stands for the load-more row
                coinList.add(null);
                notifyItemInserted(coinList.size() - 1);
            }
        });
    }

    public void hideLoadMore() {
        // Removes the last entry only if it is the load-more null. After removal the old last
        // index equals the new size: 21 entries become 20, and index 20 is reported as removed.
        if (coinList != null && coinList.size() > 0 && coinList.get(coinList.size() - 1) == null) {
            coinList.remove(coinList.size() - 1);
            notifyItemRemoved(coinList.size());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RequestBean.CoinSearch coinSearch = coinList.get(position);
        // Load-more rows hold null and use a LoadMoreViewHolder, so returning here keeps the
        // BindingViewHolder cast below from being reached for them.
        if (coinSearch == null)
            return;
        IconRowBinding binding = ((BindingViewHolder) holder).binding;
        ImageLoader.load(context, coinSearch.Iconurl, binding.icon);
        binding.titleText.setText(coinSearch.Currency);
        // the row is inflated in the screen's theme but sits in the dialog, dark at night
        binding.titleText.setTextColor(KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        binding.clickableLayout.setTag(coinSearch);
    }

    public void OnClick(View view) {
        RequestBean.CoinSearch coinSearch = (RequestBean.CoinSearch) view.getTag();
        if (coinSearch == null) {
            return;
        }
        // Starts the receive screen before dismissing the dialog that hosts this list.
        ReceiveActivity.Companion.start(context, coinSearch.Currency);
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public int getItemViewType(int position) {
        return coinList.get(position) == null ? viewTypeLoadMore : viewTypeItem;
    }

    public int getItemCount() {
        return coinList != null ? coinList.size() : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == this.viewTypeItem) {
            IconRowBinding binding = (IconRowBinding) DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), parent, false);
            return new BindingViewHolder(binding);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.load_more_item_layout, parent, false);
            return new LoadMoreViewHolder(view);
        }
    }

    public class BindingViewHolder extends RecyclerView.ViewHolder {
        public IconRowBinding binding;

        public BindingViewHolder(IconRowBinding binding) {
            super(binding.getRoot());
            // binds this adapter as a layout variable
            binding.setVariable(3, CoinSearchAdapter.this);
            this.binding = binding;
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        public LoadMoreViewHolder(View view) {
            super(view);
        }
    }

    public int getLayoutId() {
        return R.layout.fast_tran_item_receive_layout;
    }
}
