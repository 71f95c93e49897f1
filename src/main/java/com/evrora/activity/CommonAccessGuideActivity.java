/*
 * Shows a full-screen PermissionFloatView carrying the overlay-permission message as a short-lived
 * guide. It closes on whichever comes first: a tap on the view, ten seconds passing, or a home-key
 * press reported through ACTION_CLOSE_SYSTEM_DIALOGS. Each of these calls dismiss, which stops the
 * animators, receiver and timer before finishing. Clearing overlayView makes any later dismiss
 * calls do nothing.
 */
package com.evrora.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evrora.R;
import com.evrora.view.PermissionFloatView;

public class CommonAccessGuideActivity extends Activity {
    private PermissionFloatView overlayView;

    public static void start(Context context) {
        Intent intent = new Intent(context, CommonAccessGuideActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a context that is not an activity,
        // such as a service.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overlayView = new PermissionFloatView(this, 1001);
        overlayView.setDescription(getString(R.string.request_overlay_permission_message));
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        getWindow().addContentView(overlayView, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // The delay of 10000L ms is ten seconds.
        handler.postDelayed(new Runnable() {
            public final void run() {
                dismiss();
            }
        }, 10000L);
        this.registerReceiver(closeDialogReceiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Only the "homekey" reason closes the guide; other system dialog closes leave it
                // showing.
                if (TextUtils.equals(reason, "homekey")) {
                    dismiss();
                }
            }
        }
    };

    /**
     * The overlayView null check makes the teardown run once, so the receiver is unregistered a
     * single time; a second unregisterReceiver would throw IllegalArgumentException. Removing all
     * handler callbacks drops the pending timeout, so it cannot fire after finish.
     */
    public final void dismiss() {
        if (overlayView != null) {
            try {
                if (overlayView.headAnimator != null) {
                    overlayView.headAnimator.cancel();
                }
                if (overlayView.circleAnimator != null) {
                    overlayView.circleAnimator.cancel();
                }
                if (overlayView.circleBgAnimator != null) {
                    overlayView.circleBgAnimator.cancel();
                }
                unregisterReceiver(closeDialogReceiver);
                handler.removeCallbacksAndMessages(null);
                overlayView = null;
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
