/*
 * Runs fingerprint authentication in a dialog on top of `LoginActivity`, which it needs as its
 * host because it casts the activity in `onAttach`. `FingerprintAuthHandler` drives the icon and
 * status text and reports back through `onSuccess` and `onError`. Success calls the activity's
 * `initViews` and closes the dialog; an error, unavailable fingerprint hardware, or the button all
 * move the stage to `PASSWORD`, which stops listening and closes the dialog. Listening runs only
 * between `onResume` and `onPause` while the stage is `FINGERPRINT`.
 */
package com.evrora.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrora.FingerprintAuthHandler;
import com.evrora.R;
import com.evrora.activity.LoginActivity;
import com.evrora.base.BaseActivity;
import com.evrora.utils.PrefsUtils;
import com.evrora.view.FingerPrintStateView;

import java.lang.ref.WeakReference;

/**
 * A dialog which uses fingerprint APIs to authenticate the user, and falls back to password
 * authentication if fingerprint is not available.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements FingerprintAuthHandler.FingerprintListener {


    private Button usePasswordButton;
    private View fingerprintContainer;

    /**
     * Set in `onAttach` and cleared in `onDestroyView`; because the instance is retained, it is
     * re-set for each new host activity before `onCreateView` reads it.
     */
    private WeakReference<LoginActivity> activityRef;

    private FingerprintAuthHandler fingerprintUiHelper;
    /**
     * Once moved to `PASSWORD`, `onResume` no longer starts listening for this instance.
     */
    private Stage stage = Stage.FINGERPRINT;


    public FingerprintAuthenticationDialogFragment() { }



    /**
     * Enumeration to indicate which authentication method the user is trying to perform.
     */
    public enum Stage {
        FINGERPRINT,
        NEW_FINGERPRINT_ENROLLED,
        PASSWORD
    }

    /**
     * This class extends the platform `DialogFragment`, so it must be shown with the platform
     * fragment manager rather than the support one.
     */
    public static void show(BaseActivity activity) {
        FingerprintAuthenticationDialogFragment fragment = new FingerprintAuthenticationDialogFragment();
        fragment.show(activity.getFragmentManager(), "FingerprintAuthenticationDialogFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activityRef.clear();
        activityRef = null;
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps `stage` and the handler across configuration changes while
        // views are rebuilt.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL,
                !PrefsUtils.getBoolean2("nightmode", false)
                        ? android.R.style.Theme_Material_Light_Dialog : android.R.style.Theme_Material_Dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches do not close the dialog, leaving the scanner, the button or an error to
        // end it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(R.string.login));

        View v = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);

        usePasswordButton = (Button) v.findViewById(R.id.second_dialog_button);

        usePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchToPassword();
            }
        });

        fingerprintContainer = v.findViewById(R.id.fingerprint_container);

        // Needs the activity reference set in `onAttach`, and must exist before
        // `isFingerprintAvailable` and `switchToPassword`, which both use it.
        fingerprintUiHelper = new FingerprintAuthHandler(
                activityRef.get().getSystemService(FingerprintManager.class),
                (FingerPrintStateView) v.findViewById(R.id.fingerprint_icon),
                (TextView) v.findViewById(R.id.fingerprint_status), this);

        // Runs after the button and container are looked up, because it writes to both.
        updateStageUi();
        if (!fingerprintUiHelper.isFingerprintAvailable()) {
            switchToPassword();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checking the stage keeps a dialog that already switched to password from scanning again
        // on resume.
        if (stage == Stage.FINGERPRINT) {
            fingerprintUiHelper.startListening();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopped on every pause, whatever the stage, so the scanner is never held while the
        // dialog is not in the foreground.
        fingerprintUiHelper.stopListening();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be a `LoginActivity`; the reference is weak so the
        // retained fragment does not keep an old activity alive.
        this.activityRef = new WeakReference<>((LoginActivity) getActivity());

    }

    /**
     * Stage is set before the UI update, and listening is stopped before the dialog is dismissed.
     */
    private void switchToPassword() {
        stage = Stage.PASSWORD;
        updateStageUi();
        fingerprintUiHelper.stopListening();
        dismissAllowingStateLoss();
    }

    /**
     * Only the `FINGERPRINT` stage changes the views; every other stage leaves them as they are.
     */
    private void updateStageUi() {
        switch (stage) {
            case FINGERPRINT:
                usePasswordButton.setText(R.string.use_password);
                fingerprintContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
        // Hands control back to the login screen before closing.
        activityRef.get().initViews();
        dismiss();
    }

    @Override
    public void onError() {
        switchToPassword();
    }
}
