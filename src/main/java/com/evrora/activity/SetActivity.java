/*
 * Settings screen that reads each option from PrefsUtils into its views in onCreate and initViews,
 * writes changes back when a row is clicked or the seek bar is dragged, and posts EventBus
 * messages so other screens can react. The gift box rows depend on two things at once, the
 * "display_gift_box" preference and overlay permission, so initViews recomputes them after each
 * toggle and when an EventMessage with what 41 arrives. A virtual size change is only recorded in
 * a flag and announced once, from onDestroy.
 */
package com.evrora.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evrora.AppCodes;
import com.evrora.EventMessage;
import com.evrora.EventTracker;
import com.evrora.R;
import com.evrora.app.KWalletApp;
import com.evrora.base.BaseActivity;
import com.evrora.databinding.SettingsBinding2;
import com.evrora.manager.FloatGiftManager;
import com.evrora.manager.UserManager;
import com.evrora.utils.AppUtils;
import com.evrora.utils.PrefsUtils;
import com.evrora.view.bubble.BubbleSeekBar;

import java.lang.ref.WeakReference;

public class SetActivity extends BaseActivity<SettingsBinding2> {
    /**
     * Labels from R.array.language_arrays; the stored "set_language" value is used as an index
     * into this array, so that preference must stay within the array's bounds or onCreate and the
     * dialog label lookup throw.
     */
    private String[] languages;
    /**
     * Set by the first user drag of the seek bar and read in onDestroy, so leaving the screen
     * without touching the bar posts nothing.
     */
    private boolean settingsChanged = false;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    public boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languages = getResources().getStringArray(R.array.language_arrays);
        // The default index 0 shows the first language label when nothing has been chosen yet.
        binding.languageValue.setText(languages[PrefsUtils.getInt2("set_language", 0)]);
        binding.versionName.setText(AppUtils.getVersionName(this) + "-R");
        // Falls back to AppCodes.codeLimit when no size has been saved; the title below uses the
        // same fallback, so the two must change together.
        binding.virtualSeekBar.setProgress(PrefsUtils.getInt2("virtual_size_key", AppCodes.codeLimit));
        binding.virtualSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // The setProgress call above runs before this listener is attached, and any change
                // reported with fromUserTouch false is ignored, so only a drag saves the size,
                // updates the title and marks settingsChanged.
                if (fromUserTouch){
                    SetActivity.this.settingsChanged = true;
                    PrefsUtils.putInt2("virtual_size_key", progress);
                    binding.virtualSizeTitle.setText(getString(R.string.virtual_mode_size_title, progress));
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUserTouch) {

            }
        });
        initViews();
        // The listener only updates the title on touch, so the initial title is built here from
        // the stored value with the same codeLimit fallback.
        binding.virtualSizeTitle.setText(getString(R.string.virtual_mode_size_title, PrefsUtils.getInt2("virtual_size_key", AppCodes.codeLimit)));
        binding.changeColor.setChecked(PrefsUtils.getBoolean2("green_change_color", true));
        // The debug button appears only while "debug_mode_key" is true; pressing it clears the
        // flag, so it is gone the next time the screen opens.
        binding.debugButton.setVisibility(PrefsUtils.getBoolean2("debug_mode_key", false) ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The virtual size only matters to the running simulation
        if (settingsChanged && PrefsUtils.getBoolean2("simulation_mode", false)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(98, null));
        }
    }

    private void initViews() {
        // Each gift-box row reads the preference and the overlay permission together: with display
        // on but permission missing, the switch shows off and the number row is disabled and
        // dimmed to 0.6 alpha instead of 1.0.
        binding.displayGiftSwitch.setChecked(PrefsUtils.getBoolean2("display_gift_box", true) && AppUtils.hasOverlayPermission(this));
        binding.displayGiftNumberSwitch.setChecked(PrefsUtils.getBoolean2("display_gift_number", true));
        binding.rewardGiftFloatNumberLayout.setEnabled(PrefsUtils.getBoolean2("display_gift_box", true) && AppUtils.hasOverlayPermission(this));
        binding.rewardGiftFloatNumberLayout.setAlpha(PrefsUtils.getBoolean2("display_gift_box", true) && AppUtils.hasOverlayPermission(this) ? 1.0f : 0.6f);
    }

    /**
     * Click handler shared by the screen's rows and dispatched on view id; most branches log an
     * EventTracker event before acting.
     */
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.about_layout:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SetAboutBtnClick");
                AboutActivity.Companion.start(this, false);
                break;
            case R.id.changecolor_layout:
                // Flips the stored value, then reads it back so the switch shows exactly what was
                // saved, and posts what 99.
                PrefsUtils.putBoolean2("green_change_color", !PrefsUtils.getBoolean2("green_change_color", true));
                binding.changeColor.setChecked(PrefsUtils.getBoolean2("green_change_color", true));
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(99, null));
                break;
            case R.id.language_layout:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SetLanguageBtnClick");
                showLanguageDialog();
                break;
            case R.id.reward_gift_float_layout:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SetRewardEnableBtnClick");
                // This branch runs only while the box is shown, so the toggle in the confirmed
                // dialog turns it off, then refreshes the rows and posts what 50.
                if (PrefsUtils.getBoolean2("display_gift_box", true) && AppUtils.hasOverlayPermission(this)) {
                    // Turning the gift box off asks for confirmation first
                    new MaterialDialog.Builder(this)
                            .title(android.R.string.dialog_alert_title)
                            .iconRes(R.drawable.ic_dialog_warning)
                            .content(R.string.set_close_gift_box_dialog_message)
                            .negativeText(android.R.string.cancel)
                            .positiveText(R.string.set_close_gift_box_dialog_ok)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    PrefsUtils.putBoolean2("display_gift_box", !PrefsUtils.getBoolean2("display_gift_box", true));
                                    initViews();
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(50, null));
                                }
                            }).build().show();
                } else {
                    // Reached when the box is off or overlay permission is missing. With
                    // permission present the stored value must be false, so the toggle turns it on
                    // and the floating gift is shown right away.
                    if (AppUtils.hasOverlayPermission(this)) {
                        PrefsUtils.putBoolean2("display_gift_box", !PrefsUtils.getBoolean2("display_gift_box", true));
                        initViews();
                        FloatGiftManager.getInstance().show(getApplicationContext(), false);
                    } else {
                        // Without permission the preference is set to true before asking, so the
                        // saved choice already says show; the rows are not refreshed here and stay
                        // off until initViews runs again, for example on a what 41 message.
                        PrefsUtils.putBoolean2("display_gift_box", true);
                        FloatGiftManager.getInstance().requestOverlayPermission(this);
                    }
                }
                break;
            case R.id.reward_gift_float_number_layout:
                EventTracker.getInstance(this).trackEvent(getClass().getSimpleName(), "SetRewardNumberBtnClick");
                PrefsUtils.putBoolean2("display_gift_number", !PrefsUtils.getBoolean2("display_gift_number", true));
                initViews();
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(50, null));
                break;
            case R.id.debug_btn:
                // The flag is cleared before login so the debug button is hidden on the next
                // visit; the activity is passed in a WeakReference, so the login call holds it
                // only weakly.
                PrefsUtils.putBoolean2("debug_mode_key", false);
                UserManager.getInstance().loginAndEnterMain(new WeakReference<AppCompatActivity>(this), true);
                break;
        }
    }

    /**
     * Single-choice language dialog that preselects the stored index, using the same array as the
     * languages field.
     */
    private void showLanguageDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.set_language)
                .items(R.array.language_arrays)
                .canceledOnTouchOutside(true)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .itemsCallbackSingleChoice(PrefsUtils.getInt2("set_language", 0), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which indexes the same array the labels came from, so the lookup below
                        // stays in range; the locale is then refreshed on the application and what
                        // 39 is posted for other screens.
                        PrefsUtils.putInt2("set_language", which);
                        binding.languageValue.setText(languages[which]);
                        ((KWalletApp) getApplication()).refreshLocale();
                        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(39, null));
                        // Returning true accepts the selection.
                        return true;
                    }
                }).show();
    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // After the base handling, a what 41 message re-reads the gift-box preference and overlay
        // permission, letting the rows catch up without reopening the screen.
        if (event.what == 41) {
            initViews();
        }
    }
}
