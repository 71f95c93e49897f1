/*
 * Builds a currency exchange form from a data-binding layout. One spinner picks the currency to
 * sell from stored assets that have a positive amount, and the other picks the currency to buy
 * from stored prices. Typing in either amount field or changing a spinner fills the opposite field
 * from a cached exchange rate, and a new rate is fetched through the host activity when the pair
 * changes. Most recalculation runs only while the attached ExpandableLayout is expanded.
 * setActivity must be called before rates or orders are requested, and EventBus messages reload
 * currencies or balances while the view is attached.
 */
package com.evrora.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.AppCodes;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.ExchangeBinding;
import com.evrora.database.DatabaseManager;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.view.expand.ExpandableLayout;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class QExchangeLayout extends FrameLayout {
    private ExchangeBinding               binding;
    /**
     * Last fetched rate; it is reused for as long as its From and To match the selected pair, so a
     * spinner change to a new pair triggers a network fetch.
     */
    private RequestBean.ExchangeRateEntry exchangeRate;
    private Observable                    businessRequest;
    private Observable                    rateRequest;
    private Context                       context;
    private List<PriceEntry>              priceEntries;
    /**
     * Held weakly, so get() may return null once the activity is gone; every request path checks
     * for that before using it.
     */
    private WeakReference<BaseActivity>   activityRef;
    /**
     * Indexes match spinner positions: sellCurrencies follows bySpinner, and buyCurrencies follows
     * mySpinner and priceEntries.
     */
    private String[]                      buyCurrencies  = {};
    private String[]                      sellCurrencies = {};
    /**
     * Last number typed into whichever field had focus; sellEdited is true when it came from the
     * sell field (rateInput) and false when it came from the buy field (amountInput).
     */
    private double                        inputAmount;
    private boolean                       sellEdited;
    private List<AssetsEntry>             assetsEntries;
    /**
     * Index in buyCurrencies of "KGC" or of the currency passed to selectCurrency; it stays at its
     * previous value, initially 0, when there is no match.
     */
    private int                           kgcPosition    = 0;
    private ExpandableLayout expandLayout;

    public QExchangeLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public QExchangeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setActivity(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private void init(Context context) {
        this.context = context;
        binding = (ExchangeBinding) DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_qexchange, QExchangeLayout.this, true);
    }

    public void setExpandManager(ExpandableLayout expandCardLayout) {
        this.expandLayout = expandCardLayout;
    }

    private boolean isExpandLayoutOpen() {
        return expandLayout != null && expandLayout.isExpanded();
    }

    /**
     * Loads the lists first if the sell list is empty. If the currency is not in the buy list, the
     * previous kgcPosition is used. selectDefaultCurrency may then move the buy spinner to its
     * last entry when the chosen buy currency equals the selected sell currency.
     */
    public void selectCurrency(String currency){
        if ( sellCurrencies == null || sellCurrencies.length == 0 ){
            loadCurrencies();
        }

        for ( int i = 0; i < buyCurrencies.length; i++ ){
            if ( buyCurrencies[i].equals(currency) ){
                kgcPosition = i;
                break;
            }
        }

        binding.mySpinner.setSelection(kgcPosition);
        selectDefaultCurrency();
        refreshExchangeRate(sellEdited, inputAmount);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so events are delivered only while
        // the view is attached.
        EventBus.getDefault().register(this);
    }

    /**
     * Rebuilds both currency arrays, their adapters and all listeners. An asset with a zero or
     * negative amount is left out of the sell list; for example, BTC 0.5 and ETH 0 give
     * sellCurrencies = [BTC].
     */
    public void loadCurrencies() {
        assetsEntries = DatabaseManager.getInstance().getAssets();
        List<AssetsEntry> tempList = new ArrayList<>();
        int                          i;
        for (i = 0; assetsEntries != null && i < assetsEntries.size(); i++) {
            if (assetsEntries.get(i).getAmount() > 0) {
                tempList.add(assetsEntries.get(i));
            }
        }

        sellCurrencies = new String[tempList.size()];
        for (i = 0; i < tempList.size(); i++) {
            sellCurrencies[i] = tempList.get(i).getCurrency();
        }

        // Assumes getPrices returns a list; an empty one leaves the buy spinner empty and makes
        // refreshExchangeRate return early.
        priceEntries = DatabaseManager.getInstance().getPrices();
        buyCurrencies = new String[priceEntries.size()];
        for (i = 0; i < priceEntries.size(); i++) {
            buyCurrencies[i] = priceEntries.get(i).getCurrency();
            // Case-sensitive match where a later duplicate wins; selectDefaultCurrency matches the
            // sell list ignoring case.
            if (buyCurrencies[i].equals("KGC")) {
                kgcPosition = i;
            }
        }


        ArrayAdapter<String> bySpinnerAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_layout, sellCurrencies);
        bySpinnerAdapter.setDropDownViewResource(R.layout.spinner_text_item_layout);
        binding.bySpinner.setAdapter(bySpinnerAdapter);
        // A sell-side change also refreshes the balance hint, because the hint shows the balance
        // of the selected sell currency.
        binding.bySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                if ( isExpandLayoutOpen() ){
                    refreshExchangeRate(sellEdited, inputAmount);
                    updateBalanceHint();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ArrayAdapter<String> mySpinnerAdapter = new ArrayAdapter<>(context, R.layout.spinner_text_layout, buyCurrencies);
        mySpinnerAdapter.setDropDownViewResource(R.layout.spinner_text_item_layout);
        binding.mySpinner.setAdapter(mySpinnerAdapter);
        binding.mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
                if ( isExpandLayoutOpen() ){
                    refreshExchangeRate(sellEdited, inputAmount);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The focus check means only the field the user is typing in drives recalculation.
        // refreshExchangeRate sets the other field's text, and without this check the two watchers
        // would keep rewriting each other.
        binding.rateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (binding.rateInput.isFocused() && isExpandLayoutOpen() ) {
                    try {
                        // Empty text zeroes inputAmount without recomputing. Unparseable text such
                        // as "." throws, and the catch leaves inputAmount at its previous value.
                        if (binding.rateInput.getText().toString().length() > 0) {
                            inputAmount = Double.parseDouble(binding.rateInput.getText().toString());
                            sellEdited = true;
                            refreshExchangeRate(sellEdited, inputAmount);
                        } else {
                            inputAmount = 0f;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Mirror of the sell watcher for the buy field; it sets sellEdited to false, so the sell
        // amount is derived by dividing by the rate.
        binding.amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (binding.amountInput.isFocused() && isExpandLayoutOpen() ) {
                    try {
                        if (binding.amountInput.getText().toString().length() > 0) {
                            inputAmount = Double.parseDouble(binding.amountInput.getText().toString());
                            sellEdited = false;
                            refreshExchangeRate(sellEdited, inputAmount);
                        } else {
                            inputAmount = 0f;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Applied after the adapters are set, because setSelection needs items to select.
        selectDefaultCurrency();
        updateBalanceHint();

        binding.exchangeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                QExchangeLayout.this.OnClick(v);
            }
        });
    }

    /**
     * Selects the last case-insensitive KGC match in the sell spinner. For example, with sell
     * [BTC, KGC], buy [BTC, KGC, USDT] and kgcPosition 1, the sell selection becomes 1; buy[1]
     * equals KGC, so the buy spinner moves to 2 (USDT).
     */
    private void selectDefaultCurrency(){
        if ( sellCurrencies == null || sellCurrencies.length == 0 || buyCurrencies.length == 0 ){
            return;
        }

        //左边默认选中kgc
        for (int i = 0; sellCurrencies != null && i < sellCurrencies.length; i++) {
            if (sellCurrencies[i] != null && sellCurrencies[i].equalsIgnoreCase("KGC")) {
                binding.bySpinner.setSelection(i);
            }
        }

        //如果左右币种一样，右边选最后一个
        if (buyCurrencies[kgcPosition].equals(sellCurrencies[binding.bySpinner.getSelectedItemPosition()])) {
            binding.mySpinner.setSelection(buyCurrencies.length - 1);
        }
    }

    /**
     * The rate is units of To per unit of From. With a rate of 2.5, a sell amount of 4 fills the
     * buy field with 10, and a buy amount of 10 fills the sell field with 4. An amount of 0 or
     * less only refreshes the rate label. Requires setActivity to have been called.
     */
    private void refreshExchangeRate(boolean lastSellEdited, final double amount) {
        // 获取当前两种币的汇率
        if (priceEntries == null || priceEntries.size() == 0 || activityRef.get() == null) {
            return;
        } else if (binding.bySpinner.getSelectedItemPosition() < 0 || binding.mySpinner.getSelectedItemPosition() < 0) {
            // 无币种可售，跳过
            return;
        }

        // Runs before any new rate arrives, so when the buy field was edited with a non-fixed fee,
        // the fee uses the previously cached rate, or stays 0 if none is cached.
        updateNetworkFee(lastSellEdited);
        String currencyFrom = sellCurrencies[binding.bySpinner.getSelectedItemPosition()];
        String currencyTo   = buyCurrencies[binding.mySpinner.getSelectedItemPosition()];

        if (exchangeRate != null && exchangeRate.From.equals(currencyFrom) && exchangeRate.To.equals(currencyTo)) {
            if (amount >0) {
                if (lastSellEdited) {
                    binding.amountInput.setText(AppUtils.formatAmount(amount * exchangeRate.ExchangeRate));
                } else {
                    binding.rateInput.setText(AppUtils.formatAmount(amount / exchangeRate.ExchangeRate));
                }
            }
            binding.assetsNumberText.setText(context.getString(R.string.qexchange_rate, AppUtils.formatAmountDefault(exchangeRate.ExchangeRate)));
        } else {
            // On a cache miss the progress bar stays visible until the response or failure
            // callback hides it. The callback uses the amount and direction captured when the
            // request was made.
            rateRequest = activityRef.get().coinService.getExchangeRate(currencyFrom, currencyTo);
            binding.progressBar.setVisibility(View.VISIBLE);
            activityRef.get().requestHttp(rateRequest, new HttpCallBack() {
                @Override
                public void onResponse(Observable call, Response response) {
                    binding.progressBar.setVisibility(View.GONE);
                    exchangeRate = (RequestBean.ExchangeRateEntry) response.body();
                    binding.assetsNumberText.setText(context.getString(R.string.qexchange_rate, AppUtils.formatAmountDefault(exchangeRate.ExchangeRate)));
                    if (amount > 0) {
                        if (lastSellEdited) {
                            binding.amountInput.setText(AppUtils.formatAmount(amount * exchangeRate.ExchangeRate));
                        } else {
                            binding.rateInput.setText(AppUtils.formatAmount(amount / exchangeRate.ExchangeRate));
                        }
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }, false);
        }
    }

    /**
     * The hint is reset to a zero balance first, so a sell currency that is not in assetsEntries
     * shows 0.
     */
    private void updateBalanceHint() {
        binding.rateInput.setHint(context.getString(R.string.assets_balance, "0"));

        // 当前可卖的币种
        if (priceEntries == null || priceEntries.size() <= 0 || sellCurrencies.length <= 0 ) {
            return;
        }
        String currencyFrom = sellCurrencies[binding.bySpinner.getSelectedItemPosition()];
        for (int i = 0; assetsEntries != null && i < assetsEntries.size(); i++) {
            if (assetsEntries.get(i).getCurrency().equals(currencyFrom)) {
                double amount = assetsEntries.get(i).getAmount();
                // Clamps negative balances to 0; after a code 6 event, assetsEntries can be
                // re-read without rebuilding the positive-only sell list.
                amount = (amount < 0) ? 0 : amount;
                binding.rateInput.setHint(context.getString(R.string.assets_balance, AppUtils.formatAmountDefault(amount)));
                break;
            }
        }
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Code 3 rebuilds both
     * spinners; code 6 only re-reads assets and refreshes the hint.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.what) {
            case 3:
                // 重新加载币种列表
                loadCurrencies();
                break;
            case 6:
                assetsEntries = DatabaseManager.getInstance().getAssets();
                // 页面当前的币种值，更新提示
                updateBalanceHint();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: positive amount, both spinners selected, different currencies, activity
     * still present; each failed check except the last shows a toast.
     */
    public void OnClick(View view) {
        if (view.getId() == R.id.qexchangebtn) {
            if (inputAmount <= 0) {
                Toast.makeText(context, R.string.empty_null, Toast.LENGTH_SHORT).show();
                return;
            }
            RequestBean.BusinessEntry businessEntry = new RequestBean.BusinessEntry();

            int selectedByIndex = binding.bySpinner.getSelectedItemPosition();
            int selectedMyIndex = binding.mySpinner.getSelectedItemPosition();
            if (selectedByIndex < 0 || selectedMyIndex < 0) {
                Toast.makeText(context, R.string.empty_null, Toast.LENGTH_SHORT).show();
                return;
            }
            businessEntry.Sellcurrency = sellCurrencies[selectedByIndex];
            businessEntry.Buycurrency  = buyCurrencies[selectedMyIndex];
            if (businessEntry.Sellcurrency.equals(businessEntry.Buycurrency)) {
                Toast.makeText(context, R.string.same_currency, Toast.LENGTH_SHORT).show();
                return;
            }

            if (activityRef.get() == null) {
                return;
            }
            if (sellEdited) {
                businessEntry.Sellamount = inputAmount;

            } else {
                businessEntry.Buyamount = inputAmount;
            }

            // The field texts overwrite the amounts set just above. If the sell field parses but
            // the buy field does not, Sellamount keeps the parsed value and Buyamount keeps its
            // earlier value.
            try {
                businessEntry.Sellamount = Double.parseDouble(binding.rateInput.getText().toString());
                businessEntry.Buyamount = Double.parseDouble(binding.amountInput.getText().toString());
            }catch (Exception ex){
                ex.printStackTrace();
            }

            boolean simulationSwitch = PrefsUtils.getBoolean2("simulation_mode", false);
            if ( simulationSwitch ){
                // In simulation mode both amounts are divided by the stored size, which defaults
                // to AppCodes.codeLimit; for example, a size of 100 turns a sell amount of 500
                // into 5.
                int virtualSize = PrefsUtils.getInt2("virtual_size_key", AppCodes.codeLimit);
                businessEntry.Sellamount = businessEntry.Sellamount / virtualSize;
                businessEntry.Buyamount = businessEntry.Buyamount  / virtualSize;
            }

            businessEntry.Deviceid = PrefsUtils.getString2("device_id", "");
            businessEntry.Kingcoinno = PrefsUtils.getString2("pre_kingcoinno", null);
            businessRequest = activityRef.get().coinService.goToBuyBusiness(businessEntry);
            activityRef.get().requestHttp(businessRequest, new HttpCallBack() {
                @Override
                public void onResponse(Observable call, Response response) {
                    // Any response clears both fields, resets the balance load time and posts code
                    // 4. Only a result of "Success" collapses the card and posts code 23. The
                    // result text is shown verbatim in a dialog unless the activity is finishing.
                    binding.amountInput.setText("");
                    binding.rateInput.setText("");
                    DatabaseManager.getInstance().resetBalanceLoadTime();
                    final RequestBean.ResultEntry result = (RequestBean.ResultEntry)response.body();
                    EventBus.getDefault().post(new EventMessage(4, null) );
                    if ( result.result.equals("Success")){
                        if ( expandLayout != null ){
                            expandLayout.setExpanded(false);
                        }
                        EventBus.getDefault().post(new EventMessage(23, null));
                    }

                    if (!activityRef.get().isFinishing()) {
                        new MaterialDialog.Builder(activityRef.get())
                                .title(context.getString(android.R.string.dialog_alert_title))
                                .autoDismiss(true)
                                .content(result.result)
                                .positiveText(context.getString(android.R.string.ok))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                        materialDialog.dismiss();
                                    }
                                })
                                .show();
                    }

                    PrefsUtils.putBoolean2("pre_refresh_exchange_history",true);
                }

                @Override
                public void onFailed(Throwable e) {

                }
            }, true);
        }
    }

    /**
     * Uses the price entry of the sell currency. A "fixed" type uses exfeesrate as the fee itself;
     * otherwise the fee is exfeesrate times the sell amount. When the buy field was edited, the
     * buy amount is converted back with the cached rate: a rate of 0.01, a buy amount of 10 and an
     * exchange rate of 2.5 give 0.01 × 4 = 0.04.
     */
    @SuppressLint("SetTextI18n")
    private void updateNetworkFee(boolean lastSellEdited) {
        PriceEntry myPrice     = getMySelectPriceEntry();
        double networkFee = 0;
        if ( myPrice.getExtype() != null && myPrice.getExtype().equalsIgnoreCase("fixed") ){
            networkFee = myPrice.getExfeesrate();
        }else {
            if (lastSellEdited) {
                networkFee = myPrice.getExfeesrate() * inputAmount;
            } else if (exchangeRate != null) {
                networkFee = myPrice.getExfeesrate() * (inputAmount / exchangeRate.ExchangeRate);
            }
        }
        binding.feesValue.setText(getResources().getString(R.string.network_fee2, AppUtils.formatAmount(networkFee)) + " "
                + myPrice.getCurrency());
    }

    /**
     * Matches on the selected sell currency and falls back to the first price entry. Requires a
     * non-empty priceEntries and a valid sell selection, which refreshExchangeRate checks before
     * calling updateNetworkFee.
     */
    private PriceEntry getMySelectPriceEntry() {
        PriceEntry result = priceEntries.get(0);
        String     symbol = sellCurrencies[binding.bySpinner.getSelectedItemPosition()];

        for (int i = 0; priceEntries != null && i < priceEntries.size(); i++) {
            if (priceEntries.get(i).getCurrency().equals(symbol)) {
                result = priceEntries.get(i);
                break;
            }
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
