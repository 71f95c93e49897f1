/*
 * Drives the fingerprint prompt. startListening asks FingerprintManager to authenticate with this
 * object as the callback. The callbacks then update the state view and the hint text, and notify
 * the listener after a short delay. Errors, help messages and failed reads all go through
 * showMessage, which shows red text and puts the default hint back 800 ms later. stopListening
 * cancels the request and clears the manager, so after it startListening returns at once.
 */
package com.evrora;

import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.widget.TextView;

import com.evrora.app.KWalletApp;
import com.evrora.utils.PrefsUtils;
import com.evrora.view.FingerPrintStateView;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintAuthHandler extends FingerprintManager.AuthenticationCallback {

    private FingerprintManager fingerprintManager;
    private FingerPrintStateView statusView;
    private final TextView hintView;
    private final FingerprintListener listener;
    /**
     * Normal hint color, chosen once at construction; every reset and each success restores it.
     */
    private int hintColor;

    public interface FingerprintListener {
        void onSuccess();

        void onError();
    }

    public FingerprintAuthHandler(FingerprintManager fingerprintManager,
                                  FingerPrintStateView statusView,
                                  TextView hintView,
                                  FingerprintListener listener) {
        this.fingerprintManager = fingerprintManager;
        this.statusView = statusView;
        this.hintView = hintView;
        this.listener = listener;
        // With the night-mode preference set, the helper's gray02 is used; otherwise the
        // hint_color resource.
        boolean isNightMode = PrefsUtils.getBoolean("nightmode", false);
        hintColor = isNightMode ? KWalletApp.
                getInstance().getLanguageHelper().gray02 : hintView.getResources().getColor(R.color.hint_color);
        hintView.setTextColor(hintColor);
    }

    /**
     * True only with a non-null manager, detected hardware and at least one enrolled fingerprint.
     */
    public boolean isFingerprintAvailable() {
        if (fingerprintManager != null) {
            return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
        }
        return false;
    }

    private CancellationSignal cancellationSignal;
    /**
     * Set while cancelling so that the error callback caused by the cancellation is ignored;
     * cleared on each start.
     */
    private boolean cancelled;

    public void startListening() {
        if (!isFingerprintAvailable()) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        // No crypto object, flag 0 and no handler; each start gets a fresh CancellationSignal,
        // which stopListening cancels.
        fingerprintManager.authenticate(null, cancellationSignal, 0, this, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            cancelled = true;// 解决onAuthenticationError多次调用
            cancellationSignal.cancel();
            cancellationSignal = null;
            fingerprintManager = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (cancelled) {
            return;
        }
        // Shows the error, then calls onError 800 ms later through the state view, so the message
        // is visible first.
        showMessage(errString);
        statusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onError();
            }
        }, 800);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        showMessage(statusView.getResources().getString(
                R.string.fingerprint_not_recognized));
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Drops any pending hint reset, which could otherwise overwrite the success text after an
        // earlier failed read.
        hintView.removeCallbacks(resetHintRunnable);
        statusView.setState(1);
        hintView.setTextColor(hintColor);
        hintView.setText(
                hintView.getResources().getString(R.string.fingerprint_success));
        // onSuccess runs 600 ms after the success text is shown.
        statusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        }, 600);
    }

    private void showMessage(CharSequence error) {
        statusView.setState(2);
        hintView.setText(error);
        hintView.setTextColor(Color.RED);
        // Removing the old reset before posting a new one restarts the 800 ms timer, so each new
        // message stays visible for the full time.
        hintView.removeCallbacks(resetHintRunnable);
        hintView.postDelayed(resetHintRunnable, 800);
    }

    private Runnable resetHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintView.setTextColor(hintColor);
            hintView.setText(hintView.getResources().getString(R.string.fingerprint_hint));
        }
    };
}
