/*
 * Shows a list of held assets in a dialog, each row with the currency name, the held amount and,
 * when a price is stored for that currency, its icon and value. Tapping a row opens the send
 * screen for that asset and closes the dialog. bindItem fills rows from the data list of
 * BaseRecyclerAdapter and stores each row's AssetsEntry as a tag, which OnClick reads back.
 */
package com.evrora.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.evrora.R;
import com.evrora.activity.SendActivity;
import com.evrora.base.BaseRecyclerAdapter;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.CoinPriceItemBinding;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.fragment.FastTranDialogFragment;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ImageLoader;

import java.util.List;

public class AssetsSelectAdapter extends BaseRecyclerAdapter {
    private FastTranDialogFragment dialog;
    /**
     * Passed unchanged to SendActivity.start on every row click.
     */
    private String source = "";

    public AssetsSelectAdapter(Context context, List<AssetsEntry> dataList, FastTranDialogFragment dialog, String source) {
        super(context, dataList);
        this.dialog = dialog;
        this.source = source;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((BindingViewHolder) holder, position);
    }

    public void bindItem(@NonNull BindingViewHolder holder, int position) {
        AssetsEntry entity = (AssetsEntry) data.get(position);
        if (entity == null)
            return;
        CoinPriceItemBinding binding = (CoinPriceItemBinding) holder.binding;

        binding.price.setSelected(true);
        binding.percentChange1h.setSelected(true);
        // The percentChange1h view here holds the held amount, not a change, formatted by
        // formatPrice8.
        binding.percentChange1h.setText(AppUtils.formatPrice8(entity.getAmount()));

        // When no price exists for the currency, only the amount and the name are set, and the
        // icon and value are cleared.
        PriceEntry priceEntry = DatabaseManager.getInstance().getPriceByCurrency(entity.getCurrency());
        if (priceEntry != null) {
            ImageLoader.load(context, priceEntry.getIconurl(), binding.icon);
            // The value is the stored sell price times the held amount, e.g. 2.5 × 4 = 10, then
            // formatted with formatPrice4 into price_format.
            double money = priceEntry.getSellprice() * entity.getAmount();
            binding.price.setText(context.getString(R.string.price_format, AppUtils.formatPrice4(money)));
        } else {
            // Cancels a load still running for the row's previous asset.
            Glide.with(context).clear(binding.icon);
            binding.icon.setImageDrawable(null);
            binding.price.setText("");
        }
        binding.nameText.setText(entity.getCurrency());
        binding.itemLayout.setTag(entity);
    }

    @Override
    public void OnClick(View view) {
        AssetsEntry assetsEntry = (AssetsEntry) view.getTag();
        if (assetsEntry == null) {
            return;
        }
        SendActivity.start(context, assetsEntry, source);
        // The activity is started before the dialog is dismissed, and dismissAllowingStateLoss
        // still closes it if the host state was already saved.
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.fast_tran_item_layout;
    }
}
