/*
 * Shows the details of one transaction, either a wallet transfer or a currency exchange, in a
 * shared layout. onCreate chooses what to show from the launch intent: a serialized
 * WalletHistoryEntry, a serialized ExchangeHistoryEntry, or a txid to look up. loadById tries the
 * local database first and then a server request. showWalletHistory and showExchangeHistory switch
 * row visibility and status styling and fill in the values. Event messages can close the screen or
 * reload the wallet entry when its currency changes.
 */
package com.evrora.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.TransactionDetailBinding;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.entry.ExchangeHistoryEntry;
import com.evrora.entry.WalletHistoryEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.utils.StatusBarUtils;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;

import io.reactivex.Observable;
import retrofit2.Response;

import java.io.Serializable;

public class OrderSummaryActivity extends BaseActivity<TransactionDetailBinding> {


    /**
     * Set from the intent or by loadById; exchangeEntry is only ever set from the intent, and
     * normally just one of the two is used.
     */
    private WalletHistoryEntry walletEntry;
    private ExchangeHistoryEntry exchangeEntry;


    /**
     * onCreate only accepts a WalletHistoryEntry or an ExchangeHistoryEntry here; any other type
     * falls through to the id check and, with no id, the activity finishes.
     */
    public static void startWithSerializable(Context context, Serializable serializable) {
        Intent intent = new Intent(context, OrderSummaryActivity.class);
        intent.putExtra("order_data", serializable);
        context.startActivity(intent);
    }

    public static void startWithId(Context context, String id) {
        Intent intent = new Intent(context, OrderSummaryActivity.class);
        intent.putExtra("order_id_data", id);
        context.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, when the nightmode preference is off, the status bar gets dark
        // icons on the primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PrefsUtils.getBoolean2("nightmode", false)) {
            StatusBarUtils.setDarkStatusIcon(OrderSummaryActivity.this);
            StatusBarUtils.setStatusBarColor(OrderSummaryActivity.this, getResources().getColor(R.color.colorPrimary), 0);
        }

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Checks the wallet type first, then exchange, then the id, so a serialized entry takes
        // precedence over an id extra.
        if (getIntent().getSerializableExtra("order_data") instanceof WalletHistoryEntry) {
            walletEntry = (WalletHistoryEntry) getIntent().getSerializableExtra("order_data");
            showWalletHistory();
        } else if (getIntent().getSerializableExtra("order_data") instanceof ExchangeHistoryEntry) {
            exchangeEntry = (ExchangeHistoryEntry) getIntent().getSerializableExtra("order_data");
            showExchangeHistory();
        } else if (getIntent().getStringExtra("order_id_data") != null) {
            loadById(getIntent().getStringExtra("order_id_data"));
        } else {
            // finish() does not stop this method, so the three lines below still run on the empty
            // layout.
            finish();
        }

        binding.toValueText.setSelected(true);
        binding.fromValueText.setSelected(true);
        // The contact button is visible unless completeLayout is selected, which happens only when
        // the status is exactly "Complete"; when the entry arrives later from the server, this
        // check runs before the status is applied.
        binding.contactButton.setVisibility(binding.completeLayout.isSelected() ? View.GONE : View.VISIBLE);
    }

    // Uses the locally stored entry first and falls back to a server request
    private void loadById(String txid) {
        walletEntry = DatabaseManager.getInstance().getWalletHistoryByTxid(txid);
        if (walletEntry == null) {
            // The request passes the stored pre_kingcoinno preference, or null when it is absent,
            // together with the txid.
            requestHttp(coinService.getWalletHistoryByTxid(PrefsUtils.getString2("pre_kingcoinno", null), txid),
                    new HttpCallBack() {
                        @Override
                        public void onResponse(Observable call, Response response) {
                            walletEntry = (WalletHistoryEntry) response.body();
                            // A null response body leaves the screen unfilled.
                            if (walletEntry != null) {
                                showWalletHistory();
                            }
                        }

                        @Override
                        public void onFailed(Throwable t) {

                        }
                    }, true);
        } else {
            showWalletHistory();
        }
    }


    private void showExchangeHistory() {
        // In exchange mode the receive and to rows are hidden and the deposited and cash-receive
        // rows are shown.
        binding.receiveLayout.setVisibility(View.GONE);
        binding.depositedLayout.setVisibility(View.VISIBLE);
        binding.toLayout.setVisibility(View.GONE);
        binding.cashReceiveLayout.setVisibility(View.VISIBLE);
        binding.sendLayout.setSelected(true);
        binding.progressLayout.setSelected(true);
        // "Complete" must match exactly, while "Notpassed" below is compared ignoring case.
        boolean selected = exchangeEntry.getTxstatus().equals("Complete");
        binding.completeLayout.setSelected(selected);

        binding.completeImage.setImageDrawable(AppUtils.tintDrawable(R.drawable.ordersummary_complete
                , selected ? R.color.whilte : R.color.order_simmary_normal_color));
        binding.completeText.setTextColor(selected ? getResources().getColor(R.color.whilte) : getResources().getColor(R.color.order_simmary_normal_color));
        // A not-passed status overrides the colours set just above with a red background, tint,
        // text colour and label.
        if (exchangeEntry.getTxstatus().equalsIgnoreCase("Notpassed")) {
            binding.completeLayout.setBackgroundResource(R.drawable.notpassed_circle_bg);
            binding.completeImage.setImageDrawable(AppUtils.tintDrawable(R.drawable.ordersummary_complete, R.color.red_color));
            binding.completeText.setTextColor(getResources().getColor(R.color.red_color));
            binding.completeText.setText(R.string.assets_send_notpassed);
        }
        binding.depositedText.setText(getString(R.string.coin_deposited, exchangeEntry.getSellcurrency()));
        // The sign is dropped, so both amounts are shown as positive values in their own
        // currencies.
        binding.depositedValueText.setText(AppUtils.formatAmountDefault(Math.abs(exchangeEntry.getSellamount())) + " " + exchangeEntry.getSellcurrency());
        binding.cashReceiveText.setText(getString(R.string.coin_receive, exchangeEntry.getBuycurrency()));
        binding.cashReceiveValueText.setText(AppUtils.formatAmountDefault(Math.abs(exchangeEntry.getBuyamount())) + " " + exchangeEntry.getBuycurrency());
        binding.fromText.setText(R.string.exhcnage_rate);
        // The rate is |buy ÷ sell|; for example, a sell amount of -2 and a buy amount of 10 give
        // the text "1 <sell>=" followed by 5 formatted, then the buy currency.
        binding.fromValueText.setText("1 " + exchangeEntry.getSellcurrency() + "=" + AppUtils.formatAmountDefault(Math.abs(exchangeEntry.getBuyamount() / exchangeEntry.getSellamount())) + " " + exchangeEntry.getBuycurrency());
        binding.receiveTimeValueText.setText(AppUtils.formatUnixSeconds(exchangeEntry.getCreatetime(), "yyyy/MM/dd HH:mm:ss"));
        // The exchange fee is labelled with the sell currency.
        binding.transactionFeeText.setText(AppUtils.formatAmountDefault(exchangeEntry.getFeesrate()) + " " + exchangeEntry.getSellcurrency());
        binding.orderIdEdit.setText(exchangeEntry.getTxid());
    }

    private void showWalletHistory() {
        // A positive amount is labelled as received; zero or a negative amount uses the send
        // label.
        binding.receiveText.setText(walletEntry.getAmount() > 0 ? R.string.ordersummary_received : R.string.send_text);
        binding.receiveLayout.setVisibility(View.VISIBLE);
        binding.depositedLayout.setVisibility(View.GONE);
        binding.toLayout.setVisibility(View.VISIBLE);
        binding.cashReceiveLayout.setVisibility(View.GONE);
        binding.sendLayout.setSelected(true);
        binding.progressLayout.setSelected(true);
        boolean selected = walletEntry.getTxstatus().equals("Complete");
        binding.completeLayout.setSelected(selected);

        binding.completeImage.setImageDrawable(AppUtils.tintDrawable(R.drawable.ordersummary_complete
                , selected ? R.color.whilte : R.color.order_simmary_normal_color));
        binding.completeText.setTextColor(selected ? getResources().getColor(R.color.whilte) : getResources().getColor(R.color.order_simmary_normal_color));
        if (walletEntry.getTxstatus().equalsIgnoreCase("Notpassed")) {
            binding.completeLayout.setBackgroundResource(R.drawable.notpassed_circle_bg);
            binding.completeImage.setImageDrawable(AppUtils.tintDrawable(R.drawable.ordersummary_complete, R.color.red_color));
            binding.completeText.setTextColor(getResources().getColor(R.color.red_color));
            binding.completeText.setText(R.string.assets_send_notpassed);
        }

        // The absolute value is shown, and the colour below carries the direction instead.
        String amount = AppUtils.formatAmountDefault(Math.abs(walletEntry.getAmount()));
        String amountText = amount + " " + walletEntry.getCurrency();
        SpannableString spannableString = new SpannableString(amountText);
        if (walletEntry.getAmount() > 0) {
            // The span covers only the number, not the currency; for example, "12.5 BTC" colours
            // indices 0–4, which is "12.5".
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_activity_text_btn_color)), 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.coin_price_red)), 0, amount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        binding.receiveValueText.setText(spannableString);
        binding.toValueText.setText(walletEntry.getBlockchainaddress());
        binding.fromValueText.setText(walletEntry.getFromaddress());
        binding.receiveTimeValueText.setText(AppUtils.formatUnixSeconds(walletEntry.getCreatetime(), "yyyy/MM/dd HH:mm:ss"));
        // Unlike the exchange view, no space is put between the fee and the currency.
        binding.transactionFeeText.setText(AppUtils.formatAmountDefault(walletEntry.getFeesrate()) + walletEntry.getCurrency());
        binding.orderIdEdit.setText(walletEntry.getTxid());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ordersummary;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onMessageEvent(EventMessage eventMessage) {
        super.onMessageEvent(eventMessage);
        // Code 35 closes the screen; code 97 carries a currency string and reloads the shown
        // wallet entry.
        switch (eventMessage.what) {
            // close the summary screen
            case 35:
                finish();
                break;
            // wallet of a currency was updated: reload the shown entry
            case 97:
                String currency = (String) eventMessage.obj;
                // Reloads only when a wallet entry is shown and its currency matches, ignoring
                // case. loadById reads the database first, so a changed stored entry is picked up
                // without a request.
                if (currency != null && walletEntry != null
                        && currency.equalsIgnoreCase(walletEntry.getCurrency())) {
                    loadById(walletEntry.getTxid());
                }
                break;
        }
    }

    public void OnClick(View view) {
        // Only the contact_btn id opens AboutActivity, passing true.
        if (view.getId() == R.id.contact_btn) {
            AboutActivity.Companion.start(this, true);
        }
    }
}
