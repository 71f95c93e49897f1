/*
 * Shows a bottom sheet for buying coins against one ad, converting between a fiat amount and a
 * coin count at the ad's price. showDialog stores the ad in the arguments, onCreate reads it back,
 * and onCreateDialog inflates the layout, wires the buttons and text watchers, and starts loading
 * payment methods. onActivityCreated then sets the sheet's peek height from the behaviour captured
 * in onCreateDialog. The two watchers keep the fields in step: only the focused field drives the
 * other. The confirm button asks for confirmation and then either passes the whole-number amount
 * to the host BuyActivity or offers email sign-up.
 */
package com.evrora.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.databinding.BuyCoinBinding;
import com.evrora.R;
import com.evrora.activity.BuyActivity;
import com.evrora.activity.SignUpActivity;
import com.evrora.app.KWalletApp;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;

import io.reactivex.Observable;

import java.util.List;

public class QuickBuyDialogFragment extends BottomSheetDialogFragment {

    /**
     * Created in onCreateDialog. The listeners, watchers and network callbacks all read views
     * through it.
     */
    private BuyCoinBinding binding;
    /**
     * Filled from the network response. Its names become the spinner items in the same order.
     */
    private List<RequestBean.PaymentMethod> paymentMethods;
    private BuyAdEntry entry;
    /**
     * Captured in onCreateDialog and read in onActivityCreated, which runs later.
     */
    private BottomSheetBehavior behavior;

    /**
     * Passes the ad as a serializable argument, so onCreate can read it back.
     */
    public static void showDialog(FragmentManager fragmentManager, BuyAdEntry entry) {
        QuickBuyDialogFragment dialogFragment = new QuickBuyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BuyAdEntry", entry);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, "QuickBuyDialogFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can be null. The code that uses entry checks for null before reading it.
        entry = (BuyAdEntry) getArguments().getSerializable("BuyAdEntry");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.quick_buy_dialog_layout, null, false);
        bindListeners();
        dialog.setContentView(binding.getRoot());
        behavior = BottomSheetBehavior.from((View)binding.getRoot().getParent());
        return dialog;
    }

    private void bindListeners() {
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        binding.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation before any order is started.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
                builder.title(android.R.string.dialog_alert_title);
                builder.content(R.string.buy_order_diamog_message);
                builder.negativeText(android.R.string.cancel);
                builder.positiveText(android.R.string.yes);
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (PrefsUtils.getBoolean2("is_email_rigister", false)) {
                            int amount = 0;
                            try {
                                // The parsed value is truncated to an int: "12.9" becomes 12. Text
                                // that is empty, cannot be parsed or is below 1 (such as "0.5")
                                // leaves the amount at 0, and the host is not called.
                                amount = (int) Float.parseFloat(binding.legalCoinEditText.getText().toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (amount > 0) {
                                ((BuyActivity) getActivity()).findAdForAmount(amount);
                            }
                        } else {
                            final Context context = getActivity();
                            final MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                            builder.title(android.R.string.dialog_alert_title);
                            builder.iconRes(R.drawable.ic_dialog_warning);
                            builder.content(R.string.set_email_dialog_msg);
                            builder.negativeText(android.R.string.cancel);
                            builder.positiveText(R.string.net_set_text);
                            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    Intent intent = new Intent(context, SignUpActivity.class);
                                    context.startActivity(intent);
                                }
                            });
                            builder.build().show();
                        }
                        // Closes the sheet after a positive answer in both branches.
                        dismissAllowingStateLoss();
                    }
                });
                builder.build().show();
            }
        });

        // Each field gets its own watcher. The pair relies on focus checks to avoid feeding each
        // other endlessly.
        binding.coinEditText.addTextChangedListener(coinWatcher);
        binding.legalCoinEditText.addTextChangedListener(fiatWatcher);
        loadPaymentMethods();
        if (entry != null) {
            binding.legalCoinName.setText(entry.getCurrency());
        }
    }

    /**
     * Picks the country for the payment-method query. The device code is the base, with "US" used
     * when it is empty. The ad's country replaces it when an ad exists; otherwise a stored
     * "otc_country" value does. For example, with no ad and a stored value of "DE", the query uses
     * "DE".
     */
    private void loadPaymentMethods() {
        String countryCode = AppUtils.getCountryCode(KWalletApp.getInstance());
        if (countryCode == null || countryCode.length() == 0) {
            countryCode = "US";
        }

        if (entry != null) {
            countryCode = entry.getCountrycode();
        } else {
            if (PrefsUtils.getString2("otc_country", null) != null) {
                countryCode = PrefsUtils.getString2("otc_country", null);
            }
        }
        final Observable<retrofit2.Response<List<RequestBean.PaymentMethod>>> observable = ServicesFactory.getInstance().getCoinService().getPaymentMethods(
                countryCode);
        binding.progressBar.setVisibility(View.VISIBLE);
        ServicesFactory.getInstance().RequestHttp(observable, new HttpCallBack() {
            @Override
            public void onResponse(Observable d, retrofit2.Response instance) {
                // Skips view updates when the response arrives after the fragment is no longer
                // added.
                if (isAdded()) {
                    binding.progressBar.setVisibility(View.GONE);
                    paymentMethods = (List<RequestBean.PaymentMethod>) instance.body();
                    if (paymentMethods != null && paymentMethods.size() > 0) {
                        String[] methods = new String[paymentMethods.size()];
                        for (int i = 0; i < paymentMethods.size(); ++i) {
                            methods[i] = paymentMethods.get(i).name;
                        }
                        ArrayAdapter adapter = new ArrayAdapter(KWalletApp.getInstance(), R.layout.exchange_spinner_text_layout, methods);
                        adapter.setDropDownViewResource(R.layout.spinner_text_item_layout);
                        binding.methodSpinner.setAdapter(adapter);
                    } else {
                        // A null or empty list hides both the title and the spinner.
                        binding.paymentMethodsTitle.setVisibility(View.GONE);
                        binding.methodSpinner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailed(Throwable e) {
                binding.progressBar.setVisibility(View.GONE);
                binding.methodSpinner.setVisibility(View.GONE);
                binding.paymentMethodsTitle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Dims the confirm button to 60% opacity and blocks taps.
     */
    private void disableConfirm() {
        binding.button.setAlpha(0.6f);
        binding.button.setEnabled(false);
    }

    private TextWatcher fiatWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the field itself rather than the callback arguments. A parse failure leaves
            // the amount at 0.
            String fiatText = binding.legalCoinEditText.getText().toString();
            float coinCount = 0.0f;
            float amount = 0.0f;
            if (fiatText.length() > 0) {
                try {
                    amount = Float.parseFloat(fiatText);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Coins are recalculated only while this field has focus. For example, 100 at a price
            // of "4" gives 25 coins. The setText then fires coinWatcher, which does nothing
            // because the coin field is not focused.
            if (binding.legalCoinEditText.isFocused()) {
                if (entry != null && fiatText.length() > 0) {
                    coinCount = amount / Float.parseFloat(entry.getTemp_price());
                    binding.coinEditText.setText(AppUtils.formatAmountDefault(coinCount));
                }
            }

            boolean enabled = false;
            // Any non-empty fiat text enables the button. Empty text leaves enabled false, and the
            // check below disables it.
            if (fiatText.length() > 0) {
                enabled = true;
                if (!binding.button.isEnabled()) {
                    binding.button.setAlpha(1.0f);
                    binding.button.setEnabled(true);
                }
            }

            if (binding.button.isEnabled() && !enabled) {
                disableConfirm();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private TextWatcher coinWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String coinText = binding.coinEditText.getText().toString();
            if (binding.coinEditText.isFocused()) {
                if (entry != null && coinText.length() > 0) {
                    try {
                        float count = Float.parseFloat(coinText);
                        float amount = count * Float.parseFloat(entry.getTemp_price());
                        binding.legalCoinEditText.setText(AppUtils.formatAmountDefault(amount));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics dm = new DisplayMetrics();
        // The peek height is the full screen height in pixels. On a 1920-pixel-tall display it is
        // 1920, so the collapsed sheet already shows as much as fits on screen.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int pickScreenHeight = dm.heightPixels;
        behavior.setPeekHeight(pickScreenHeight);
    }
}
