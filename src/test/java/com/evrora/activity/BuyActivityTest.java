/*
 * Tests the over-the-counter buy flow: the sellers' ad list opened from the Wallet tab's banner,
 * ordering from one ad, and quick buy, which takes only an amount. openBuyScreen starts the app as
 * a guest and can attach an e-mail both on the test server's account and in the app's preferences.
 * It returns once the ad list holds rows. buyFromFirstAd orders from the first ad, which is row 1
 * because row 0 of the list is the quick-buy row. A guest without an e-mail gets a warning instead
 * of an order, and the tests check this for both ways of buying.
 */
package com.evrora.activity;

import static com.evrora.activity.MainActivityTest.findText;
import static com.evrora.activity.MainActivityTest.startNext;
import static com.evrora.activity.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.R;
import com.evrora.fragment.BuyDialogFragment;
import com.evrora.fragment.QuickBuyDialogFragment;
import com.evrora.fragment.WalletFragment;
import com.evrora.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import walletserver.WalletServer;

/** Browsing the sellers' ads from the Wallet tab's banner and buying from one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BuyActivityTest extends StartedApp {

    /** Starts the app as a guest with an e-mail attached (or not), and opens the OTC screen from the Wallet banner. */
    public static BuyActivity openBuyScreen(WalletServer server, boolean withEmail) throws Exception {
        // A guest account; when withEmail is false it has no e-mail, the case that brings up the
        // warning.
        MainActivity main = StartedApp.startGuest();
        if (withEmail) {
            // as after the sign-up (SignUpActivity): the account has an e-mail and the app knows it
            server.accounts.get(PrefsUtils.getString2("pre_kingcoinno", null)).email = "buyer@mail.example";
            PrefsUtils.putBoolean2("is_email_rigister", true);
        }
        // The Wallet fragment's view is searched among the attached fragments. If none were a
        // WalletFragment, wallet would stay null and the next line would throw.
        View wallet = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WalletFragment) wallet = fragment.getView();
        }
        ViewPager banner = wallet.findViewById(R.id.viewpager);
        // Page 2 of the banner holds the buy item. Passing false skips the scroll animation, and
        // the idle lets the page lay out before its text is searched.
        banner.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        findText(banner, main.getString(R.string.item_buy)).performClick();
        BuyActivity buy = startNext(BuyActivity.class);
        RecyclerView ads = buy.findViewById(R.id.recycler_view);
        // The ads arrive asynchronously. The wait returns only once an adapter with at least one
        // row exists.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getItemCount() > 0);
        return buy;
    }

    /** Places an order for the amount through the ad's buy dialog and confirms it. */
    public static BuyDialogFragment buyFromFirstAd(BuyActivity buy, String amount) throws Exception {
        // Row 1 is the first ad, since row 0 is the quick-buy row.
        BuyOrderListActivityTest.row(buy.findViewById(R.id.recycler_view), 1).findViewById(R.id.buy_btn).performClick(); // below the quick-buy row
        ShadowLooper.idleMainLooper();
        BuyDialogFragment dialog = (BuyDialogFragment) buy.getSupportFragmentManager().findFragmentByTag("BuyDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.legalcoin_edittext)).setText(amount);
        View confirm = dialog.getDialog().findViewById(R.id.confirm_btn);
        // The assertion requires the amount passed in to lie within the first ad's limits.
        assertTrue("an amount within the limits may be ordered", confirm.isEnabled());
        confirm.performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void aSellerIsChosenAndAnOrderPlacedForAnAmountInTheAdsLimits() throws Exception {
        BuyActivity buy = openBuyScreen(server, false);
        RecyclerView ads = buy.findViewById(R.id.recycler_view);
        assertEquals("US", ((android.widget.TextView) buy.findViewById(R.id.country_text)).getText().toString());
        // Eleven rows means the quick-buy row plus ten ads.
        assertEquals("the quick-buy row and a page of ads", 11, ads.getAdapter().getItemCount());

        // a guest is told to attach an e-mail first
        buyFromFirstAd(buy, "500");
        // The warning is the latest dialog once the order attempt has run.
        MaterialDialog warning = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(buy.getString(R.string.set_email_dialog_msg), warning.getContentView().getText().toString());
        warning.dismiss();

        // The e-mail is attached in both places, then the same order is repeated.
        server.accounts.get(PrefsUtils.getString2("pre_kingcoinno", null)).email = "buyer@mail.example";
        PrefsUtils.putBoolean2("is_email_rigister", true);
        buyFromFirstAd(buy, "500");
        // Peeking leaves the started intent in the queue, so startNext can still take it.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BuyOrderDetailsActivity details = startNext(BuyOrderDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.pay_btn).isShown());
        // Amount and currency are shown joined, so 500 and USD appear as 500USD.
        assertNotNull(findText(details.getWindow().getDecorView(), "500USD"));
    }

    /** Quick buy types an amount only; the order goes to the first ad whose limits hold it. */
    @Test
    public void quickBuyOrdersFromTheFirstAdWhoseLimitsHoldTheAmount() throws Exception {
        BuyActivity buy = openBuyScreen(server, true);
        // 5000 comes first, an amount no ad takes. Then 1500, which the second ad (100 to 2000
        // USD) takes.
        for (String amount : new String[] {"5000", "1500"}) {
            BuyOrderListActivityTest.row(buy.findViewById(R.id.recycler_view), 0).findViewById(R.id.quick_buy_btn).performClick();
            ShadowLooper.idleMainLooper();
            QuickBuyDialogFragment dialog = (QuickBuyDialogFragment) buy.getSupportFragmentManager().findFragmentByTag("QuickBuyDialogFragment");
            android.widget.Spinner methods = dialog.getDialog().findViewById(R.id.method_spinner);
            waitFor(() -> methods.getAdapter() != null);
            assertEquals("National bank transfer", methods.getAdapter().getItem(0));
            assertEquals("USD", ((android.widget.TextView) dialog.getDialog().findViewById(R.id.legalcoin_name)).getText().toString());
            EditText fiat = dialog.getDialog().findViewById(R.id.legalcoin_edittext);
            // Focus is on the fiat field while the amount is typed, as when a user types it.
            fiat.requestFocus();
            fiat.setText(amount);
            // Only the first seven characters are compared, so further digits of the conversion do
            // not matter.
            if (amount.equals("1500")) assertEquals("at the first ad's price", "0.03468", ((EditText) dialog.getDialog().findViewById(R.id.coin_edittext)).getText().toString().substring(0, 7));
            dialog.getDialog().findViewById(R.id.button).performClick();
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // The 5000 attempt ends with the Failure toast and starts no order screen.
            if (amount.equals("5000")) assertEquals("no ad takes 5000 USD", buy.getString(R.string.Failure), ShadowToast.getTextOfLatestToast());
        }
        // Only the 1500 order starts the details screen.
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        BuyOrderDetailsActivity details = startNext(BuyOrderDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.pay_btn).isShown());
        assertNotNull(findText(details.getWindow().getDecorView(), "1500USD"));
        // The seller name shows that the order went to the second ad, not the first.
        assertNotNull("the second ad, 100 to 2000 USD", findText(details.getWindow().getDecorView(), "bitbroker"));
    }

    /** A guest without an e-mail who confirms a quick buy is led to the sign-up from the warning. */
    @Test
    public void quickBuyWithoutAnEmailLeadsToTheSignUp() throws Exception {
        BuyActivity buy = openBuyScreen(server, false);
        BuyOrderListActivityTest.row(buy.findViewById(R.id.recycler_view), 0).findViewById(R.id.quick_buy_btn).performClick();
        ShadowLooper.idleMainLooper();
        QuickBuyDialogFragment dialog = (QuickBuyDialogFragment) buy.getSupportFragmentManager().findFragmentByTag("QuickBuyDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.legalcoin_edittext)).setText("1500");
        // The first positive click confirms the quick buy. The second, on the warning that
        // follows, leads to the sign-up screen.
        dialog.getDialog().findViewById(R.id.button).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        startNext(SignUpActivity.class);
    }
}
