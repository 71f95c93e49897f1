/*
 * Shows the payment step of a buy order. setData supplies the order, its ad and a map of display
 * names for payment methods, and onHiddenChanged fills the views from them and starts a countdown
 * of the time left to pay. The pay button reports the order as paid, then refreshes the host
 * BuyOrderDetailsActivity and posts event 53. The copy button puts the payment details on the
 * clipboard, and the chat button opens the order's chat. A new-message badge is refreshed on
 * resume, on event 55 and on each hidden-state change. Ticking the checkbox enables the cancel
 * button.
 */
package com.evrora.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.gson.internal.LinkedTreeMap;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.base.BaseFragment;
import com.evrora.databinding.PayConfirmBinding;
import com.evrora.activity.BuyChatActivity;
import com.evrora.activity.BuyOrderDetailsActivity;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.entry.otc.LbcContactEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.NotificationUtils;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.ViewThemeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class BuyInPaymentFragment extends BaseFragment<PayConfirmBinding> {
    private LbcContactEntry contactEntry;
    private BuyAdEntry adEntry;
    private LinkedTreeMap<String, String> paymentMethodNames;
    /**
     * Held so that repeated showings start no second countdown while one is still running.
     */
    private Disposable countdownDisposable;

    public static BuyInPaymentFragment newInstance() {
        BuyInPaymentFragment fragment = new BuyInPaymentFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setHandler(this);
        binding.messageLayout.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        ViewThemeUtils.setTextColorRecursive(binding.messageLayout, KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        binding.sellerButton.setTextColor(KWalletApp.getInstance().getLanguageHelper().indicatorColor);
        binding.buyTitleText.setText(getString(R.string.buy_dialog_title, "BTC"));
        binding.referenceValueText.setSelected(true);
        binding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The cancel button can be used only while the checkbox is ticked, and it is
                // dimmed while unticked.
                binding.cancelButton.setEnabled(isChecked);
                binding.cancelButton.setAlpha(isChecked ? 1f : 0.6f);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    public void onMessageEvent(EventMessage message) {
        super.onMessageEvent(message);
        // Event 55 triggers a badge refresh; every other event goes only to the base handler.
        if (message.what == 55) {
            initViews();
        }
    }

    private void initViews() {
        HashSet ids = NotificationUtils.getOtcMsgIds();
        // The badge shows when this order's contact id is among the ids from
        // NotificationUtils.getOtcMsgIds. Before setData runs, contactEntry is null and the badge
        // stays hidden.
        if (contactEntry != null && ids.contains(contactEntry.getContact_id())) {
            binding.newMsgText.setVisibility(View.VISIBLE);
        } else {
            binding.newMsgText.setVisibility(View.GONE);
        }
    }


    /**
     * Dispatches by view id; the data-bound layout gets this fragment as its handler.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.pay_btn:
                markPaid();
                // The click is tracked even when contactEntry is null and no request is sent.
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "PayClick");
                break;
            case R.id.copy_btn:
                if (contactEntry != null) {
                    // Produces text like "method:account  \n  <note label>:code" from the order's
                    // method, account and reference code.
                    String pay = contactEntry.getPayment_method() + ":" + contactEntry.getAccount_info() + "  \n  " + getString(R.string.transfer_note) + ":" + contactEntry.getReference_code();
                    ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("pay", pay));
                    Toast.makeText(getActivity(), R.string.copy_success, Toast
                            .LENGTH_SHORT).show();
                }
                break;
            case R.id.chat_btn:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "ChatClick");
                BuyChatActivity.startWithContact(getActivity(), contactEntry);
                break;
        }
    }

    private void markPaid() {
        if (contactEntry != null) {
            // Reports the order as paid, sending the stored account string and the order's contact
            // id.
            Observable<Response<RequestBean.StatusInfo>> paidObservable = coinService.MakeContactPaid(PrefsUtils.getString2("pre_kingcoinno", null), contactEntry.getContact_id());
            requestHttp(paidObservable, new HttpCallBack() {
                @Override
                public void onResponse(Observable observable, Response response) {
                    RequestBean.StatusInfo statusInfo = (RequestBean.StatusInfo) response.body();
                    if (statusInfo != null) {
                        // On success the host must be a BuyOrderDetailsActivity, or the cast
                        // throws. It reloads its views, and event 53 is posted to other
                        // subscribers.
                        if (statusInfo.status) {
                            ((BuyOrderDetailsActivity)getActivity()).initViews();
                            EventBus.getDefault().post(new EventMessage(53, null));
                        } else {
                            Toast toast = Toast.makeText(getActivity(), getString(R.string.Failure) + ":" + statusInfo.message, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }

                // Failures are ignored here; nothing is shown to the user.
                @Override
                public void onFailed(Throwable throwable) {

                }
            }, true);
        }
    }

    /**
     * Must run before the fragment is next shown, because onHiddenChanged reads these fields.
     */
    public void setData(LbcContactEntry contactEntry, BuyAdEntry entry, LinkedTreeMap<String, String> methodLinkedTreeMap) {
        this.contactEntry = contactEntry;
        this.adEntry = entry;
        this.paymentMethodNames = methodLinkedTreeMap;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hiding and showing, so the views are refilled each time. startCountdown's
        // own guard prevents a second timer.
        super.onHiddenChanged(hidden);
        initViews();
        if (contactEntry != null) {
            binding.amountValueText.setText(contactEntry.getAmount() + contactEntry.getFiatcurrency());
            // Falls back to the raw payment method when the map is missing or lacks that key.
            if (paymentMethodNames != null && paymentMethodNames.containsKey(contactEntry.getPayment_method())) {
                binding.sellerText.setText(paymentMethodNames.get(contactEntry.getPayment_method()));
            } else {
                binding.sellerText.setText(contactEntry.getPayment_method());
            }
            binding.sellerButton.setText(contactEntry.getAccount_info());
            binding.referenceValueText.setText(contactEntry.getReference_code());
            // Shows the window in minutes until the countdown's first tick replaces it.
            binding.payTitleText.setText(getString(R.string.pay_within_minutes, contactEntry.getPayment_window_minutes()));
            binding.precautionsText.setText(getString(R.string.buy_message_precautions_summary, contactEntry.getPayment_window_minutes()));
            startCountdown();
        }
    }

    @SuppressLint("CheckResult")
    private void startCountdown() {
        if (countdownDisposable == null || countdownDisposable.isDisposed()) {
            // Seconds left in the payment window, measured from the order's creation time in
            // milliseconds. E.g. a 30-minute window with 10 minutes gone gives 1800 − 600 = 1200.
            int remaining = (int) (contactEntry.getPayment_window_minutes() * 60 - ((System.currentTimeMillis() - contactEntry.getCreated_at()) / 1000));
            // No countdown starts once the window has expired, or when elapsed time is not
            // positive, so the title keeps the minutes text.
            if (remaining > 0 && remaining < contactEntry.getPayment_window_minutes() * 60) {
                // interval emits 0, 1, 2… one second apart. take(remaining + 1) with remaining − n
                // counts down to 0 and then completes. The subscription is bound to the host
                // BaseActivity's lifecycle.
                countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                        .take(remaining + 1)
                        .compose(((BaseActivity) getActivity()).bindToLifecycle())
                        .map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) {
                                return remaining - aLong;
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                // Shows the remaining seconds as a formatted duration.
                                binding.payTitleText.setText(AppUtils.formatDuration(aLong));
                            }
                        });
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_inpayment;
    }

    @Override
    public String getPageName() {
        return "BuyInPaymentFragment";
    }
}
