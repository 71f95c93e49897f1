/*
 * Shows an unpaid buy order with a live countdown of its payment window and buttons to pay, chat
 * or cancel. setOrder supplies the contact and ad. onHiddenChanged writes them into the layout and
 * starts the countdown, which updates once a second on the main thread until it reaches zero. The
 * notice view follows the unread-message id set and is refreshed on resume, on hidden change and
 * on event code 55. Cancelling asks for confirmation and then calls the cancel endpoint. On
 * success it tells BuyOrderDetailsActivity to show its finished screen and posts event code 52.
 */
package com.evrora.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.activity.BuyChatActivity;
import com.evrora.activity.BuyOrderDetailsActivity;
import com.evrora.base.BaseActivity;
import com.evrora.base.BaseFragment;
import com.evrora.databinding.BuyMessageBinding2;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.entry.otc.LbcContactEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.NotificationUtils;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class BuyUnpaidFragment extends BaseFragment<BuyMessageBinding2> {
    private LbcContactEntry contact;
    private BuyAdEntry buyAd;
    /**
     * Holds the running countdown subscription. While it is not disposed, startCountdown returns
     * early, so repeated hidden changes never start a second timer.
     */
    private Disposable countdownDisposable;
    public static BuyUnpaidFragment newInstance() {
        return new BuyUnpaidFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding this fragment as the details variable lets layout click bindings reach OnClick.
        // The title string receives "BTC" as its format argument.
        binding.setDetails(this);
        binding.titleText.setText(getString(R.string.buy_dialog_title, "BTC"));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initViews();
        // Contact fields and the countdown are set up only once setOrder has supplied a contact.
        if (contact != null) {
            binding.messageInclude.amountText.setText(contact.getAmount() + contact.getFiatcurrency());
            binding.messageInclude.contactIdText.setText(String.valueOf(contact.getContact_id()));
            binding.messageInclude.sellerText.setText(contact.getSellerusername());
            binding.messageInclude.timeText.setText(AppUtils.formatMillis(contact.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
            binding.messageInclude.btcText.setText(AppUtils.formatAmountDefault(contact.getAmount_btc()) + "BTC");
            try {
                // The unit price is the fiat amount divided by the BTC amount, truncated to an
                // int. For example, "500" over 0.01 gives 50000. If parsing fails, the exception
                // is caught and the price text stays unchanged.
                int price = (int) (Double.parseDouble(contact.getAmount()) / contact.getAmount_btc());
                binding.messageInclude.priceText.setText(price + contact.getFiatcurrency());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The countdown first starts on the first hidden-state change that finds a contact.
            // Later calls are absorbed by the guard in startCountdown.
            startCountdown();
        }
        if (buyAd != null) {
            // This runs last, so an ad's temp price overrides the price computed from the contact.
            binding.messageInclude.priceText.setText(buyAd.getTemp_price() + buyAd.getCurrency());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    private void initViews() {
        HashSet ids = NotificationUtils.getOtcMsgIds();
        if (contact != null && ids.contains(contact.getContact_id())) {
            binding.noticeView.setVisibility(View.VISIBLE);
        } else {
            binding.noticeView.setVisibility(View.GONE);
        }
    }


    /**
     * Needs a non-null contact, which its only caller checks. It also casts the activity to
     * BaseActivity, whose bindToLifecycle ties the subscription to that activity's lifecycle.
     */
    @SuppressLint("CheckResult")
    private void startCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            return;
        }
        // seconds left in the payment window
        int remaining = (int) ((contact.getPayment_window_minutes() * 60) - (System.currentTimeMillis() - contact.getCreated_at()) / 1000);

        // The timer starts only when 0 < remaining < the full window. For example, a 30-minute
        // window is 1800 s, and an order created 600 s ago gives 1200, so it runs. An expired
        // window, or a created_at later than now (remaining at least the full window), leaves the
        // countdown text untouched.
        if (remaining > 0 && remaining < contact.getPayment_window_minutes() * 60) {
            // interval emits 0, 1, 2, … once a second. take(remaining + 1) limits it, and the map
            // to remaining minus the tick turns it into remaining down to 0, such as 1200, 1199,
            // …, 0, after which the stream completes.
            countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .take(remaining + 1)
                    .compose(((BaseActivity) getActivity()).bindToLifecycle())
                    .map(new Function<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) throws Exception {
                            return remaining - aLong;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) throws Exception {
                            updateCountdown((Long) o);
                        }

                        public void updateCountdown(Long aLong) {
                            binding.countdownText.setText(AppUtils.formatMillis(aLong));
                        }
                    });

        }

    }


    public void setOrder(LbcContactEntry contact, BuyAdEntry buyAd) {
        this.contact = contact;
        this.buyAd = buyAd;
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.pay_btn:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "PayClick");
                ((BuyOrderDetailsActivity) getActivity()).setupViews();
                break;
            case R.id.chat_btn:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "ChatClick");
                BuyChatActivity.startWithContact(getActivity(), contact);
                break;
            case R.id.cancel_btn:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "CancelClick");
                // With no contact, the button only records the click. With a contact, the order is
                // cancelled only after the user confirms.
                if (contact != null) {
                    new MaterialDialog.Builder(getActivity())
                            .title(android.R.string.dialog_alert_title)
                            .content(R.string.cancel_order_dialog_message)
                            .negativeText(android.R.string.cancel)
                            .positiveText(android.R.string.yes)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    cancelOrder();
                                }
                            })
                            .build()
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the cancel request using the string stored under "pre_kingcoinno" and the contact id.
     * It reads contact directly and relies on the null check made before the dialog.
     */
    private void cancelOrder() {
        requestHttp(apiService.cancelLbcContactEntry(PrefsUtils.getString2("pre_kingcoinno", null), contact.getContact_id()), new HttpCallBack() {
            @Override
            public void onFailed(Throwable e) {
            }

            @Override
            public void onResponse(Observable call, Response response) {
                RequestBean.StatusInfo statusInfo = (RequestBean.StatusInfo) response.body();
                // A null body is ignored. Status true shows a centred success toast, switches the
                // activity to its finished fragment and posts event code 52 on the default
                // EventBus. Status false shows the failure text followed by the server's message.
                if (statusInfo != null) {
                    if (statusInfo.status) {
                        Toast toast = Toast.makeText(getActivity(), R.string.Success, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        ((BuyOrderDetailsActivity) getActivity()).showFinishedFragment();
                        EventBus.getDefault().post(new EventMessage(52, null));
                    } else {
                        Toast toast = Toast.makeText(getActivity(), getString(R.string.Failure) + ":" + statusInfo.message, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }
        }, true);
    }


    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // Event code 55 refreshes only the notice view. Other events go to the base handler alone.
        if (event.what == 55) {
            initViews();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_unpaid;
    }

    @Override
    public String getPageName() {
        return "BuyUnpaidFragment";
    }
}
