/*
 * Shows a bottom sheet for buying from one advertisement. The ad comes in as a serialized
 * argument, is read in onCreate, and is used when onCreateDialog inflates the layout and calls
 * setupViews. setupViews fills in the price, limits and payment provider, derives coin and fiat
 * ranges from the ad, and wires two text watchers that convert the coin and fiat fields into each
 * other at the ad's price. The fiat watcher also enables or disables the confirm button against
 * the ad's fiat limits. Confirming asks the user again, checks a stored email-registration flag,
 * and only then posts the order through requestContact, which opens the order details or shows the
 * server's error and closes the sheet.
 */
package com.evrora.fragment;

import android.app.Dialog;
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.BuyDialogLayoutBinding;
import com.evrora.R;
import com.evrora.activity.BuyOrderDetailsActivity;
import com.evrora.activity.SignUpActivity;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.http.ServicesFactory;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.ViewThemeUtils;

import io.reactivex.Observable;
import retrofit2.Response;

public class BuyDialogFragment extends BottomSheetDialogFragment {
    private BuyDialogLayoutBinding binding;
    private BuyAdEntry adEntry;
    private BottomSheetBehavior behavior;
    /**
     * Fiat limits parsed from the ad; they stay 0 when parsing fails, and that keeps the confirm
     * button disabled.
     */
    private double minAmount;
    private double maxAmount;
    /**
     * Coin amounts equal to the fiat limits at the ad's price; they stay 0 when parsing fails.
     */
    private double minRate;
    private double maxRate;


    public static void show2(FragmentManager fragmentManager, BuyAdEntry entry) {
        BuyDialogFragment fragment = new BuyDialogFragment();
        Bundle bundle = new Bundle();
        // Stored under "key", which onCreate reads back, so the ad class must be Serializable.
        bundle.putSerializable("key", entry);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "BuyDialogFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through show2; without arguments getArguments() returns
        // null and this line throws.
        adEntry = (BuyAdEntry) getArguments().getSerializable("key");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // Inflated without a parent, so the root has no parent until setContentView puts it into
        // the sheet's container. Only after that can the behavior be looked up from that parent,
        // which fixes the order of these lines.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.buy_dialog_layout, null, false);
        // adEntry is already set here because onCreate runs before onCreateDialog.
        setupViews();
        dialog.setContentView(binding.getRoot());
        Object parent = binding.getRoot().getParent();
        behavior = BottomSheetBehavior.from((View) parent);
        return dialog;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int heightPixels = metrics.heightPixels;
        // A peek height equal to the full screen height makes the sheet open fully expanded
        // instead of part-way. behavior was created earlier in onCreateDialog.
        behavior.setPeekHeight(heightPixels);
    }

    private void setupViews() {
        binding.confirmButton.setAutoAnim(false);
        binding.background.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        ViewThemeUtils.setTextColorRecursive(binding.background, KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed avoids the exception a plain dismiss throws
                // after the host's state has been saved.
                dismissAllowingStateLoss();
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(getActivity())
                        .title(android.R.string.dialog_alert_title)
                        .content(R.string.buy_order_diamog_message)
                        .negativeText(android.R.string.cancel)
                        .positiveText(android.R.string.yes)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The flag defaults to false when it was never stored. Only a true
                                // value sends the order; otherwise a second dialog offers to open
                                // SignUpActivity.
                                boolean is_email_rigister = PrefsUtils.getBoolean2("is_email_rigister", false);
                                if (is_email_rigister) {
                                    requestContact();
                                } else {
                                    new MaterialDialog.Builder(getActivity())
                                            .title(android.R.string.dialog_alert_title)
                                            .iconRes(R.drawable.ic_dialog_warning)
                                            .content(R.string.set_email_dialog_msg)
                                            .negativeText(android.R.string.cancel)
                                            .positiveText(R.string.net_set_text)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                    Intent intent = new Intent(getActivity(), SignUpActivity.class);
                                                    startActivity(intent);
                                                }
                                            })
                                            .build().show();
                                }
                            }
                        })
                        .build().show();
            }
        });
        // With no ad, only the close and confirm listeners are wired, the fields stay empty and
        // the rates stay 0.
        if (adEntry != null) {
            binding.titleText.setText(getString(R.string.buy_dialog_title, "BTC"));
            binding.priceText.setText(adEntry.getTemp_price() + adEntry.getCurrency());
            binding.limitText.setText(getString(R.string.buy_item_limit, adEntry.getMin_amount() + adEntry.getCurrency() + "-" + adEntry.getMax_amount() + adEntry.getCurrency()));
            binding.quantityText.setText(getString(R.string.buy_item_quantity, adEntry.getTrade_count()));

            try {
                // Coin equivalent of the lowest fiat amount, e.g. min 100 at price 50000 gives
                // 0.002. A price of "0" gives Infinity rather than an exception, because this is
                // float division.
                minRate = (1 * Float.parseFloat(adEntry.getMin_amount())) / Float.parseFloat(adEntry.getTemp_price());
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                maxRate = (1 * Float.parseFloat(adEntry.getMax_amount())) / Float.parseFloat(adEntry.getTemp_price());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The coin field's hint shows the formatted coin range derived above.
            binding.cryptoEdit.setHint(AppUtils.formatAmountDefault(minRate) + "-" + AppUtils.formatAmountDefault(maxRate));
            binding.coinText.setText("BTC");
            binding.maxButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fills both fields with the maximum. The watchers convert only when their own
                    // field has focus, so these programmatic changes don't bounce back. The fiat
                    // watcher still rechecks the confirm button, which becomes enabled if the
                    // maximum parsed to a positive value.
                    binding.cryptoEdit.setText(String.valueOf(maxRate));
                    binding.fiatEdit.setText(adEntry.getMax_amount());
                }
            });
            binding.usernameText.setText(adEntry.getUsername());
            try {
                // Parsed as float and widened to double, so the limits carry float precision.
                minAmount = Float.parseFloat(adEntry.getMin_amount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                maxAmount = Float.parseFloat(adEntry.getMax_amount());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Built from raw doubles, so the hint reads like "100.0-5000.0" rather than using the
            // amount formatter.
            binding.fiatEdit.setHint(minAmount + "-" + maxAmount);
            binding.currencyText.setText(adEntry.getCurrency());
            // A result of 0 means no icon is known for the provider, so the provider's name is
            // shown as text instead.
            int res = ViewThemeUtils.getPaymentIconRes(adEntry.getOnline_provider());
            if (res != 0) {
                binding.providerIcon.setVisibility(View.VISIBLE);
                binding.providerText.setVisibility(View.GONE);
                binding.providerIcon.setImageResource(res);
            } else {
                binding.providerIcon.setVisibility(View.GONE);
                binding.providerText.setVisibility(View.VISIBLE);
                binding.providerText.setText(adEntry.getOnline_provider());
            }
            // The watchers are attached only after the hints and texts are set. Both are instance
            // fields initialized at construction, so they are non-null here.
            binding.cryptoEdit.addTextChangedListener(cryptoWatcher);
            binding.fiatEdit.addTextChangedListener(fiatWatcher);
            if (adEntry.getMsg() != null) {
                // An empty message hides the view; a null message leaves it at the layout's
                // default visibility.
                binding.messageText.setVisibility(adEntry.getMsg().length() > 0 ? View.VISIBLE : View.GONE);
                binding.messageText.setText(adEntry.getMsg());
            }
        }
    }

    private void requestContact() {
        // The typed fiat amount is truncated to a whole number, e.g. "150.75" becomes 150 and
        // "0.5" becomes 0. Unparsable text also leaves 0, and no request is sent for 0.
        int amount = 0;
        try {
            amount = (int) Float.parseFloat(binding.fiatEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (amount > 0) {
            // Sends the stored account string, the ad id and the whole fiat amount.
            Observable<Response<RequestBean.ContactInfo>> contactObservable = ServicesFactory.getInstance().getCoinService().ContactCreate(PrefsUtils.getString2("pre_kingcoinno", null), adEntry.getAd_id(), amount);
            // The host activity must be a BaseActivity, or this cast throws.
            ServicesFactory.getInstance().RequestHttp((BaseActivity) getActivity(), contactObservable, new HttpCallBack() {
                @Override
                public void onResponse(Observable observable, Response response) {
                    RequestBean.ContactInfo info = (RequestBean.ContactInfo) response.body();
                    // Only a funded order opens the details screen. An unfunded one shows the
                    // server's error_message, and an empty body shows nothing.
                    if (info != null && info.funded) {
                        BuyOrderDetailsActivity.startWithAd(getActivity(), info.contact_id, adEntry);
                    } else {
                        if (info != null) {
                            new MaterialDialog.Builder(getActivity())
                                    .title(android.R.string.dialog_alert_title)
                                    .content(info.error_message)
                                    .positiveText(android.R.string.ok)
                                    .build().show();
                        }
                    }
                    // The sheet closes after every response and after every failure, whatever the
                    // outcome.
                    dismissAllowingStateLoss();
                }

                @Override
                public void onFailed(Throwable throwable) {
                    dismissAllowingStateLoss();
                }
            }, true);
        }
    }

    /**
     * Converts a typed coin amount to fiat, e.g. 0.01 at price 50000 gives 500. The focus check
     * limits this to user input, so the fiat watcher's own setText does not trigger an endless
     * back-and-forth.
     */
    private TextWatcher cryptoWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String lea = binding.cryptoEdit.getText().toString();
            if (binding.cryptoEdit.isFocused() && lea.length() > 0) {
                try {
                    float crypto = Float.parseFloat(lea);
                    float fiat = crypto * Float.parseFloat(adEntry.getTemp_price());
                    binding.fiatEdit.setText(AppUtils.formatAmountDefault(fiat));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Converts fiat to coin while the fiat field has focus, and on every fiat change re-evaluates
     * whether the confirm button may be used.
     */
    private TextWatcher fiatWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String fiat = binding.fiatEdit.getText().toString();
            float fiatf = 0;
            if (fiat.length() > 0) {
                try {
                    fiatf = Float.parseFloat(fiat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (binding.fiatEdit.isFocused() && fiat.length() > 0) {
                // Example: 500 fiat at price 50000 gives 0.01 coin.
                float crypto = fiatf / Float.parseFloat(adEntry.getTemp_price());
                binding.cryptoEdit.setText(AppUtils.formatAmountDefault(crypto));
            }

            // the confirm button is only enabled while the amount lies within the ad's limits
            boolean isValid = (fiat.length() > 0 && maxAmount > 0 && fiatf > 0 && fiatf >= minAmount && fiatf <= maxAmount);
            // With limits 100-5000, typing 50 is invalid and 200 is valid. maxAmount > 0 keeps the
            // button off when the limits failed to parse.
            if (isValid) {
                // Only the change from disabled to enabled restores full opacity and starts the
                // animation, so it isn't restarted on every keystroke.
                if (!binding.confirmButton.isEnabled()) {
                    binding.confirmButton.setAlpha(1);
                    binding.confirmButton.setEnabled(true);
                    binding.confirmButton.startAnimation(true);
                }
            }
            // Only an enabled button is disabled, so repeated invalid input does not cancel the
            // animation again.
            if (binding.confirmButton.isEnabled() && !isValid) {
                disableConfirm();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void disableConfirm() {
        binding.confirmButton.setAlpha(0.6f);
        binding.confirmButton.setEnabled(false);
        binding.confirmButton.cancelAnimation();
    }
}
