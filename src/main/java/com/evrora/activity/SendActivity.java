/*
 * Runs the send-coin screen for one wallet asset passed in the launching intent. It takes the fee
 * rate and minimum send amount from the stored price list, then collects an amount and a
 * recipient, which can be typed, scanned, picked from friends or passed in as an extra. It
 * resolves the recipient through coinService and keeps the preview of the received amount current.
 * On confirm it validates the input and submits a cash request. The listeners and network
 * callbacks share feeRate, lastQuery and qrcodeMessage, so a recipient lookup can change the fee
 * used by every later total.
 */
package com.evrora.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tomergoldst.tooltips.ToolTipsManager;
import com.google.zxing.Result;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.adapter.WalletListAdapter;
import com.evrora.base.BaseActivity;
import com.evrora.database.DatabaseManager;
import com.evrora.databinding.SendCoinBinding;
import com.evrora.R;
import com.evrora.entry.AssetsEntry;
import com.evrora.entry.PriceEntry;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SendActivity extends BaseActivity<SendCoinBinding> {

    /**
     * Every text change, focus change and click clears this manager, so only the most recent
     * warning tooltip stays on screen.
     */
    private ToolTipsManager tipManager;

    /**
     * The stored price row whose currency matches the asset; it stays null when no row matches.
     */
    private PriceEntry priceEntry;

    /**
     * feeRate is the fee subtracted in updateTotal and may come from a recipient lookup;
     * defaultFeeRate keeps the price-list value so a failed lookup can restore it. Both stay 0
     * when no price row matches.
     */
    private double feeRate, defaultFeeRate;

    private Observable cashCall, recipientCall;

    /**
     * The recipient text last sent to queryRecipient; after a successful lookup it holds the
     * resolved QR code, so asking again for either text uses the cache.
     */
    private String lastQuery;

    /**
     * The latest recipient lookup response, or null if the body was empty; when its result is not
     * "Success" it is kept but ignored.
     */
    private RequestBean.QrcodeMessage qrcodeMessage;

    private RxPermissions permissions;

    /**
     * Passes the asset under the adapter's extra key; onCreate finishes the screen at once if that
     * extra is missing.
     */
    public static void start(Context context, AssetsEntry assets) {

        Intent intent = new Intent(context, SendActivity.class);

        intent.putExtra(WalletListAdapter.Companion.getExtraKey(), assets);

        context.startActivity(intent);
    }

    /**
     * Also passes a recipient id under "kingno", which onCreate looks up immediately and then
     * moves focus to the amount field.
     */
    public static void start(Context context, AssetsEntry assets, String kingno) {

        Intent intent = new Intent(context, SendActivity.class);

        intent.putExtra(WalletListAdapter.Companion.getExtraKey(), assets);

        intent.putExtra("kingno", kingno);

        context.startActivity(intent);
    }

    @Override
    public boolean isToolbarEnabled() {

        return true;
    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_send;
    }

    private AssetsEntry assets;

    @Override
    @SuppressLint({"SetTextI18n", "ClickableViewAccessibility"})
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        tipManager = new ToolTipsManager();

        permissions = new RxPermissions(this);

        // Without an asset there is nothing to send, so the screen closes, and the return keeps
        // the rest of setup from reading the null asset.
        assets = (AssetsEntry) getIntent().getSerializableExtra(WalletListAdapter.Companion.getExtraKey());

        if (assets == null) {

            Toast.makeText(this, R.string.you_not_have_assets, Toast.LENGTH_SHORT).show();

            finish();

            return;
        }

        binding.sendNameTitle.setText(assets.getCurrency());

        setTitle(getString(R.string.send_aty_title, assets.getCurrency()));

        binding.availableValue.setText(AppUtils.formatAmountDefault(assets.getAmount()) + " " + assets.getCurrency());

        binding.availableValue.setSelected(true);

        binding.minimumNumberText.setSelected(true);

        binding.receiveAmount.setSelected(true);

        List<PriceEntry> priceList = DatabaseManager.getInstance().getPrices();

        // Takes the first price row whose currency equals the asset's; a null list or no match
        // leaves the fee text, the minimum label and the amount hint unset.
        for (int i = 0; priceList != null && i < priceList.size(); i++) {

            if (!priceList.get(i).getCurrency().equals(assets.getCurrency())) continue;

            priceEntry = priceList.get(i);

            feeRate = defaultFeeRate = priceEntry.getFeesrate();

            binding.feesText.setText(AppUtils.formatAmount(feeRate));

            String msg = AppUtils.formatAmountDefault(priceEntry.getMinsendnum()) + " " + assets.getCurrency();

            String text1 = getString(R.string.minmum_number_coin, msg);

            SpannableString spannableString = new SpannableString(text1);

            // Colors only the formatted minimum inside the localized sentence, finding both span
            // ends from the first position of msg.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                    text1.indexOf(msg), text1.indexOf(msg) + msg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            binding.minimumNumberText.setText(spannableString);

            binding.coinNumber.setHint(getString(R.string.send_min_text,AppUtils.formatAmountDefault(priceEntry.getMinsendnum())));

            break;
        }

        // Turning off horizontal scrolling with unlimited lines lets a long address wrap onto
        // several lines instead of scrolling sideways.
        binding.addressInput.setHorizontallyScrolling(false);

        binding.addressInput.setMaxLines(Integer.MAX_VALUE);

        //输入金额
        binding.coinNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                tipManager.clear();

                // Recomputes the received amount on every keystroke, so the preview always uses
                // the current feeRate.
                updateTotal(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //输入地址
        binding.addressInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                tipManager.clear();

                // Hides the recipient panel once the text differs from the last resolved QR code;
                // clearing the field does not hide it, and the text queryRecipient writes back
                // matches QRcode, so the panel stays.
                if (charSequence.length() > 0 && (qrcodeMessage == null || !qrcodeMessage.QRcode.equals(charSequence.toString()))) {

                    binding.messageLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        binding.addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // The keyboard's Done action starts a lookup; returning false leaves the action
                // unconsumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    String query = binding.addressInput.getText().toString();

                    if (query.length() > 0) queryRecipient(query, false);

                }

                return false;
            }
        });

        binding.addressInput.setOnFocusChangeListener(focusListener);

        binding.coinNumber.setOnFocusChangeListener(focusListener);

        // Seeds the preview with 0, which shows 0 received because any positive fee is clamped
        // away.
        updateTotal("0");

        // Memo fields appear only when the asset has a memo. initViews still sends whatever the
        // memo field holds.
        if (assets.getMemo().length() > 0) {

            binding.memoTitle.setVisibility(View.VISIBLE);

            binding.memoLayout.setVisibility(View.VISIBLE);

            binding.memoCheckbox.setVisibility(View.VISIBLE);

        } else {

            binding.memoTitle.setVisibility(View.GONE);

            binding.memoLayout.setVisibility(View.GONE);

            binding.memoCheckbox.setVisibility(View.GONE);
        }

        // With no chat user signed in, the edit icon is swapped and a click on it focuses the
        // address field instead of opening friend selection.
        if (JMessageClient.getMyInfo() == null) {

            binding.sendEditIcon.setImageResource(R.drawable.send_edit_ic);
        }

        if (getIntent().hasExtra("kingno")) {

            String query = getIntent().getStringExtra("kingno");

            if (query != null && query.length() > 0) {

                queryRecipient(query, true);
            }
        }
    }

    /**
     * Shared by the address and amount fields; only the address field losing focus starts a
     * lookup, and both fields clear tooltips.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean focus) {

            tipManager.clear();

            if (view == binding.addressInput && !focus) {

                String query = binding.addressInput.getText().toString();

                if (query.length() > 0) queryRecipient(query, false);
            }
        }
    };


    /**
     * Received amount is the typed amount minus feeRate, floored at zero. Example: 10 with fee 0.5
     * shows 9.5, and 0.3 with fee 0.5 shows 0. Text that does not parse, such as "" or ".", throws
     * and is caught, leaving the previous preview in place.
     */
    private void updateTotal(CharSequence charSequence) {

        try {

            double feeCoin = Double.parseDouble(charSequence.toString());

            feeCoin = feeCoin - feeRate;

            String feeText = AppUtils.formatAmountDefault(feeCoin < 0 ? 0.0 : feeCoin) + " " + assets.getCurrency();

            binding.receiveAmount.setText(feeText);

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void queryRecipient(String evroraNo, boolean openKeyboard) {

        binding.recipientName.setText("");

        // A repeated query skips the network and only refills the name from the cached response,
        // preferring the nickname and falling back to the id.
        if (lastQuery != null && lastQuery.equals(evroraNo)) {

            if (qrcodeMessage != null)
                binding.recipientName.setText(qrcodeMessage.Nickname.length() > 0 ? qrcodeMessage.Nickname : qrcodeMessage.kingcoinno);

            return;
        }

        // Set before the request returns, so asking again for the same text during the call, or
        // after it fails, takes the cached branch above.
        lastQuery = evroraNo;

        recipientCall = coinService.getMessageById(evroraNo, assets.getCurrency());

        binding.messageLayout.setVisibility(View.VISIBLE);

        binding.progressBar.setVisibility(View.VISIBLE);

        requestHttp(recipientCall, new HttpCallBack() {

            @Override
            public void onResponse(Observable call, Response response) {

                binding.progressBar.setVisibility(View.GONE);

                // A null body or a result other than "Success" hides the panel and restores the
                // price-list fee.
                qrcodeMessage = (RequestBean.QrcodeMessage) response.body();

                if (qrcodeMessage != null && qrcodeMessage.result.equals("Success")) {

                    // A successful lookup replaces the fee with the recipient-specific rate, which
                    // applies to every later total.
                    feeRate = qrcodeMessage.Feesrate;

                    binding.recipientName.setVisibility(View.VISIBLE);

                    // Sending to the user's own saved id only shows a warning tooltip; it does not
                    // block the send.
                    if (qrcodeMessage.kingcoinno.equals(PrefsUtils.getString2("pre_kingcoinno", null))) {

                        tipManager.show(AppUtils.buildTooltip(SendActivity.this,
                                binding.addressInput, binding.rootLayout, getString(R.string.not_send_yourself), 1));

                    } else if (!lastQuery.equals(qrcodeMessage.QRcode)) {

                        // Replaces a typed id with the recipient's QR code address. Because the
                        // new text equals QRcode, the address watcher keeps the panel visible.
                        binding.addressInput.setText(qrcodeMessage.QRcode);
                    }

                    binding.recipientName.setText(qrcodeMessage.Nickname.length() > 0 ? qrcodeMessage.Nickname : qrcodeMessage.kingcoinno);

                    // Caching the resolved address means the focus loss or Done that follows on
                    // the rewritten field does not query again.
                    lastQuery = qrcodeMessage.QRcode;

                    if (openKeyboard) {

                        binding.coinNumber.setFocusable(true);

                        binding.coinNumber.setFocusableInTouchMode(true);

                        binding.coinNumber.requestFocus();
                    }

                } else {

                    binding.messageLayout.setVisibility(View.GONE);

                    feeRate = defaultFeeRate;
                }

                // Recomputes the preview and fee label with the fee that the branch above chose.
                updateTotal(binding.coinNumber.getText().toString());

                binding.feesText.setText(AppUtils.formatAmount(feeRate));
            }

            @Override
            public void onFailed(Throwable e) {

                binding.messageLayout.setVisibility(View.GONE);
            }
        }, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A successful result for request 18 carries a "user_name" extra, which is looked up and
        // then moves focus to the amount field.
        if (requestCode == 18 && resultCode == RESULT_OK) {

            String query = data.getStringExtra("user_name");

            if (query != null && query.length() > 0) queryRecipient(query, true);
        }
    }

    public void OnClick(View v) {

        tipManager.clear();

        switch (v.getId()) {

            case R.id.all_text:

                // Fills in the whole balance; the amount watcher then updates the preview.
                binding.coinNumber.setText(AppUtils.formatAmountDefault(assets.getAmount()));

                break;

            case R.id.scan_code:

                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "ScanCodeBtnClick");

                // Camera permission is requested on each scan tap; if denied, only a toast appears
                // and the scanner does not open.
                permissions.request(new String[]{Manifest.permission.CAMERA}).subscribe(new Consumer<Boolean>() {

                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        onPermissionResult(aBoolean);
                    }

                    public void onPermissionResult(Boolean aBoolean) throws Exception {

                        if (aBoolean) {

                            CaptureActivity.start(SendActivity.this, "action.scan.address");

                        } else {

                            Toast.makeText(SendActivity.this, R.string.msg_camera_framework_bug, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;

            case R.id.send_edit_ic:

                if (JMessageClient.getMyInfo() != null) {

                    CreatGroupActivity.startSelectFriends(this);

                } else {

                    binding.addressInput.requestFocus();

                    AppUtils.showSoftKeyboard(binding.addressInput);
                }

                break;

            case R.id.ok_btn:

                AppUtils.hideKeyboard(this);

                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SendBtnClick");

                // setupViews validates the input and returns true only when initViews may submit.
                if (setupViews()) {

                    initViews();
                }

                break;

        }

    }

    /**
     * Builds the cash request from the current fields. An amount that does not parse is sent as 0,
     * because setupViews lets a parse failure through to its address check.
     */
    private void initViews() {

        RequestBean.CashEntry cashEntry = new RequestBean.CashEntry();

        try {

            cashEntry.Amount = Double.parseDouble(binding.coinNumber.getText().toString());

        } catch (Exception e) {

            e.printStackTrace();

            cashEntry.Amount = 0;
        }

        cashEntry.Blockchainaddress = binding.addressInput.getText().toString();

        cashEntry.Currency = assets.getCurrency();

        cashEntry.Kingcoinno = PrefsUtils.getString2("pre_kingcoinno", null);

        cashEntry.Memo = binding.memoInput.getText().toString();

        cashCall = coinService.goToCashCoin(cashEntry);

        requestHttp(cashCall, new HttpCallBack() {

            @Override
            public void onResponse(Observable call, Response response) {

                final RequestBean.ResultEntry resultEntry = (RequestBean.ResultEntry) response.body();

                // Posted for every response before txstatus is checked.
                EventBus.getDefault().post(new EventMessage(5, null));

                // A true txstatus shows a fixed message that the send needs checking; otherwise
                // the server's result text is shown. Either dialog closes the screen on OK.
                if (resultEntry.txstatus) {

                    new MaterialDialog.Builder(SendActivity.this)
                            .title(android.R.string.dialog_alert_title)
                            .iconRes(R.drawable.ic_dialog_warning)
                            .content(R.string.send_need_check_msg)
                            .positiveText(getString(android.R.string.ok))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    finish();
                                }
                            }).show();

                } else {

                    new MaterialDialog.Builder(SendActivity.this)
                            .title(android.R.string.dialog_alert_title)
                            .content(resultEntry.result)
                            .positiveText(getString(android.R.string.ok))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {

                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    finish();
                                }
                            }).show();
                }

                // Runs after either dialog is shown, whatever txstatus was.
                DatabaseManager.getInstance().resetWalletHistoryLoadTime(assets.getCurrency());
            }

            @Override
            public void onFailed(Throwable e) {
            }
        }, true);
    }

    /**
     * Checks in this order: the amount is above the balance, the amount is below the minimum, the
     * address is empty. Example: with balance 5 and minimum 1, an amount of 6 shows the exceed
     * tooltip and 0.5 shows the minimum tooltip. An amount that does not parse skips both amount
     * checks.
     */
    private boolean setupViews() {

        try {

            double amount = Double.parseDouble(binding.coinNumber.getText().toString());

            if (amount > assets.getAmount()) {

                tipManager.show(AppUtils.buildTooltip(this, binding.coinNumber, binding.rootLayout, getString(R.string.exceed_max_coin), 1));

                return false;

            } else if (amount < priceEntry.getMinsendnum()) {

                tipManager.show(AppUtils.buildTooltip(this, binding.coinNumber,
                        binding.rootLayout, getString(R.string.minmum_number_coin, AppUtils.formatAmountDefault(priceEntry.getMinsendnum())), 1));

                return false;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        if (binding.addressInput.getText().toString().length() <= 0) {

            tipManager.show(AppUtils.buildTooltip(this, binding.addressInput,
                    binding.rootLayout, getString(R.string.address_is_null), 1));

            return false;
        }

        return true;
    }

    @Override
    public void onMessageEvent(EventMessage msg) {

        // Event 1 carries a ZXing scan Result. Text of the form "prefix:address" that splits into
        // exactly two parts keeps the second part, so "coin:abc" becomes "abc", while "a:b:c" is
        // kept whole.
        if (msg.what == 1) {

            String address = ((Result) msg.obj).getText();

            if (address.contains(":")) {

                String[] result = address.split(":");

                if (result.length == 2) address = result[1];
            }

            // Setting the text hides a stale recipient panel, but no lookup runs until Done is
            // pressed or the field loses focus.
            binding.addressInput.setText(address);
        }
    }
}
