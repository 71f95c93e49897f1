/*
 * Screen that converts an amount of one held currency into another. onCreate reads a preset sell
 * or buy currency from the launching intent, fills the sell spinner with assets whose amount is
 * above zero and the buy spinner with every stored price entry, then calls updateBalance. Each
 * spinner change or typed amount runs updateBalance, which shows the balance and then calls
 * refreshExchangeRate, which fetches or reuses a rate and mirrors the amount into the other field.
 * The OK button runs validateInput and then sends the order request.
 */
package com.evrora.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.tomergoldst.tooltips.ToolTipsManager;
import com.afollestad.materialdialogs.DialogAction;
import com.evrora.AppCodes;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.TradeBinding;
import com.evrora.R;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.UserManager;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ExchangeActivity extends BaseActivity<TradeBinding> {
  /**
   * Buy currency preset by startExchange; null when the screen was opened through startSell.
   */
  private String exchangeCurrency = null;
  /**
   * Sell currency preset by startSell; null when the screen was opened through startExchange.
   */
  private String sellCurrency = null;
  private List<AssetsEntry> assets;
  private List<PriceEntry> prices;
  /**
   * Both arrays line up with their spinners' positions. sellCurrencies holds only assets with a
   * positive amount and buyCurrencies holds every price entry, so a sell position must not be used
   * to index assets or prices directly.
   */
  private String[] buyCurrencies = new String[0];
  private String[] sellCurrencies = new String[0];
  /**
   * Position of exchangeCurrency in buyCurrencies; stays 0 when that currency is absent or not
   * found.
   */
  private int preselectedBuyIndex = 0;
  private Observable buyBusinessRequest;
  private Observable rateRequest;
  /**
   * Last fetched rate; its From and To fields tell refreshExchangeRate and validateInput whether
   * it still matches the selected pair.
   */
  private RequestBean.ExchangeRateEntry exchangeRate;
  private ToolTipsManager messageHelper;
  /**
   * Amount last parsed from whichever field had focus while typing; sellInputActive says which
   * side it belongs to.
   */
  private double inputAmount;
  private boolean sellInputActive = true; // true when the amount was entered in the sell field

  /**
   * Each starter sets only one of the two extras; onCreate finishes at once when neither is
   * present.
   */
  public static void startExchange(Context context, String bySymbol) {
    Intent intent = new Intent(context, ExchangeActivity.class);
    intent.putExtra("exchange", bySymbol);
    context.startActivity(intent);
  }

  public static void startSell(Context context, String sellSymbol) {
    Intent intent = new Intent(context, ExchangeActivity.class);
    intent.putExtra("sell", sellSymbol);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    messageHelper = new ToolTipsManager();
    exchangeCurrency = getIntent().getStringExtra("exchange");
    sellCurrency = getIntent().getStringExtra("sell");
    if (exchangeCurrency == null && sellCurrency == null) {
      finish();
      return;
    }
    // The gate below uses the user's total from UserManager, while per-asset amounts are filtered
    // later in setupViews2.
    assets = DatabaseManager.getInstance().getAssets();
    double totalAmount = UserManager.getInstance().getAmount();
    if (totalAmount <= 0) {
      Toast.makeText(this, R.string.assets_is_null, Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    setupViews2();
  }

  /**
   * When the preset buy currency equals the currency shown in the sell spinner, switches the buy
   * spinner to its last entry so the two sides do not start on the same currency.
   */
  private void initViews() {
    if (buyCurrencies[preselectedBuyIndex].equals(sellCurrencies[binding.mySpinner.getSelectedItemPosition()])) {
      binding.bySpinner.setSelection(buyCurrencies.length - 1);
    }
  }

  /**
   * Returns true and shows a tooltip on the sell spinner when both spinners select the same
   * currency; validateInput treats true as a failure.
   */
  private boolean setupViews() {
    if (sellCurrencies[binding.mySpinner.getSelectedItemPosition()].equals(
        buyCurrencies[binding.bySpinner.getSelectedItemPosition()])) {
      messageHelper.show(AppUtils.buildTooltip(this, binding.mySpinner, binding.rootLayout, getString(R.string.same_currency), 1));
      return true;
    }
    return false;
  }

  private void setupViews2() {
    // Keeps only assets with a positive amount and remembers where the preset sell currency lands
    // in that filtered list; e.g. assets A(0), B(3), C(1) with sellCurrency C give the list [B, C]
    // and index 1.
    List<AssetsEntry> assetsList = new ArrayList<>();
    int assetsIndex = 0;
    for (int i = 0; assets != null && i < assets.size(); i++) {
      if (assets.get(i).getAmount() > 0) {
        assetsList.add(assets.get(i));
        // index within the filtered list shown by the sell spinner
        if (sellCurrency != null && assets.get(i).getCurrency().equals(sellCurrency)) {
          assetsIndex = assetsList.size() - 1;
        }
      }
    }
    sellCurrencies = new String[assetsList.size()];
    for (int i = 0; i < assetsList.size(); i++) {
      sellCurrencies[i] = assetsList.get(i).getCurrency();
    }
    prices = DatabaseManager.getInstance().getPrices();
    buyCurrencies = new String[prices.size()];
    // There is no break, so if a currency appears twice the later position wins.
    for (int i = 0; i < prices.size(); i++) {
      buyCurrencies[i] = prices.get(i).getCurrency();
      if (exchangeCurrency != null) {
        if (buyCurrencies[i].equals(exchangeCurrency)) {
          preselectedBuyIndex = i;
        }
      }
    }
    ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.exchange_spinner_text_layout, sellCurrencies);
    spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_text_item_layout);
    binding.mySpinner.setAdapter(spinnerArrayAdapter);
    binding.mySpinner.setSelection(assetsIndex);
    binding.mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // Any change of sell currency refreshes the balance line and the rate for the new pair.
        updateBalance();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parentView) {

      }
    });

    ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<>(this, R.layout.exchange_spinner_text_layout, buyCurrencies);
    spinnerArrayAdapter2.setDropDownViewResource(R.layout.spinner_text_item_layout);
    binding.bySpinner.setAdapter(spinnerArrayAdapter2);
    binding.bySpinner.setSelection(preselectedBuyIndex);
    binding.bySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        updateBalance();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parentView) {

      }
    });
    binding.assetsNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        messageHelper.clear();
        // The focus check keeps this watcher quiet when refreshExchangeRate writes a converted
        // amount into this field while the user types in the other one; without it,
        // sellInputActive would flip and the two fields would keep rewriting each other.
        if (binding.assetsNumber.isFocused()) {
          sellInputActive = true;
          try {
            // Empty or unparsable text, such as ".", resets inputAmount to zero.
            // Zero or negative amounts parse but trigger no refresh.
            inputAmount = Double.parseDouble(binding.assetsNumber.getText().toString());
            if (inputAmount > 0) {
              updateBalance();
            }
          } catch (Exception e) {
            inputAmount = 0;
            e.printStackTrace();
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    binding.byNumber.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        messageHelper.clear();
        // Mirror of the sell watcher: a typed buy amount marks the buy side as the input, so
        // conversions divide by the rate instead of multiplying.
        if (binding.byNumber.isFocused()) {
          sellInputActive = false;
          try {
            inputAmount = Double.parseDouble(binding.byNumber.getText().toString());
            if (inputAmount > 0) {
              updateBalance();
            }
          } catch (Exception e) {
            inputAmount = 0;
            e.printStackTrace();
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });
    // initViews indexes the arrays with spinner positions; with an empty list the position is
    // invalid and the lookup throws, which is caught here so the screen still opens.
    try {
      initViews();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // First balance and rate load for the preset pair.
    updateBalance();
  }

  @SuppressLint("SetTextI18n")
  private void updateNetworkFee() {
    // The fee rule comes from the price entry of the sell currency, not the buy currency, and the
    // fee is shown in that currency.
    PriceEntry priceEntry = getSelectedPrice();
    double networkFee;
    // A fixed type charges exfeesrate as is; any other or missing type treats it as a fraction of
    // the sell amount.
    if (priceEntry.getExtype() != null && priceEntry.getExtype().equalsIgnoreCase("fixed")) {
      networkFee = priceEntry.getExfeesrate();
    } else {
      if (sellInputActive) {
        networkFee = priceEntry.getExfeesrate() * inputAmount;
      } else {
        // A buy-side amount is converted back to the sell side first; e.g. rate 0.002, buy input
        // 10 and ExchangeRate 5 give sell 2 and fee 0.004. exchangeRate is non-null here because
        // this method is only called from refreshExchangeRate once a rate exists.
        networkFee = priceEntry.getExfeesrate() * (inputAmount / exchangeRate.ExchangeRate);
      }
    }
    binding.feesValue.setText(getString(R.string.network_fee2, AppUtils.formatAmount(networkFee)) + " " + priceEntry.getCurrency());
  }

  private void refreshExchangeRate() {
    String from = sellCurrencies[binding.mySpinner.getSelectedItemPosition()];
    String to = buyCurrencies[binding.bySpinner.getSelectedItemPosition()];
    // Fetches only when no rate is cached or the pair changed; otherwise the cached rate is
    // reused, so typing does not hit the network on each keystroke.
    if (exchangeRate == null || !exchangeRate.From.equals(from) || !exchangeRate.To.equals(to)) {
      rateRequest = coinService.getExchangeRate(from, to);
      requestHttp(rateRequest, new HttpCallBack() {
        @Override
        public void onResponse(Observable request, Response response) {
          exchangeRate = (RequestBean.ExchangeRateEntry) response.body();
          updateNetworkFee();
          String minimunAmount = AppUtils.formatAmount(exchangeRate.Frommin);
          // The minimum from the rate is shown as a hint on the sell field and is the same value
          // validateInput enforces.
          binding.assetsNumber.setHint(getString(R.string.send_min_text, minimunAmount));
          if (inputAmount > 0) {
            // Fills the opposite field from the side the user typed: sell 2 at rate 5 shows buy
            // 10, and buy 10 at rate 5 shows sell 2.
            if (sellInputActive) {
              binding.byNumber.setText(AppUtils.formatPrice8(inputAmount * exchangeRate.ExchangeRate));
            } else {
              binding.assetsNumber.setText(AppUtils.formatPrice8(inputAmount / exchangeRate.ExchangeRate));
            }
          }
        }

        @Override
        public void onFailed(Throwable request) {
        }
      }, false);
    } else {
      // Same steps as the response path above, using the cached rate.
      updateNetworkFee();
      if (inputAmount > 0) {
        if (sellInputActive) {
          binding.byNumber.setText(AppUtils.formatPrice8(inputAmount * exchangeRate.ExchangeRate));
        } else {
          binding.assetsNumber.setText(AppUtils.formatPrice8(inputAmount / exchangeRate.ExchangeRate));
        }
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private void updateBalance() {
    messageHelper.clear();
    AssetsEntry assetsEntry = getSelectedAsset();
    if (assetsEntry == null) {
      Toast.makeText(this, R.string.can_not_find_assets, Toast.LENGTH_SHORT).show();
      return;
    }
    binding.availableValue.setText(AppUtils.formatPrice8(assetsEntry.getAmount()) + " " +
        assetsEntry.getCurrency());
    refreshExchangeRate();
  }

  private PriceEntry getSelectedPrice() {
    // Starts from the first price entry and keeps it when no entry matches the sell currency, so
    // the fee then follows that entry's rules.
    PriceEntry priceEntry = prices.get(0);
    String selectedCurrency = sellCurrencies[binding.mySpinner.getSelectedItemPosition()];
    for (int i = 0; prices != null && i < prices.size(); i++) {
      if (prices.get(i).getCurrency().equals(selectedCurrency)){
        priceEntry = prices.get(i);
        break;
      }
    }
    return  priceEntry;
  }

  /**
   * Searches the full assets list, not the filtered one, by currency string; an invalid spinner
   * position throws inside the try and yields null, just like a missing match.
   */
  private AssetsEntry getSelectedAsset() {
    try {
      String selectedCurrency = sellCurrencies[binding.mySpinner.getSelectedItemPosition()];
      for (int i = 0; assets != null && i < assets.size(); i++) {
        if (assets.get(i).getCurrency().equals(selectedCurrency)){
          return assets.get(i);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return  null;
  }

  /**
   * Checks run in order: different currencies, a non-zero amount, the rate's minimum, then the
   * balance; the first failure shows its tooltip and returns false.
   */
  private boolean validateInput() {
    if (setupViews()) {
      return false;
    }
    if (inputAmount == 0) {
      messageHelper.show(AppUtils.buildTooltip(this, binding.assetsNumber,
          binding.rootLayout, getString(R.string.empty_null), 1));
      return false;
    }
    // The checked amount is the sell field's text when it parses; otherwise it falls back to the
    // typed sell amount, or to 0 when the buy side was typed.
    double amount = 0;
    if (sellInputActive) {
      amount = inputAmount;
    }
    try {
      amount = Double.parseDouble(binding.assetsNumber.getText().toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    String from = sellCurrencies[binding.mySpinner.getSelectedItemPosition()];
    String to = buyCurrencies[binding.bySpinner.getSelectedItemPosition()];
    // The minimum applies only when the cached rate belongs to the selected pair; with no matching
    // rate this check is skipped.
    if (exchangeRate != null && exchangeRate.From.equals(from) && exchangeRate.To.equals(to)) {
      if (amount < exchangeRate.Frommin) {
        messageHelper.show(AppUtils.buildTooltip(this, binding.assetsNumber,
              binding.rootLayout, getString(R.string.minmum_number_coin, AppUtils.formatPrice8(exchangeRate.Frommin)), 1));
        return false;
      }
    }

    AssetsEntry assetsEntry = getSelectedAsset();
    // Fails only when the amount exceeds the held amount; an amount equal to the balance passes.
    if (assetsEntry != null && assetsEntry.getCurrency().equals(from) &&
        amount > assetsEntry.getAmount()) {
      messageHelper.show(AppUtils.buildTooltip(this, binding.assetsNumber,
          binding.rootLayout, getString(R.string.exceed_max_coin), 1));
      return false;
    }
    return true;
  }


  public void OnClick(View v) {
    switch (v.getId()) {
      case R.id.ok_btn:
        EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "ExchangeBtnClick");
        if (validateInput()) {
          // Both amounts start from inputAmount on its side and are then replaced by the two
          // fields' parsed texts. If the sell text fails to parse, neither is replaced; if only
          // the buy text fails, only the sell amount is replaced.
          RequestBean.BusinessEntry businessEntry = new RequestBean.BusinessEntry();
          businessEntry.Buycurrency = buyCurrencies[binding.bySpinner.getSelectedItemPosition()];
          businessEntry.Deviceid = PrefsUtils.getString2("device_id", "");
          businessEntry.Kingcoinno = PrefsUtils.getString2("pre_kingcoinno", null);
          businessEntry.Sellcurrency = sellCurrencies[binding.mySpinner.getSelectedItemPosition()];

          if (sellInputActive) {
            businessEntry.Sellamount = inputAmount;
          } else {
            businessEntry.Buyamount = inputAmount;
          }
          try {
            businessEntry.Sellamount = Double.parseDouble(binding.assetsNumber.getText().toString());
            businessEntry.Buyamount = Double.parseDouble(binding.byNumber.getText().toString());
          } catch (Exception e) {
            e.printStackTrace();
          }

          // In simulation mode both amounts are divided by the stored size, defaulting to
          // AppCodes.codeLimit; e.g. a size of 100 turns sell 5 into 0.05.
          if (PrefsUtils.getBoolean2("simulation_mode", false)) {
            int speed = PrefsUtils.getInt2("virtual_size_key", AppCodes.codeLimit);
            businessEntry.Sellamount = businessEntry.Sellamount / speed;
            businessEntry.Buyamount = businessEntry.Buyamount / speed;
          }

          buyBusinessRequest = coinService.goToBuyBusiness(businessEntry);

          requestHttp(buyBusinessRequest, new HttpCallBack(){
            @Override
            public void onResponse(Observable request, Response response) {
              RequestBean.ResultEntry result = (RequestBean.ResultEntry) response.body();
              // After any response, other screens are notified, the balance load time is reset and
              // the server's result text is shown.
              org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(4, null));
              DatabaseManager.getInstance().resetBalanceLoadTime();
              new com.afollestad.materialdialogs.MaterialDialog.Builder(ExchangeActivity.this)
                  .title(getString(android.R.string.dialog_alert_title))
                  .autoDismiss(true)
                  .content(result.result)
                  .positiveText(getString(android.R.string.ok))
                  .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog, @NonNull DialogAction action) {
                      dialog.dismiss();
                      // Only the exact text Success closes the screen; any other result leaves the
                      // form open for another try.
                      if (result.result.equals("Success")) {
                        finish();
                      }
                    }
                  })
                  .show();
              // Makes the history screen's hasNextPage2() return true, so the next visit reloads
              // from the server.
              PrefsUtils.putBoolean2("pre_refresh_exchange_history", true);
            }

            @Override
            public void onFailed(Throwable request) {

            }
          }, true);
        }
        break;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_exchange;
  }

  @Override
  public boolean isToolbarEnabled() {
    return true;
  }
}
