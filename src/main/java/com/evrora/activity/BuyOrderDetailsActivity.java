/*
 * Shows one buy order as one of four fragments stacked in the same container, chosen by the
 * contact's status. onCreate adds all four, hides them, starts reading payment methods from an
 * asset on a background thread, and fetches the contact; the response or failure picks the
 * fragment. The contact, the ad and the payment map are shared state handed to whichever fragment
 * is shown, and the public initViews, setupViews and showFinishedFragment switch the view
 * directly. Event 54, posted when a fetched status differs from the cached one, triggers another
 * fetch.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.ContainerBinding;
import com.evrora.entry.otc.BuyAdEntry;
import com.evrora.entry.otc.LbcContactEntry;
import com.evrora.fragment.BuyEndFragment;
import com.evrora.fragment.BuyInPaymentFragment;
import com.evrora.fragment.BuyUnpaidFragment;
import com.evrora.fragment.BuyWaitFragment;
import com.evrora.http.HttpCallBack;
import com.evrora.utils.AppUtils;
import com.evrora.utils.FragmentUtils;
import com.evrora.utils.PrefsUtils;

import io.reactivex.Observable;

import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class BuyOrderDetailsActivity extends BaseActivity<ContainerBinding> {
    private BuyUnpaidFragment unpaidFragment;
    private BuyInPaymentFragment paymentFragment;
    private BuyWaitFragment paidFragment;
    private BuyEndFragment finishedFragment;

    /**
     * Set from the intent when launched by startWithContact and replaced by each fetched entry
     * with a non-zero id.
     */
    private LbcContactEntry contactEntry;

    private int contactId;

    /**
     * Only present when launched by startWithAd; the pay-time dialog needs it.
     */
    private BuyAdEntry adEntry;
    /**
     * Null until the background read finishes.
     */
    private LinkedTreeMap<String, String> paymentMethods;
    /**
     * Asset holding the payment-method map read by loadPaymentMethods.
     */
    private String paymentJsonFile = "payment.json";

    public static void startWithAd(Context context, int contact_id, BuyAdEntry entry) {
        Intent intent = new Intent(context, BuyOrderDetailsActivity.class);
        intent.putExtra("Contact_id", contact_id);
        intent.putExtra("ad_key", entry);
        context.startActivity(intent);
    }

    public static void startWithContact(Context context, int id, LbcContactEntry entry) {
        Intent intent = new Intent(context, BuyOrderDetailsActivity.class);
        intent.putExtra("Contact_id", id);
        intent.putExtra("contact_key", entry);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manualPageTrack = true;
        unpaidFragment = BuyUnpaidFragment.newInstance();
        paymentFragment = BuyInPaymentFragment.newInstance();
        paidFragment = BuyWaitFragment.newInstance();
        finishedFragment = BuyEndFragment.newInstance();

        contactId = getIntent().getIntExtra("Contact_id", 0);
        adEntry = (BuyAdEntry) getIntent().getSerializableExtra("ad_key");
        contactEntry = (LbcContactEntry) getIntent().getSerializableExtra("contact_key");

        // All four are added once and only their visibility is toggled, so each keeps its state
        // while hidden.
        FragmentUtils.addFragment(getSupportFragmentManager(), unpaidFragment, R.id.container);
        FragmentUtils.addFragment(getSupportFragmentManager(), paymentFragment, R.id.container);
        FragmentUtils.addFragment(getSupportFragmentManager(), paidFragment, R.id.container);
        FragmentUtils.addFragment(getSupportFragmentManager(), finishedFragment, R.id.container);

        // Runs in the background; setupViews passes whatever map exists at the time it is called,
        // which is null if the read has not finished.
        loadPaymentMethods();

        // Everything stays hidden until loadContact's response or failure picks a fragment.
        hideAllFragments();

        // With no id there is nothing to fetch, so the activity closes.
        if (contactId != 0) {
            loadContact();
        } else {
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    private void loadPaymentMethods() {
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String json = AppUtils.readAssetToString(BuyOrderDetailsActivity.this, paymentJsonFile);
                Gson gson = new Gson();
                // LinkedTreeMap keeps the key order of the asset's JSON object.
                paymentMethods = gson.fromJson(json, new TypeToken<LinkedTreeMap<String, String>>() {}.getType());
            }
        });
    }

    /**
     * Status 2 and 3 share the finished fragment, told apart by the boolean. Any other status
     * leaves all four hidden, and the payment fragment is never chosen here, only by setupViews.
     */
    private void showFragmentForStatus() {
        hideAllFragments();
        switch (contactEntry.getIntStatus()) {
            case 0: // show unpaid fragment
                unpaidFragment.setOrder(contactEntry, adEntry);
                FragmentUtils.showFragment(unpaidFragment);
                break;
            case 1: // show paid fragment
                paidFragment.setOrder(contactEntry, adEntry);
                FragmentUtils.showFragment(paidFragment);
                break;
            case 2:
                finishedFragment.setOrder(contactEntry, true, adEntry);
                FragmentUtils.showFragment(finishedFragment);
                break;
            case 3:
                finishedFragment.setOrder(contactEntry, false, adEntry);
                FragmentUtils.showFragment(finishedFragment);
                break;
        }
    }

    /**
     * Shows the wait fragment whatever the current status is.
     */
    public void initViews() {
        hideAllFragments();
        paidFragment.setOrder(contactEntry, adEntry);
        FragmentUtils.showFragment(paidFragment);
    }

    private void hideAllFragments() {
        FragmentUtils.hideFragment(unpaidFragment);
        FragmentUtils.hideFragment(paymentFragment);
        FragmentUtils.hideFragment(paidFragment);
        FragmentUtils.hideFragment(finishedFragment);
    }

    private void loadContact() {
        requestHttp(coinService.getLbcContactEntry(PrefsUtils.getString2("pre_kingcoinno", null), contactId), new HttpCallBack() {
            @Override
            public void onResponse(Observable disposable, Response retrofitResponse) {
                LbcContactEntry entry = (LbcContactEntry) retrofitResponse.body();
                // A fetched status of 0 always shows the dialog, but showPayTimeDialog shows
                // nothing without an ad.
                if (entry.getIntStatus() == 0) {
                    showPayTimeDialog();
                }

                if (entry.getContact_id() != 0) {
                    // Example: cached status 0, server status 1 posts event 54, the entry is
                    // adopted and the paid fragment shown; the reload that event triggers finds
                    // both statuses equal and posts nothing more.
                    if (contactEntry != null && contactEntry.getIntStatus() != entry.getIntStatus()) {
                        EventBus.getDefault().post(new EventMessage(54, null));
                    }
                }

                // An entry with id 0 is ignored and the cached contact, if any, is shown instead.
                if (entry.getContact_id() != 0) {
                    contactEntry = entry;
                    contactId = contactEntry.getContact_id();
                }
                if (contactEntry != null) {
                    showFragmentForStatus();
                }
            }

            @Override
            public void onFailed(Throwable t) {
                // On failure the cached contact from the intent is shown; without one the screen
                // stays empty.
                if (contactEntry != null) {
                    showFragmentForStatus();
                }
            }
        }, true);
    }


    private void showPayTimeDialog() {
        if (adEntry != null) {
            new MaterialDialog.Builder(this)
                    .title(android.R.string.dialog_alert_title)
                    .iconRes(R.drawable.ic_dialog_warning)
                    .content(getString(R.string.order_time_pay_dialog_message, adEntry.getPayment_window_minutes()))
                    .positiveText(android.R.string.ok)
                    .build().show();
        }
    }

    public void setupViews() {
        hideAllFragments();
        // The payment fragment is shown only through this method.
        paymentFragment.setData(contactEntry, adEntry, paymentMethods);
        FragmentUtils.showFragment(paymentFragment);
    }

    public void showFinishedFragment() {
        hideAllFragments();
        // Same result as status 2 in showFragmentForStatus.
        finishedFragment.setOrder(contactEntry, true, adEntry);
        FragmentUtils.showFragment(finishedFragment);
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        if(event.what == 54) {    // the status changed, refresh this activity
            // Reloads only when an id is known.
            if (contactId != 0) {
                loadContact();
            }
        }
    }
}
