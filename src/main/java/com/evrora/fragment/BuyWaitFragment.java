/*
 * Shows a buy order that is waiting, with chat, appeal and cancel actions. setOrder stores the
 * contact and ad, and onHiddenChanged fills the shared message include from them. The notice view
 * tracks the unread-message id set on resume, on hidden change and on event code 55. Appeal opens
 * a dialog in which the support address is coloured and clickable and launches a mail chooser.
 * Cancel calls the cancel endpoint at once, and on success hands over to the host activity's
 * finished screen.
 */
package com.evrora.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.activity.BuyChatActivity;
import com.evrora.activity.BuyOrderDetailsActivity;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseFragment;
import com.evrora.databinding.BuyMessageNewBinding;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.entry.otc.LbcContactEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.manager.NotificationUtils;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.utils.ViewThemeUtils;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import retrofit2.Response;

import java.util.HashSet;

public class BuyWaitFragment extends BaseFragment<BuyMessageNewBinding> {
    private LbcContactEntry contact;
    private BuyAdEntry buyAd;

    public static BuyWaitFragment newInstance() {
        return new BuyWaitFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setDetails(this);
        // Applies the theme: the fragment background goes on the root, the secondary text colour
        // on the title and footer, and the indicator colour on the chat label.
        binding.rootLayout.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        ViewThemeUtils.setTextColorRecursive(binding.rootLayout.findViewById(R.id.title_text), KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        ViewThemeUtils.setTextColorRecursive(binding.footerLayout, KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        ViewThemeUtils.setTextColorRecursive(binding.rootLayout.findViewById(R.id.chat_text), KWalletApp.getInstance().getLanguageHelper().indicatorColor);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initViews();
        // The order fields are filled only once setOrder has supplied a contact. Before that, the
        // included views keep their layout defaults.
        if (contact != null) {
            binding.messageInclude.amountText.setText(contact.getAmount() + contact.getFiatcurrency());
            binding.messageInclude.contactIdText.setText(String.valueOf(contact.getContact_id()));
            binding.messageInclude.sellerText.setText(contact.getSellerusername());
            binding.messageInclude.timeText.setText(AppUtils.formatMillis(contact.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
            binding.messageInclude.btcText.setText(AppUtils.formatAmountDefault(contact.getAmount_btc()) + "BTC");
            try {
                // The unit price is the fiat amount over the BTC amount, truncated to an int. For
                // example, "500" over 0.01 gives 50000. A parse failure is caught and leaves the
                // price text unchanged.
                int price = (int) (Double.parseDouble(contact.getAmount()) / contact.getAmount_btc());
                binding.messageInclude.priceText.setText(price + contact.getFiatcurrency());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs after the contact block, so an ad's temp price and currency take precedence.
        if (buyAd != null) {
            binding.messageInclude.priceText.setText(buyAd.getTemp_price() + buyAd.getCurrency());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // Event code 55 refreshes only the notice view. All other handling is left to the base
        // class.
        if (event.what == 55) {
            initViews();
        }

    }

    private void initViews() {
        HashSet ids = NotificationUtils.getOtcMsgIds();
        // Shows the notice only when the current contact's id is in the unread set from
        // NotificationUtils.getOtcMsgIds. It stays hidden while no contact is set.
        if (contact != null && ids.contains(contact.getContact_id())) {
            binding.noticeView.setVisibility(View.VISIBLE);
        } else {
            binding.noticeView.setVisibility(View.GONE);
        }
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.chat_btn:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "ChatClick");
                BuyChatActivity.startWithContact(getActivity(), contact);
                break;
            case R.id.appeal_btn:
                // The address is passed as the format argument, so the formatted message contains
                // it. indexOf then finds its start, and adding its length gives the end, so both
                // spans cover exactly those characters.
                String message = getString(R.string.appeal_dialog_message, "support@mail.example");
                SpannableString spannableString = new SpannableString(message);
                // This first span only recolours the address with the primary colour. Clicks are
                // handled by the span that follows.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                        message.indexOf("support@mail.example"), message.indexOf("support@mail.example") + "support@mail.example".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A tap builds a mailto URI for the address and opens a chooser for ACTION_SENDTO.
                // Any exception while starting it is caught and printed.
                spannableString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        try {
                            Uri emails = Uri.parse("mailto:" + "support@mail.example");
                            Intent mIntent = new Intent(Intent.ACTION_SENDTO, emails);
                            startActivity(Intent.createChooser(mIntent, getString(android.R.string.dialog_alert_title)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, message.indexOf("support@mail.example"), message.indexOf("support@mail.example") + "support@mail.example".length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "AppealClick");
                // The dialog receives the spannable rather than a plain string, so the coloured,
                // clickable address is kept.
                new MaterialDialog.Builder(getActivity())
                        .iconRes(R.drawable.ic_dialog_warning)
                        .title(android.R.string.dialog_alert_title)
                        .content(spannableString)
                        .positiveText(android.R.string.ok)
                        .show();
                break;
            case R.id.cancel_btn:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "CancelClick");
                // This screen has no confirmation dialog: with a contact present, the cancel
                // request is sent immediately.
                if (contact != null) {
                    cancelOrder();
                }

            default:
                break;
        }
    }

    /**
     * Sends the cancel request using the string stored under "pre_kingcoinno" and the contact id.
     * It reads contact directly and relies on the caller's null check.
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
                // host to its finished fragment and posts event code 52 on the default EventBus.
                // Status false shows the failure text followed by the server's message.
                if (statusInfo != null) {
                    if (statusInfo.status) {
                        Toast toast = Toast.makeText(getActivity(), R.string.Success, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                        ((BuyOrderDetailsActivity) getActivity()).showFinishedFragment();
                        EventBus.getDefault().post(new EventMessage(52, null));
                    } else {
                        Toast toast =Toast.makeText(getActivity(), getString(R.string.Failure) + ":" + statusInfo.message, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }
            }
        }, true);
    }


    /**
     * Only stores the order. The views are filled at the next onHiddenChanged, so call this before
     * showing the fragment.
     */
    public void setOrder(LbcContactEntry contact, BuyAdEntry buyAd) {
        this.contact = contact;
        this.buyAd = buyAd;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_wait;
    }

    @Override
    public String getPageName() {
        return "BuyWaitFragment";
    }
}
