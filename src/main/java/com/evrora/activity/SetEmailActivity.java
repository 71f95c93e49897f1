/*
 * Form that takes an address twice, checks it with validateInputs, and submits it through
 * coinService.setSafeEmail using the base class's requestHttp. Text watchers clear each field's
 * error as soon as it is edited. The server's result text is shown in a dialog whose OK closes the
 * screen, and a "Success" result also posts an EventMessage with what 20.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.PasswordBinding2;
import com.evrora.http.HttpCallBack;
import com.evrora.http.RequestBean;
import com.evrora.utils.AppUtils;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class SetEmailActivity extends BaseActivity<PasswordBinding2> {
    /**
     * Holds the last submit request; it is replaced on each valid click.
     */
    private Observable emailRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the error on any change means a failed check stays visible only until the next
        // keystroke in that field.
        binding.firstPsdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.firstPsdLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.secondPsdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                binding.secondPsdLayout.setErrorEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void OnClick(View view) {
        // Logged before validation, so every press is counted, including ones rejected by
        // validateInputs.
        EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SubmitBtnClick");
        if (validateInputs()) {
            // Only the first field is sent; validateInputs has already required the second to
            // equal it.
            String pwd = binding.firstPsdInput.getText().toString();
            emailRequest = coinService.setSafeEmail(pwd);
            requestHttp(emailRequest, new HttpCallBack() {
                @Override
                public void onFailed(Throwable e) {
                }

                @Override
                public void onResponse(Observable disposable, Response response) {
                    // The body is cast to RequestBean.ResultEntry; a null body skips both the
                    // dialog and the event, so the screen stays open.
                    RequestBean.ResultEntry resultEntry = (RequestBean.ResultEntry) response.body();
                    if (resultEntry != null) {
                        // The dialog cannot be dismissed by touching outside, so the user must
                        // press OK, which dismisses it and finishes the activity whatever the
                        // result text says.
                        new MaterialDialog.Builder(SetEmailActivity.this)
                                .title(SetEmailActivity.this.getString(android.R.string.dialog_alert_title))
                                .canceledOnTouchOutside(false)
                                .content(resultEntry.result)
                                .positiveText(SetEmailActivity.this.getString(android.R.string.ok))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }).show();
                        // Posted while the dialog is still open, so listeners receive what 20
                        // before the screen closes; the comparison with "Success" is exact and
                        // case-sensitive.
                        if (resultEntry.result.equals("Success")) {
                            EventBus.getDefault().post(new EventMessage(20, null));
                        }
                    }
                }
            }, true);
        }
    }

    private boolean validateInputs() {
        String password = binding.firstPsdInput.getText().toString();
        String secondPsd = binding.secondPsdInput.getText().toString();

        if (!AppUtils.isEmailValid(password)) {
            binding.firstPsdLayout.setErrorEnabled(true);
            binding.firstPsdLayout.setError(getString(R.string.email_format_error));
            return false;
        }
        if (!password.equals(secondPsd)) {
            binding.secondPsdLayout.setErrorEnabled(true);
            binding.secondPsdLayout.setError(getString(R.string.second_input_error));
            return false;
        }
        return true;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetEmailActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setemail;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }
}
