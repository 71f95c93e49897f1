/*
 * Asks the user for the system overlay permission when started with the
 * "request_overlay_permission" action, and finishes at once when the action is null. The dialog's
 * positive button opens this package's overlay settings page and, 600 ms later, starts
 * CommonAccessGuideActivity. onActivityResult then checks the permission itself, posts
 * EventMessage 41 on success or shows a toast otherwise, and finishes. The dialog's checkbox
 * stores whether this alert should be shown again.
 */
package com.evrora.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.evrora.EventMessage;
import com.evrora.R;
import com.evrora.utils.PrefsUtils;

import org.greenrobot.eventbus.EventBus;

public class RequestPermissionActivity extends AppCompatActivity {

    public static void start(Context context, String action) {
        Intent intent = new Intent(context, RequestPermissionActivity.class);
        intent.setAction(action);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a context that is not an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = getIntent().getAction();
        if (action == null) {
            finish();
        } else if (action.equals("request_overlay_permission")) {
            // Below API 23 the method returns without a dialog and without calling finish().
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M)
                return;

            new MaterialDialog.Builder(this)
                    .title(android.R.string.dialog_alert_title)
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .checkBoxPrompt(getString(R.string.virtual_prompt_checkbox_text), false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Stored inverted: ticking the box saves false under
                            // show_request_alert_permission.
                            PrefsUtils.putBoolean2("show_request_alert_permission", !isChecked);
                        }
                    })
                    .theme(PrefsUtils.getBoolean2("nightmode", false) ? Theme.DARK : Theme.LIGHT)
                    .iconRes(R.drawable.ic_dialog_warning)
                    .content(getString(R.string.request_overlay_permission_message))
                    .positiveText(getString(R.string.net_set_text))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // The guide is scheduled before the settings screen opens, so it
                            // starts 600 ms after the settings request.
                            openAccessGuideDelayed(getApplicationContext());
                            Intent i = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            // The package: URI opens this app's own entry on the overlay settings
                            // page.
                            i.setData(Uri.parse("package:" + getPackageName()));
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            // Request code 0x16 is the value onActivityResult checks for.
                            startActivityForResult(i, 0x16);
                        }
                    })
                    .negativeText(getString(android.R.string.cancel))
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .build()
                    .show();
        }
    }

    @SuppressLint("NewApi")
    public final void openAccessGuideDelayed(final Context context) {
        // new Handler() binds to the calling thread's looper; here that is the thread running the
        // dialog callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                CommonAccessGuideActivity.start(context);
            }
        }, 600);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x16) {
            // Checks canDrawOverlays instead of resultCode, since the settings screen does not
            // report a grant through the result; the API 23 guard is needed because that method
            // does not exist earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.provider.Settings.canDrawOverlays(this)) {
                // notify that the overlay permission was granted
                EventBus.getDefault().post(new EventMessage(41, null));
            } else {
                Toast.makeText(this, R.string.failed_to_get_permission, Toast.LENGTH_LONG).show();
            }
            // The activity finishes after either outcome.
            finish();

        }
    }
}
