/*
 * Shows the final state of a bought order, either completed or cancelled, using the contact and ad
 * passed to setOrder. The host calls setOrder first. The order details are then written into the
 * layout each time the fragment's hidden state changes. The new-message marker is refreshed on
 * resume, on hidden change and on event code 55. Layout click bindings route to OnClick, which
 * opens the BTC wallet or the chat for the same contact.
 */
package com.evrora.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.activity.BuyChatActivity;
import com.evrora.activity.WalletActivity;
import com.evrora.adapter.WalletListAdapter;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseFragment;
import com.evrora.databinding.BuyMessageBinding;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.entry.otc.LbcContactEntry;
import com.evrora.manager.NotificationUtils;
import com.evrora.utils.AppUtils;
import com.evrora.utils.ViewThemeUtils;

import java.util.HashSet;

public class BuyEndFragment extends BaseFragment<BuyMessageBinding> {
    private LbcContactEntry contact;
    private BuyAdEntry buyAd;
    /**
     * When true, the fragment shows the cancelled wording and its colour and hides the title. When
     * false, it shows the completed wording.
     */
    private boolean cancelled;

    public static BuyEndFragment newInstance() {
        return new BuyEndFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.contentFrame.setBackgroundColor(ViewThemeUtils.getFragmentBackgroundColor());
        ViewThemeUtils.setTextColorRecursive(binding.contentFrame, KWalletApp.getInstance().getLanguageHelper().secondaryTextColor);
        // Makes this fragment the layout's details variable, so click attributes declared in the
        // layout can reach OnClick.
        binding.setDetails(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        if (event.what == 55) {
            initViews();
        }
    }

    /**
     * Shows the new-message text only when the contact id is in the set from
     * NotificationUtils.getOtcMsgIds. Before setOrder supplies a contact, the text stays hidden.
     */
    private void initViews() {
        HashSet ids = NotificationUtils.getOtcMsgIds();
        if (contact != null && ids.contains(contact.getContact_id())) {
            binding.newMsgText.setVisibility(View.VISIBLE);
        } else {
            binding.newMsgText.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the order and touches no views. The details appear at the next onHiddenChanged,
     * so call this before the fragment is shown.
     */
    public void setOrder(LbcContactEntry contact, boolean cancelled, BuyAdEntry buyAd) {
        this.contact = contact;
        this.cancelled = cancelled;
        this.buyAd = buyAd;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        initViews();
        binding.stateText.setText(cancelled ? R.string.order_list_title_cancelled : R.string.buy_end_completed);
        binding.stateText.setTextColor(cancelled ? 0xFFFF0000 : 0xFF00D1A7);
        if (contact != null) {
            binding.messageInclude.amountText.setText(contact.getAmount() + contact.getFiatcurrency());
            binding.messageInclude.contactIdText.setText(String.valueOf(contact.getContact_id()));
            binding.messageInclude.sellerText.setText(contact.getSellerusername());
            binding.messageInclude.timeText.setText(AppUtils.formatMillis(contact.getCreated_at(), "yyyy-MM-dd HH:mm:ss"));
            binding.messageInclude.btcText.setText(AppUtils.formatAmountDefault(contact.getAmount_btc()) + "BTC");
            try {
                // The unit price is the fiat amount divided by the BTC amount, truncated to an
                // int. For example, "500" over 0.01 gives 50000. If the amount fails to parse, the
                // exception is caught and the price text stays as it was.
                int price = (int) (Double.parseDouble(contact.getAmount()) / contact.getAmount_btc());
                binding.messageInclude.priceText.setText(price + contact.getFiatcurrency());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs after the contact block, so an ad's temp price and currency replace the
        // computed price.
        if (buyAd != null) {
            binding.messageInclude.priceText.setText(buyAd.getTemp_price() + buyAd.getCurrency());
        }
        binding.titleText.setVisibility(!cancelled ? View.VISIBLE : View.GONE);
    }

    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.assets_btn:
                Intent intent = new Intent(getActivity(), WalletActivity.class);
                // Passes "BTC" under the wallet adapter's extra key so WalletActivity opens that
                // asset.
                intent.putExtra(WalletListAdapter.Companion.getExtraKey(), "BTC");
                startActivity(intent);
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "AssetsClick");
                break;
            case R.id.chat_btn:
                EventTracker.getInstance(getActivity()).trackEvent(getPageName(), "ChatClick");
                BuyChatActivity.startWithContact(getActivity(), contact);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_end;
    }

    @Override
    public String getPageName() {
        return "BuyEndFragment";
    }
}
